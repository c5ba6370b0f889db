/*
 * Hosts three tab fragments in one container and switches between them by hiding the current
 * fragment and showing the chosen one. Each fragment is created once, on first use, and stays
 * added, so it keeps its state. mCheckedId holds the tab on screen and mCurrentFragment the
 * fragment to hide next; showTab updates both. The message tab opens a separate screen instead and
 * puts the check back.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;

import cn.edu.pellazo.lcell.reading.common.CompactFragmentActivity;
import cn.edu.pellazo.lcell.reading.fragment.GroupReadFragment;
import cn.edu.pellazo.lcell.reading.fragment.MainPageFragment;
import cn.edu.pellazo.lcell.reading.fragment.MyFragment;

/**
 * 主页：底部标签 首页 / 群组 / 消息 / 我的；收到 exit.action 广播时关闭（CompactFragmentActivity）
 */
public class MainActivity extends CompactFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "MainActivityLog";

    private RadioGroup mRgTab;
    private Fragment mMainPageFragment;
    private Fragment mGroupFragment;
    private Fragment mMyFragment;
    private Fragment mCurrentFragment;
    /**
     * Starts at the home tab. onCreate calls showTab directly, because a check event for home
     * would equal mCheckedId and be skipped.
     */
    private int mCheckedId = R.id.rb_main_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        mRgTab = (RadioGroup) findViewById(R.id.rg_main_tab);
        mRgTab.setOnCheckedChangeListener(this);
        showTab(R.id.rb_main_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_main_message) {
            //消息：审核/通知/消息 汇总页，回来后仍停在原来的标签
            startActivity(new Intent(this, ApplyInfoTotalActivity.class));
            // check() fires onCheckedChanged again with mCheckedId; that id equals mCheckedId, so
            // nothing is switched.
            group.check(mCheckedId);
            return;
        }
        if (checkedId != mCheckedId) {
            showTab(checkedId);
        }
    }

    private void showTab(int checkedId) {
        mCheckedId = checkedId;
        Fragment fragment;
        if (checkedId == R.id.rb_main_group) {
            if (mGroupFragment == null) {
                mGroupFragment = GroupReadFragment.getInstance(false);
            }
            fragment = mGroupFragment;
        } else if (checkedId == R.id.rb_main_me) {
            if (mMyFragment == null) {
                mMyFragment = new MyFragment();
            }
            fragment = mMyFragment;
        } else {
            if (mMainPageFragment == null) {
                mMainPageFragment = new MainPageFragment();
            }
            fragment = mMainPageFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment is added on its first showing and only shown again after that.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        // Allowing state loss means a switch made after the state has been saved does not throw.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        Log.d(TAG, "tab: " + checkedId);
    }
}
