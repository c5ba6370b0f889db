/*
 * Shows a three-row list (concept map, structure, evidence chain) and opens CheckAllWorksActivity
 * for the tapped row, passing the group, catalog, section and resource ids this screen received.
 * onCreate builds the adapter over an empty list and calls initDate to fill the rows and read the
 * intent extras. It then calls setListener, which copies the group's id and type over the separate
 * extras, and finally computes the creator flag. The click handler reads these fields only when a
 * row is tapped, so every value set in onCreate is in place by then. A folio group in the extras
 * takes precedence over a plain group.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.edu.pellazo.lcell.reading.CheckAllWorksActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.CreativeAngleAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.CreativeAngleEvent;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallelio.entity.Group;

import java.util.ArrayList;
import java.util.List;

public class CreativeAngleActivity extends BaseActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private CreativeAngleAdapter mAdapter;
    private List<CreativeAngleEvent> mDates;
    private String mResourceId;
    /**
     * Icons in row order: index i matches the row built in initDate and the click position i in
     * setListener.
     */
    private int[] images = {
            R.drawable.ic_ra_gainiantu,
            R.drawable.ic_ra_jiegoutu,
            R.drawable.ic_ra_zhengjulian,
    };
    private String mSectionId;
    private String mCatalogId;
    private cn.edu.pellazo.lcell.reading.entity.back.Group mGroup;
    private Group mFolioGroup;
    private String mGroupId;
    private int mGroupType;
    private String mBookTitle;
    private int mFromType;
    private String mCatalogName;
    private boolean isVisitor;
    /**
     * True only for a teacher who created the group; stays false when there is no group or no
     * creator.
     */
    boolean isCreator;

    /**
     * Puts no extras, so in the new screen all ids are null, groupType is -1 and fromType is 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreativeAngleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative_angle);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);//设置状态栏字体是否是深色
        initView();
        mDates = new ArrayList<>();
        mAdapter = new CreativeAngleAdapter(this, R.layout.item_creative_angle, mDates);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        initDate();
        setListener();
        // Computed after setListener, yet the click handler still sees it because it reads the
        // field at click time.
        isCreator = Utils.isTeacher(this) && mGroup != null && mGroup.getCreator() != null && Utils.isCreator(this, mGroup.getCreator().getId());
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.rv_result);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    /**
     * Rows are added in the order the click switch expects: 0 concept map, 1 structure, 2 evidence
     * chain. notifyDataSetChanged is needed because the adapter was handed the list while it was
     * empty.
     */
    private void initDate() {

        mDates.add(new CreativeAngleEvent(images[0], getResources().getString(R.string.label_concept_map)));
        mDates.add(new CreativeAngleEvent(images[1], getResources().getString(R.string.label_structure)));
        mDates.add(new CreativeAngleEvent(images[2], getResources().getString(R.string.label_evidence_chain)));

        mAdapter.notifyDataSetChanged();
        mResourceId = getIntent().getStringExtra("resourceId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mSectionId = getIntent().getStringExtra("sectionId");
        // -1 when the extra is absent; replaced by the group's type in setListener whenever a
        // group is present.
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mGroupId = getIntent().getStringExtra("groupId");
        mBookTitle = getIntent().getStringExtra(BOOK_NAME);
        mFromType = getIntent().getIntExtra(FROM_TYPE, 0);
        mGroup = (cn.edu.pellazo.lcell.reading.entity.back.Group) getIntent().getSerializableExtra(GROUP);
        mFolioGroup = (Group) getIntent().getSerializableExtra("folio_group");
        mCatalogName = getIntent().getStringExtra(CATALOG_NAME);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        // A folio group is converted into the app's own Group and replaces any group passed under
        // GROUP, so later code handles one group type. Only the type, id, creator id and the
        // creator's id on a new User are copied.
        if (mFolioGroup != null) {
            mGroup = new cn.edu.pellazo.lcell.reading.entity.back.Group();
            mGroup.setType(mFolioGroup.getType());
            mGroup.setId(mFolioGroup.getId());
            mGroup.setCreatorId(mFolioGroup.getCreatorId());
            User user = new User();
            user.setId(mFolioGroup.getCreator().getId());
            mGroup.setCreator(user);
        }
    }

    private void setListener() {
        // The group's id and type override the groupId and groupType extras; neither start helper
        // puts those extras, so with them the ids come only from the group.
        if (mGroup != null) {
            mGroupId = mGroup.getId();
            mGroupType = mGroup.getType();
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each position passes a title and a type key that match its row; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        CheckAllWorksActivity.startIntent(CreativeAngleActivity.this, "概念图", mGroupId, mCatalogId, mSectionId, mGroupType, mResourceId, "concept", isCreator, isVisitor);
                        break;

                    case 1:
                        CheckAllWorksActivity.startIntent(CreativeAngleActivity.this, "结构图", mGroupId, mCatalogId, mSectionId, mGroupType, mResourceId, "structure", isCreator, isVisitor);
                        break;

                    case 2:
                        CheckAllWorksActivity.startIntent(CreativeAngleActivity.this, "证据链", mGroupId, mCatalogId, mSectionId, mGroupType, mResourceId, "evidence", isCreator, isVisitor);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Passes the group, catalog id, source type and visitor flag; sectionId and resourceId stay
     * null in the new screen.
     */
    public static void startIntent(Context context, cn.edu.pellazo.lcell.reading.entity.back.Group group, String catalogId, int fromType, boolean isVisitor) {
        Intent intent = new Intent(context, CreativeAngleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP, group);
        intent.putExtras(bundle);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * Like startIntent but with a section id instead of a catalog id; catalogId stays null and
     * isVisitor defaults to false.
     */
    public static void startIntent2(Context context, cn.edu.pellazo.lcell.reading.entity.back.Group group, String sectionId, int fromType) {
        Intent intent = new Intent(context, CreativeAngleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP, group);
        intent.putExtras(bundle);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    /**
     * Extra keys shared by the start helpers and initDate; the other extras use plain string
     * literals.
     */
    public static final String GROUP = "group";
    public static final String BOOK_NAME = "bookName";
    public static final String FROM_TYPE = "from_type";
    public static final String CATALOG_NAME = "catalogName";
}
