/*
 * Lets the user edit an announcement text passed in under the "data" extra and hands the edited
 * text back to the caller under the same extra with RESULT_OK. A text watcher caps the text at 200
 * characters, and publishing requires at least 2. The soft keyboard is hidden whenever the screen
 * is left by publishing, by the home button or through onStop.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.util.ToastUtil;

public class EditAnnounceActivity extends AppCompatActivity {

    @BindView(R.id.et_edit_announcement)
    EditText etAnnounce;
    @BindView(R.id.tv_edit_announce_publish)
    TextView tvPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_announce);
        // Must follow setContentView so the @BindView fields find their views; init relies on both
        // fields being set.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_announce);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String oldData = intent.getStringExtra("data");
        etAnnounce.setText(oldData);
        etAnnounce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The limit counts the trimmed text, but the cut keeps the first 200 raw
                // characters. For example, pasting 250 letters leaves 200 with the cursor at the
                // end. A trimmed length above 200 implies a raw length above 200, so
                // subSequence(0, 200) stays in range. setText calls this method again, but the
                // trimmed length is then at most 200, so the cut happens only once.
                if(charSequence.toString().trim().length() > 200) {
                    etAnnounce.setText(charSequence.toString().subSequence(0, 200));
                    etAnnounce.setSelection(200);
                    ToastUtil.getInstance().showToast("最多输入200个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                String content = etAnnounce.getText().toString();
                // The minimum is checked on the untrimmed length, so whitespace counts toward the
                // 2 characters.
                if(content.length() >= 2) {
                    Intent intent = new Intent();
                    intent.putExtra("data", content);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtil.getInstance().showToast("公告内容不能少于2字");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen without setting a result, so the caller gets the default
        // cancelled result; super still runs afterwards.
        if(id == android.R.id.home) {
            hideSoftInput();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null here, so the call is guarded.
        if(imm != null) {
            imm.hideSoftInputFromWindow(etAnnounce.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideSoftInput();
    }
}
