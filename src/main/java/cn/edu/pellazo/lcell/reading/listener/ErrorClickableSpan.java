/*
 * Clickable span that, when tapped, opens a picker dialog with an edit title and two fixed
 * options, an ignore entry and a modify entry. The chosen option is not acted on, because the
 * selection listener is empty.
 */
package cn.edu.pellazo.lcell.reading.listener;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class ErrorClickableSpan extends ClickableSpan {
    private Activity activity;
    private EditText editText;
    private TextView textView;
    private List<List<String>> list;
    private List<String> items;
    private int position;

    public ErrorClickableSpan(Activity con, EditText editText, TextView textView, List<List<String>> list,int position) {
        this.activity = con;
        this.editText = editText;
        this.textView = textView;
        this.list = list;
        this.position=position;
        items = new ArrayList<>();
        items.add("忽略");
        items.add("修改");
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The loop opens the picker only when position is a valid index of list. A position of 3
        // with a list of 2 rows shows nothing; otherwise exactly one picker opens.
        for (int i = 0; i < list.size(); i++) {
            if (i==position) {
                final OptionsPickerView pickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    }
                }).build();
                pickerView.setPicker(items);
                pickerView.setTitleText("编辑");
                pickerView.show();
            }
        }
    }
}
