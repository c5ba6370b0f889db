/*
 * Screen with a title, a toolbar, a name input field and a save button. All four are bound by
 * ButterKnife in onCreate, after the layout is set, and the save button's clicks are routed to
 * onClick().
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;

public class EditNameActivity extends BaseActivity
{
    @BindView(R.id.tv_title)
    TextView    mTvTitle;
    @BindView(R.id.iv_setting_edit)
    TextView    mSave;
    @BindView(R.id.tb_edit_name)
    Toolbar     mToolbar;
    @BindView(R.id.et_input_name)
    EditText    mNameEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_setting_edit)
    public void onClick()
    {

    }
}
