/*
 * Collects one line of text and returns it to the activity that started this one. The keyboard is
 * shown when the screen opens and hidden when it is destroyed. The confirm button sends back the
 * trimmed text and the caller's position extra under result code 257, then closes.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;

public class WordInputAty extends AppCompatActivity {

    @BindView(R.id.aty_word_input_constraint)
    ConstraintLayout root;
    @BindView(R.id.aty_word_input_etxt_input)
    EditText etxtInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_input_aty);
        ButterKnife.bind(this);

        // Runs after binding because it uses etxtInput.
        showSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the input's window token, so it must run while that view is still attached.
        hintSoftInput();
    }

    /**
     * Taps on the root layout also reach this method but match no case, so they do nothing.
     */
    @OnClick({R.id.aty_word_input_constraint, R.id.aty_word_input_btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_word_input_btn_sure:
                String content = etxtInput.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                // Sends back the position extra from the launching intent, or 0 if it was absent.
                intent.putExtra("position", getIntent().getIntExtra("position", 0));
                setResult(257, intent);

                finish();
                break;
        }
    }

    /**
     * 弹出软键盘
     */
    private void showSoftInput() {
        etxtInput.setFocusable(true);
        etxtInput.setFocusableInTouchMode(true);
        etxtInput.requestFocus();
        // Clears the field so each opening starts empty.
        etxtInput.setText("");
        InputMethodManager inputMethodManager = (InputMethodManager) etxtInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etxtInput, 0);
    }

    /**
     * 隐藏软键盘
     */
    private void hintSoftInput() {
        InputMethodManager imm = (InputMethodManager) etxtInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtInput.getWindowToken(), 0);
    }
}
