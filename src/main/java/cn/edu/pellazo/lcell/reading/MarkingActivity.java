/*
 * Lets a reviewer mark a queue of submitted works one at a time. The queue arrives as a serialized
 * list extra and is held in the static field list. The screen shows two tabs that cannot be
 * swiped, one for the work and one for marking, and the title names the user of the current entry.
 * When a MarkingEntity event arrives through EventBus, the first entry is dropped. The activity
 * then either relaunches itself with the rest of the queue or, once the queue is empty, reports
 * completion and finishes. Tapping outside a focused EditText also hides the soft keyboard.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.entity.MarkingEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EventMarkingComplete;
import cn.edu.pellazo.lcell.reading.fragment.WorkFragmet;
import cn.edu.pellazo.lcell.reading.fragment.WorkingFragmet;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.WorkViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarkingActivity extends AppCompatActivity {

    @BindView(R.id.report_toolbar)
    Toolbar toolbar;
    @BindView(R.id.report_tab)
    TabLayout tabLayout;
    @BindView(R.id.report_viewpager)
    WorkViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Static, so it is shared across instances; onCreate replaces it from the intent each time and
     * markOver shrinks it.
     */
    public static List<ReplyActivity> list;
    /**
     * Index of the entry whose user is shown in the title. Nothing in this class changes it from
     * 0, which lines up with markOver always removing index 0.
     */
    public static int position=0;
    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_layout);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The extras must exist and hold this key as written by startIntent. This must run before
        // initView, which reads list for the title.
        list= (List<ReplyActivity>) getIntent().getExtras().getSerializable("listReplyActivity");
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so markOver receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);

        // Consumes every touch on the pager, so pages cannot be swiped; switching happens through
        // the tabs wired below.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        toolbar.setTitle("");
        // Throws IndexOutOfBoundsException on an empty list, so callers must pass at least one
        // entry.
        tvTitle.setText(Utils.getUserName(list.get(position).getUser()));
        setSupportActionBar(toolbar);
        fragmentList = new ArrayList<Fragment>();
        // Order matters: index 0 is the work tab and index 1 the marking tab, matching the titles
        // in ReportPagerAdapter.
        fragmentList.add(new WorkFragmet());
        fragmentList.add(new WorkingFragmet());

        Bundle bundle=new Bundle();
        fragmentList.get(0).setArguments(bundle);

        Bundle bundle2=new Bundle();
        fragmentList.get(1).setArguments(bundle2);

        ReportPagerAdapter reportPagerAdapter = new ReportPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(reportPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Subscribe
    public void markOver(MarkingEntity markingEntity) {
        // Drops the finished head entry. Example: with three queued works, the first two events
        // relaunch the screen with two and then one entry, and the third empties the list and
        // takes the completion branch.
        list.remove(0);
        if(list.size()<=0){
            ToastUtil.getInstance().showToast("您已批阅完全部作品");
            // Hands the entity's activity to CheckWriterDetailActivity and broadcasts completion
            // before returning is_complete=true as the result.
            CheckWriterDetailActivity.mActivity=markingEntity.getActivity();
            EventBus.getDefault().post(new EventMarkingComplete());
            Intent intent=new Intent();
            intent.putExtra("is_complete",true);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            // Finishes this instance and starts a new one carrying the shortened queue, so the
            // tabs are rebuilt for the next work.
            finish();
            startIntent(MarkingActivity.this,list);
        }

    }





    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Checked only on ACTION_DOWN. The event always goes on to super, so hiding the keyboard
        // never swallows the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds; any other focus, including none, leaves the keyboard alone.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are exclusive. Example: an EditText at (100, 200) sized 300×50 spans x
            // 100–400 and y 200–250, so a touch at (150, 220) keeps the keyboard while (100, 220)
            // or (50, 220) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private class ReportPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragmentList;
        /**
         * Indexed by page position, so it needs one entry per page; getCount takes the fragment
         * list size, which is two here.
         */
        String[] strings = {"作品","批阅"};

        public ReportPagerAdapter(FragmentManager manager, List<Fragment> fragmentList) {
            super(manager);
            this.mFragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    public static void startIntent(Context context, List<ReplyActivity> list){
        Intent intent=new Intent(context,MarkingActivity.class);
        Bundle bundle=new Bundle();
        // The cast needs the runtime list to implement Serializable, as ArrayList does; otherwise
        // it throws ClassCastException.
        bundle.putSerializable("listReplyActivity", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
