/*
 * Shows the members of one reading activity who have, or have not, submitted, grouped by the first
 * letter of their names. start puts the activity id, a finished flag and a count into the Intent.
 * onCreate reads them through initView, attaches an adapter over mList and then calls loadMembers
 * to fetch the activity from the server. Names whose pinyin starts with a letter come first in
 * letter order, names starting with a digit follow in digit order, and all others come last. A
 * HeaderItemDecoration built over the same list draws the section headers, and the empty view
 * replaces the list when no member is left.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.adapter.CheckMemberAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.common.HeaderItemDecoration;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.CharacterParserUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckMemberActivity extends BaseActivity {

    private static final String TAG = "CheckMemberActivity";
    /**
     * Intent extra keys shared by start and the reads in initView and loadMembers, so both sides
     * must use these constants.
     */
    public static final String ACTIVITY_ID = "activity_id";
    public static final String IS_FINISHED = "is_finished";
    public static final String COUNT = "count";

    private Toolbar mToolbar;
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private CustomEmptyView mEmptyView;

    private String mGroupId;
    /**
     * The adapter and the header decoration both hold this list, so it is filled in place and
     * never replaced.
     */
    private List<User> mList;
    private CheckMemberAdapter mAdapter;
    private HeaderItemDecoration mItemDecoration;
    /**
     * Chooses which user list of the response is shown and which title is used.
     */
    private boolean mIsFinished;

    /**
     * Start this activity.
     *
     * @param context
     */
    public static void start(Context context,String activityId,boolean finish,int count) {
        // The count is only displayed in the title; it is passed in by the caller, not counted
        // from the loaded members.
        Intent intent = new Intent(context, CheckMemberActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        intent.putExtra(IS_FINISHED, finish);
        intent.putExtra(COUNT, count);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_member);
        initView();

        // The adapter is given the list while it is still empty; loadMembers fills it later and
        // calls notifyDataSetChanged.
        mAdapter = new CheckMemberAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        loadMembers();
    }

    private void initView() {
        mList = new ArrayList<>();
        // A missing extra defaults to false, which means the unsubmitted members are shown.
        mIsFinished = getIntent().getBooleanExtra(IS_FINISHED, false);
        mToolbar = (Toolbar) findViewById(R.id.tb_check_member_activity);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_check_member);
        mEmptyView = (CustomEmptyView) findViewById(R.id.cev_empty);

        // The toolbar title is blanked so that only the custom title view shows text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        int count = getIntent().getIntExtra(COUNT,0);
        mEmptyView.setEmpty(R.drawable.icon_empty, "没有找到相关人员呦！");
        // For example, a finished flag with a count of 5 gives the title "已提交成员 ( 5 )", and an
        // unfinished one gives "未提交成员 ( 5 )".
        if (mIsFinished) {
            mTitleTv.setText("已提交成员 ( " + count + " )");
        } else {
            mTitleTv.setText("未提交成员 ( " + count + " )");
        }
    }

    private void loadMembers() {
        ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, this);
        // Retrofit runs these callbacks on the Android main thread, so the views can be changed
        // directly inside them.
        service.getCheckMembers(getIntent().getStringExtra(ACTIVITY_ID)).enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                if(response.isSuccessful()){
                    List<User> members = new ArrayList<User>() ;
                    List<User> unKnowNameMemberList = new ArrayList<User>();
                    List<User> numberNameMemberList = new ArrayList<User>();

                    if (mIsFinished) {
                        // The flag from the Intent picks either the finished or the unfinished
                        // list of the response body.
                        members = response.body().getCountUsers().getFinish();
                    } else {
                        members = response.body().getCountUsers().getUnfinish();
                    }
                    for (int i = 0; i < members.size(); i++) {
                        User user = members.get(i);

                        // Null users are skipped, and so are users whose name yields a null
                        // pinyin.
                        if (user != null) {
                            //汉字转换成拼音
                            String pinyin = CharacterParserUtil.getInstance().getSelling(Utils.getUserName(user));
                            if (pinyin != null) {
                                // Only the first character is used as the group key. A pinyin of
                                // "zhang" gives "Z" and stays in mList. "3li" gets "#" and the
                                // number "3". "_x" gets "#" and goes to the unknown list.
                                String firstChar = pinyin.substring(0, 1).toUpperCase();
                                // 正则表达式，判断首字母是否是英文字母
                                if (firstChar.matches("[A-Z]")) {
                                    user.setUsernamepinyin(firstChar);
                                    mList.add(user);
                                } else if (firstChar.matches("[0-9]")) {
                                    user.setUsernamepinyin("#");
                                    user.setUsernameNumber(firstChar);
                                    numberNameMemberList.add(user);
                                } else {
                                    user.setUsernamepinyin("#");
                                    unKnowNameMemberList.add(user);
                                }
                            }
                        }
                    }

                    // Only the letter entries are sorted here; the digit and other groups are
                    // appended after them, so they always follow the letters.
                    Collections.sort(mList, new PinyinComparator());
                    Collections.sort(numberNameMemberList, new NumberComparator());

                    mList.addAll(numberNameMemberList);
                    mList.addAll(unKnowNameMemberList);

                    // The decoration reads the group key of each item in the finished list to
                    // place the headers.
                    mItemDecoration = new HeaderItemDecoration(getApplicationContext(), mList);
                    mRecyclerView.addItemDecoration(mItemDecoration);

                    mAdapter.notifyDataSetChanged();
                    // Toggles between the empty view and the list according to the final size of
                    // mList.
                    if (mList.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    ToastUtil.getInstance().showToast("人员数据加载失败！");
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                ToastUtil.getInstance().showToast("人员数据加载失败！");
            }
        });
    }

    /**
     * 根据拼音字符串的首字母对联系人进行升序排序
     */
    public class PinyinComparator implements Comparator<User> {
        @Override
        public int compare(User lhs, User rhs) {
            // A key of "@" sorts before everything and "#" after everything; in this class only
            // letter keys reach this comparator.
            if (TextUtils.equals(lhs.getUsernamepinyin(), "@")
                    || TextUtils.equals(rhs.getUsernamepinyin(), "#")) {
                return -1;
            } else if (TextUtils.equals(lhs.getUsernamepinyin(), "#")
                    || TextUtils.equals(rhs.getUsernamepinyin(), "@")) {
                return 1;
            } else {
                // Letter keys are single upper-case characters, so for example "A" sorts before
                // "Z".
                return lhs.getUsernamepinyin().compareTo(rhs.getUsernamepinyin());
            }
        }
    }

    public class NumberComparator implements Comparator<User> {

        @Override
        public int compare(User o1, User o2) {
            // Compares the stored first digit as a string, so "1" sorts before "9".
            // Collections.sort is stable, so entries with the same digit keep the order the server
            // sent them in.
            return o1.getUsernameNumber().compareTo(o2.getUsernameNumber());
        }
    }
}
