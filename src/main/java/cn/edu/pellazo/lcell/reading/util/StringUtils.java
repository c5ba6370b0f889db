package cn.edu.pellazo.lcell.reading.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.edu.pellazo.lcell.reading.entity.ExerciseAnswerSheet;

public class StringUtils {

    /** grant_type of the password login (oauth/token). */
    public static final String GRANT_TYPE_pass = "password";

    /** Letters of the choices of a question, by index. */
    public static final String[] strsLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9_.\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");
    // letters, digits and underscore; '@' and '.' too, as the account field also takes an email
    private static final Pattern LEGAL = Pattern.compile("^[A-Za-z0-9_@.]*$");

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isAllNumber(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean validateLegalString(String str) {
        return str != null && LEGAL.matcher(str).matches();
    }

    /** The text in the highlight colour, as HTML for Html.fromHtml. */
    public static String colorConvert(String str) {
        return "<font color='#FF9846'>" + str + "</font>";
    }

    /** Two decimals, e.g. 66.666 -> "66.67". */
    public static String formatNumberTwo(double number) {
        return String.format(Locale.US, "%.2f", number);
    }

    /**
     * content with the first occurrence of each non-empty string of words drawn in color.
     */
    public static SpannableStringBuilder setColor(String content, List<String> words, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int start = content.indexOf(word);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Whether the answer in the sheet (choice indexes separated by commas) holds value.
     */
    public static boolean useList(ExerciseAnswerSheet sheet, String value) {
        if (sheet == null || TextUtils.isEmpty(sheet.getRespondence())) {
            return false;
        }
        for (String s : sheet.getRespondence().split(",")) {
            if (s.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
