package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.activity.group.CreateGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupActivity;
import cn.edu.pellazo.lcell.reading.adapter.RegisterTabAdapter;
import cn.edu.pellazo.lcell.reading.ui.group.GroupReadItemFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：我的群组 / 推荐群组 两个列表（GroupReadItemFragment 101 / 102）。
 * 主页的群组标签用它（无参数）；SearchActivity 搜群组时用 getInstance(true)，此时不显示顶部栏，关键字由 setKeyword 传给两个列表。
 */
public class GroupReadFragment extends Fragment implements View.OnClickListener {

    private static final String IS_SEARCH = "is_search";

    private Context mContext;
    private boolean isSearch;
    private String keyword = "";
    private List<Fragment> mListFragment;
    // 两个列表创建时带的关键字
    private String mListKeyword;
    private List<String> mListTitle;

    public static GroupReadFragment getInstance(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SEARCH, isSearch);
        GroupReadFragment instance = new GroupReadFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 列表视图建好时，补上它创建之后才设的关键字
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof GroupReadItemFragment && !TextUtils.equals(keyword, mListKeyword)) {
                    ((GroupReadItemFragment) f).setKeyword(keyword);
                }
            }
        }, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_read, container, false);
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean(IS_SEARCH, false);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        View rlTitle = view.findViewById(R.id.rl_group_read_title);
        TextView tvSearch = view.findViewById(R.id.tv_group_read_search);
        TextView tvCreate = view.findViewById(R.id.tv_group_read_create);
        TextView tvJoin = view.findViewById(R.id.tv_group_read_join);
        if (isSearch) {
            rlTitle.setVisibility(View.GONE);
        } else {
            tvSearch.setOnClickListener(this);
            tvJoin.setOnClickListener(this);
            // 只有教师能创建群组
            if (Utils.isTeacher(mContext)) {
                tvCreate.setVisibility(View.VISIBLE);
                tvCreate.setOnClickListener(this);
            } else {
                tvCreate.setVisibility(View.GONE);
            }
        }

        TabLayout tabs = view.findViewById(R.id.tabs_group_read);
        ViewPager viewPager = view.findViewById(R.id.vp_group_read);
        // 两页都保留，切换标签时列表不重建
        viewPager.setOffscreenPageLimit(2);
        mListFragment = new ArrayList<>();
        mListKeyword = keyword;
        mListFragment.add(GroupReadItemFragment.getInstance(101, keyword));
        mListFragment.add(GroupReadItemFragment.getInstance(102, keyword));
        mListTitle = new ArrayList<>();
        mListTitle.add(getString(R.string.tab_my_group));
        mListTitle.add(getString(R.string.tab_recommend_group));
        tabs.setTabMode(TabLayout.MODE_FIXED);
        RegisterTabAdapter adapter = new RegisterTabAdapter(getChildFragmentManager(), mListFragment, mListTitle);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_read_search:
                // 搜索群组（SearchActivity 再以 getInstance(true) 放入本页）；"GroupRead" 是它检查游客时看的来源
                SearchActivity.startActivity(mContext, SearchActivity.SEARCH_TYPE_GROUP, false,
                        ApplicationUtil.getInstance().isVisitor, "GroupRead");
                break;
            case R.id.tv_group_read_create:
                startActivity(new Intent(mContext, CreateGroupActivity.class));
                break;
            case R.id.tv_group_read_join:
                JoinGroupActivity.start(mContext);
                break;
        }
    }

    /**
     * 设置搜索关键字，两个列表都按它重新加载
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (mListFragment == null) {
            return;
        }
        for (Fragment fragment : mListFragment) {
            // 列表的视图还没建好时，等视图建好后由 onCreate 里注册的回调设置
            if (fragment.getView() != null) {
                ((GroupReadItemFragment) fragment).setKeyword(keyword);
            }
        }
    }
}
