/*
 * Shows a group's reading activities as a list, built from a Group held in mGroup. The Group is
 * read from the sticky EventBus event when the view is created, arrives later through getGrouped,
 * or is fetched again through GroupApi when a refresh event comes in; each arrival rebuilds the
 * list. A group of type 0 lists its catalogs, and a group of type 1 lists its sections with start
 * and end times worked out locally. The fragment is registered on EventBus from onCreate to
 * onDestroy, so its subscriber methods can fire at any point in between. Clicks and
 * ReadingActivityEntity events open other screens or post a CatalogTag carrying a catalog path.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.edu.pellazo.lcell.reading.ChallengeListActivity;
import cn.edu.pellazo.lcell.reading.CheckAllWorksActivity;
import cn.edu.pellazo.lcell.reading.DataCityActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.TeacherChallengeListActivity;
import cn.edu.pellazo.lcell.reading.activity.active.CreativeAngleActivity;
import cn.edu.pellazo.lcell.reading.adapter.MBaseAdapter;
import cn.edu.pellazo.lcell.reading.adapter.ReadActivityChapterAdapter;
import cn.edu.pellazo.lcell.reading.adapter.ReadActivityClassicAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.CatalogTag;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadingActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.event.RefreshCatalogEvent;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.NoScrollListView;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.RefreshReadedTime;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：读书活动课程Fragment
 */
public class ReadActivityFragment extends BaseFragment {

