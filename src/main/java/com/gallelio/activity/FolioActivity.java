package com.gallelio.activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.gallelio.Config;
import com.gallelio.adapter.FolioPageFragmentAdapter;
import com.gallelio.api.service.BookFoApi;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.BadgeListEntity;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.Group;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.fragments.ContentsFragment;
import com.gallelio.fragments.ExcerptFragment;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.fragments.NotesFragment;
import com.gallelio.model.EpubSourceType;
import com.gallelio.smil.AudioElement;
import com.gallelio.smil.TextElement;
import com.gallelio.view.AudioViewBottomSheetDailogFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.LoadingDialog;
import com.gallelio.view.ReadingPopupWindow;
import com.gallelio.view.TowButtonDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

public class FolioActivity extends AppCompatActivity
        implements
        FolioPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {

    public static final String CATALOG_ID = "catalogId";
    public static final String CATALOG_NAME = "catalogName";
    public static final String PARAM_CATALOG_PATH = "bookPath";
    public static final String RESOURCE_ID = "resourceId";
    public static final String BOOK_NAME = "bookName";
    public static final String BOOK_ID = "bookId";

    public static final String SECTION_ID = "sectionId";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_TYPE = "groupType";
    public static final String GROUP = "folio_group";
    public static final String BOOKFROM = "book_from";
    public static final String BOOKISYULAN = "book_yulan";
    public static final String ACTIVITY_NAME = "activityname";
    public static final String IS_ADD_BOOKSHELF = "is_add_bookshelf";
    public static final String IS_CREATOR = "creator";
    public static final String TEACHER = "teacher";
    public static final String NOTESSTATUS = "notes_status";
    public static final String TYPE = "type";
    /**
     * Shared static bus with ThreadEnforcer.ANY, so posting and registering are allowed from any
     * thread, and subscribers run on the thread that posted.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    public static final String INTENT_EPUB_SOURCE_TYPE = "epub_source_type";
    public static final String INTENT_EPUB_SOURCE_PATH = "com.gallelio.epub_asset_path";
    public static final String PARAM_READ_PLAN = "read_plan";
    public static final String RESOURCE_FILE_ID = "resource_file_id";
    private static final int CATALOG_TO_GET_AUDIO = 1;

    /**
     * These statics are shared by every FolioActivity instance, so a newly opened instance
     * overwrites what an earlier one set.
     */
    public static String bookId;
    private String catalogIds;
    private String bookIds;
    public static String mResourceId;
    private String mResourceId1;
    public static String mResourceFileId;
    public static Date newDate;
    private String resourceName;
    private String bookType;
    public static final int REQUEST_CODE_REPORT = 2;
    public static final int ACTION_CONTENT_HIGHLIGHT = 77;
    private static final String HIGHLIGHT_ITEM = "highlight_item";
    private boolean isTeacher = false;
    private String groupId;
    public String groupParentId;
    public static List<BookNote> mList;
    public static int notesStatus = 0;

    public static BadgeListEntity drawBadge;
    public static BadgeListEntity searchBadge;

    BadgeListEntity excerptBadge;
    BadgeListEntity noteBadge;

    private static int count = 0;
    public static ArrayList<TOCReference> mTocReferences;
    private List<TextElement> mTextElementList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private ConfigBottomSheetDialogFragment mConfigBottomSheetDialogFragment;
    public static DirectionalViewpager mFolioPageViewPager;

    private boolean isCurrentPlan;
    public boolean mIsActionBarVisible = true;
    public boolean mIsSmilParsed = false;
    private boolean mIsbookOpened = false;
    private boolean mIsRecordState = false;
    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    private boolean mIsShowing = false;
    int flag = 0;
    private boolean isAddBookshelf = false;
    private Toolbar mToolbar;
    private ContentsFragment mContentFrameLayout;
    private NotesFragment mNotesFragment;
    private ExcerptFragment mExcerptFragment;
    private BookFoApi mBookService;
    private GroupApi mService;
    private Book mBook;
    private String mEpubFilePath;
    private String mEpubFileName;
    private EpubSourceType mEpubSourceType;
    private int mEpubRawId;
    private String mActivityId;
    private int highlightTag;

    int isOkChuangzuojiao;
    int isOkLangdu;
    int isOkTaolunqu;
    int isOkTiaozhanqu;
    int isOkXiaozuojia;

    private TowButtonDialog addShelfDialog;
    /**
     * Taken when the activity object is constructed, not in onStart, so it is not reset when the
     * activity is stopped and started again.
     */
    private long startReadingTime = System.currentTimeMillis();
    private long mLastTime;
    private long time;
    private long times;
    private Context mContext;
    private ImageView BtnVoice, BtnVoice2;
    private SharedPreferences Sppopupwindows;
    private int TOCposition;

    private ImageView btnclose;
    private MediaPlayer mediaPlayer;
    private Dialog progressDialog;

    private PopupWindow mPopWindow;
    private PopupWindow mPopWindows;
    private ReadingPopupWindow mPopPlanTip;
    private RelativeLayout rlRoot;

    private String mRecordFilePath;
    private MP3Recorder mp3Recorder;
    private TextView mRecordControl;
    private TextView mRecordPlay;
    private TextView mRecordUpLoad;
    private TextView mRecordTime;//录音开始时间计时
    private ImageView mRecordAgain;//重录

    private LinearLayout mRecordeLl;

    private RelativeLayout mReadTitleRl;//阅读标题

    private TextView mReadTitleTv;

    private RelativeLayout mWriteToReadTv;//写作导航

    private RelativeLayout mReadAloudRl;//朗读录音

    private ImageView mReadIv;//阅读

    private TextView mReadTitle;


    private ImageView mWriterIv;//写作

    private TextView mWriterTitle;

    private RelativeLayout mJIegoutuTv;//结构图

    private ImageView mJiegoutuIv;

    private TextView mStructTitle;



    private ImageView mStructIv;//结构图

    private TextView mConceptTitle;

    private ImageView mEvidenceIv;//论据链

    private TextView mEvidenceTitle;

    private RelativeLayout mTopicDiscussTv;//主题讨论

    private ImageView mTopicDiscussIv;

    private TextView mTopicTitle;

    private RelativeLayout mChallengeRl;//挑战区

    private ImageView mChallengeIv;

    private TextView mChallengeTitle;

    private RelativeLayout mConceptMapTv;
    private RelativeLayout mEvidenceChainRl;
    ImageView mConceptIv;
    private ImageView mDataCityIv;
    private TextView mDataTitle;
    private RelativeLayout mDataCityTv;
    private RelativeLayout mStructureDiagramTv;

    // Ticks the record time label: -1 while playing back, 1 while recording
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The braces give this case its own msg1, so case 1 can declare its own.
                case -1: {
                    // Shows the playback position of mMediaPlayer, so mMediaPlayer must be set
                    // before a -1 message is sent.
                    mRecordTime.setText(converLongTimeToStr(mMediaPlayer.getCurrentPosition()));
                    Message msg1 = new Message();
                    msg1.what = -1;
                    // The tick reposts itself every 100 ms and never stops on its own; it stops
                    // only when pending -1 messages are removed from this handler.
                    handler.sendMessageDelayed(msg1, 100);
                    break;
                }
                case 1:
                    // msg.obj must be a Long timestamp in milliseconds. The label shows time since
                    // mLastTime, not since the last tick; for example, mLastTime 10000 and obj
                    // 75000 give 65000 ms.
                    mRecordTime.setText(converLongTimeToStr((long) msg.obj - mLastTime));
                    Message msg1 = new Message();
                    msg1.what = 1;
                    // Each tick carries a fresh timestamp, so the shown duration keeps growing
                    // every 500 ms until 1 messages are removed.
                    msg1.obj = System.currentTimeMillis();
                    handler.sendMessageDelayed(msg1, 500);
                    break;
            }
            return false;
        }
    });


    private ReadPlanManager mPlanManager;
    private Timer mPlanTimer;
    private long startTime = 0l;
    private int mMinute = 0;

    private ViewStub viewStub;
    private ReadingPlan mReadingPlan;
    private String planId = null;
    private FolioPageFragmentAdapter mFolioPageFragmentAdapter;
    private boolean isCollect = false;
    private ImageView ivCollect;
    private int time1000 = 1000;
    private int time60 = 60;

    private TextView tvPlanProgress;

    private String catalogId = "";

    LoadingDialog dialog;
    LoadingDialog.Builder builder;
    private int page = 1;
    private int totalPage = 1;
    private Map<Integer, Integer> mapPage = new HashMap<>();
    private Map<Integer, Integer> mapTotalPage = new HashMap<>();

    private Group mGroup;

    private boolean isShowHalfTime = false;


    TimerTask planTask;

    private List<BookCatalog> bookCatalogList = new ArrayList<>();

    public SlidingMenu mSlidingmenu;
    private MediaPlayer mMediaPlayer;
    private Boolean mBookFrom;
    private Boolean mBookYulan;

    private ImageView mFeedback;
    /**
     * Created as a field initializer on the thread that builds the activity, so these messages are
     * handled on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateView();
                    break;
                case SET_PROGRESS_TEXT:
                    setProgressText();
                    break;
                case SAVE_PROGRESS:
                    saveProgress();
                    saveBookState(5);
                    break;
            }
        }
    };
    private boolean isPause = false;
    private boolean isStop = true;
    RelativeLayout rl1;
    RelativeLayout rl2;
    private ImageView iv_1_tag;
    private ImageView iv_2_tag;
    private ImageView iv_3_tag;
    private ImageView iv_4_tag;
    private ImageView iv_5_tag;
    private ImageView iv_6_tag;
    private ImageView iv_7_tag;
    private ImageView iv_8_tag;
    private ImageView iv_9_tag;

    private static final int UPDATE_TEXTVIEW = 99;
    private static final int SAVE_PROGRESS = 101;
    private static final int SET_PROGRESS_TEXT = 100;
    public static int mChapterPosition;
    private List<AudioElement> mAudioElementArrayList;
    private int mWebViewScrollPosition;
    private boolean mIsSmilAvailable;

    private String bookPath;
    private boolean isVisitor;



    public static SeekBar mSeekBarCatalog;
    private AudioViewBottomSheetDailogFragment mAudioBottomSheetDialogFragment;
    private List<BookCatalog> mAllCatalogs;


    /**
     * Requires mFolioPageViewPager and a non-empty mTocReferences. The pager position is clamped
     * to the last TOC entry; for example, with 10 entries and page 12 it reads index 9. Returns an
     * empty string when that entry has no resource.
     */
    public static String getHref() {
        int position = FolioActivity.mFolioPageViewPager.getCurrentItem();
        if (position >= FolioActivity.mTocReferences.size()) {
            position = FolioActivity.mTocReferences.size() - 1;
        }
        if (FolioActivity.mTocReferences.get(position).getResource() != null) {
            return FolioActivity.mTocReferences.get(position).getResource().getHref();
        } else {
            return "";
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Reset on every start, so it measures time since the latest onStart.
        startTime = System.currentTimeMillis();

        // The one-minute update is scheduled only for the current plan; 1000 * 60 gives 60000 ms.
        if (isCurrentPlan) {
            mHandler.sendEmptyMessageDelayed(UPDATE_TEXTVIEW, time1000 * time60);
        }
    }

    /**
     * rl1 and rl2 must already be bound to views. In night mode both get #C7EDCC, otherwise white.
     */
    public void isNight() {
        if (Config.getConfig().isNightMode()) {
            rl1.setBackgroundColor(Color.parseColor("#C7EDCC"));
            rl2.setBackgroundColor(Color.parseColor("#C7EDCC"));
        } else {
            rl1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            rl2.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private boolean isTabletDevice(Context context) {
        // Counts LARGE and XLARGE screen size buckets as tablets, because XLARGE has a higher
        // value than LARGE in the size bits.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
