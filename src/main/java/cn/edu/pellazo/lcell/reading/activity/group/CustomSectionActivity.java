/*
 * Collects one new reading section and appends it to the Group received in the intent. The section
 * has a title, up to five optional steps, and a length in days; each step is switched on by a
 * check box and named in the text field beside it. Saving checks the input, adds the section to
 * that Group's list, and passes the Group and the OpenDateEntity on to CustomSectionCompActivity,
 * which lists the sections. Check boxes, text fields and step types are matched by index, so mCbs,
 * mEts and STEP_TYPE must stay in the same order. Coming back to this screen clears the form for
 * the next section.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.GroupStep;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;

/**
 * Remark 自定义研读，创建新的环节
 */

public class CustomSectionActivity extends CustomModeActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView mSaveTv;
    private EditText mTitleEt, mWriterEt, mEvidenceEt, mStructureEt, mConceptEt, mBbsEt;
    private CheckBox mWriterCb, mEvidenceCb, mStructureCb, mConceptCb, mBbsCb;
    /**
     * Parallel to mEts. Index i of both arrays is filled in initViews in the order writer,
     * evidence, structure, concept, bbs, which is also the order of the first five entries of
     * STEP_TYPE.
     */
    private CheckBox[] mCbs = new CheckBox[5];
    private EditText[] mEts = new EditText[5];
    private Group mGroup;
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_DATE = "ymd";
    private OpenDateEntity mDateEntity; // 传入需要得时间
    private static final String TAG = "CustomSectionActivity";
    private int mDays; // 环节列表界面的选择的时间

    /**
     * Type keys written by GroupStep.setType. saveSectionData uses only indices 0 to 4, each
     * matching the check box and field at the same index. STEP_TYPE_ZN holds a label for each key
     * at the same index.
     */
    public static final String[] STEP_TYPE = new String[]{"writer", "evidence", "structure", "concept", "bbs", "reading", "resource", "test", "introduction", "exercise"};
    public static final String[] STEP_TYPE_ZN = new String[]{"小作家: ", "证据链: ", "结构图: ", "概念图: ", "讨论区: ", "朗读: ", "资料城：", "自评表：", "导读：", "挑战区："};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_section);
        initViews();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Both extras use the same keys that CustomSectionCompActivity uses, so each screen can
        // pass them straight to the other. The group extra must be present, because the log line
        // below calls toString on it.
        mGroup = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);
        mDateEntity = (OpenDateEntity) getIntent().getSerializableExtra(EXTRA_DATE);
        LogUtils.i(TAG, "传入的group " + mGroup.toString());

    }

    private void initViews(){
        mToolbar = (Toolbar) findViewById(R.id.tb_custom_section_activity_activity);
        mSaveTv = (TextView) findViewById(R.id.tv_custom_section_save);
        mTitleEt = (EditText) findViewById(R.id.et_custom_section_title);
        mWriterEt = (EditText) findViewById(R.id.et_custom_section_writer);
        mEvidenceEt = (EditText) findViewById(R.id.et_custom_section_evidence);
        mStructureEt = (EditText) findViewById(R.id.et_custom_section_structure);
        mConceptEt = (EditText) findViewById(R.id.et_custom_section_concept);
        mBbsEt = (EditText) findViewById(R.id.et_custom_section_bbs);
        mEts[0] = mWriterEt;
        mEts[1] = mEvidenceEt;
        mEts[2] = mStructureEt;
        mEts[3] = mConceptEt;
        mEts[4] = mBbsEt;
        mWriterCb = (CheckBox) findViewById(R.id.cb_custom_section_writer);
        mEvidenceCb = (CheckBox) findViewById(R.id.cb_custom_section_evidence);
        mStructureCb = (CheckBox) findViewById(R.id.cb_custom_section_structure);
        mConceptCb = (CheckBox) findViewById(R.id.cb_custom_section_concept);
        mBbsCb = (CheckBox) findViewById(R.id.cb_custom_section_bbs);
        mCbs[0] = mWriterCb;
        mCbs[1] = mEvidenceCb;
        mCbs[2] = mStructureCb;
        mCbs[3] = mConceptCb;
        mCbs[4] = mBbsCb;
        mSaveTv.setOnClickListener(this);

        // These day controls are not declared in this class. The two buttons go through onClick to
        // addDays and subDays, and saveSectionData later parses mDaysTv as the section's day
        // count.
        mAddDayIv = (ImageView) findViewById(R.id.iv_custom_section_activity_add_day);
        mSubDayIv = (ImageView) findViewById(R.id.iv_custom_section_activity_sub_day);
        mDaysTv = (TextView) findViewById(R.id.tv_custom_section_activity_days);

        mAddDayIv.setOnClickListener(this);
        mSubDayIv.setOnClickListener(this);

        // 设置能输入的最大长度为8
        InputFilter[] filters = {new InputFilter.LengthFilter(8), Utils.EMOJI_FILTER};
        // setFilters replaces any filters a field already has, so the length cap and the emoji
        // filter must share this one array.
        mTitleEt.setFilters(filters);
        mWriterEt.setFilters(filters);
        mEvidenceEt.setFilters(filters);
        mStructureEt.setFilters(filters);
        mConceptEt.setFilters(filters);
        mBbsEt.setFilters(filters);
        mTitleEt.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_custom_section_save:
                // On invalid input, saveSectionData shows a toast and returns false, and the
                // screen stays open. On success, the section is already appended to mGroup before
                // the Group is passed on.
                if(!saveSectionData()) return;
                Intent intent = new Intent(this, CustomSectionCompActivity.class);
                intent.putExtra(CustomSectionCompActivity.EXTRA_GROUP, mGroup);
                intent.putExtra(CustomSectionCompActivity.EXTRA_DATE, mDateEntity);
                startActivity(intent);
                break;
            case R.id.iv_custom_section_activity_add_day:
                addDays();
                break;
            case R.id.iv_custom_section_activity_sub_day:
                subDays();
                break;
        }
    }

    // 每个环节
    private boolean saveSectionData(){
        // Checks run in order: first the title, then each checked step. The first failure returns
        // before anything is added to mGroup, so no partial section is stored. Unchecked steps are
        // skipped even if their field holds text. If no box is checked, the section gets an empty
        // step list.
        GroupSection groupSection = new GroupSection();
        String title = mTitleEt.getText().toString().trim();
        if("".equals(title)){
            Toast.makeText(this, R.string.toast_please_input_section_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        groupSection.setName(title);
        ArrayList<GroupStep> steps = new ArrayList<>();
        for(int i = 0; i < mEts.length; i++){
            if(mCbs[i].isChecked()){
                // The emptiness check is made after trimming, so whitespace-only input is
                // rejected here.
                if("".equals(mEts[i].getText().toString().trim())){
                    Toast.makeText(this, R.string.toast_please_input_content, Toast.LENGTH_SHORT).show();
                    return false;
                }
                String type = STEP_TYPE[i];
                String name = mEts[i].getText().toString().trim();
                GroupStep step = new GroupStep();
                step.setName(name);
                step.setType(type);
                step.setCreated(System.currentTimeMillis());
                steps.add(step);
            }
        }
        groupSection.setSteps(steps);

        // Integer.parseInt throws NumberFormatException if mDaysTv does not hold a plain integer.
        // The count is stored in milliseconds through DateUtils.day2ms, and
        // CustomSectionCompActivity.endTime later adds these values to the start time.
        mDays = Integer.parseInt(mDaysTv.getText().toString().trim());
        LogUtils.i(TAG, "环节时间：毫秒" + DateUtils.day2ms(mDays));
        LogUtils.i(TAG, "环节时间：天数" + mDays);
        groupSection.setTime(DateUtils.day2ms(mDays));
        mGroup.getSections().add(groupSection);
        return true;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back to this stopped activity, for example by
        // pressing back on the next screen. Only the title, the step texts and the check boxes are
        // cleared; the day count in mDaysTv is kept.
        for(int i = 0; i < mEts.length; i++){
            mEts[i].setText("");
            mCbs[i].setChecked(false);
        }
        mTitleEt.setText("");
    }
}