    /**
     * Values compared with mGroup.getType() in loadData; any other type leaves the list unchanged.
     */
    public static final int READ_ACTIVITY_TYPE_CHAPTER = 0;
	public static final int READ_ACTIVITY_TYPE_CLASSIC = 1;
    /**
     * Replaced with a new adapter on every load, so no rows from an earlier group carry over.
     */
    private MBaseAdapter mAdapter;
    private NoScrollListView mListView;
    /**
     * Holds the catalogs in the same order they were added to the chapter adapter, so a row's
     * click position indexes this list directly.
     */
    private List<BookCatalog> mDataListChapter;
    private Context mContext;
    /**
     * Null until a Group arrives; loadData and loadGroupInfo do nothing while it is null.
     */
    private Group mGroup;
    private ProgressBar mLoadingBar;
    private ImageView ivEmpty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Both arguments are read back later with defaults, isVisitor as false and page_from as 0,
     * whenever a screen is opened.
     */
    public static ReadActivityFragment newInstance(boolean isVisitor, int pageFrom) {
        Bundle args = new Bundle();
        ReadActivityFragment fragment = new ReadActivityFragment();
        args.putBoolean("isVisitor", isVisitor);
        args.putInt("page_from", pageFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers here and not in onCreateView, so the subscription survives view recreation
        // until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化View
        View view = inflater.inflate(R.layout.fragment_read_activity, container, false);
        mListView = view.findViewById(R.id.lv_read_activity_classic);
        mLoadingBar = view.findViewById(R.id.pb_read_activity_classic);
        ivEmpty = view.findViewById(R.id.iv_empty);
        mListView.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.empty_view, mListView, false));
        mDataListChapter = new ArrayList<>();
        if (mGroup == null) {
            // the group page may have posted its group before this tab subscribed
            mGroup = EventBus.getDefault().getStickyEvent(Group.class);
        }
        // Returns at once when no Group is held yet.
        loadData();
        // mGroup is null here only before the group page has its group, so the bar stays visible
        // until getGrouped delivers one. If the view is recreated while a group is held, the data is
        // reloaded straight away.
        if (mGroup != null) {
            mLoadingBar.setVisibility(View.GONE);
        }
        return view;
    }

    @Subscribe
    public void getGrouped(Group bean) {
        // A successful response with an empty body reaches here as null and is ignored, so the
        // current list stays.
        if (bean != null) {
            mLoadingBar.setVisibility(View.GONE);
            mGroup = bean;
            loadData();
        }
    }

    @Subscribe
    public void onRefreshActivity(ReadAcitvityRefreshEntity entity) {
        // Re-fetches the current group instead of rebuilding from the held copy, so server-side
        // changes show up.
        loadGroupInfo();
    }

    @Subscribe
    public void onCatalogSub(RefreshCatalogEvent event) {
    }

    private void loadGroupInfo() {
        if (mGroup != null) {
            // On success the body goes through getGrouped, which replaces mGroup and rebuilds the
            // list. An unsuccessful response or a network failure changes nothing.
            ServiceGenerator.createService(GroupApi.class, getActivity()).getGroupInfo(mGroup.getId(), true).enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (response.isSuccessful()){
                        getGrouped(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                }
            });
        }
    }

    @Subscribe
    public void onRefreshSub(RefreshReadedTime refreshReadedTime){
        loadGroupInfo();
    }

    private void loadData() {
        if (mGroup == null) {
            return;
        }
        // 这里0表示chapter，1表示classic
        if (mGroup.getType() == READ_ACTIVITY_TYPE_CHAPTER) {
            loadChapterData();
        }
        if (mGroup.getType() == READ_ACTIVITY_TYPE_CLASSIC) {
            loadClassicData();
        }
    }

    /**
     * 经典书籍
     */
    private void loadClassicData() {
        // With no sections, the empty image shows and no new adapter is set.
        if (mGroup.getSections() == null || mGroup.getSections().size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            return;
        }
        ivEmpty.setVisibility(View.GONE);
        // Must run before the adapter is filled, because the adapter receives these same section
        // objects with their times already set.
        initSectionTime();
        // Assumes the group has a non-null book. Like loadChapterData, the creator falls back to
        // getCreatorId().
        mAdapter = new ReadActivityClassicAdapter(mContext, mGroup.getBook().getId(),
                mGroup.getId(), mGroup.getCreator() != null ? mGroup.getCreator().getId() : mGroup.getCreatorId(),
                mGroup.getNoteStatus(), false, getArguments().getBoolean("isVisitor", false));
        // The adapter gets the group's own section objects, which initSectionTime has just
        // updated.
        mAdapter.addAll(mGroup.getSections());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Chains the sections end to end from the group start. Each section starts where the previous
     * one ended and lasts getTime(). For example, a start of 1000 and times 60 and 30 give
     * 1000–1060 and 1060–1090. The objects inside mGroup are changed in place. Every call restarts
     * from getStartTime(), so repeated loads give the same values.
     */
    private void initSectionTime() {
        long startTime = mGroup.getStartTime();
        for (int i = 0; i < mGroup.getSections().size(); i++) {
            GroupSection groupSection = mGroup.getSections().get(i);
            groupSection.setStartTime(startTime);
            startTime += groupSection.getTime();
            groupSection.setEndTime(startTime);
        }
    }

    /**
     * 绑定数据源 - 阅读资料列表
     */
    private void loadChapterData() {
        // 判断是否为当前组的创建者
        String creatorId;
        // Prefers the nested creator object and falls back to the flat creator id when the group
        // came without one.
        if (mGroup.getCreator()!=null){
            creatorId=mGroup.getCreator().getId();
        }else {
            creatorId=mGroup.getCreatorId();
        }
        mAdapter = new ReadActivityChapterAdapter(mContext,
                Utils.isCreator(getActivity(), creatorId), getArguments().getBoolean("isVisitor", false));
        mListView.setAdapter(mAdapter);
        // Both lists are cleared before refilling, so a reload does not duplicate rows.
        mDataListChapter.clear();
        mAdapter.clear();
        // 点击跳转阅读书籍
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 发送需要跳转的目录路径
                CatalogTag catalogTag = new CatalogTag();
                // Uses the row position as an index into mDataListChapter, which holds the same
                // catalogs in the same order as the adapter.
                catalogTag.setPath(mDataListChapter.get(position).getPath());
                EventBus.getDefault().post(catalogTag);
            }
        });
        List<BookCatalog> list = mGroup.getCatalogs();
        // A null or empty catalog list shows the empty image and leaves the new adapter empty.
        if (list != null && list.size() != 0) {
            ivEmpty.setVisibility(View.GONE);
            mDataListChapter.addAll(list);
            mAdapter.addAll(mDataListChapter);
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe
    public void onReadingActivityEvent(final ReadingActivityEntity entity) {
        // 这里判断是否是组的管理者
        boolean isCreator = Utils.isAdmin(getActivity()) || Utils.isTeacher(getActivity());
        boolean isAdmin = false;

        //如果是管理员或者老师进一步判断是否是创建者
        if (isCreator && mGroup != null && mGroup.getCreator() != null) {
            isAdmin = Utils.isCreator(getActivity(), mGroup.getCreator().getId());
        }
        final boolean finalIsAdmin = isAdmin;
        // 点击类型进行判断跳转到各个活动
        int type;
        // Maps the activity name to a numeric code used by the next switch. An unmatched name gets
        // -1, which no case handles, so the event is ignored. A null name would throw
        // NullPointerException from the string switch.
        switch (entity.getActivityName()) {
            case "资料城":
                type = 0;
                break;
            case "小作家":
                type = 2;
                break;
            case "创作角":
                type = 3;
                break;
            case "证据链":
                type = 4;
                break;
            case "概念图":
                type = 5;
                break;
            case "结构图":
                type = 6;
                break;
            case "朗读":
                type = 7;
                break;
            case "讨论区":
                type = 1;
                break;
            case "挑战区":
                type = 8;
                break;
            default:
                type = -1;
        }
        switch (type) {
            case 0:
                // Clears and then stores the catalog name under ConstUtil.SP_COURSE_NAME before
                // DataCityActivity opens.
                SPUtil.remove(getActivity(), ConstUtil.SP_COURSE_NAME);
                SPUtil.put(getActivity(), ConstUtil.SP_COURSE_NAME, entity.getCatalog().getName());

                String id;
                // 判断父ID是否存在
                if (entity.getCatalog().getParentId() == null) {
                    id = entity.getCatalog().getId();
                } else {
                    id = entity.getCatalog().getParentId();
                }

                DataCityActivity.startIntent(getActivity(), mGroup, id, entity.getCatalog().getName(),
					mGroup.getNoteStatus(), false, getArguments().getBoolean("isVisitor", false),
					getArguments().getInt("page_from", 0));
                break;
            case 1:
                //如果是创建者，跳转的展示活动
                CheckAllWorksActivity.startIntent(getActivity(), "讨论区", mGroup.getId(), entity.getCatalog()
                                .getId(), null,
                        mGroup.getType(), null, "bbs", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                break;
            case 2:
                CheckAllWorksActivity.startIntent(getActivity(), "小作家", mGroup.getId(), entity.getCatalog().getId(),
                        null, mGroup.getType(), null, "writer", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                break;
            case 3:
                CreativeAngleActivity.startIntent(getActivity(), mGroup, entity.getCatalog().getId(), 0, getArguments().getBoolean("isVisitor", false));
                break;
            case 4:
                CheckAllWorksActivity.startIntent(getActivity(), "证据链", mGroup.getId(), entity.getCatalog().getId(), null,
                        mGroup.getType(), null, "evidence", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                break;
            case 5:
                CheckAllWorksActivity.startIntent(getActivity(), "概念图", mGroup.getId(), entity.getCatalog().getId(), null,
                        mGroup.getType(), null, "concept", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                break;
            case 6:
                CheckAllWorksActivity.startIntent(getActivity(), "结构图", mGroup.getId(), entity.getCatalog().getId(), null,
                        mGroup.getType(), null, "structure", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                break;
            case 7:
                // Only users who pass both the role check and the creator check see the reading
                // works list. Everyone else gets the same CatalogTag post as a chapter row click,
                // carrying the catalog's path.
                if (finalIsAdmin) {
                    CheckAllWorksActivity.startIntent(getActivity(), "朗读", mGroup.getId(), entity.getCatalog().getId(),
                            null,
                            mGroup.getType(), null, "reading", finalIsAdmin, getArguments().getBoolean("isVisitor", false));
                } else {
	                CatalogTag catalogTag = new CatalogTag();
	                catalogTag.setPath(entity.getCatalog().getPath());
	                EventBus.getDefault().post(catalogTag);
                }
                break;
            case 8:
            	String bookId = "";
            	// bookId prefers a non-empty getBookId(), then the nested book's id, and otherwise
            	// stays "".
            	if (mGroup.getBookId() != null && !mGroup.getBookId().equals("")) {
            		bookId = mGroup.getBookId();
	            }else if (mGroup.getBook() != null && mGroup.getBook().getId() != null){
            		bookId = mGroup.getBook().getId();
	            }
	            String creatorId = "";
            	if (mGroup.getCreator() != null) {
            		creatorId = mGroup.getCreator().getId();
	            }
	            else if (mGroup.getCreatorId() != null) {
            		creatorId = mGroup.getCreatorId();
	            }
                
                // Unlike finalIsAdmin, this branch applies no admin or teacher check; creator
                // status alone picks the teacher list over the student list.
                if (Utils.isCreator(getContext(), creatorId)) {
                	// 老师版本跳转
                	TeacherChallengeListActivity.startActivity(getActivity(), bookId, mGroup.getId(), entity.getCatalog
									().getId(), false);
				}else {
                	// 学生版本跳转
                	ChallengeListActivity.startActivity(getActivity(), bookId, mGroup.getId(), entity.getCatalog().getName(), "", false);
				}
				break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register() in onCreate. After this, posted events no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
