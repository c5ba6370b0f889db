/*
 * Shows a screen with a fixed book-name label, a title field and an upload button, and one click
 * handler serves both the back area and the button. Upload only checks the trimmed title, reports
 * it in a toast and closes the screen; nothing else is done with the text.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.common.CompactActivity;

public class TeacherCreateTitleActivity extends CompactActivity implements View.OnClickListener{
    private RelativeLayout mBackRl;
    private TextView mBookName;
    private EditText mTitleEdit;
    private Button mUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_create_title);
        mBackRl = (RelativeLayout)findViewById(R.id.rl_back);
        mBookName = (TextView)findViewById(R.id.tv_book_name);
        mTitleEdit = (EditText)findViewById(R.id.et_input_title);
        mUpload = (Button)findViewById(R.id.btn_upload);
        mBookName.setText("读伴作品");
        mBackRl.setOnClickListener(this);
        mUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                 finish();
                 break;
            case R.id.btn_upload:
                // Trimming makes a title of only spaces count as empty, so it gets the fill-in
                // prompt instead of closing the screen.
                String title = mTitleEdit.getText().toString().trim();
                if (!title.equals("")) {
                    Toast.makeText(getApplicationContext(), "发布内容为： " + title, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "请填写问题的具体内容！", Toast.LENGTH_SHORT).show();
                }
            // After the upload branch, control continues into default, which only breaks, so no
            // further work runs.
            default:
                break;
        }
    }
}
