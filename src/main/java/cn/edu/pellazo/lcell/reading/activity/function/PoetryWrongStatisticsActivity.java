/*
 * Shows a group's wrong-answer statistics for poetry practice as swipeable tabs, one page per
 * level. onCreate reads the group id that actionStart put in the intent, then getGroupWrongData
 * fetches a list of maps asynchronously. Only when the reply arrives does updateUi build the
 * pages, so viewPager has no adapter until then. Each reply entry is paired by index with a level
 * title, and the inner WrongStatisticPagerAdapter hands those fragments and titles to the
 * ViewPager, which the TabLayout mirrors as tabs.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsStatisticsQuestions;
import cn.edu.pellazo.lcell.reading.fragment.WrongStatisticsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * @function : 古诗练习错题集
 */
public class PoetryWrongStatisticsActivity extends BaseSimpleActivity {

    @BindView(R.id.vp_wrong_statistics)
    ViewPager viewPager;
    @BindView(R.id.tab_wrong_statistics)
    TabLayout tabLayout;

    private String groupId;
    /**
     * Reply from getPoetryGroupWrong: entry i holds the questions for level i, stored inside the
     * map under that level's display title.
     */
    private List<Map<String, List<PoemsStatisticsQuestions>>> wrongStatistics;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_poetry_wrong_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written by actionStart.
        groupId = getIntent().getStringExtra("groupId");
        getGroupWrongData();
    }

    private void getGroupWrongData() {
        retrofit2.Call<List<Map<String, List<PoemsStatisticsQuestions>>>> call = RetrofitHelper.
                createApi(FunctionApi.class, this)
                .getPoetryGroupWrong(groupId);
        call.enqueue(new retrofit2.Callback<List<Map<String, List<PoemsStatisticsQuestions>>>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Map<String, List<PoemsStatisticsQuestions>>>> call, Response<List<Map<String, List<PoemsStatisticsQuestions>>>> response) {
                // Kept in the field so updateUi can read it; the pages are built only from this
                // callback.
                wrongStatistics = response.body();
                if (wrongStatistics != null) {
                    updateUi();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Map<String, List<PoemsStatisticsQuestions>>>> call, Throwable t) {

            }
        });
    }

    private void updateUi() {
        // The order here fixes the index pairing: reply entry i, tab title i and map key i all
        // refer to the same level.
        int[] levelIds = {
                R.string.poetry_level_xc,
                R.string.poetry_level_jr,
                R.string.poetry_level_js,
                R.string.poetry_level_th,
                R.string.poetry_level_by,
                R.string.poetry_level_zy};

        List<String> titleList = new ArrayList<>();
        for (int id : levelIds) {
            titleList.add(getString(id));
        }

        List<WrongStatisticsFragment> fragmentList = new ArrayList<>();
        // Pages are made per reply entry, not per level, so the page count follows the reply's
        // size.
        for (int i=0 ; i < wrongStatistics.size() ; i++) {
            if (wrongStatistics.get(i) != null) {
                // The map is keyed by the localized title, so entry 2, for example, is searched
                // with getString(R.string.poetry_level_js), and the question list under that key
                // goes to the fragment.
                String type = getString(levelIds[i]);
                fragmentList.add(WrongStatisticsFragment.newInstance(wrongStatistics.get(i).get(type)));
            } else {
                // A null entry still gets a page, passed null, so later pages stay aligned with
                // their titles.
                fragmentList.add(WrongStatisticsFragment.newInstance(null));
            }
        }

        WrongStatisticPagerAdapter adapter = new WrongStatisticPagerAdapter(getSupportFragmentManager(),titleList,fragmentList);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so that TabLayout can build one tab per page from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 方便外部直接启动
     * @param context
     * @param groupId  小组Id
     */
    public static void actionStart(Context context, String groupId) {
        Intent intent = new Intent(context, PoetryWrongStatisticsActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Serves prebuilt fragments by position; getCount follows fragmentList, and each title is read
     * at the same index as its fragment.
     */
    class WrongStatisticPagerAdapter extends FragmentPagerAdapter{
        private List<String> titleList ;
        private List<WrongStatisticsFragment> fragmentList;
        public WrongStatisticPagerAdapter(FragmentManager fm, List<String> titleList, List<WrongStatisticsFragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
