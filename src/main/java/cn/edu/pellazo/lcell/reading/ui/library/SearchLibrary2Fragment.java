/*
 * Shows the results of a keyword search over the library as up to three stacked sections: teaching
 * books, classic books and micro-course files. Each section gets a "more" link when the server
 * reports more than two hits. Loading runs as a strict chain: getTeachingData calls getClassicData
 * from its callback, that calls getCourseData, and the chain ends in checkData, which picks
 * between the empty view and the container. A failed or empty step hands on to the next step,
 * while a throttled step skips ahead. The three result lists and mContainer are shared state that
 * reset clears. Tapping a course file downloads it, and DownloadEvent posts drive the loading
 * dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLibrary2Fragment extends Fragment {
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.empty)
    CustomEmptyView mEmpty;

    /**
     * Created lazily by showLoadingDialog and reused after that; only onDestroy drops the
     * reference.
     */
    LoadingDialog dialog;
    private Unbinder unbinder;
    private GroupParent mGroupParent;// 新朋读
    private Context mContext;
    private String keyword = "";
    /**
     * Set to 1 when the is_read argument is true, else 0. It is passed unchanged to the
     * classic-book detail screen and to the more-results screen for book sections.
     */
    private int mPreTag = 0;
    /**
     * Hold what each category returned for the current keyword; checkData uses only their sizes to
     * choose between the empty view and the result container.
     */
    private List<Book> teachingList = new ArrayList<>();
    private List<Book> classicList = new ArrayList<>();
    private List<ResourceFile> courseList = new ArrayList<>();

    /**
     * Minimum gap in milliseconds between two requests of the same category. Each timestamp below
     * starts at 0, so the first request always goes out; a repeat exactly 1000 ms later is still
     * skipped because the test uses <=.
     */
    private static final long INTERVALS = 1000;
    private long lastRequestTeachingTime = 0;
    private long lastRequestClassicTime = 0;
    private long lastRequestCourseTime = 0;

    /**
     * Packs the arguments under the keys that onCreateView reads back; isRead later becomes
     * mPreTag.
     */
    public static SearchLibrary2Fragment getInstance(GroupParent groupParent, String keyword, boolean isRead) {
        SearchLibrary2Fragment searchLibraryFragment = new SearchLibrary2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group_parent", groupParent);
        bundle.putString("keyword", keyword);
        bundle.putBoolean("is_read", isRead);
        searchLibraryFragment.setArguments(bundle);
        return searchLibraryFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating, creating services and the Activity cast in the more links, so all of
        // these need the fragment attached.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_library2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view can be created again on the same instance while it is still registered, because
        // unregistering only happens in onDestroy; EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Argument reading is wrapped so that a failing cast leaves the field defaults in place:
        // an empty keyword, no group and mPreTag 0.
        try {
            if (getArguments() != null) {
                mGroupParent = (GroupParent) getArguments().getSerializable("group_parent");
                keyword = getArguments().getString("keyword");
                mPreTag = getArguments().getBoolean("is_read", false) ? 1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEmpty.setEmpty(R.drawable.icon_empty, "暂无数据");

        // Starts the teaching, classic, course chain for the initial keyword; an empty keyword
        // only shows a toast and the empty view.
        getTeachingData();

        return view;
    }

    /**
     * Restarts the search for a new keyword. reset touches mContainer, so this needs the view to
     * be bound already.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reset();
        getTeachingData();
    }

    /**
     * Removes every section view and empties the three lists, so results from an earlier keyword
     * neither show nor count in checkData.
     */
    private void reset() {
        mContainer.removeAllViews();

        if (teachingList == null)
            teachingList = new ArrayList<>();
        teachingList.clear();

        if (classicList == null)
            classicList = new ArrayList<>();
        classicList.clear();

        if (courseList == null)
            courseList = new ArrayList<>();
        courseList.clear();
    }

    /**
     * First link of the chain. Both early exits go straight to checkData, so a throttled teaching
     * call also skips classic and course for that round.
     */
    private void getTeachingData() {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.getInstance().showToast("请输入关键字");
            checkData();
            return;
        }

        // 避免频繁调用接口
        if ((System.currentTimeMillis() - lastRequestTeachingTime) <= INTERVALS) {
            checkData();
            return;
        }
        // Stamped before the request is sent, so a second call within a second is skipped even
        // while this one is still in flight.
        lastRequestTeachingTime = System.currentTimeMillis();

        ServiceGenerator.createService(GroupApi.class, mContext)
                .getBooks(keyword, 1, 2, "letter", "teaching", true)
                .enqueue(new Callback<LibraryEntity>() {
                    @Override
                    public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                        // Returning here also ends the chain, so no further requests start after
                        // the fragment has left its host.
                        if (!isAdded())// fragment被销毁，不对数据进行处理
                            return;

                        // Only a non-empty page builds a section; an empty or failed page still
                        // hands on to getClassicData.
                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                            // Must run before addAll: for teaching it calls reset, which empties
                            // teachingList and the container, so adding first would wipe the new
                            // results.
                            generateTeachingOrClassicList("teaching", response.body().getContent(), response.body().getTotalElements());

                            if (teachingList == null)
                                teachingList = new ArrayList<>();
                            teachingList.addAll(response.body().getContent());
                        }

                        getClassicData();
                    }

                    @Override
                    public void onFailure(Call<LibraryEntity> call, Throwable t) {
                        getClassicData();
                    }
                });
    }

    /**
     * Second link; a throttled call skips straight to getCourseData.
     */
    private void getClassicData() {
        // 避免频繁调用接口
        if ((System.currentTimeMillis() - lastRequestClassicTime) <= INTERVALS) {
            getCourseData();
            return;
        }
        lastRequestClassicTime = System.currentTimeMillis();

        ServiceGenerator.createService(GroupApi.class, mContext)
                .getBooks(keyword, 1, 2, "letter", "classic", true)
                .enqueue(new Callback<LibraryEntity>() {
                    @Override
                    public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                        if (!isAdded())// fragment被销毁，不对数据进行处理
                            return;

                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                            // Appends the classic section below any teaching section already
                            // added; no reset happens on this path.
                            generateTeachingOrClassicList("classic", response.body().getContent(), response.body().getTotalElements());

                            if (classicList == null)
                                classicList = new ArrayList<>();
                            classicList.addAll(response.body().getContent());
                        }

                        getCourseData();
                    }

                    @Override
                    public void onFailure(Call<LibraryEntity> call, Throwable t) {
                        getCourseData();
                    }
                });
    }

    /**
     * Last link; every outcome (throttled, empty, failed or filled) ends in checkData.
     */
    private void getCourseData() {
        // 避免频繁调用接口
        if ((System.currentTimeMillis() - lastRequestCourseTime) <= INTERVALS) {
            checkData();
            return;
        }
        lastRequestCourseTime = System.currentTimeMillis();

        ServiceGenerator.createService(BookApi.class, mContext)
                .getMicroVideo(keyword, 1, 2)
                .enqueue(new Callback<PageImpl<ResourceFile>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                        if (!isAdded())// fragment被销毁，不对数据进行处理
                            return;

                        if (response.isSuccessful() && response.body() != null && response.body().getContent() != null && response.body().getContent().size() > 0) {
                            // The total is narrowed to int to match the parameter of
                            // generateCourseList.
                            generateCourseList(response.body().getContent(), (int) response.body().getTotalElements());

                            if (courseList == null)
                                courseList = new ArrayList<>();
                            courseList.addAll(response.body().getContent());

                            checkData();
                        } else {
                            checkData();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                        checkData();
                    }
                });
    }

    /**
     * Builds one titled section from item_library_search and appends it to mContainer. With type
     * "teaching" it first calls reset, but that only happens when the teaching page had results;
     * for an empty page, setKeyword has already reset.
     */
    private void generateTeachingOrClassicList(final String type, final List<Book> list, int count) {
        if (TextUtils.equals(type, "teaching")) {// 防止清空前一次的记录
            reset();
        }

        if (list == null || list.size() <= 0)
            return;

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_library_search, null, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.equals(type, "teaching") ? R.string.category_teaching : R.string.category_class);

        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SearchLibraryBookAdapter bookAdapter = new SearchLibraryBookAdapter(mContext, list, new SearchLibraryBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Book data) {
                // Without a group, teaching books open LibraryDetailActivity and classic books
                // open LibraryReadDetailActivity with mPreTag. With a group, both go to
                // NewGroupActivity, teaching ones with the extra true flag. A book of any other
                // type does nothing.
                if (mGroupParent == null) {
                    if (data.getBookType().equals(BookType.TEACHING)) {
                        Intent intent = LibraryDetailActivity.newIntent(mContext, data, 1);
                        startActivity(intent);
                    } else if (data.getBookType().equals(BookType.CLASSIC)) {
                        LibraryReadDetailActivity.actionStart(mContext, data, mPreTag, 1);
                    }
                } else {// 新朋读
                    if (data.getBookType().equals(BookType.TEACHING)) {
                        NewGroupActivity.start(mContext, mGroupParent, data, true);
                    } else if (data.getBookType().equals(BookType.CLASSIC)) {
                        NewGroupActivity.start(mContext, mGroupParent, data);
                    }
                }
            }
        });
        recyclerView.setAdapter(bookAdapter);

        TextView tvMore = itemView.findViewById(R.id.tv_more);
        // count is the server total, not the list size: a total of 5 with 2 shown reveals the
        // link, while a total of 2 hides it.
        tvMore.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        if (count > 2) {
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs mContext to be the host Activity received in onAttach.
                    SearchLibraryMoreActivity.startActivity((Activity) mContext, type, keyword, mGroupParent, mPreTag);
                }
            });
        }

        mContainer.addView(itemView);
    }

    /**
     * Uses the same layout as the book sections, titled as media; entries open through
     * clickResourceFile.
     */
    private void generateCourseList(List<ResourceFile> list, int count) {
        if (list == null || list.size() <= 0)
            return;

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_library_search, null, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.category_media);

        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SearchLibraryCourseAdapter bookAdapter = new SearchLibraryCourseAdapter(mContext, list, new SearchLibraryCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ResourceFile data) {
                clickResourceFile(data);
            }
        });
        recyclerView.setAdapter(bookAdapter);

        TextView tvMore = itemView.findViewById(R.id.tv_more);
        tvMore.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        if (count > 2) {
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Course results always use the "micro_course" type and pass no group and tag
                    // 0, whatever the fragment's own values are.
                    SearchLibraryMoreActivity.startActivity((Activity) mContext, "micro_course", keyword, null, 0);
                }
            });
        }

        mContainer.addView(itemView);
    }

    /**
     * Downloads the tapped file through FileUtil. The loading dialog itself is shown by
     * DownloadEvent posts to setLoadingDialog, and both success and failure dismiss it here.
     */
    private void clickResourceFile(ResourceFile data) {
        if (data != null) {
            FileUtil.downloadResourceNewFile(mContext, data, new FileUtil.OnDownloadFileListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.getInstance().showToast(msg);
                    dismissLoadingDialog(false);
                }

                @Override
                public void onSuccess(String fileSuffix, String filePath, Intent openIntent) {
                    // Non-epub files are opened with the intent FileUtil supplies; epub files are
                    // downloaded but not opened here.
                    if (!TextUtils.equals(fileSuffix, "epub"))// 打开文件
                    {
                        mContext.startActivity(openIntent);
                    }
                    dismissLoadingDialog(false);
                }
            });
        } else {
            ToastUtil.getInstance().showToast("服务器资源信息丢失！");
        }
    }

    /**
     * Status 0 shows the download dialog; every other status closes it.
     */
    @Subscribe
    public void setLoadingDialog(DownloadEvent event) {
        if (event.getStatus() != 0)
            dismissLoadingDialog(false);
        else {
            showLoadingDialog();
        }
    }

    /**
     * Shows exactly one of the empty view and the container. For example, 0 teaching, 0 classic
     * and 1 course hides the empty view and shows the container; all three at 0 does the reverse.
     */
    private void checkData() {
        if (teachingList == null)
            teachingList = new ArrayList<>();
        if (classicList == null)
            classicList = new ArrayList<>();
        if (courseList == null)
            courseList = new ArrayList<>();

        mEmpty.setVisibility(teachingList.size() == 0 && classicList.size() == 0 && courseList.size() == 0 ? View.VISIBLE : View.GONE);
        mContainer.setVisibility(teachingList.size() == 0 && classicList.size() == 0 && courseList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    // --------------------------------------------- 弹框 ---------------------------------------------

    private void showLoadingDialog() {
        // Built once and not cancelable by back or an outside touch, so it closes only through
        // dismissLoadingDialog.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(mContext).create("资源下载中");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * isDestroy true also drops the dialog so it isn't held after the fragment goes away; false
     * keeps it for reuse.
     */
    private void dismissLoadingDialog(boolean isDestroy) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            if (isDestroy)
                dialog = null;// 置空
        }
    }

    /**
     * Closes the dialog, clears the bound views and stops EventBus delivery; network callbacks
     * that arrive later return on their isAdded checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog(true);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
