/*
 * Previews the activities of a single book passed in the arguments, with no group involved. For a
 * TEACHING book it fetches the catalog through GroupApi and flattens each parent and its children
 * into one list. For a CLASSIC book it fetches the book through BookApi and parses the sections
 * out of the content's JSON with Gson. Both requests run asynchronously, and their callbacks fill
 * a new adapter and toggle the empty image and the loading bar. The fragment listens on EventBus
 * from onCreate to onDestroy, and only the "资料城" activity name leads anywhere, opening
 * DataCityActivity for the book.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.DataCityActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.adapter.MBaseAdapter;
import cn.edu.pellazo.lcell.reading.adapter.ReadActivityChapterAdapter;
import cn.edu.pellazo.lcell.reading.adapter.ReadActivityClassicAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.ReadingActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.SectionEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshCatalogEvent;
import cn.edu.pellazo.lcell.reading.entity.group.ReadActivityChapter;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：读书活动课程预览Fragment
 */
public class ReadActivityYuLanFragment extends BaseFragment {
    public static final int READ_ACTIVITY_TYPE_CHAPTER = 0;
    public static final int READ_ACTIVITY_TYPE_CLASSIC = 1;
    private MBaseAdapter mAdapter;
    private NoScrollListView mListView;
    private List<BookCatalog> mDataListChapter;
    /**
     * Key under which newInstance stores the Book and from which onCreateView reads it back.
     */
    private static final String TAG = "ReadActivityFragment";
    private static final String BOOK = "BOOK";
    private Context mContext;
    private Book book;
    private List<ReadActivityChapter> mList;
    /**
     * Set only when the host activity is a GroupInfo2Activity, otherwise null.
     */
    private GroupInfo2Activity mGroupInfoActivity;
    public boolean mPopMenuState;
    private ProgressBar mLoadingBar;
	private ImageView iv_empty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof GroupInfo2Activity) {
            mGroupInfoActivity = (GroupInfo2Activity) context;
        }
    }

    public static ReadActivityYuLanFragment newInstance(Book book, boolean isVisitor) {
        Bundle args = new Bundle();
        // The Book travels as a Serializable and is read back in onCreateView.
        args.putSerializable(BOOK, book);
        args.putBoolean("isVisitor", isVisitor);
        ReadActivityYuLanFragment fragment = new ReadActivityYuLanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化View
        View view = inflater.inflate(R.layout.fragment_read_activity, container, false);
        iv_empty = view.findViewById(R.id.iv_empty);
        mListView = view.findViewById(R.id.lv_read_activity_classic);
        mLoadingBar = view.findViewById(R.id.pb_read_activity_classic);
        mListView.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.empty_view, mListView, false));
        mList = new ArrayList<>();
        mDataListChapter = new ArrayList<>();
        // Read again on each view creation, so a recreated view reloads from the arguments.
        book = (Book) getArguments().getSerializable(BOOK);
        loadData();
        return view;
    }

    private void loadData() {
        if (book == null) {
            // With no book, the empty image shows and no request is made.
            initEmpty(View.VISIBLE);
            return;
        }
        // Book types other than TEACHING and CLASSIC leave the list empty.
        if (book.getBookType() == BookType.TEACHING) {
            loadChapterData();
        }
        if (book.getBookType() == BookType.CLASSIC) {
            loadClassicData();
        }
    }

    private void initEmpty(int flag) {
        iv_empty.setVisibility(flag);
    }

    /**
     * 经典书籍
     */
    private void loadClassicData() {
        // The book is fetched by id, and the JSON string inside its content holds the section
        // list.
        ServiceGenerator.createService(BookApi.class, getActivity()).getBookInfo(book.getId()).enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response.isSuccessful()) {
                    mLoadingBar.setVisibility(View.GONE);
                    // Either a missing body or missing content shows the empty image.
                    if (response.body() == null || response.body().getContent() == null) {
                        initEmpty(View.VISIBLE);
                        return;
                    }
                    // Gson returns null for a null string, which the check below handles along
                    // with a missing or empty section list.
                    SectionEntity sectionEntity = new Gson().fromJson(response.body().getContent().getContent(), SectionEntity.class);
                    // Group id and creator id are empty, note status is 0, and the fifth argument
                    // is true, where ReadActivityFragment passes false.
                    mAdapter = new ReadActivityClassicAdapter(mContext, book.getId(), "", "", 0, true, getArguments().getBoolean("isVisitor", false));
                    mListView.setAdapter(mAdapter);
                    if (sectionEntity != null && sectionEntity.getSections() != null && sectionEntity.getSections().size() > 0) {
                        initEmpty(View.GONE);
                        mAdapter.addAll(sectionEntity.getSections());
                    } else {
                        initEmpty(View.VISIBLE);
                    }
                } else {
                    // An unsuccessful response shows the empty image and a toast.
                    initEmpty(View.VISIBLE);
                    Toast.makeText(getActivity(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                initEmpty(View.VISIBLE);
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    /**
     * 绑定数据源
     */
    private void loadChapterData() {
        // The creator flag is fixed at true and the third flag at false, whatever the isVisitor
        // argument holds.
        mAdapter = new ReadActivityChapterAdapter(mContext, true, false);
        mListView.setAdapter(mAdapter);
        mDataListChapter.clear();
        mAdapter.clear();
        // Rows accept clicks but do nothing with them.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The catalog is fetched by book id, and each parent row is followed by its children.
        ServiceGenerator.createService(GroupApi.class, getActivity()).getCatalogs(book.getId()).enqueue(new Callback<List<BookCatalog>>() {
            @Override
            public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                if (response.isSuccessful()) {
                    mLoadingBar.setVisibility(View.GONE);
                    List<BookCatalog> body = response.body();
                    if (body == null) {
                        initEmpty(View.VISIBLE);
                        return;
                    }
                    // Flattens one level: parents [A with children a1 and a2, B] become [A, a1,
                    // a2, B]. Grandchildren are not expanded.
                    for (int i = 0; i < body.size(); i++) {
                        mDataListChapter.add(body.get(i));
                        List<BookCatalog.ChildrenBean> children = body.get(i).getChildren();
                        if (children != null) {
                            for (int j = 0; j < children.size(); j++) {
                                BookCatalog.ChildrenBean childrenBean = children.get(j);
                                mDataListChapter.add(childrenBean);
                            }
                        }
                    }
                    // An empty list leaves the empty image as it was, and the empty list is still
                    // handed to the adapter.
                    if (body.size() > 0) {
                        initEmpty(View.GONE);
                    }
                    mAdapter.addAll(mDataListChapter);
                } else {
                    initEmpty(View.VISIBLE);
                    Toast.makeText(getActivity(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                // On network failure the empty image is shown, like the other error paths.
                mLoadingBar.setVisibility(View.GONE);
                initEmpty(View.VISIBLE);
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }


    @Subscribe
    public void onReadingActivityEvent(final ReadingActivityEntity event) {
        // Each case except "资料城" breaks without action, as does the default.
        String name = event.getActivityName();
        //点击类型进行判断跳转到各个活动
        switch (name) {
            case "资料城":
                // A bare Group carrying only the book stands in for a real group. The catalog's
                // own id is passed, not its parent's. Note status is 0, the flag is true, and
                // page_from is fixed at 2.
                Group group = new Group();
                group.setBook(book);
                DataCityActivity.startIntent(getActivity(), group, event.getCatalog().getId(),
                        event.getCatalog().getName(), 0, true, getArguments().getBoolean
                                ("isVisitor", false), 2);
                break;
            case "小作家":
                break;
            case "创作角":
                break;
            case "概念图":
                break;
            case "结构图":
                break;
            case "讨论区":
                break;
            case "挑战区":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register() in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCatalogSub(RefreshCatalogEvent event) {
    }
}
