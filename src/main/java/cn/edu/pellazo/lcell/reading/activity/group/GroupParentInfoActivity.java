/*
 * Shows a group's place, school, grade and class, read-only, from the GroupParent passed under
 * PARAM_1. onCreate binds the views and installs a toolbar with an empty title. It then reads the
 * extra and calls initView to fill the four text views, so the extra must be present before
 * initView runs.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;

public class GroupParentInfoActivity extends BaseActivity {

    /**
     * Intent key; callers must put a Serializable GroupParent under it.
     */
    public static final String PARAM_1 = "groupParent";
    @BindView(R.id.tv_group_parent_info_place)
    TextView tvPlace;
    @BindView(R.id.tv_group_parent_info_school)
    TextView tvSchool;
    @BindView(R.id.tv_group_parent_info_grade)
    TextView tvGrade;
    @BindView(R.id.tv_group_parent_info_class)
    TextView tvClass;
    private GroupParent mGroupParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_parent_info);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is cleared before setSupportActionBar, so the toolbar shows no title text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //获取到班级，学校数据。
        mGroupParent = (GroupParent) getIntent().getSerializableExtra(PARAM_1);
        initView();
    }

    private void initView() {
        // The place falls back from county to city to province to empty, and a null value or the
        // literal string "null" counts as missing. For example, province "Beijing", city "null"
        // and county null give "Beijing".
        String province = (mGroupParent.getProvince() != null && !"null".equals(mGroupParent.getProvince())) ? mGroupParent.getProvince() : ""; // 省份
        String city = (mGroupParent.getCity() != null && !"null".equals(mGroupParent.getCity())) ? mGroupParent.getCity() : province; // 城市名字
        String county = (mGroupParent.getCounty() != null && !"null".equals(mGroupParent.getCounty())) ? mGroupParent.getCounty() : city; //区名
        tvPlace.setText(county + "");
        tvSchool.setText(mGroupParent.getSchool());
        tvGrade.setText(mGroupParent.getGrade());
        tvClass.setText(mGroupParent.getClassName());
    }
}
