/*
 * Shows one reading activity's details above a list of its replies loaded from ReadingActivityApi.
 * The details are the title, creation date, apply and finish counts, a type icon and, in "main"
 * mode, a source line. The Activity object and a mode string come from the intent extras
 * "activity" and "type". The mode picks the list endpoint: "main" uses getApplyWorks and any other
 * value uses getApplyWorksList, and both refill the shared mReplyActivityList that the adapter
 * displays. While registered on the EventBus, each UpdataUiEntity event reloads the list through
 * the same endpoint and refreshes the apply count.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ApplyToWallWorksAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动回复的详细信息
 */

public class ApplyDetailInfoActivity extends CompactActivity implements View.OnClickListener {

    private RelativeLayout mBackRl;
    private ListView mApplyDetailLv;
    private TextView mTitleTv;
    private TextView mCreateTime;
    private TextView mComplishCount;
    private TextView mApplyCount;
    private ImageView mHeadImage;

    /**
     * The adapter holds this same instance; both refresh methods clear and refill it instead of
     * replacing it, so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<ReplyActivity> mReplyActivityList; //回复的活动列表
    private Activity mActivity; //传递过来的活动对象
    private ApplyToWallWorksAdapter mAdapter;

    /**
     * Created once in initView and shared by the two list requests and updateActivityDetail.
     */
    private ReadingActivityApi mService;
    private TextView tvOrigin;
    private LinearLayout llOrigin;
    /**
     * The mode is compared as "main".equals(mType), so a missing extra (null) selects the non-main
     * path.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail_info);

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);
        mApplyDetailLv = (ListView) findViewById(R.id.lv_apply_work);
        mTitleTv = (TextView) findViewById(R.id.tv_question_title);
        mCreateTime = (TextView) findViewById(R.id.tv_create);
        mComplishCount = (TextView) findViewById(R.id.tv_finish_count);
        mApplyCount = (TextView) findViewById(R.id.tv_apply_count);
        mHeadImage = (ImageView) findViewById(R.id.iv_headview);
        tvOrigin = (TextView) findViewById(R.id.tv_apply_info_origin);
        llOrigin = (LinearLayout) findViewById(R.id.ll_apply_origin);


        // The extra must hold a Serializable Activity under the key "activity"; the type icon is
        // chosen from it right below.
        mActivity = (Activity) getIntent().getSerializableExtra("activity");
        mType = getIntent().getStringExtra("type");

        // initHeadView accepts a null type string and then sets no image.
        initHeadView(mActivity.getType());

        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        mReplyActivityList = new ArrayList<>();

        mAdapter = new ApplyToWallWorksAdapter(this, getApplicationContext(), mReplyActivityList);

        mApplyDetailLv.setAdapter(mAdapter);

        if (mActivity != null) {
            mTitleTv.setText(mActivity.getTitle());
            mCreateTime.setText(DateUtils.getDateStr(mActivity.getCreated()));
            mApplyCount.setText(String.valueOf(mActivity.getApplyCount()));
            mComplishCount.setText(String.valueOf(mActivity.getFinishCount()));

            // In "main" mode a source line is built and works are loaded with getApplyWorks. In
            // other modes the origin row keeps whatever visibility the layout gives it, and the
            // list comes from getApplyWorksList.
            if ("main".equals(mType)) {
                if (mActivity.getGroup() != null) {
                    String groupName = "";
                    // This placeholder stays when no matching section or non-empty catalog name is
                    // found.
                    String groupSection = "章节名称";
                    if (!TextUtils.isEmpty(mActivity.getGroup().getName()))
                        groupName = mActivity.getGroup().getName();

                    // For group type 1, the section name comes from the group's section whose id
                    // equals the activity's sectionId, and the last match wins. For example,
                    // sections ("a","Ch1") and ("b","Ch2") with sectionId "b" give "Ch2". Any
                    // other group type uses the catalog name if it is non-empty.
                    if (mActivity.getGroup().getType() == 1) {
                        if (mActivity.getGroup().getSections() != null) {
                            for (GroupSection section : mActivity.getGroup().getSections()) {
                                if (section.getId().equals(mActivity.getSectionId()))
                                    groupSection = section.getName();
                            }
                        }
                    } else {
                        if (mActivity.getCatalog() != null) {
                            if (mActivity.getCatalog().getName() != null && !mActivity.getCatalog().getName().equals(""))
                                groupSection = mActivity.getCatalog().getName();
                        }

                    }
                    // For example, group "Class A", section "Ch2" and a type equal to
                    // label_writer_type give "来源：Class A-Ch2-小作家".
                    String origin = "来源：" + groupName + "-" + groupSection + "-" + getActivityType(mActivity.getType());
                    llOrigin.setVisibility(View.VISIBLE);
                    tvOrigin.setText(origin);
                } else if (mActivity.getgParent() != null) {
                    String groupName = "";
                    if (!TextUtils.isEmpty(mActivity.getgParent().getName()))
                        groupName = mActivity.getgParent().getName();

                    String origin = "来源：" + groupName + "-" + getActivityType(mActivity.getType());
                    llOrigin.setVisibility(View.VISIBLE);
                    tvOrigin.setText(origin);
                }
                // The list loads in "main" mode whether or not a source line was shown.
                refreshApplyWorks();
            } else {
                refreshApplyInfo();
            }
        }

        // The item click handler is empty, so tapping a row does nothing here.
        mApplyDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mBackRl.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Reloads the list with the endpoint for the mode chosen at launch, then refetches the
     * activity to update only the apply count. With the default thread mode this runs on the
     * thread that posted the event.
     */
    @Subscribe
    public void onApplyInfoEvent(UpdataUiEntity entity) {
        if ("main".equals(mType)) {
            refreshApplyWorks();
        } else {
            refreshApplyInfo();
        }
        updateActivityDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering comes first so no further events trigger a reload. After that the
        // adapter's releasePlayer is called as the screen goes away.
        mAdapter.releasePlayer();
    }

