package cn.edu.pellazo.lcell.reading.ui.collect;

import cn.edu.pellazo.lcell.reading.StandInServerTest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.pellazo.lcell.reading.WallOfWorkUnitDetailsActivity;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.signIn;

/** My favourites list the works I favourited; in edit mode a checked work is removed. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesCollectActivityTest extends StandInServerTest {
    @Test
    public void checkedWorkIsRemovedFromFavourites() throws Exception {
        signIn("student1");

        ResourcesCollectActivity collect = Robolectric.setupActivity(ResourcesCollectActivity.class);
        idle();
        View works = worksPage(collect);
        RecyclerView list = works.findViewById(R.id.wall_of_work_content_recycle);
        layout(list);
        // Two works are favourited when the test starts; the second title assertion below relies
        // on that order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("#讨论区# 你怎么理解“驯养”？",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_wall_of_work_title)).getText().toString());
        assertEquals("#讨论区# 你观察到的昆虫是什么样的？", // 小刚's reply, not another work of the same id
                ((TextView) list.getChildAt(1).findViewById(R.id.item_wall_of_work_title)).getText().toString());

        // 编辑 -> check the first work -> 删除
        collect.findViewById(R.id.tv_manage).performClick();
        // Entering edit mode rebinds the rows, so the list is laid out again to get rows that
        // carry the checkbox.
        idle();
        layout(list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_works)).setChecked(true);
        works.findViewById(R.id.tv_delete).performClick();
        idle();

        // The adapter dropping to one item shows the local list was updated.
        assertEquals(1, list.getAdapter().getItemCount());
        // The same favourites query issued straight through the API confirms that the deletion
        // reached the server, not just the adapter.
        assertEquals(1, ServiceGenerator.createService(ReadingActivityApi.class, RuntimeEnvironment.application)
                .getFavorite(1, 10, "work", null).execute().body().getContent().size());
    }

    @Test
    public void typeTabTappedRightAfterAnotherShowsItsWorks() throws Exception {
        signIn("student1");

        View works = worksPage(Robolectric.setupActivity(ResourcesCollectActivity.class));
        idle();
        RecyclerView types = works.findViewById(R.id.wall_of_work_type_recycle);
        layout(types);
        types.getChildAt(2).performClick(); // 证据链: none of mine
        idle();
        types.getChildAt(5).performClick(); // 讨论区, within the double-click interval of that fetch
        idle();

        // After the quick second tap, the list must hold the 讨论区 works rather than the empty 证据链
        // result.
        assertEquals(2, ((RecyclerView) works.findViewById(R.id.wall_of_work_content_recycle)).getAdapter().getItemCount());
        // RefreshState.None means the refresh layout finished instead of staying stuck in a
        // loading state.
        assertEquals(RefreshState.None, ((SmartRefreshLayout) works.findViewById(R.id.refreshLayout)).getState());
    }

    @Test
    public void pullToRefreshRightAfterOpeningEnds() throws Exception {
        signIn("student1");

        ResourcesCollectActivity collect = Robolectric.setupActivity(ResourcesCollectActivity.class);
        idle();
        SmartRefreshLayout refresh = page(collect, ResourcesCollectItemFragment.class).findViewById(R.id.refreshLayout);
        // autoRefresh with a zero delay starts the pull-to-refresh at once.
        refresh.autoRefresh(0); // within a second of the load on resume
        idle();

        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void favouriteWorkOpensItsPage() throws Exception { // opened with the favourite as listed (a WorksBean)
        signIn("student1");
        // The favourite is fetched through the API rather than from the screen, so the detail page
        // receives a WorksBean exactly as the list receives it.
        WorksBean work = ServiceGenerator.createService(ReadingActivityApi.class, RuntimeEnvironment.application)
                .getFavorite(1, 10, "work", null).execute().body().getContent().get(0);
        Activity app = Robolectric.setupActivity(Activity.class);
        WallOfWorkUnitDetailsActivity.startActivity(app, work.getReply().getId(), work);
        Activity page = Robolectric.buildActivity(WallOfWorkUnitDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // The name shown must be the reply author's nickname from that WorksBean.
        assertEquals(work.getReply().getUser().getNickname(),
                ((TextView) page.findViewById(R.id.item_wall_of_work_name)).getText().toString());
    }

    /** The view of the 作品 page (WorksCollectFragment) inside ResourcesCollectFragment. */
    private static View worksPage(ResourcesCollectActivity collect) {
        // WorksCollectFragment is a child of the activity's fragment, so a one-level search would
        // not find it.
        return page(collect, WorksCollectFragment.class);
    }

    /** The view of the first page of that class (the 文本材料 page for ResourcesCollectItemFragment). */
    private static View page(ResourcesCollectActivity collect, Class<? extends Fragment> type) {
        for (Fragment host : collect.getSupportFragmentManager().getFragments()) {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return page.getView();
                }
            }
        }
        // Reached when no child fragment of any top-level fragment matches the class.
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static void layout(View view) {
        // measure(0, 0) passes an unspecified size in both directions; the fixed 1000x4000 layout
        // then decides how many rows are created.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 4000);
    }
}
