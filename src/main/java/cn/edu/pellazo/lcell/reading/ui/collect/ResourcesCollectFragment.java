/*
 * Shows collected items in four tabs, namely a works list and text, audio and image resource
 * lists, paged by a ViewPager tied to a TabLayout. Each onCreateView builds the four child
 * fragments from the current keyword. After that, setKeyword and setManage forward to those
 * children. Scrolling the pager turns off management mode on the visible tab when needManage is
 * set, notifies the outer listener and stops audio playback. setKeyword, setManage and scroll
 * callbacks use the children directly, so onCreateView must have run first.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：资料收藏
 */

public class ResourcesCollectFragment extends BaseFragment{
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    Unbinder unbinder;

    private BaseFragmentPagerAdapter   mAdapter;
    private WorksCollectFragment                              worksFragment;
    private ResourcesCollectItemFragment textFragment, audioFragment, imageFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts empty and is handed to each child at creation. setKeyword updates it too, so a
     * recreated view starts with the last keyword.
     */
    private String keyword = "";
    private Context context;
    private View view;

    private OnManageListener listener;

    /**
     * Stays true unless the arguments say otherwise. It is read from the arguments in
     * onCreateView.
     */
    private boolean needManage = true;

    public interface OnManageListener {
        public void onManageChange();
    }

    /**
     * Stores the flag in the arguments Bundle under "collect_need_manage", so it survives when the
     * system recreates the fragment.
     */
    public static ResourcesCollectFragment getInstance(boolean needManage) {
        ResourcesCollectFragment fragment = new ResourcesCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("collect_need_manage", needManage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resources_collect, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments, needManage keeps its default of true.
        if(getArguments() != null){
            needManage = getArguments().getBoolean("collect_need_manage");
        }
        initView();
        return view;
    }


    private void initView() {
        textFragment = ResourcesCollectItemFragment.getInstance("text", keyword);
        audioFragment = ResourcesCollectItemFragment.getInstance("audio", keyword);
        imageFragment = ResourcesCollectItemFragment.getInstance("image", keyword);
        worksFragment = WorksCollectFragment.getInstance(keyword);

        // The three resource tabs get a listener whose callback does nothing. The works tab gets
        // no listener.
        textFragment.setListener(onManageListener);
        audioFragment.setListener(onManageListener);
        imageFragment.setListener(onManageListener);

        // The list order fixes the tab order. It must match the titles array and the indexes in
        // setManage: 0 works, 1 text, 2 audio, 3 image.
        mFragments = new ArrayList<>();
        mFragments.add(worksFragment);
        mFragments.add(textFragment);
        mFragments.add(audioFragment);
        mFragments.add(imageFragment);

        //初始化适配器
        String[] titles = {"作品", "文本材料", "音频材料", "图片材料"};
        mAdapter = new BaseFragmentPagerAdapter<>(getChildFragmentManager(), mFragments, titles);

        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every other page alive. Children are never torn down
        // while paging, so their state persists.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void stopMusic() {
        audioFragment.stopMusic();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;

        worksFragment.setKeyword(keyword);
        textFragment.setKeyword(keyword);
        audioFragment.setKeyword(keyword);
        imageFragment.setKeyword(keyword);
    }

    public void setManage(boolean manage) {
        // Only the tab currently shown is changed; the other tabs keep their management mode.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                worksFragment.setManage(manage);
                break;
            case 1:
                textFragment.setManage(manage);
                break;
            case 2:
                audioFragment.setManage(manage);
                break;
            case 3:
                imageFragment.setManage(manage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private ResourcesCollectItemFragment.OnManageListener onManageListener =
            new ResourcesCollectItemFragment.OnManageListener() {
        @Override
        public void onManageComplete() {
        }
    };

    public void setListener(OnManageListener listener) {
        this.listener = listener;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled fires repeatedly during a swipe, so this block and the listener call
            // run many times per page change, not once.
            if(needManage) {
                setManage(false);
                if(listener != null){
                    listener.onManageChange();
                }
            }
            // Runs whether or not needManage is set, so any pager scroll stops audio, including
            // scrolls that begin on the audio tab.
            stopMusic();
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
