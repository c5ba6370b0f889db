/*
 * Builds a reading home screen that fills three lists from asynchronous GroupApi calls once the
 * view exists: up to three suggested books, up to three books from the full catalogue, and
 * recommended chapter titles. The category list is fetched at the same time, and only after it
 * arrives are the user's saved tags requested; with none saved, a full-screen popup asks for up to
 * three, posts them and reloads every section through loadData. Tapping a book opens its detail
 * screen, and tapping a chapter title downloads its resource file, opening EPUB files in
 * FolioActivity through openEpub and starting the returned Intent for other types. Each displayed
 * list is created once in initView and refilled in place, followed by a notify on its adapter.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.GridViewArTagAdapter;
import cn.edu.pellazo.lcell.reading.adapter.LibraryAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.DefaultTextRcvAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.LibCategoryTag;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.MyLikeTag;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课外阅读自主阅读
 */
public class SelfReadingFragment extends Fragment implements View.OnClickListener {

    /**
     * These views are injected by ButterKnife.bind in onCreateView, so they stay null until that
     * call and may only be used from onViewCreated onward.
     */
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rcv_guess_like)
    RecyclerView rcvGuessLike;
    @BindView(R.id.tv_guess_go_select)
    TextView tvSelectTag;
    @BindView(R.id.rcv_all_reading)
    RecyclerView rcvAllReading;
    @BindView(R.id.rcv_recommend_chapter)
    RecyclerView rcvRecommend;
    @BindView(R.id.tv_all_reading_more)
    TextView tvAllReading;
    @BindView(R.id.rl_guess_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_guess_like_more)
    TextView tvGuessLikeMore;
    @BindView(R.id.tv_recommend_chapter_more)
    TextView tvRecommendMore;
    @BindView(R.id.tv_self_chapter_empty)
    TextView tvChapterEmpty;
    @BindView(R.id.tv_self_student_empty)
    TextView tvStudentEmpty;

    /**
     * Each adapter keeps the list object it was built with in initView, so the loaders clear and
     * refill those same lists instead of assigning new ones, and notifyDataSetChanged then shows
     * the new rows.
     */
    private LibraryAdapter guessAdapter;
    private LibraryAdapter allReadAdapter;
    private DefaultTextRcvAdapter recommendAdapter;

    private List<Book> guessLikeList;
    private List<Book> allReadList;
    /**
     * Raw reply of the chapter request, replaced on every load; it runs row for row with
     * titleRecommendList, which lets the label click listener find the ResourceActivity behind a
     * tapped title by its position.
     */
    private List<ResourceActivity> mRecommendList;
    private List<String> titleRecommendList;
    /**
     * Saved tags from the server; null until loadMyTags replies, and popupSelectTag counts null as
     * zero saved tags.
     */
    private List<MyLikeTag> mLikeTagList;


    /**
     * Starts as an empty list, so a popup opened before loadTotalTag succeeds shows an empty grid
     * instead of failing.
     */
    private List<Subject> mTagList = new ArrayList<>();

    /**
     * Seeded from the saved-tag count each time the popup opens; the grid click handler only
     * raises it while it is below 3.
     */
    private int numCheck; //标签选择数量

    private GroupApi mGroupApi;

    private Context mContext;
    /**
     * Both are created in onViewCreated with the "Loading.." label.
     */
    LoadingDialog.Builder builder;
    LoadingDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because view setup, toasts, API services and the network callbacks all build on
        // this Context.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_reading, container, false);
        // Binding has to happen here, before onViewCreated runs initView, because initView sets
        // listeners on the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        builder = new LoadingDialog.Builder(mContext);
        dialog = builder.create("Loading..");
        // Created before loadData, which enqueues every first request on mGroupApi.
        mGroupApi = ServiceGenerator.createService(GroupApi.class, mContext);

        // initView must come first: it creates the lists and adapters that the loadData callbacks
        // clear, fill and notify.
        initView();
        loadData();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        rlSearch.setOnClickListener(this);
        tvAllReading.setOnClickListener(this);
        tvGuessLikeMore.setOnClickListener(this);
        tvRecommendMore.setOnClickListener(this);
        tvSelectTag.setOnClickListener(this);

        //猜你喜欢
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // Three columns, and the loader keeps at most three books, so the suggestion grid fills a
        // single row.
        rcvGuessLike.setLayoutManager(gridLayoutManager);
        guessLikeList = new ArrayList<>();
        guessAdapter = new LibraryAdapter(guessLikeList, mContext);
        rcvGuessLike.setAdapter(guessAdapter);

        //全部图书
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 3);
        rcvAllReading.setLayoutManager(gridLayoutManager1);
        allReadList = new ArrayList<>();
        allReadAdapter = new LibraryAdapter(allReadList, mContext);
        rcvAllReading.setAdapter(allReadAdapter);

        //推荐章节
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvRecommend.setLayoutManager(linearLayoutManager);
        titleRecommendList = new ArrayList<>();
        recommendAdapter = new DefaultTextRcvAdapter(mContext, titleRecommendList, R.layout.item_default_text);
        rcvRecommend.setAdapter(recommendAdapter);

        guessAdapter.setOnItemClickListener(new LibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes guessLikeList directly because it is the very list the adapter
                // displays.
                LibraryReadDetailActivity.actionStart(mContext, guessLikeList.get(position), 0, 0);
            }
        });

        allReadAdapter.setOnItemClickListener(new LibraryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LibraryReadDetailActivity.actionStart(mContext, allReadList.get(position), 0, 0);
            }
        });
        recommendAdapter.setOnItemLabelClickListener(new DefaultTextRcvAdapter.OnItemLabelClickListener() {
            @Override
            public void onItemLabelClick(int position, View view) {
                ResourceActivity resourceActivity = mRecommendList.get(position);
                // A null entry in the reply, or one without a resource file, only shows a toast
                // and opens nothing.
                if (resourceActivity == null) {
                    ToastUtil.getInstance().showToast("该资源数据丢失，暂不支持查看！");
                    return;
                }
                ResourceFile resourceFile = resourceActivity.getResFile();
                if (resourceFile == null) {
                    ToastUtil.getInstance().showToast("该资源数据丢失，暂不支持查看！");
                    return;
                }
                // Without write-storage permission the request is raised through the host activity
                // with GALLERY_REQUEST, and no download starts on this tap.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            WRITE_EXTERNAL_STORAGE_PERMS,
                            GALLERY_REQUEST
                    );
                } else {
                    FileUtil.downloadResourceFile(mContext, resourceFile, new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String type, String filePath, Intent intent) {
                            // For "epub" the returned Intent is not used: the download count is
                            // reported and openEpub starts FolioActivity with the file name as the
                            // asset path; any other type launches the Intent exactly as FileUtil
                            // built it.
                            if (TextUtils.equals(type, "epub")) {
                                getDownloadCount(mContext, resourceFile.getId());
                                openEpub(EpubSourceType.ASSESTS, 0, resourceActivity);
                            } else {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            // The message from FileUtil is shown unchanged.
                            ToastUtil.getInstance().showToast(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        //猜你喜欢
        loadGuessLike();

        //全部书籍
        loadAllReading();

        //课本目录
        loadRecommendChapter();

        //标签信息
        loadTotalTag();
    }

    /**
     * 所有标签信息
     */
    private void loadTotalTag() {
        // A non-successful reply, a missing body or a network failure leaves mTagList as it was
        // and skips loadMyTags, so no tag prompt is offered on that load.
        mGroupApi.getLibClassicCategory().enqueue(new Callback<LibCategoryTag>() {
            @Override
            public void onResponse(Call<LibCategoryTag> call, Response<LibCategoryTag> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mTagList = response.body().getContent();
                    // My tags are fetched only after the category list arrives, because
                    // popupSelectTag builds its grid from mTagList and checks entries by their id.
                    loadMyTags();
                }
            }

            @Override
            public void onFailure(Call<LibCategoryTag> call, Throwable t) {

            }
        });
    }

    /**
     * 猜你喜欢相关
     */
    private void loadGuessLike() {
        mGroupApi.getArGuessLike().enqueue(new Callback<List<Book>>() {
            @Override
            public void onResponse(Call<List<Book>> call, Response<List<Book>> response) {
                // body() is null for non-2xx replies, so those replies and network failures leave
                // the current suggestions untouched.
                List<Book> guessLikeListSrc = response.body();
                if (null != guessLikeListSrc) {
                    List<Book> guessLikeListClone = null;
                    // Keeps the first three books: a reply of 7 becomes 3 rows, a reply of 2 stays
                    // 2, and an empty reply clears the grid.
                    if (guessLikeListSrc.size() >= 3) {
                        guessLikeListClone = guessLikeListSrc.subList(0, 3);
                    } else {
                        guessLikeListClone = guessLikeListSrc;
                    }
                    guessLikeList.clear();
                    // addAll copies the elements out of the subList view, so guessLikeList no
                    // longer depends on the reply list afterwards.
                    guessLikeList.addAll(guessLikeListClone);
                    guessAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Book>> call, Throwable t) {

            }
        });
    }

    /**
     * 所有书籍相关
     */
    private void loadAllReading() {
        mGroupApi.getArAllReading().enqueue(new Callback<List<Book>>() {
            @Override
            public void onResponse(Call<List<Book>> call, Response<List<Book>> response) {
                List<Book> allReadListSrc = response.body();
                if (null != allReadListSrc) {
                    List<Book> allReadListClone = null;
                    // Same first-three trimming as loadGuessLike, applied to the full catalogue.
                    if (allReadListSrc.size() >= 3) {
                        allReadListClone = allReadListSrc.subList(0, 3);
                    } else {
                        allReadListClone = allReadListSrc;
                    }
                    allReadList.clear();
                    allReadList.addAll(allReadListClone);
                    allReadAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Book>> call, Throwable t) {

            }
        });
    }

    /**
     * 课本目录
     */
    private void loadRecommendChapter() {
        mGroupApi.getArRecommendChapter().enqueue(new Callback<List<ResourceActivity>>() {
            @Override
            public void onResponse(Call<List<ResourceActivity>> call, Response<List<ResourceActivity>> response) {
                mRecommendList = response.body();
                // An empty or null reply shows the empty hint and clears titleRecommendList, while
                // mRecommendList is replaced by that reply.
                if (null != mRecommendList && mRecommendList.size() > 0) {
                    tvChapterEmpty.setVisibility(View.GONE);
                    titleRecommendList.clear();
                    for (ResourceActivity resourceActivity : mRecommendList) {
                        // Every entry needs a non-null activity with a non-null title here. The
                        // title is cut at its first dot, so "Chapter One.epub" shows as "Chapter
                        // One", and a title without a dot is kept whole.
                        String title = resourceActivity.getActivity().getTitle();
                        int dotIndex = title.indexOf(".");
                        String title_new = dotIndex >= 0 ? title.substring(0, dotIndex) : title;
                        titleRecommendList.add(title_new);
                    }
                    // Titles are rebuilt from scratch on each load, so pressing the more view
                    // replaces the list instead of appending duplicates.
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    titleRecommendList.clear();
                    recommendAdapter.notifyDataSetChanged();
                    tvChapterEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ResourceActivity>> call, Throwable t) {

            }
        });
    }

    /**
     * 我喜爱的标签
     */
    private void loadMyTags() {
        mGroupApi.getArMyTags().enqueue(new Callback<List<MyLikeTag>>() {
            @Override
            public void onResponse(Call<List<MyLikeTag>> call, Response<List<MyLikeTag>> response) {
                mLikeTagList = response.body();
                // A non-empty reply hides the empty panel; a null or empty one shows it and opens
                // the selection popup at once, so a user without saved tags is prompted again on
                // every reload that reaches this point.
                if (null != mLikeTagList && mLikeTagList.size() != 0) {
                    rlEmpty.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                    popupSelectTag();
                }
            }

            @Override
            public void onFailure(Call<List<MyLikeTag>> call, Throwable t) {

            }
        });
    }

    /**
     * 弹窗选择喜爱的标签，最多选择3个
     */
    public void popupSelectTag() {
        // Inflated with a null parent because the PopupWindow, not a view tree, gives the content
        // its MATCH_PARENT size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_like_tag, null, false);
        final TextView tvSelected = contentView.findViewById(R.id.tv_selected);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        GridView gvArTag = contentView.findViewById(R.id.gv_ar_tag);
        // Saved tags count as already chosen, so they use up part of the limit of three from the
        // start.
        numCheck = mLikeTagList == null ? 0 : mLikeTagList.size();

        // Focusable full-screen window; disabling clipping lets it extend past the screen bounds.
        PopupWindow popWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setClippingEnabled(false);
        // New ArTag rows are built on every opening, so toggles left unconfirmed are dropped when
        // the window closes.
        final List<ArTag> tagList = new ArrayList<>();

        for (int i = 0; i < mTagList.size(); i++) {
            ArTag arTag = new ArTag(mTagList.get(i).getName(), mTagList.get(i).getId(), false);
            tagList.add(arTag);
        }
        // Matching is by id, so a saved tag with no matching category checks nothing; the confirm
        // view starts enabled whenever any tag is saved.
        if (numCheck > 0) {
            for (MyLikeTag tag : mLikeTagList) {
                // A saved tag checks the category in tagList whose id matches its tag id.
                for (ArTag arTag : tagList) {
                    if (arTag.getId() == tag.getTagId()) {
                        arTag.setChecked(true);
                    }
                }
            }
            tvSelected.setEnabled(true);
        } else {
            tvSelected.setEnabled(false);
        }

        final GridViewArTagAdapter adapter = new GridViewArTagAdapter(mContext, tagList);
        gvArTag.setAdapter(adapter);

        tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of checked rows as strings, in grid order; the popup closes
                // right after posting without waiting for the reply.
                List<String> list = new ArrayList<String>();
                for (ArTag tag : tagList) {
                    if (tag.isChecked()) {
                        list.add(String.valueOf(tag.getId()));
                    }
                }
                // The array is sized exactly, so toArray fills it instead of allocating another.
                String[] arr = new String[list.size()];
                list.toArray(arr);

                postMyLikeTags(arr);
                popWindow.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way posts nothing and leaves the saved tags on the server as they
                // were.
                popWindow.dismiss();
            }
        });

        gvArTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A checked tag is always unchecked on tap; an unchecked one is checked only while
                // the count is below 3. With 2 checked, a tap on a new tag makes 3, and a further
                // tap on another unchecked tag changes nothing.
                ArTag checkedItem = tagList.get(i);
                if (checkedItem.isChecked()) {
                    numCheck--;
                    checkedItem.setChecked(false);
                } else {
                    if (numCheck < 3) {
                        numCheck++;
                        checkedItem.setChecked(true);
                    }
                }
                // The confirm view follows the count, so it turns disabled as soon as every tag
                // has been unchecked.
                if (numCheck > 0) {
                    tvSelected.setEnabled(true);
                } else {
                    tvSelected.setEnabled(false);
                }
                // The adapter reads the checked flags from tagList, so notifying redraws the grid
                // with the new state.
                adapter.notifyDataSetChanged();
            }
        });

        // tvGuessLikeMore only provides the window token; with NO_GRAVITY and zero offsets the
        // full-screen popup is placed at the top left.
        popWindow.showAtLocation(tvGuessLikeMore, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 我喜爱的标签 post
     *
     * @param name 标签id数组
     */
    private void postMyLikeTags(String[] name) {
        mGroupApi.postMyTags(name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any HTTP reply, success or error, reloads all sections and tags; if the server
                // still holds no tags, loadMyTags opens the popup again, while a network failure
                // does nothing.
                loadData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the five views that initView registered on this fragment.
        switch (view.getId()) {
            //搜索
            case R.id.rl_search:
                SearchActivity.startActivity(getContext(), 3, false, null);
                break;
            //猜你喜欢
            case R.id.tv_guess_like_more:
                // The more views rerun the same request, so a section is refreshed rather than
                // extended; a server returning the same order brings back the same three books.
                loadGuessLike();
                break;
            //选择标签
            case R.id.tv_guess_go_select:
                // Opens on demand with whatever mTagList and mLikeTagList hold at that moment.
                popupSelectTag();
                break;
            //全部图书
            case R.id.tv_all_reading_more:
                loadAllReading();
                break;
            //推荐章节
            case R.id.tv_recommend_chapter_more:
                loadRecommendChapter();
                break;
            default:
                break;
        }
    }

    /**
     * 打开阅读页面
     *
     * @param resourceActivity 书本
     */
    private void toReadActivity(Context context, ResourceActivity resourceActivity) {
        // Resolves a book to a local file: txt files are refused, a file already in the books
        // folder opens at once, and any other file is downloaded, written to disk and opened only
        // when the write succeeds.
        ResourceFile resourceFile = resourceActivity.getResFile();
        String id = resourceActivity.getId();

        // The txt type is compared against the text of R.string.tag_txt; a null type is let
        // through.
        if (resourceFile.getType() != null && resourceFile.getType().equals(context.getString(R.string.tag_txt))) {
            Toast.makeText(context, context.getString(R.string.toast_not_support_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        String path = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + resourceFile.getName();
        File file = new File(path);
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
        if (!file.exists()) {
            // The download is keyed by the ResourceActivity id, while the count report uses the
            // ResourceFile id.
            readingActivityApi.downloadResourceFile(id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // A failed write, a non-2xx reply and a network failure all show the same
                        // local-write toast.
                        boolean b = writeResponseBodyToDisk(response.body(), resourceFile.getName());
                        if (b) {
                            getDownloadCount(context, resourceFile.getId());
                            openEpub(EpubSourceType.ASSESTS, 0, resourceActivity);
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            getDownloadCount(context, resourceFile.getId());
            openEpub(EpubSourceType.ASSESTS, 0, resourceActivity);
        }
    }

    /**
     * 材料文件下载
     *
     * @param body     文件body
     * @param filePath 文件名
     * @return boolean
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String filePath) {
        try {
            // The target path joins the books folder with the given name, so the caller's file
            // name decides where the body lands.
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + filePath);
            File folder = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            // mkdirs creates the books folder and any missing parents before it is listed.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] files = folder.listFiles();
            // An existing file of the same name returns true without reading the body, so that
            // file is never overwritten.
            for (File f : files) {
                if (futureStudioIconFile.getName().equals(f.getName())) {
                    return true;
                }
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte body takes at
                // least three reads, such as 4096, 4096 and 1808. fileSize is only logged and is
                // -1 when the length is unknown.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // On a read or write error the partial file is deleted and false is returned;
                // finally still closes both streams.
                futureStudioIconFile.delete();
                return false;
            } finally {
                // An IOException while closing reaches the outer catch and turns the result into
                // false, even after a complete copy.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void openEpub(EpubSourceType epubSourceType, int rawId, ResourceActivity resourceActivity) {
        // When ClickUtil reports a double click for the "self_reading_recommend" key, nothing is
        // opened.
        if (ClickUtil.isDoubleClick("self_reading_recommend")) {
            return;
        }
        String resourceId = resourceActivity.getId();
        String filePath = resourceActivity.getResFile().getName();
        Intent intent = new Intent(mContext, FolioActivity.class);
        // Every caller here passes 0, so the asset path extra carries the resource file name,
        // matching the ASSESTS source type.
        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", filePath);
        }
        intent.putExtra("resourceId", resourceId);
        // The activity, its book and its group must all be non-null, or building the Intent throws
        // before anything starts.
        intent.putExtra("bookId", resourceActivity.getActivity().getBook().getId());
        intent.putExtra("teacher", false);
        intent.putExtra("resouseName", filePath);
        intent.putExtra("groupId", resourceActivity.getActivity().getGroup().getId());
        intent.putExtra("book_yulan", true);
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    /**
     * Reports a download of the resource file; replies and failures are ignored, and opening the
     * book never waits for this call.
     */
    private void getDownloadCount(Context context, String resourceId) {
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
        Call<ResponseBody> downloadCount = readingActivityApi.getDownloadCount(resourceId);
        downloadCount.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Mutable row for the tag popup grid: name and id are copied from a Subject and checked is
     * toggled by the grid click handler; as an inner class, each instance keeps a reference to the
     * fragment.
     */
    public class ArTag {
        String name;
        boolean checked;
        int id;

        public ArTag(String name, int id, boolean checked) {
            this.name = name;
            this.checked = checked;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Request code passed to requestPermissions when the storage permission is missing at tap
     * time.
     */
    private static final int GALLERY_REQUEST = 102;

    // Storage Permissions variables
    // Permission code
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