    /**
     * Fetches the replies by activity id. On a 2xx response it clears the shared list and then
     * fills it from the page's content. A non-2xx response or a failure shows a toast and leaves
     * the list as it was.
     */
    private void refreshApplyInfo() {
        mService.getApplyWorksList(mActivity.getId()).enqueue(new Callback<PageImpl<ReplyActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                if (response.isSuccessful()) {
                    PageImpl<ReplyActivity> pageImpl = response.body();
                    // Only the content of the returned page is shown; no further pages are
                    // requested here.
                    List<ReplyActivity> tempList = pageImpl.getContent();
                    mReplyActivityList.clear();
                    // The adapter is notified both after the clear and after the refill.
                    mAdapter.notifyDataSetChanged();
                    mReplyActivityList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as refreshApplyInfo but through getApplyWorks; it is used when the mode is "main".
     */
    private void refreshApplyWorks() {
        mService.getApplyWorks(mActivity.getId()).enqueue(new Callback<PageImpl<ReplyActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                if (response.isSuccessful()) {
                    PageImpl<ReplyActivity> pageImpl = response.body();
                    List<ReplyActivity> tempList = pageImpl.getContent();
                    mReplyActivityList.clear();
                    mAdapter.notifyDataSetChanged();
                    mReplyActivityList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Refetches the activity by id and updates only the apply count text; the finish count and
     * other fields keep their launch values. Failures are ignored without any message.
     */
    public void updateActivityDetail() {
        mService.getReadingActivity(mActivity.getId()).enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                if (response.isSuccessful()) {
                    // Concatenating with "" turns the int count into text for setText.
                    mApplyCount.setText("" + response.body().getApplyCount());
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {

            }
        });
    }

    /**
     * Picks the header icon by comparing the type with five string resources. An unmatched or null
     * type leaves the image the layout provides.
     */
    private void initHeadView(String type) {
        if (type != null) {
            if (type.equals(getString(R.string.label_writer_type))) {
                mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_xiaozuojia));
            } else if (type.equals(getString(R.string.label_topic_discuss_type))) {
                mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_taolunqu));
            } else if (type.equals(getString(R.string.label_concept_type))) {
                mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_gainiantu));
            } else if (type.equals(getString(R.string.label_structure_type))) {
                mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_jiegoutu));
            } else if (type.equals(getString(R.string.label_evidence_type))) {
                mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_zhengjulian));
            }
        }
    }

    /**
     * Maps a type to a display label using the same five resources as initHeadView, plus the
     * literal "unit_write", which maps to "单元写作". A null or unknown type falls through to "其他".
     */
    private String getActivityType(String type) {
        if (type != null) {
            if (type.equals(getString(R.string.label_writer_type))) {
                return "小作家";
            } else if (type.equals(getString(R.string.label_topic_discuss_type))) {
                return "讨论区";
            } else if (type.equals(getString(R.string.label_concept_type))) {
                return "概念图";
            } else if (type.equals(getString(R.string.label_structure_type))) {
                return "结构图";
            } else if (type.equals(getString(R.string.label_evidence_type))) {
                return "证据链";
            } else if (type.equals("unit_write")) {
                return "单元写作";
            }
        }
        return "其他";
    }
}
