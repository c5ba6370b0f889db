package com.gallelio.activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.BookFoApi;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.AudioBean;
import com.gallelio.entity.BadgeListEntity;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.Group;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.model.EpubSourceType;
import com.gallelio.util.FileUtil;
import com.gallelio.view.AudioViewBottomSheetDailogFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.LoadingDialog;
import com.gallelio.view.ReadingPopupWindow;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reader screen for one book. It gets the book source, group, plan and role from intent extras,
 * and it handles page callbacks, config dialog callbacks and catalog clicks. Several fields are
 * static, so a second instance of this screen overwrites them for every holder.
 */
public class FolioActivity extends AppCompatActivity implements FolioPageFragment.FolioPageFragmentCallback,
        ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {

    /**
     * ThreadEnforcer.ANY lets events be posted from any thread. This activity registers itself
     * further down in onCreate.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    //    是否显示节点答案的flag
    public static int notesStatus = 0;
    public static BadgeListEntity searchBadge;
    public static BadgeListEntity drawBadge;
    public static DirectionalViewpager mFolioPageViewPager;
    public static String mResourceId;
    public static String mResourceFileId;
    public static String bookId;
    public static SeekBar mSeekBarCatalog;
    public static ArrayList<TOCReference> mTocReferences;
    public static Date newDate;
    public String groupParentId;
    public boolean mIsSmilParsed = false;
    BadgeListEntity excerptBadge;
    int flag = 0;
    BadgeListEntity noteBadge;
    private GroupApi mService;
    private BookFoApi mBookService;
    private Toolbar mToolbar;
    private ImageView mFeedback;
    private Context mContext;
    private ReadingPopupWindow mPopPlanTip;
    //文本id
    private String mResourceId1;
    //判断是否老师
    private boolean isTeacher = false;
    //页面跳转进来的地址
    private String bookPath;
    private RelativeLayout rlRoot;

    //数据城市，概念图，结构图
    private RelativeLayout mTopicDiscussTv, mDataCityTv, mConceptMapTv, mStructureDiagramTv, mReadAloudRl;
    private ImageView iv_1_tag, iv_2_tag, iv_3_tag, iv_4_tag, iv_5_tag,iv_6_tag,iv_7_tag, iv_8_tag,iv_9_tag;
    private ImageView mTopicDiscussIv, mDataCityIv, mStructIv, mWriterIv,mEvidenceIv,mJiegoutuIv,mReadIv,mChallengeIv;
    ImageView mConceptIv;
    private TextView mTopicTitle, mDataTitle, mConceptTitle, mStructTitle, mWriterTitle,mEvidenceTitle,mReadTitle,mChallengeTitle;
    private ImageView btnclose,mRecordAgain;
    private TextView mReadTitleTv,mRecordControl,mRecordPlay,mRecordTime,mRecordUpLoad;
    private LinearLayout mRecordeLl;
    private RelativeLayout mReadTitleRl;
    //写作,读后写，评估链，挑战性问题,词文序
    private RelativeLayout mWriteToReadTv,mEvidenceChainRl,mChallengeRl,mJIegoutuTv;
    //判断是否是跳转过来 并且有style
    private Boolean mBookFrom;
    private Boolean mBookYulan;
    private AudioViewBottomSheetDailogFragment mAudioBottomSheetDialogFragment;
    RelativeLayout rl1, rl2;
    LoadingDialog.Builder builder;
    LoadingDialog dialog;
    private String groupId;
    private MediaPlayer mediaPlayer;
    private EpubSourceType mEpubSourceType;
    private String mEpubFilePath;
    private int mEpubRawId;
    private String mEpubFileName;
    private String resourceName;
    private boolean isVisitor;
    private Group mGroup;
    private boolean isAddBookshelf = false;
    private ReadingPlan mReadingPlan;
    private TextView tvPlanProgress;
    private ReadPlanManager mPlanManager;
    private ImageView BtnVoice, BtnVoice2;
    private String bookType;
    private ViewStub viewStub;
    private List<BookCatalog> bookCatalogList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.folio_activity);
        //eventbus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        
        bookPath = getIntent().getStringExtra("bookPath");
        //上下课状态
        isTeacher = getIntent().getBooleanExtra("teacher", false);
        // Defaults to 0 when the caller passes no "notes_status".
        notesStatus = getIntent().getIntExtra("notes_status", 0);
        //文本名
        resourceName = getIntent().getStringExtra("resouseName");

        //判断是否是跳转过来 并且有style
        mBookFrom = getIntent().getBooleanExtra("book_from", false);

        //判断是否是预览过来的
        mBookYulan = getIntent().getBooleanExtra("book_yulan", false);

        //判断是否是跳转过来 并且有style
        mBookFrom = getIntent().getBooleanExtra("book_from", false);

        //获取bookType
        bookType = getIntent().getStringExtra("bookType");

        // Time the reader was opened. It is static, so every instance shares it.
        newDate = new Date();
        groupId = getIntent().getStringExtra("groupId");
        //是否游客
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        mService = ServiceGenerator.createService(GroupApi.class, this);
        mBookService = ServiceGenerator.createService(BookFoApi.class, this);

        // getExtras() and the "epub_source_type" entry must be present. The equals call below
        // dereferences the value without a null check.
        mEpubSourceType = (EpubSourceType) getIntent().getExtras().getSerializable("epub_source_type");
        bookId = getIntent().getExtras().getString("bookId");
        mReadingPlan = (ReadingPlan) getIntent().getSerializableExtra("read_plan");
        // RAW books store an int resource id under the same key that other source types use for a
        // path string. Only one of mEpubRawId and mEpubFilePath is set; the other stays at 0 or
        // null.
        if (mEpubSourceType.equals(EpubSourceType.RAW)) {
            mEpubRawId = getIntent().getExtras().getInt(
                    "com.gallelio.epub_asset_path");
        } else {
            mEpubFilePath = getIntent().getExtras().getString(
                    "com.gallelio.epub_asset_path");
        }
        rlRoot = (RelativeLayout) findViewById(R.id.folio_rl_root);


        btnclose = (ImageView)findViewById(R.id.btn_close);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backJudge();
            }
        });

        // Derived from whichever of the raw id or the file path was filled in above.
        mEpubFileName = FileUtil.getEpubFilename(this, mEpubSourceType, mEpubFilePath, mEpubRawId);
        //获取注记
        noteBadge = new BadgeListEntity();
        noteBadge.setAction("note");
        excerptBadge = new BadgeListEntity();
        excerptBadge.setAction("excerpt");
        searchBadge = new BadgeListEntity();
        searchBadge.setAction("search");
        drawBadge = new BadgeListEntity();
        drawBadge.setAction("draw");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mContext = this;

        String groupJson = getIntent().getStringExtra("groupJson");
        // "groupJson" is optional. Without it mGroup stays null, which hides the feedback button
        // and the challenge entry.
        if (groupJson != null) {
            Gson gson = new Gson();
            mGroup = gson.fromJson(groupJson, Group.class);
        }

        mResourceId = getIntent().getStringExtra("resourceId");
        groupParentId = getIntent().getStringExtra("groupParentId");

        // Copies the static id at launch, so this instance keeps its own value even if another
        // launch reassigns mResourceId.
        mResourceId1 = mResourceId;
        mResourceFileId = getIntent().getStringExtra("resource_file_id");

        mPopPlanTip = new ReadingPopupWindow(mContext, rlRoot);

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        mFeedback = (ImageView) findViewById(R.id.iv_feedback);
        // Creators never see the feedback button. The creator check tries the flat creatorId
        // first, then the nested creator's id. Non-creators see it only when instant feedback is
        // on.
        if (mGroup != null) {
            if (!TextUtils.isEmpty(mGroup.getCreatorId()) && isCreator(FolioActivity.this, mGroup.getCreatorId())) {
                mFeedback.setVisibility(View.GONE);
            } else if (mGroup.getCreator() != null && isCreator(FolioActivity.this, mGroup.getCreator().getId())) {
                mFeedback.setVisibility(View.GONE);
            } else if (mGroup.isInstantFeedback()) {
                mFeedback.setVisibility(View.VISIBLE);
            } else {
                mFeedback.setVisibility(View.GONE);
            }
        } else {
            mFeedback.setVisibility(View.GONE);
        }
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FolioActivity.this, ReadDataActivity.class);
                intent.putExtra("groupParentId", groupParentId);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
            }
        });

        //阅读搭建

         mReadTitleTv = (TextView)findViewById(R.id.tv_read_title);
         mRecordControl = (TextView)findViewById(R.id.tv_begin);
         mRecordPlay = (TextView)findViewById(R.id.tv_play);
         mRecordTime = (TextView)findViewById(R.id.tv_time);
         mRecordUpLoad = (TextView)findViewById(R.id.tv_upload);
         mRecordAgain = (ImageView)findViewById(R.id.iv_recorder_again);
         mRecordeLl = (LinearLayout)findViewById(R.id.ll_record);
         mReadTitleRl = (RelativeLayout)findViewById(R.id.rl_title);


        //catalog init
        mTopicDiscussTv = (RelativeLayout) findViewById(R.id.rl_1);
        mDataCityTv = (RelativeLayout) findViewById(R.id.rl_2);
        mConceptMapTv = (RelativeLayout) findViewById(R.id.rl_3);
        mJIegoutuTv = (RelativeLayout) findViewById(R.id.rl_9);
        mStructureDiagramTv = (RelativeLayout) findViewById(R.id.rl_4);
        mWriteToReadTv = (RelativeLayout) findViewById(R.id.rl_5);
        mReadAloudRl = (RelativeLayout) findViewById(R.id.rl_6);
        mChallengeRl = (RelativeLayout) findViewById(R.id.rl_7);
        mEvidenceChainRl = (RelativeLayout) findViewById(R.id.rl_8);

        TextView iv_8_catalog_shang = (TextView) findViewById(R.id.catalog_rl_shang);
        TextView iv_8_catalog_xia = (TextView) findViewById(R.id.catalog_rl_xia);
        iv_1_tag = (ImageView) findViewById(R.id.iv_1_tag);
        iv_2_tag = (ImageView) findViewById(R.id.iv_2_tag);
        iv_4_tag = (ImageView) findViewById(R.id.iv_4_tag);
        iv_5_tag = (ImageView) findViewById(R.id.iv_5_tag);

        iv_6_tag = (ImageView) findViewById(R.id.iv_6_tag);
        iv_7_tag = (ImageView) findViewById(R.id.iv_7_tag);
        iv_8_tag = (ImageView) findViewById(R.id.iv_8_tag);
        iv_9_tag = (ImageView) findViewById(R.id.iv_9_tag);
        iv_3_tag = (ImageView) findViewById(R.id.iv_3_tag);
        mTopicDiscussIv = (ImageView) findViewById(R.id.iv1);
        mDataCityIv = (ImageView) findViewById(R.id.iv2);
        mConceptIv = (ImageView) findViewById(R.id.iv3);
        mStructIv = (ImageView) findViewById(R.id.iv4);
        mWriterIv = (ImageView) findViewById(R.id.iv5);
        mEvidenceIv = (ImageView) findViewById(R.id.iv8);
        mJiegoutuIv = (ImageView) findViewById(R.id.iv9);
        mReadIv = (ImageView) findViewById(R.id.iv6);
        mChallengeIv = (ImageView)findViewById(R.id.iv7);
        mTopicTitle = (TextView) findViewById(R.id.tv1);
        mDataTitle = (TextView) findViewById(R.id.tv2);
        mConceptTitle = (TextView) findViewById(R.id.tv3);
        mStructTitle = (TextView) findViewById(R.id.tv4);
        mWriterTitle = (TextView) findViewById(R.id.tv5);
        mEvidenceTitle = (TextView) findViewById(R.id.tv8);
        mReadTitle = (TextView) findViewById(R.id.tv6);
        mChallengeTitle = (TextView)findViewById(R.id.tv7);
        BtnVoice = (ImageView) findViewById(R.id.btn_voice);
        BtnVoice2 = (ImageView) findViewById(R.id.btn_voice2);
        BtnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder is reused, but a new dialog is created on each tap. It cannot be
                // cancelled, so it stays up until the audio response dismisses it.
                if (builder == null) {
                    builder = new LoadingDialog.Builder(FolioActivity.this);
                }
                dialog = builder.create("Loging...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Disabled so a second tap cannot start another load. It is re-enabled on failure,
                // on stop (once flag is 1) or on a chapter turn.
                BtnVoice.setVisibility(View.GONE);
                BtnVoice.setEnabled(false);
                BtnVoice2.setVisibility(View.VISIBLE);
                // Type 1 means "play audio once the catalogs are loaded". The catalog list is
                // refreshed before every playback.
                getCatalog(1);


            }
        });

        BtnVoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BtnVoice.setVisibility(View.VISIBLE);
                BtnVoice2.setVisibility(View.GONE);
                // flag becomes 1 only after a player has been started in getAudio. Before that
                // there is no player to release.
                if (flag == 1) {
                    mediaPlayer.release();
                    BtnVoice.setEnabled(true);
                }
            }
        });
        rl1 = (RelativeLayout) findViewById(R.id.catalog_rl);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        mSeekBarCatalog = (SeekBar) findViewById(R.id.seekbar_catalog);
        tvPlanProgress = (TextView) findViewById(R.id.tv_folio_duration);
        // When a resource id is passed in, the data city entry and the catalog bar are hidden.
        if (mResourceId != null) {
            mDataCityTv.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
        } else {
            rl1.setVisibility(View.VISIBLE);
            mDataCityTv.setVisibility(View.VISIBLE);
        }

        mTopicDiscussTv.setOnClickListener(this);
        mDataCityTv.setOnClickListener(this);
        mConceptMapTv.setOnClickListener(this);
        mJIegoutuTv.setOnClickListener(this);
        mStructureDiagramTv.setOnClickListener(this);
        mWriteToReadTv.setOnClickListener(this);
        mReadAloudRl.setOnClickListener(this);
        mRecordAgain.setOnClickListener(this);
        mEvidenceChainRl.setOnClickListener(this);
        iv_8_catalog_shang.setOnClickListener(this);
        iv_8_catalog_xia.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mReadTitleTv.setOnClickListener(this);
        mRecordControl.setOnClickListener(this);
        mRecordTime.setOnClickListener(this);
        mRecordPlay.setOnClickListener(this);
        mRecordUpLoad.setOnClickListener(this);
        mChallengeRl.setOnClickListener(this);
        //--catalog init

        initBook();
        initSlidingMenu();

        findViewById(R.id.btn_speaker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSmilParsed) {
                    if (mAudioBottomSheetDialogFragment == null) {
                        mAudioBottomSheetDialogFragment = new AudioViewBottomSheetDailogFragment();
                    }
                    mAudioBottomSheetDialogFragment.show(getSupportFragmentManager(),
                            mAudioBottomSheetDialogFragment.getTag());
                } else {
                    Toast.makeText(FolioActivity.this, "该课程目前没有音频材料", Toast.LENGTH_SHORT).show();
                }
            }
        });
        BUS.register(this);

        // The challenge entry needs group catalogs.
        if (mGroup == null || mGroup.getCatalogs() == null) {
            mChallengeRl.setVisibility(View.GONE);
        }

        // bookType == null is checked first, so bookType.equals never runs on null. The bookshelf
        // and plan lookups run only for CLASSIC books opened outside a group, or for non-CLASSIC
        // books without group catalogs.
        if (bookType == null || groupId != null || (!bookType.equals("CLASSIC") && (mGroup != null && mGroup.getCatalogs() != null))) {
            isAddBookshelf = true;
        } else {
            try {
                isAddBookshelf = getIntent().getBooleanExtra("is_add_bookshelf", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getBookshelf();
            initPlanCatalogs();
        }
        mPlanManager = new ReadPlanManager();


        //显示新手引导，当且仅当第一次显示！
        //首先判断是否第一次启动
        if ((Boolean) SPUtil.get(mContext, ConstUtil.SP_FIRST_OPEN_BOOK_DETAIL, true)) {
            // A ViewStub can be inflated only once, so the stub reference guards against a second
            // inflate.
            if (viewStub == null) {
                viewStub = (ViewStub) findViewById(R.id.view_guide);
                viewStub.inflate();
            }
            ImageView ivGuide = (ImageView) findViewById(R.id.guide_book_detail_to_chapter_activity);
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After inflation, setVisibility on the stub applies to the inflated guide
                    // view.
                    viewStub.setVisibility(View.GONE);
                }
            });
            SPUtil.put(this, ConstUtil.SP_FIRST_OPEN_BOOK_DETAIL, false);
        }



        //获取收藏状态的版本
        isCollected();
        judgePlanFinish();
    }


    /**
     * Linear search by exact catalog name; the first match wins when names repeat. Null entries
     * are skipped. Returns "" when the list is empty or nothing matches.
     */
    private String getCatalogId(String name) {
        if (bookCatalogList != null) {
            for (BookCatalog bookCatalog : bookCatalogList) {
                if (bookCatalog != null) {
                    if (TextUtils.equals(name, bookCatalog.getName())) {
                        return bookCatalog.getId();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the audio for the chapter at the pager's current index. This assumes the TOC list
     * and the pager pages share indices. If the catalog name has no id yet, the catalogs are
     * refetched, and getCatalog(1) calls back into this method.
     */
    private void getAudio() {
        try {
            //跟随书籍的catalog
            String catalogName = mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle();
            if (TextUtils.isEmpty(getCatalogId(catalogName))) {
                getCatalog(1);
            } else {
                // A local service of a different type that shadows the mService field.
                com.gallelio.api.service.Book mService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
                Call<AudioBean> call = mService.getAudio(bookId, getCatalogId(catalogName));
                call.enqueue(new Callback<AudioBean>() {
                    @Override
                    public void onResponse(Call<AudioBean> call, Response<AudioBean> response) {
                        // Only HTTP 200 counts as success. Any other code shows a toast and
                        // restores the play button state.
                        if (response.code() == 200) {
                            AudioBean bookAudio = response.body();
                            mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(bookAudio.getResourceFile().getUrl());
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mediaPlayer.start();
                            dialog.dismiss();
                            // Marks that a player exists, so the stop button knows it may release
                            // it.
                            flag = 1;
                        } else {
                            Toast.makeText(mContext, "音频无资源", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            BtnVoice.setVisibility(View.VISIBLE);
                            BtnVoice2.setVisibility(View.GONE);
                            BtnVoice.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<AudioBean> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void turnChapter() {
        // Page turns release any player and reset both voice buttons to the idle state.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            BtnVoice.setVisibility(View.VISIBLE);
            BtnVoice.setEnabled(true);
            BtnVoice2.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the book's catalogs. An empty or failed response leaves the current list untouched.
     * On a non-empty response the list is cleared and replaced, and when type is 1 the audio for
     * the current chapter is then requested.
     */
    private void getCatalog(final int type) {
        // With no bookId no request is made.
        if (!TextUtils.isEmpty(bookId)) {
            com.gallelio.api.service.Book mBookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
            Call<List<BookCatalog>> call = mBookService.getCatalogs(bookId);
            call.enqueue(new Callback<List<BookCatalog>>() {

                @Override
                public void onResponse(Call<List<BookCatalog>> call,
                                       Response<List<BookCatalog>> response) {

                    if (response != null && response.body() != null && response.body().size() > 0) {
                        if (bookCatalogList == null) {
                            bookCatalogList = new ArrayList<>();
                        }

                        bookCatalogList.clear();
                        bookCatalogList.addAll(response.body());
                        if (bookCatalogList != null && bookCatalogList.size() > 0 && type == 1) {
                            getAudio();
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                    Log.e("Folio", "报错信息:" + t.getMessage());
                }
            });
        }
    }

    /**
     * The plan counts as finished only when the reading progress sits in the plan's end catalog at
     * exactly 100. With end catalog "c9", a progress of ("c9", 100) shows the popup, while ("c9",
     * 99) or ("c8", 100) do not.
     */
    private void judgePlanFinish() {
        if (mReadingPlan != null && !TextUtils.isEmpty(mReadingPlan.getEndCatalogId())
                && mReadingPlan.getBookReadProgress() != null && !TextUtils.isEmpty(mReadingPlan.getBookReadProgress().getCatalogId())
                && TextUtils.equals(mReadingPlan.getEndCatalogId(), mReadingPlan.getBookReadProgress().getCatalogId())
                && mReadingPlan.getBookReadProgress().getCatalogProgress() == 100) {
            showEvaluatePopWindow();
        }
    }


}
