/*
 * Shows a free-writing exercise whose text box reports its length against 100 as the learner
 * types. The bottom back button closes the screen, while Continue and the back icon return to the
 * screen named by the "from" extra or close it.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 文字练习部分
 */

public class WordPracticeTwoAty extends WordBaseAty implements TextWatcher {

    @BindView(R.id.aty_word_practice_two_etxt_content)
    EditText etxtContent;
    @BindView(R.id.aty_word_practice_two_tv_number)
    TextView tvNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_practice_two_aty);
        ButterKnife.bind(this);

        // The activity is its own watcher, and afterTextChanged is its only callback that does any
        // work.
        etxtContent.addTextChangedListener(this);
    }

    @OnClick({R.id.aty_word_practice_two_imgv_back, R.id.aty_word_practice_two_btn_back,
            R.id.aty_word_practice_two_btn_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_word_practice_two_btn_back:
                finish();
                return;
            case R.id.aty_word_practice_two_btn_continue:
            case R.id.aty_word_practice_two_imgv_back:
                // Only two "from" values are recognised here; any other value, including a missing
                // one, finishes the screen.
                if ("CharacterWallActivity".equals(getIntent().getStringExtra("from"))) {
                    CharacterWallActivity.startActivity(this);
                } else if ("VocabularyListActivity".equals(getIntent().getStringExtra("from"))) {
                    VocabularyListActivity.startActivity(this);
                } else {
                    finish();
                }
                return;
        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // length() counts UTF-16 units, so 12 typed Chinese characters show 12/100. The 100 is
        // only displayed text here.
        String content = editable.toString();
        //呈现字数
        tvNumber.setText(content.length() + "/100");
    }


}
