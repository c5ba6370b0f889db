/*
 * Builds SpannableStrings in which every non-overlapping occurrence of one or more keywords is
 * coloured and has its underline turned off. Each overload scans for a match, attaches a
 * ClickableSpan whose updateDrawState applies the colour, then cuts the searched text after that
 * match while a running offset turns positions back into indexes of the full text. The overloads
 * differ in their input: a new string or an existing SpannableString, one keyword or a list of
 * keywords, and one shared colour or one colour per keyword.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

/**
 * 根据关键字processText 设置文字颜色
 */
public class TextViewUtil {
    /**
     * Wraps allText in a new SpannableString and colours each occurrence of processText in it; an
     * empty keyword or one that never occurs gives back the text with no spans.
     */
    public static SpannableString setSpanColorStr(String allText, String processText,
                                                  final int color) {
        SpannableString ss = new SpannableString(allText);
        // The outer check also skips an empty keyword; otherwise the loop condition alone gives the same result.
        if (!processText.isEmpty() && allText.contains(processText)) {
            // len is the index in the full text where the shortened allText starts. For "abcab"
            // and "ab": the first match spans [0,2), len becomes 2 and allText becomes "cab"; the
            // next match is at 1, so it spans [1+2, 3+2) = [3,5), len becomes 5 and allText
            // becomes "", which ends the loop.
            int len= 0;
            while(allText.contains(processText)){
                // The span only changes drawing (colour, no underline), and onClick is empty, so a
                // click does nothing.
                ss.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(color);
                                   ds.setUnderlineText(false);
                               }
                               @Override
                               public void onClick(View widget) {
                               }
                           }, allText.indexOf(processText)+len,
                        allText.indexOf(processText) + processText.length()+len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //计算截取长度
                len += allText.indexOf(processText) + processText.length();
                //截取后面的文字
                allText = allText.substring(allText.indexOf(processText) + processText.length());
            }
        }
        return ss;
    }

    /**
     * Adds spans to the SpannableString passed in and returns that same object, so spans it
     * already has are kept and the caller's instance changes.
     */
    public static SpannableString setSpanColorStr(SpannableString ss, String processText,
                                                  final int color) {
        String allText = ss.toString();
        // An empty keyword must be rejected here: contains("") is always true and cutting zero
        // characters leaves the text unchanged, so the loop below would never end.
        if (!processText.isEmpty() && allText.contains(processText)) {
            int len= 0;
            while(allText.contains(processText)){
                ss.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(color);
                                   ds.setUnderlineText(false);
                               }
                               @Override
                               public void onClick(View widget) {

                               }
                           }, allText.indexOf(processText)+len,
                        allText.indexOf(processText) + processText.length()+len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //计算截取长度
                len += allText.indexOf(processText) + processText.length();
                //截取后面的文字
                allText = allText.substring(allText.indexOf(processText) + processText.length());
            }
        }
        return ss;
    }

    /**
     * Colours every keyword in the list with the same colour; a null list returns the plain text.
     * A keyword is skipped if it is empty or does not occur, and an empty list adds no spans.
     */
    public static SpannableString setSpanColorStr(String allText, List<String> processText_list,
                                                  final int color) {
        SpannableString ss = new SpannableString(allText);
        if (processText_list == null) return ss;
        for (int i = 0; i < processText_list.size(); i++) {
            String processText = processText_list.get(i);
            if (!processText.isEmpty() && allText.contains(processText)) {
                int len= 0;
                // rest starts again from the full text for each keyword, so every keyword is
                // searched over the whole string, and spans from different keywords may overlap.
                String rest = allText;
                while(rest.contains(processText)){
                    ss.setSpan(new ClickableSpan() {
                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       super.updateDrawState(ds);
                                       ds.setColor(color);
                                       ds.setUnderlineText(false);
                                   }
                                   @Override
                                   public void onClick(View widget) {
                                   }
                               }, rest.indexOf(processText)+len,
                            rest.indexOf(processText) + processText.length()+len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //计算截取长度
                    len += rest.indexOf(processText) + processText.length();
                    //截取后面的文字
                    rest = rest.substring(rest.indexOf(processText) + processText.length());
                }
            }
        }
        return ss;
    }

    /**
     * Same as the list version above, but adds the spans to the given SpannableString and returns
     * that same instance.
     */
    public static SpannableString setSpanColorStr(SpannableString ss, List<String> processText_list,
                                                  final int color) {
        String allText = ss.toString();
        if (processText_list == null) return ss;
        for (int i = 0; i < processText_list.size(); i++) {
            String processText = processText_list.get(i);
            if (!processText.isEmpty() && allText.contains(processText)) {
                int len= 0;
                String rest = allText;
                while(rest.contains(processText)){
                    ss.setSpan(new ClickableSpan() {
                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       super.updateDrawState(ds);
                                       ds.setColor(color);
                                       ds.setUnderlineText(false);
                                   }
                                   @Override
                                   public void onClick(View widget) {
                                   }
                               }, rest.indexOf(processText)+len,
                            rest.indexOf(processText) + processText.length()+len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //计算截取长度
                    len += rest.indexOf(processText) + processText.length();
                    //截取后面的文字
                    rest = rest.substring(rest.indexOf(processText) + processText.length());
                }
            }
        }
        return ss;
    }
    /**
     * Keyword i gets the colour at color.get(i), so the colour list needs at least as many entries
     * as the keyword list; a colour is read each time the span is drawn.
     */
    public static SpannableString setSpanColorStr(String allText, List<String> processText_list,
                                                  List<Integer> color) {
        SpannableString ss = new SpannableString(allText);
        for (int i = 0; i < processText_list.size(); i++) {
            String processText = processText_list.get(i);
            if (!processText.isEmpty() && allText.contains(processText)) {
                int len= 0;
                String rest = allText;
                while(rest.contains(processText)){
                    // index copies i into a variable the anonymous span can capture, so each span
                    // keeps the colour position of its own keyword.
                    int index=i;
                    ss.setSpan(new ClickableSpan() {
                                   @Override
                                   public void updateDrawState(TextPaint ds) {
                                       super.updateDrawState(ds);
                                       ds.setColor(color.get(index));
                                       ds.setUnderlineText(false);
                                   }
                                   @Override
                                   public void onClick(View widget) {
                                   }
                               }, rest.indexOf(processText)+len,
                                    rest.indexOf(processText) + processText.length()+len,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //计算截取长度
                    len += rest.indexOf(processText) + processText.length();
                    //截取后面的文字
                    rest = rest.substring(rest.indexOf(processText) + processText.length());
                }
            }
        }
        return ss;
    }
}
