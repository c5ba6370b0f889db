/*
 * Shows the signed-in user's avatar, name, role and badge count, plus a badge list fetched from
 * GroupApi.getBadge. An optional "id" extra carries a badge name. That name picks a list row to
 * scroll to and is also passed to BadgeAdapter. initView sets up the header and layout manager,
 * starts getData, and then reads the extra. The adapter is created only in the network callback.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.BadgeAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.Badge;
import cn.edu.pellazo.lcell.reading.entity.BadgeMap;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.AppBarStateChangeListener;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BadgeActivity extends Base2Activity {

    @BindView(R.id.iv_touxiang)
    CircleImageView ivTouxiang;
    @BindView(R.id.badge_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_badge_count)
    TextView tvBadgeCount;

    User user;
    List<Badge> listBadge;
    BadgeAdapter mAdapter;
    /**
     * Holds the "id" extra, which is a badge name rather than an identifier. It is null when the
     * extra is absent.
     */
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this, R.color.color_59D1D6, 1);
        // Makes the status bar translucent so the header can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_badge_layout;
    }

    private void initView() {
        listBadge = new ArrayList<>();
        mToolbar.setTitle("");
        this.setSupportActionBar(mToolbar);
        user = cn.edu.pellazo.lcell.reading.util.Utils.getUser(this);
        Glide.with(this).load(cn.edu.pellazo.lcell.reading.util.Utils.getUserImg(user)).error(R.drawable.ic_head).into(ivTouxiang);
        tvName.setText(cn.edu.pellazo.lcell.reading.util.Utils.getUserName(user));
        // Defaults to the student label and is overwritten only when isTeacher reports a teacher.
        tvType.setText("(学生)");
        if (cn.edu.pellazo.lcell.reading.util.Utils.isTeacher(this)) {
            tvType.setText("(教师)");
        }

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_gray_line));
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The request starts before name is read below. The Retrofit callback runs later on the
        // main thread, after initView has returned, so name is already set when the adapter is
        // built.
        getData();
        // All three branches are empty, so collapsing or expanding the app bar has no effect yet.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                } else {
                    //中间状态
                }
            }
        });

        name = getIntent().getStringExtra("id");
        if (name != null) {
            // The badge name maps to a fixed row: names in this set go to row 2, the next set to
            // row 1 and the last set to row 0. For example, "大文豪" gives 2 and "好记星" gives 1. The
            // sets share no names, so at most one scroll runs. An unknown name causes no scroll.
            if (name.equals("妙语连珠") || name.equals("知识宝库") || name.equals("智多星") || name.equals("对答如流") ||
                    name.equals("灵魂画手") || name.equals("画入人心") || name.equals("妙手丹青") || name.equals("妙笔生花") ||
                    name.equals("灵魂写手") || name.equals("大文豪") || name.equals("天籁之音") || name.equals("声入人心") ||
                    name.equals("朗读者") || name.equals("畅所欲言") || name.equals("评论家")) {
                recyclerView.scrollToPosition(2);
            }
            if (name.equals("渐入佳境") || name.equals("饱读诗书") || name.equals("好学儒生") || name.equals("勤学俊才")
                    || name.equals("废寝忘食") || name.equals("书读五年") || name.equals("圈圈点点") || name.equals("好记星")
                    || name.equals("搜索能手") || name.equals("神笔马良") || name.equals("读书得间")) {
                recyclerView.scrollToPosition(1);
            }
            if (name.equals("飘然隐者") || name.equals("牛角书生") || name.equals("软件高手")) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void getData() {
        RetrofitHelper.createApi(GroupApi.class,this).getBadge().enqueue(new Callback<BadgeMap>() {
            @Override
            public void onResponse(Call<BadgeMap> call, Response<BadgeMap> response) {
                if (response.isSuccessful()) {
                    // Shows the count as "X " followed by the number, so 5 badges appear as "X 5".
                    tvBadgeCount.setText("X " + response.body().getBadgeNum());
                    listBadge = response.body().getBadges();
                    // Builds a new adapter on each successful response, passing it the highlighted
                    // badge name.
                    mAdapter = new BadgeAdapter(BadgeActivity.this, listBadge, name);
                    recyclerView.setAdapter(mAdapter);
                } else {
                    Toast.makeText(BadgeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<BadgeMap> call, Throwable t) {
                Toast.makeText(BadgeActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends no "id" extra, so a screen opened this way never scrolls to a row.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BadgeActivity.class);
        context.startActivity(intent);
    }
}
