/*
 * Loads an EPUB on a background thread, flattens its table of contents into the static
 * mTocReferences list, and pages chapters through a DirectionalViewpager. The pager index is also
 * the TOC index, and most methods read it back through getCurrentItem(). Text selections arrive as
 * greenrobot EventBus events and become highlight, excerpt, note or feedback posts. Page turns
 * fill per-chapter page maps, which saveProgress and setProgressText turn into server progress and
 * plan text. A reading plan runs a one-minute tick on mHandler that startPlanTimer starts, onStop
 * removes and onStart re-arms. Leaving goes through backJudge, interruptReadingPlan, onBack and
 * saveBookState(1) to showAddShelfDialog, which either prompts or finishes, and a separate
 * recorder path records, plays back and uploads MP3 read-aloud replies.
 */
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
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.AudioBean;
import com.gallelio.util.FileUtil;
import com.google.gson.Gson;
import java.io.IOException;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.gallelio.dialog.HintAlertDialog;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.BookHighlight;
import com.gallelio.entity.BookStyle;
import com.gallelio.entity.NotesSub;
import com.gallelio.entity.SetSlidingmenu;
import com.gallelio.entity.User;
import com.gallelio.util.ProgressDialog;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import com.gallelio.entity.ReplyActivity;
import com.gallelio.view.DeleteRecorderDialog;
import java.io.File;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import com.gallelio.entity.Activity;
import com.gallelio.entity.CatalogInfo;
import com.gallelio.entity.DeleteEntity;
import com.gallelio.entity.EvidenceChainEntity;
import com.gallelio.entity.IsTrue;
import com.gallelio.entity.NotesTAGnew;
import com.gallelio.entity.NotesTag;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.util.AppUtil;
import java.util.Iterator;
import nl.siegmann.epublib.domain.SpineReference;
import org.greenrobot.eventbus.ThreadMode;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.view.animation.LinearInterpolator;
import com.gallelio.api.service.RecordBean;
import com.gallelio.entity.GroupMember;
import com.gallelio.model.Highlight;
import com.gallelio.model.WebViewPosition;
import com.gallelio.smil.SmilFile;
import com.gallelio.util.EpubManipulator;
import java.text.SimpleDateFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.gallelio.adapter.EvidenceChainAdapter;
import com.gallelio.entity.EvidenceChainContentEntity;
import com.gallelio.entity.GroupSection;
import com.gallelio.entity.PageImpl;
import com.gallelio.view.MyListview;
import java.io.FileInputStream;
import com.gallelio.entity.ReadActivityNew;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import com.gallelio.entity.RefreshReadedTime;
import com.gallelio.util.ConstUtils;
import com.gallelio.util.MyApplication;

/**
 * Reader screen for one book. It gets the book source, group, plan and role from intent extras,
 * and it handles page callbacks, config dialog callbacks and catalog clicks. Several fields are
 * static, so a second instance of this screen overwrites them for every holder.
 * Reader screen: pages chapters in a pager, saves highlights, excerpts, notes and feedback, and
 * may offer to add the book to the shelf on exit.
 * Reader screen that hosts the page pager, receives page-fragment and config-dialog callbacks, and
 * handles every click for group activities, recording and plan timing.
 * Reading screen that also hosts evidence-chain popups and the MP3 record and playback controls.
 * Reader screen. It sets each reading-menu entry's icon and clickability from how the book was
 * opened, and it receives callbacks from page fragments and the config dialog.
 * 描述：阅读界面
 */
public class FolioActivity extends AppCompatActivity
        implements
        FolioPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {

    /**
     * Intent extra keys. onCreate and the click handlers read several of the same keys as string
     * literals ("groupId", "teacher", "notes_status", "book_from", "book_yulan", "resourceId"), so
     * renaming one of these constants does not change what the reads look up; the literal reads
     * must be changed with it.
     */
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
     * ThreadEnforcer.ANY lets events be posted from any thread. This activity registers itself
     * further down in onCreate.
     * ThreadEnforcer.ANY lets network callbacks post to this bus from whatever thread they run on.
     * ThreadEnforcer.ANY lets events be posted from any thread.
     * Shared by every instance through the static field. ThreadEnforcer.ANY lets posts come from
     * any thread, and subscribers run on the posting thread.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    /**
     * onCreate reads these two keys as literals. The path key holds an int raw resource id when
     * the source type is EpubSourceType.RAW and a String file path for every other source type, so
     * the caller has to put the matching form into the intent.
     */
    public static final String INTENT_EPUB_SOURCE_TYPE = "epub_source_type";
    public static final String INTENT_EPUB_SOURCE_PATH = "com.gallelio.epub_asset_path";
    public static final String PARAM_READ_PLAN = "read_plan";
    public static final String RESOURCE_FILE_ID = "resource_file_id";
    /**
     * Passed to getCatalog so that a non-empty catalog response goes on to getAudio. Any other
     * type value only refreshes bookCatalogList and stops there.
     */
    private static final int CATALOG_TO_GET_AUDIO = 1;

    /**
     * These statics are shared by every FolioActivity instance, so a newly opened instance
     * overwrites what an earlier one set.
     * Static fields are shared by every instance of this activity and by any code that reads them
     * directly.
     */
    public static String bookId;
    private String catalogIds;
    private String bookIds;
    /**
     * Non-null when the reader is opened for a single resource rather than a whole book. In that
     * case onCreate hides the data-city entry and the bottom catalog bar rl1, and later code picks
     * resource endpoints. onDestroy sets it back to null.
     */
    public static String mResourceId;
    //文本id
    private String mResourceId1;
    public static String mResourceFileId;
    /**
     * Start of the current reading session. saveBookState sends it with the current time as the
     * record-time interval, and derives elapsed seconds from it for the time delta.
     */
    public static Date newDate;
    private String resourceName;
    private String bookType;
    /**
     * Request code for the reading report screen. onActivityResult calls postNextReadPlan only
     * when that screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_REPORT = 2;
    /**
     * Request code whose result carries either a chapter index ("chapter_selected") or a Highlight
     * ("highlight_selected"). onActivityResult moves the pager for both kinds.
     */
    public static final int ACTION_CONTENT_HIGHLIGHT = 77;
    private static final String HIGHLIGHT_ITEM = "highlight_item";
    //判断是否老师
    private boolean isTeacher = false;
    private String groupId;
    public String groupParentId;
    public static List<BookNote> mList;
    //    是否显示节点答案的flag
    public static int notesStatus = 0;

    /**
     * Recreated in every onCreate with its action name set. saveBookState sends all four badges in
     * the fixed order note, search, excerpt, draw.
     */
    public static BadgeListEntity drawBadge;
    public static BadgeListEntity searchBadge;

    /**
     * Counters that onEventMainThread(BookStyle) bumps before each excerpt (tag 2) or note (tag 3)
     * request is sent, so the count rises even when that request later fails.
     */
    BadgeListEntity excerptBadge;
    BadgeListEntity noteBadge;

    private static int count = 0;
    // 章节目录
    public static ArrayList<TOCReference> mTocReferences;
    /**
     * Filled by parseSmil from the SMIL text segments. setPagerToPosition(int) indexes into it, so
     * that call needs a position below its size.
     */
    private List<TextElement> mTextElementList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private ConfigBottomSheetDialogFragment mConfigBottomSheetDialogFragment;
    /**
     * Static, so every instance shares one pager reference. onDestroy sets it to null, and
     * onRestart and readHTmlString look it up again from the layout when they find it null.
     */
    public static DirectionalViewpager mFolioPageViewPager;

    /**
     * Set true by startPlanTimer and false by completeReadingPlan. While true, seek-bar drags are
     * ignored, jumps from the contents list are limited to plan chapters, and page turns refresh
     * the plan progress text.
     */
    private boolean isCurrentPlan;
    public boolean mIsActionBarVisible = true;
    public boolean mIsSmilParsed = false;
    private boolean mIsbookOpened = false;
    /**
     * When true, a tap on the page toggles the recorder bars instead of the toolbar (see
     * hideOrshowToolBar). A read-aloud event sets it, and closing or uploading a recording clears
     * it.
     */
    private boolean mIsRecordState = false;
    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    private boolean mIsShowing = false;
    /**
     * Set to 1 once chapter audio has started. The close-audio button, onClick and onDestroy check
     * it before releasing mediaPlayer.
     */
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
     * Set when the instance is created. This is the start time for the three-minute rule in
     * showAddShelfDialog.
     */
    private long startReadingTime = System.currentTimeMillis();
    /**
     * Wall-clock start of the current recording. Each one-second-ish tick of handler message 1
     * shows the time since this moment.
     */
    private long mLastTime;
    /**
     * saveBookState keeps the elapsed seconds of its previous call in times and sends the
     * difference as time. Example: a first save at 120 s leaves time at 0 and sets times to 120; a
     * save at 300 s then sends time = 180.
     */
    private long time;
    private long times;
    private Context mContext;
    private ImageView BtnVoice, BtnVoice2;
    private SharedPreferences Sppopupwindows;
    private int TOCposition;

    private ImageView btnclose;
    // 跟读
    private MediaPlayer mediaPlayer;
    private Dialog progressDialog;

    /**
     * mPopWindow is the once-a-day target popup. mPopWindows is the quit confirmation that
     * backJudge builds on its first call.
     */
    private PopupWindow mPopWindow;
    private PopupWindow mPopWindows;
    private ReadingPopupWindow mPopPlanTip;
    private RelativeLayout rlRoot;

    /**
     * Path of the MP3 being recorded or last recorded. It stays null when there is none. Re-record
     * and close delete the file and reset the path to null, and upload reads it.
     */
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

    //写作,读后写，评估链，挑战性问题,词文序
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

    //数据城市，概念图，结构图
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
            // Each case re-posts itself, so the label keeps updating until someone removes that
            // message code. Message -1 repeats every 100 ms, and message 1 every 500 ms with the
            // current time in obj. Completion of playback removes -1, stopping a recording removes
            // 1, and releaseRecorder clears both.
            switch (msg.what) {
                case -1: {
                    mRecordTime.setText(converLongTimeToStr(mMediaPlayer.getCurrentPosition()));
                    Message msg1 = new Message();
                    msg1.what = -1;
                    handler.sendMessageDelayed(msg1, 100);
                    break;
                }
                case 1:
                    // Shows recording length as tick time minus mLastTime. Example: recording
                    // started 65000 ms before the tick, so converLongTimeToStr(65000) renders
                    // "01:05".
                    mRecordTime.setText(converLongTimeToStr((long) msg.obj - mLastTime));
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = System.currentTimeMillis();
                    handler.sendMessageDelayed(msg1, 500);
                    break;
            }
            return false;
        }
    });


    /**
     * Created in onCreate after initPlanCatalogs is called. startPlanTimer reads it only inside an
     * async callback, which runs after onCreate has returned, so it exists by then.
     */
    private ReadPlanManager mPlanManager;
    private Timer mPlanTimer;
    /**
     * Reset on every onStart. onDestroy adds now minus this value to the per-user reading total,
     * so only the time since the last start is counted.
     */
    private long startTime = 0l;
    /**
     * Minutes spent on the active plan. startPlanTimer seeds it from the plan's stored seconds
     * divided by 60 (150 gives 2), and each UPDATE_TEXTVIEW tick adds one.
     */
    private int mMinute = 0;

    private ViewStub viewStub;
    private ReadingPlan mReadingPlan;
    private String planId = null;
    private FolioPageFragmentAdapter mFolioPageFragmentAdapter;
    private boolean isCollect = false;
    private ImageView ivCollect;
    /**
     * Multiplied together they give the 60000 ms delay between plan ticks.
     */
    private int time1000 = 1000;
    private int time60 = 60;

    private TextView tvPlanProgress;

    /**
     * Set by initReadingView to the group catalog whose name equals the current chapter title. It
     * is then used for the activity-status request.
     */
    private String catalogId = "";

    LoadingDialog dialog;
    LoadingDialog.Builder builder;
    private int page = 1;
    private int totalPage = 1;
    /**
     * Keyed by chapter (spine) index as reported by turnPage. The value is the current page within
     * that chapter, or its page total. Only chapters that have reported a page turn have entries.
     */
    private Map<Integer, Integer> mapPage = new HashMap<>();
    private Map<Integer, Integer> mapTotalPage = new HashMap<>();

    private Group mGroup;

    /**
     * Makes the half-time popup appear at most once per plan. postNextReadPlan resets it for the
     * new plan.
     */
    private boolean isShowHalfTime = false;


    TimerTask planTask;

    /**
     * Server catalogs for the book. The audio lookup matches the current TOC title against their
     * names to get a catalog id.
     */
    private List<BookCatalog> bookCatalogList = new ArrayList<>();

    public SlidingMenu mSlidingmenu;
    private MediaPlayer mMediaPlayer;
    //判断是否是跳转过来 并且有style
    private Boolean mBookFrom;
    private Boolean mBookYulan;

    private ImageView mFeedback;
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
    /**
     * Static index of the chapter most recently asked for. The contents fragment, the orientation
     * rebuild and afterLastPage's plan checks read it, and it can lag behind the pager when the
     * user swipes.
     */
    public static int mChapterPosition;
    private List<AudioElement> mAudioElementArrayList;
    /**
     * Last scroll offset reported by the page fragment. saveBookState stores it with the chapter
     * index so the position can be restored.
     */
    private int mWebViewScrollPosition;
    private boolean mIsSmilAvailable;

    //页面跳转进来的地址
    private String bookPath;
    // 访客不允许修改
    private boolean isVisitor;



    /**
     * Static seek bar whose maximum is the TOC size and whose progress follows the pager index.
     * beforeFirstPage and afterLastPage use its progress as the current chapter.
     */
    public static SeekBar mSeekBarCatalog;
    private AudioViewBottomSheetDailogFragment mAudioBottomSheetDialogFragment;
    private List<BookCatalog> mAllCatalogs;


    /**
     * Clamps the pager index to the last TOC entry and returns that entry's href, or "" when the
     * entry has no resource. Example: pager on 12 with 10 entries reads entry 9. saveProgress
     * sends this value as the chapter path.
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


    /**
     * Restarts session timing. With an active plan it also re-arms the minute tick, because onStop
     * removes every pending UPDATE_TEXTVIEW.
     */
    @Override
    protected void onStart() {
        super.onStart();

        startTime = System.currentTimeMillis();

        if (isCurrentPlan) {
            mHandler.sendEmptyMessageDelayed(UPDATE_TEXTVIEW, time1000 * time60);
        }
    }

    /**
     * Gives both catalog bars the same background, chosen from the global Config's night-mode
     * flag.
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

    /**
     * True for the LARGE and XLARGE size buckets. initBook then uses font size 3 and line height
     * 30 instead of 2 and 20.
     */
    private boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads every launch extra, binds views and listeners, starts the asynchronous book load, then
     * decides shelf and plan handling. getExtras() and "epub_source_type" must be present, because
     * the source type is dereferenced right away. The pager itself is only found later, in
     * loadBook on the UI thread.
     */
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

        newDate = new Date();
        groupId = getIntent().getStringExtra("groupId");
        //是否游客
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        mService = ServiceGenerator.createService(GroupApi.class, this);
        mBookService = ServiceGenerator.createService(BookFoApi.class, this);

        // The source type decides which form of the path extra is read just below. A missing extra
        // makes the equals call fail with a NullPointerException.
        mEpubSourceType = (EpubSourceType) getIntent().getExtras().getSerializable("epub_source_type");
        bookId = getIntent().getExtras().getString("bookId");
        mReadingPlan = (ReadingPlan) getIntent().getSerializableExtra("read_plan");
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

        // Name of the extracted book folder. readHTmlString, getHref and parseSmil build file
        // paths from it.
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

        // The group arrives as JSON and stays null when the reader is not opened from a group. The
        // feedback button, challenge entry and reading menu all branch on that.
        String groupJson = getIntent().getStringExtra("groupJson");
        if (groupJson != null) {
            Gson gson = new Gson();
            mGroup = gson.fromJson(groupJson, Group.class);
        }

        mResourceId = getIntent().getStringExtra("resourceId");
        groupParentId = getIntent().getStringExtra("groupParentId");

        // Snapshot used to tell this instance's resource id apart from one set by a newer instance
        // (see onEventMainThread(BookStyle)).
        mResourceId1 = mResourceId;
        mResourceFileId = getIntent().getStringExtra("resource_file_id");

        mPopPlanTip = new ReadingPopupWindow(mContext, rlRoot);

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        mFeedback = (ImageView) findViewById(R.id.iv_feedback);
        // Feedback is hidden for the group's creator, whether matched by creatorId or by the
        // creator object's id. It is shown to other members only when the group has instant
        // feedback, and hidden when there is no group.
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
        // Shows a non-cancelable loading dialog, swaps to the stop button and chains catalog
        // loading into getAudio. getCatalog and getAudio dismiss the dialog and restore the play
        // button on each failure they report.
        BtnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder == null) {
                    builder = new LoadingDialog.Builder(FolioActivity.this);
                }
                // The builder is reused, but every click creates a fresh dialog, which replaces
                // the field the callbacks later dismiss.
                dialog = builder.create("Loging...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                BtnVoice.setVisibility(View.GONE);
                BtnVoice.setEnabled(false);
                BtnVoice2.setVisibility(View.VISIBLE);
                getCatalog(CATALOG_TO_GET_AUDIO);


            }
        });

        // Restores the play button. The player is released only after getAudio has set flag to 1,
        // that is, once playback has actually started.
        BtnVoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BtnVoice.setVisibility(View.VISIBLE);
                BtnVoice2.setVisibility(View.GONE);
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
        // Resource mode hides the data-city entry and the chapter paging bar rl1. Book mode shows
        // both.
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

        // The audio sheet opens only after parseSmil has finished, whether or not it found SMIL
        // data. Until then a toast says there is no audio.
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
        // Registers on the shared Otto bus as well as on EventBus.
        BUS.register(this);

        if (mGroup == null || mGroup.getCatalogs() == null) {
            mChallengeRl.setVisibility(View.GONE);
        }

        // The book counts as already shelved, which skips the exit prompt and the plan setup, when
        // bookType is missing, a groupId was passed, or a non-CLASSIC book has group catalogs.
        // Otherwise the intent value is read, the server is asked, and plan catalogs are loaded.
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
            if (viewStub == null) {
                viewStub = (ViewStub) findViewById(R.id.view_guide);
                viewStub.inflate();
            }
            ImageView ivGuide = (ImageView) findViewById(R.id.guide_book_detail_to_chapter_activity);
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Linear search by exact name over bookCatalogList. It returns "" when the list is null or no
     * catalog matches; getAudio treats "" as "no audio".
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
     * and the pager pages share indices. If the catalog name has no id, a toast is shown and the
     * play button is restored.
     */
    private void getAudio() {
        try {
            //跟随书籍的catalog
            String catalogName = mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle();
            if (TextUtils.isEmpty(getCatalogId(catalogName))) {
                Toast.makeText(mContext, "音频无资源", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                BtnVoice.setVisibility(View.VISIBLE);
                BtnVoice2.setVisibility(View.GONE);
                BtnVoice.setEnabled(true);
            } else {
                com.gallelio.api.service.Book mService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
                Call<AudioBean> call = mService.getAudio(bookId, getCatalogId(catalogName));
                call.enqueue(new Callback<AudioBean>() {
                    @Override
                    public void onResponse(Call<AudioBean> call, Response<AudioBean> response) {
                        // Only HTTP 200 is accepted. prepare() blocks until the remote source is
                        // ready, and then playback starts and flag is set to 1.
                        if (response.code() == 200) {
                            AudioBean bookAudio = response.body();
                            mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(bookAudio.getResourceFile().getUrl());
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "音频无资源", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                BtnVoice.setVisibility(View.VISIBLE);
                                BtnVoice2.setVisibility(View.GONE);
                                BtnVoice.setEnabled(true);
                                return;
                            }
                            mediaPlayer.start();
                            dialog.dismiss();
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
                        dialog.dismiss();
                        BtnVoice.setVisibility(View.VISIBLE);
                        BtnVoice2.setVisibility(View.GONE);
                        BtnVoice.setEnabled(true);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The page fragment calls this on a chapter change. Narration belongs to one chapter, so the
     * player is released and the play button restored.
     */
    @Override
    public void turnChapter() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            BtnVoice.setVisibility(View.VISIBLE);
            BtnVoice.setEnabled(true);
            BtnVoice2.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing when bookId is empty. A null or empty body leaves the previous bookCatalogList
     * untouched and does not chain to getAudio.
     */
    private void getCatalog(final int type) {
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
                        if (bookCatalogList != null && bookCatalogList.size() > 0 && type == CATALOG_TO_GET_AUDIO) {
                            getAudio();
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                    Log.e("Folio", "报错信息:" + t.getMessage());
                    if (type == CATALOG_TO_GET_AUDIO) {
                        dialog.dismiss();
                        BtnVoice.setVisibility(View.VISIBLE);
                        BtnVoice2.setVisibility(View.GONE);
                        BtnVoice.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Fires only when the plan's recorded progress sits on the plan's end catalog at 100. Posting
     * to rlRoot delays the popup until the view is attached, which PopupWindow.showAtLocation
     * needs for its window token.
     */
    private void judgePlanFinish() {
        if (mReadingPlan != null && !TextUtils.isEmpty(mReadingPlan.getEndCatalogId())
                && mReadingPlan.getBookReadProgress() != null && !TextUtils.isEmpty(mReadingPlan.getBookReadProgress().getCatalogId())
                && TextUtils.equals(mReadingPlan.getEndCatalogId(), mReadingPlan.getBookReadProgress().getCatalogId())
                && mReadingPlan.getBookReadProgress().getCatalogProgress() == 100) {
            rlRoot.post(new Runnable() {
                @Override
                public void run() {
                    showEvaluatePopWindow();
                }
            });
        }
    }

    /**
     * The server's answer replaces the intent value when the call succeeds. If the book is still
     * off the shelf and a reading plan exists, it is added quietly with postMyBooks(false); on
     * network failure the intent value decides.
     */
    private void getBookshelf() {
        com.gallelio.api.service.Book bookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        bookService.isAddBookshelf(bookId).enqueue(new retrofit2.Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (null != response && response.isSuccessful()) {
                    isAddBookshelf = response.body();
                }
                if (!isAddBookshelf && null != mReadingPlan) {
                    postMyBooks(false);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                if (!isAddBookshelf && null != mReadingPlan) {
                    postMyBooks(false);
                }
            }
        });
    }

    private void showProgressDialog() {
        if (null == progressDialog) {
            progressDialog = ProgressDialog.getProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * isDestroy also drops the reference, so onDestroy leaves no dialog tied to the dead window.
     */
    private void dismissProgressDialog(boolean isDestroy) {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isDestroy) {
                progressDialog = null;
            }
        }
    }

    /**
     * Finishes at once when the activity is destroyed, the book is TEACHING, it is a preview, it
     * is already shelved, or less than 180000 ms have passed since startReadingTime. Example:
     * leaving after 2 minutes finishes without a prompt. Otherwise cancel finishes, and submit
     * adds the book and finishes in the callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showAddShelfDialog() {
        if (isDestroyed() || TextUtils.equals(bookType, "TEACHING") || mBookYulan || isAddBookshelf
                || System.currentTimeMillis() - startReadingTime < 180 * 1000) {
            finish();
            return;
        }
        dismissProgressDialog(false);
        if (null == addShelfDialog) {
            addShelfDialog = new TowButtonDialog(this, R.style.full_screen_dialog);
            addShelfDialog.setListener(new TowButtonDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSubmit() {
                    postMyBooks(true);
                }
            });
        }
        addShelfDialog.show();
    }

    /**
     * With finish true a toast is shown and the activity finishes on success or failure. With
     * false it stays open, shows a hint dialog, and sets isAddBookshelf only on a response.
     */
    private void postMyBooks(final boolean finish) {
        showProgressDialog();
        com.gallelio.api.service.Book bookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        bookService.postMyBooks(bookId).enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog(false);
                if (finish) {
                    Toast.makeText(FolioActivity.this, "成功加入书架", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    isAddBookshelf = true;
                    HintAlertDialog.showDialog(FolioActivity.this, R.mipmap.icon_add_bookshelf_success, "成功加入书架", true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog(false);
                if (finish) {
                    Toast.makeText(FolioActivity.this, "加入失败", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    HintAlertDialog.showDialog(FolioActivity.this, R.mipmap.icon_add_bookshelf_success, "加入失败", true);
                }
            }
        });
    }

    /**
     * On each ACTION_DOWN the keyboard is hidden when the touch lands outside the focused
     * EditText. The event is always passed on, so taps still reach the touched view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Uses window coordinates with strict bounds. Example: an EditText at left 100 and width 200
     * keeps the keyboard for x = 150, but hides it for x = 300, because 300 is not less than the
     * right edge.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles selection actions from the page WebView: tag 1 highlight, 2 excerpt, 3 note, 5
     * feedback; other tags do nothing. The chapter is taken from the pager index, clamped to 0, so
     * entries are tagged with the chapter on screen when the event arrives.
     */
    @Subscribe
    public void onEventMainThread(final BookStyle bookStyle) {
        if (null != mResourceId && null == mResourceId1) return;
        TOCposition = 0;
        try {
            TOCposition = mFolioPageViewPager.getCurrentItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<TOCReference> tocReferences = mBook.getTableOfContents().getTocReferences();

        if (TOCposition < 0) {
            TOCposition = 0;
        }
        if (null != bookStyle.getContent()) {
            String content = bookStyle.getContent();
            // Removes every CR and LF from the selected text before posting. Example: "a\r\nb"
            // becomes "ab".
            content = content.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
            bookStyle.setContent(content);
        }
        com.gallelio.api.service.Book bookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        switch (bookStyle.getTag()) {
            case 1:
                 BookHighlight bookHighlight = new BookHighlight();
                 bookHighlight.setContent(bookStyle.getHighlight());
                 // The chapter name and path are attached only in book mode. Highlights use
                 // getCompleteHref, while excerpts, notes and feedback use the resource href.
                 if (null == mResourceId) {
                    bookHighlight.setCatalogName(tocReferences.get(TOCposition).getTitle());
                    bookHighlight.setCatalogPath(tocReferences.get(TOCposition).getCompleteHref());
                }
                // The plan id goes with a highlight only when the style is a line. Excerpts and
                // notes always carry planId, which is null without a plan.
                String plan = bookStyle.isLine() ? planId : null;
                bookService.postHighlight(bookId, bookHighlight, bookStyle.getHighlightIdRemoved(), mResourceId1, plan).enqueue(new retrofit2.Callback<BookHighlight>() {

                    @Override
                    public void onResponse(Call<BookHighlight> call, Response<BookHighlight> response) {
                        if (response.isSuccessful()) {
                        }
                    }

                    @Override
                    public void onFailure(Call<BookHighlight> call, Throwable t) {
                    }
                });
                 break;
            case 2:
                excerptBadge.setNum(excerptBadge.getNum() + 1);
                BookExcerpt bookExcerpt = new BookExcerpt();
                bookExcerpt.setContent(bookStyle.getContent());
                bookExcerpt.setTitle(bookStyle.getTitle());
                bookExcerpt.setSelection(bookStyle.getSelection());
                bookExcerpt.setHighlightId(bookStyle.getHighlightId());
                bookExcerpt.setCatalogName(tocReferences.get(TOCposition).getTitle());
                bookExcerpt.setCatalogPath(tocReferences.get(TOCposition).getResource().getHref());
                bookService.postExcerpts(bookId, bookExcerpt, mResourceId1, planId).enqueue(new retrofit2.Callback<BookExcerpt>() {

                    @Override
                    public void onResponse(Call<BookExcerpt> call, Response<BookExcerpt> response) {
                        if (response.isSuccessful()) {
                        }
                    }

                    @Override
                    public void onFailure(Call<BookExcerpt> call, Throwable t) {
                    }
                });
                break;
            case 3:
                noteBadge.setNum(noteBadge.getNum() + 1);
                BookNote bookNote = new BookNote();
                bookNote.setContent(bookStyle.getContent());
                bookNote.setTitle(bookStyle.getTitle());
                bookNote.setSelection(bookStyle.getSelection());
                bookNote.setHighlightId(bookStyle.getHighlightId());
                bookNote.setNote(bookStyle.getNote());
                bookNote.setCatalogName(tocReferences.get(TOCposition).getTitle());
                bookNote.setCatalogPath(tocReferences.get(TOCposition).getResource().getHref());
                bookService.postNotes(bookId, bookNote, mResourceId1, planId).enqueue(new retrofit2.Callback<BookNote>() {
                    @Override
                    public void onResponse(Call<BookNote> call, Response<BookNote> response) {
                        if (response.isSuccessful()) {
                            // A saved note is announced on the Otto bus with NotesSub.
                            BUS.post(new NotesSub());
                        }
                    }

                    @Override
                    public void onFailure(Call<BookNote> call, Throwable t) {
                    }
                });
                break;
            // Feedback reuses BookNote, with the typed note stored as the feedback field, and it
            // carries no plan id.
            case 5:
                 BookNote bookFeed = new BookNote();
                 bookFeed.setContent(bookStyle.getContent());
                 bookFeed.setFeedback(bookStyle.getNote());
                 bookFeed.setCatalogName(tocReferences.get(TOCposition).getTitle());
                 bookFeed.setCatalogPath(tocReferences.get(TOCposition).getResource().getHref());
                 bookService.postFeed(bookId, bookFeed, mResourceId1).enqueue(new retrofit2.Callback<BookNote>() {

                     @Override
                     public void onResponse(Call<BookNote> call, Response<BookNote> response) {
                         if (response.isSuccessful()) {
                             Toast.makeText(mContext, "反馈成功", Toast.LENGTH_SHORT).show();
                         }
                     }

                     @Override
                     public void onFailure(Call<BookNote> call, Throwable t) {
                     }
                 });
                 break;
        }

    }

    // 初始化侧滑菜单
    private void initSlidingMenu() {
        mSlidingmenu = new SlidingMenu(this);
        mSlidingmenu.setMode(SlidingMenu.LEFT); // 菜单在左侧
        mSlidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 主界面不响应滑动手势
        int width = getWindowManager().getDefaultDisplay().getWidth();
        mSlidingmenu.setBehindOffset(width / 5); // 预留宽度
        // 设置 附加到Activity .
        mSlidingmenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 设置 slidingmenu 的布局文件.
        mSlidingmenu.setMenu(R.layout.folio_slidingmenu_layout);

    }

    /**
     * Builds the menu contents when asked. initMenuLeftLayout reads mTocReferences.size(), so the
     * event has to come after the book has loaded.
     */
    @Subscribe
    public void onEventMainThread(SetSlidingmenu setSlidingmenu) {
        initMenuLeftLayout();
    }

    private void initMenuLeftLayout() {

        final TextView tv_mulu = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_mulu);
        final TextView tv_zhaichao = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_zhaichao);
        final TextView tv_pizhu = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_pizhu);

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mtransaction = mFragmentManager.beginTransaction();

        // Shows the contents tab first, opened at the last requested chapter, and colors its label
        // as selected.
        mContentFrameLayout = ContentsFragment.newInstance(mBook, mChapterPosition);
        mtransaction.replace(R.id.folio_slidingmenu_fragment, mContentFrameLayout).commit();
        if (mContentFrameLayout != null) {
            tv_mulu.setTextColor(Color.parseColor("#59d1d6"));
            tv_zhaichao.setTextColor(Color.parseColor("#000000"));
            tv_pizhu.setTextColor(Color.parseColor("#000000"));

        }

        tv_mulu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tv_mulu.setTextColor(Color.parseColor("#59d1d6"));
                tv_zhaichao.setTextColor(Color.parseColor("#000000"));
                tv_pizhu.setTextColor(Color.parseColor("#000000"));

                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if (mChapterPosition < 0) {
                    mChapterPosition = 0;
                }
                mContentFrameLayout = ContentsFragment.newInstance(mBook, mChapterPosition);
                transaction.replace(R.id.folio_slidingmenu_fragment, mContentFrameLayout);
                transaction.commit();
            }
        });

        tv_zhaichao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    tv_zhaichao.setTextColor(Color.parseColor("#59d1d6"));
                    tv_mulu.setTextColor(Color.parseColor("#000000"));
                    tv_pizhu.setTextColor(Color.parseColor("#000000"));
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    if (mExcerptFragment == null) {
                        mExcerptFragment = new ExcerptFragment();
                    }
                    Bundle bundle = new Bundle();
                    // The excerpt fragment is reused, with new arguments holding the current
                    // chapter href on each tap. Any failure, such as a chapter without a resource,
                    // is swallowed and the tab stays as it was.
                    bundle.putString("catalogPath", mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref());
                    mExcerptFragment.setArguments(bundle);
                    transaction.replace(R.id.folio_slidingmenu_fragment, mExcerptFragment);
                    transaction.commit();
                } catch (Exception e) {
                }
            }
        });

        tv_pizhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userJson = (String) SPUtil.get(FolioActivity.this, ConstUtil.SP_USER, "");
                User user = new Gson().fromJson(userJson, User.class);
                tv_pizhu.setTextColor(Color.parseColor("#59d1d6"));
                tv_mulu.setTextColor(Color.parseColor("#000000"));
                tv_zhaichao.setTextColor(Color.parseColor("#000000"));
                FragmentTransaction transaction = mFragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("groupId", groupId);

                boolean isTeacher = getIntent().getBooleanExtra("teacher", false);
                // The creator flag needs the teacher extra, a group creator id, and a stored user
                // whose id matches it.
                boolean isCreator = null != mGroup && isTeacher && mGroup.getCreator() != null && !TextUtils.isEmpty(mGroup.getCreator().getId())
                        && isCreator(FolioActivity.this, mGroup.getCreator().getId());
                // Rebuilds the TOC when the pager points past the end of the list, before the
                // title and href below are read.
                if (null == mTocReferences || mTocReferences.size() - 1 < mFolioPageViewPager.getCurrentItem()) {
                    configRecyclerViews();
                }
                bundle.putBoolean("creator", isCreator);
                bundle.putString("userId", user.getId());
                bundle.putInt("notes_status", notesStatus);
                bundle.putBoolean("book_from", mBookFrom);
                bundle.putBoolean("book_yulan", getIntent().getBooleanExtra("book_yulan", false));
                bundle.putString("catalogName", mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle());
                // In resource mode the catalog name is the resource name cut at its first dot.
                // Example: "lesson.epub" becomes "lesson", and "a.b.c" becomes "a".
                if (null != mResourceId && !mResourceId.equals("") && null != resourceName && !resourceName.equals("")) {
                    bundle.putString("catalogName", resourceName.contains(".") ? resourceName.substring(0, resourceName.indexOf(".")) : resourceName);
                }
                bundle.putString("catalogPath", mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref());
                bundle.putString("planId", planId);
                mNotesFragment = new NotesFragment();
                mNotesFragment.setArguments(bundle);

                transaction.replace(R.id.folio_slidingmenu_fragment, mNotesFragment);
                transaction.commit();
            }
        });

        // The maximum is the TOC size and the progress is the pager index. Drags map progress p to
        // chapter p − 1, clamped to the list. Example: with 10 entries a drag to 5 opens chapter
        // 4.
        mSeekBarCatalog.setMax(mTocReferences.size());
        // When several entries share the href, the last one wins. bookPath is cleared afterwards
        // so the jump happens only once.
        if (bookPath != null && !bookPath.equals("")) {
            for (int i = 0; i < mTocReferences.size(); i++) {
                if (mTocReferences.get(i).getResource() != null && bookPath.equals(mTocReferences.get(i).getResource().getHref())) {
                    mChapterPosition = i;
                }
            }
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            bookPath = null;
        }
        try {
            mSeekBarCatalog.setProgress(mFolioPageViewPager.getCurrentItem());
            initReadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSeekBarCatalog.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // During a reading plan drags do nothing, so the plan cannot be skipped through
                // the seek bar.
                if (isCurrentPlan) {
                    return;
                }
                if (fromUser) {
                    mChapterPosition = progress - 1;
                    if (mChapterPosition < 0) {
                        mChapterPosition = 0;
                    } else if (mChapterPosition >= mTocReferences.size()) {
                        mChapterPosition = mTocReferences.size() - 1;
                    }
                    mFolioPageViewPager.setCurrentItem(mChapterPosition);
                }
            }
        });
    }

    /**
     * Single click dispatcher. For all but the two paging buttons it first stops narration, then
     * finds the context. For groupType 0 the current chapter title must match a group catalog
     * (spaces ignored) and supplies catalogId; for groupType 1 the section comes from the group
     * timeline and is rejected as "-1" (not started) or "-2" (ended).
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        String groupId = getIntent().getStringExtra("groupId");
        int groupType = getIntent().getIntExtra("groupType", -1);
        String creatorId = "";
        if (mGroup != null && mGroup.getCreator() != null && mGroup.getCreator().getId() != null) {
            creatorId = mGroup.getCreator().getId();
        }

        String catalogId = null;
        String catalogName = null;
        String sectionId = null;

        // Rebuilds mTocReferences from the book before any chapter title is read on this click.
        configRecyclerViews();

        // 翻页按钮之外的操作先停止播放，并检查小组的章节或阶段
        if (v.getId() != R.id.catalog_rl_shang && v.getId() != R.id.catalog_rl_xia) {
            if (flag == 1) {
                mediaPlayer.release();
                BtnVoice.setEnabled(true);
            }
            if (groupType == 0) {
                try {
                    int pos = mFolioPageViewPager.getCurrentItem();
                    catalogName = mTocReferences.get(pos).getTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(catalogName) || !isCatalogName(mGroup, catalogName)) {
                    Toast.makeText(mContext, getString(R.string.toast_chapter_no_activity), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<BookCatalog> catalogs = mGroup.getCatalogs();
                for (BookCatalog catalog : catalogs) {
                    if (catalog.getName().equals(catalogName)) {
                        catalogId = catalog.getId();
                        break;
                    }
                }
            } else if (groupType == 1) {
                sectionId = getReadingSectionId(mGroup);
                if (sectionId != null) {
                    if (sectionId.equals("-1")) {
                        Toast.makeText(mContext, getString(R.string.toast_recruit_time), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sectionId.equals("-2")) {
                        Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        // rl_1, rl_3, rl_8, rl_9 and rl_5 open the same works list. They differ only in the type
        // extra (bbs, concept, evidence, structure, writer) and the activity name, and each passes
        // the catalog or section found above.
        if (v.getId() == R.id.rl_1) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","bbs");
            intent.putExtra("activityname","讨论区");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_2) {
            try {
                int pos = mFolioPageViewPager.getCurrentItem();
                catalogName = mTocReferences.get(pos).getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.DataCityActivity");
            intent.putExtra("bookId", bookId);
            if (!TextUtils.isEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
                if (mGroup != null && mGroup.getCreator() != null && !TextUtils.isEmpty(mGroup.getCreator().getId())) {
                    intent.putExtra("userId", mGroup.getCreator().getId());
                }
            }
            intent.putExtra("groupType", groupType);
            if (mGroup != null)
                intent.putExtra("groupJson", new Gson().toJson(mGroup));
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("catalogName", catalogName);
            intent.putExtra("notes_status", notesStatus);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("book_from", mBookFrom);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("resourceId", mResourceId);
            intent.putExtra("isVisitor",isVisitor);
            intent.putExtra("page_from",getIntent().getIntExtra("page_from", 0));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_3) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","concept");
            intent.putExtra("activityname","概念图");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_8) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","evidence");
            intent.putExtra("activityname","证据链");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_9) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","structure");
            intent.putExtra("activityname","结构图");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_4) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.activity.active.CreativeAngleActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType", groupType);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("catalogName", catalogName);
            intent.putExtra("bookName", mBook.getTitle());
            intent.putExtra("from_type", 2);
            intent.putExtra("resourceId", mResourceId);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("creator", isCreator(this, creatorId));
            if (mGroup != null) {
                intent.putExtra("folio_group", mGroup);
            }
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_5) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","writer");
            intent.putExtra("activityname","小作家");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_6) {
            if (isVisitor){
                Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            if (groupType == 0 && mGroup != null) {
                List<BookCatalog> catalogs = mGroup.getCatalogs();
                for (BookCatalog catalog : catalogs) {
                    if (catalog.getName().equals(catalogName)) {
                        Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                        intent_reading.putExtra("groupId", groupId);
                        intent_reading.putExtra("groupType",groupType);
                        intent_reading.putExtra("sectionId",sectionId);
                        intent_reading.putExtra("catalogName",catalogName);
                        intent_reading.putExtra("bookName",mBook.getTitle());
                        intent_reading.putExtra("resourceId",mResourceId);
                        intent_reading.putExtra("catalogId",catalogId);
                        intent_reading.putExtra("creator",isCreator(this, creatorId));
                        intent_reading.putExtra("type","reading");
                        intent_reading.putExtra("activityname","朗读");
                        intent_reading.putExtra("isVisitor",isVisitor);
                        // The teacher flag needs the teacher extra and the stored user being the
                        // group's creator.
                        boolean teacher = getIntent().getBooleanExtra("teacher", false) && mGroup != null && mGroup.getCreator() != null &&
                                !TextUtils.isEmpty(mGroup.getCreator().getId()) && isCreator(this, mGroup.getCreator().getId());
                        intent_reading.putExtra("teacher",teacher);
                        intent_reading.putExtra("catalogId", catalog.getId());
                        startActivity(intent_reading);
                        break;
                    }
                }
            } else if (groupType == 1 && mGroup != null) {
                if (sectionId != null) {
                    if (sectionId.equals("-1")) {
                        Toast.makeText(mContext, getString(R.string.toast_recruit_time), Toast.LENGTH_SHORT).show();
                    } else if (sectionId.equals("-2")) {
                        Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                        intent_reading.putExtra("groupId", groupId);
                        intent_reading.putExtra("sectionId", sectionId);
                        intent_reading.putExtra("groupType",groupType);
                        intent_reading.putExtra("sectionId",sectionId);
                        intent_reading.putExtra("catalogName",catalogName);
                        intent_reading.putExtra("bookName",mBook.getTitle());
                        intent_reading.putExtra("catalogId",catalogId);
                        intent_reading.putExtra("creator",isCreator(this, creatorId));
                        intent_reading.putExtra("type","reading");
                        intent_reading.putExtra("activityname","朗读");
                        intent_reading.putExtra("isVisitor",getIntent().getBooleanExtra("isVisitor", false));
                        boolean teacher = getIntent().getBooleanExtra("teacher",false)&&mGroup!=null&&mGroup.getCreator()!=null
                                &&!TextUtils.isEmpty(mGroup.getCreator().getId())
                                &&isCreator(this, mGroup.getCreator().getId());
                        intent_reading.putExtra("teacher",teacher);
                        intent_reading.putExtra("resourceId", mResourceId);
                        intent_reading.putExtra("type", "reading");
                        startActivity(intent_reading);
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                }
            } else if (mResourceId != null) {
                Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                intent_reading.putExtra("groupId", groupId);
                intent_reading.putExtra("resourceId", mResourceId);
                intent_reading.putExtra("sectionId", sectionId);
                intent_reading.putExtra("groupType",groupType);
                intent_reading.putExtra("sectionId",sectionId);
                intent_reading.putExtra("catalogName",catalogName);
                intent_reading.putExtra("bookName",mBook.getTitle());
                intent_reading.putExtra("type","reading");
                intent_reading.putExtra("teacher",getIntent().getBooleanExtra("teacher",false));
                intent_reading.putExtra("isVisitor",isVisitor);
                startActivity(intent_reading);
            }
        } else if (v.getId() == R.id.iv_close) {
            intent = new Intent(this, DeleteRecorderDialog.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_begin) {
            if (isVisitor){
                Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            int audio = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            if (audio != PackageManager.PERMISSION_GRANTED) {
                // 没有录音权限，申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);

            } else {
                // 有录音权限
                recordeControl();
            }
        } else if (v.getId() == R.id.iv_recorder_again) {
            // Stops both the recorder and the player, clears every timer message, resets the
            // buttons and deletes the previous file. The next tap on record starts a new file.
            releaseRecorder();

            // 初始化状态
            mIsPlaying = false;
            mIsRecording = false;
            mIsRecordState = true;

            // 视图变化
            mRecordAgain.setVisibility(View.GONE);
            mRecordPlay.setVisibility(View.GONE);
            mRecordUpLoad.setVisibility(View.GONE);
            mRecordTime.setText("00:00");
            mRecordTime.setVisibility(View.INVISIBLE);
            mRecordControl.setEnabled(true);

            // 删除之前录制的音频文件
            if (mRecordFilePath != null) {
                File recordFile = new File(mRecordFilePath);
                if (recordFile.isFile() && recordFile.exists()) {
                    recordFile.delete();
                    mRecordFilePath = null;
                }
            }
        } else if (v.getId() == R.id.tv_play) {
            controlRecorderPlay();
        } else if (v.getId() == R.id.tv_upload) {
            // 停止播放
            if (mMediaPlayer != null && mIsPlaying) {
                mMediaPlayer.stop();
                mIsPlaying = false;
                mRecordPlay.setBackgroundResource(R.drawable.icon_play);
                handler.removeMessages(-1);
            }

            // 上传录音
            mService.getReplyActivity(mActivityId).enqueue(new retrofit2.Callback<ReplyActivity>() {
                @Override
                public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                    if (response.isSuccessful()) {
                        if(response.body() != null){
                            postRecordFile(response.body().getId());
                        }
                    } else {
                        ReplyActivity template = new ReplyActivity();
                        template.setContent(null);

                        mService.replyActivity(mActivityId, template).enqueue(new retrofit2.Callback<ReplyActivity>() {
                            @Override
                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                if (response.isSuccessful()) {
                                    postRecordFile(response.body().getId());
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ReplyActivity> call, Throwable t) {

                }
            });
        } else if (v.getId() == R.id.catalog_rl_shang) {//上一页
            // Going back saves progress but keeps narration running; going forward releases
            // narration first.
            beforeFirstPage();
        }else if (v.getId() == R.id.catalog_rl_xia) {//下一页
            if (mediaPlayer!=null){
                mediaPlayer.release();
                BtnVoice.setEnabled(true);
            }
            afterLastPage();
        }else if (v.getId() == R.id.rl_7) {// 挑战任务
            // Creators get the teacher list. Its catalog is the group catalog at index current
            // page − 1, clamped to 0: on page 3 that is catalog 2, and none is passed when the
            // index is past the list. Students get the challenge list filtered by chapter name.
            if (com.gallelio.util.SPUtil.isCreator(this, creatorId)) {
                // 教师查看任务列表
                try {
                    intent.setClassName(this, "cn.edu.pellazo.lcell.reading.TeacherChallengeListActivity");
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("groupId", groupId);
                    int pos = mFolioPageViewPager.getCurrentItem() - 1;
                    if (pos < 0) {
                        pos = 0;
                    }
                    if (mGroup!=null&&mGroup.getCatalogs()!=null&&mGroup.getCatalogs().size()>pos&&!TextUtils.isEmpty(mGroup.getCatalogs().get(pos).getId())) {
                        intent.putExtra("catalogId", mGroup.getCatalogs().get(pos).getId());
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.toast_chapter_no_activity, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 学生参与挑战
                intent.setClassName(this, "cn.edu.pellazo.lcell.reading.ChallengeListActivity");
                intent.putExtra("bookId", bookId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("catalogName", catalogName);
                startActivity(intent);
            }
        }

    }

    /**
     * Runs only when a plan was passed. It sets planId, fetches every catalog of the book and then
     * starts the plan timer; a failure only shows a toast.
     */
    private void initPlanCatalogs() {
        if (mReadingPlan != null) {
            planId = mReadingPlan.getId();
            //获取当前图书所有的章节信息
            mBookService.getCatalogs(bookId).enqueue(new retrofit2.Callback<List<BookCatalog>>() {
                @Override
                public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        mAllCatalogs = response.body();
                        startPlanTimer();

                    } else {
                        Toast.makeText(mContext, "获取章节失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                    Toast.makeText(mContext, "获取章节失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * Hands the catalogs and plan to the manager and schedules the first tick 60000 ms later.
     * mMinute is seeded from the plan's stored seconds (150 s gives 2), and the progress text is
     * shown at once.
     */
    @SuppressLint("StringFormatInvalid")
    private void startPlanTimer() {
        isCurrentPlan = true;
        mMinute = 0;
        mPlanManager.initPlanCatalogs(mAllCatalogs, mReadingPlan);
        mHandler.sendEmptyMessageDelayed(UPDATE_TEXTVIEW, time1000 * time60);
        mMinute = mReadingPlan.getTime() / time60;

        Log.i("TAGgetTime","startPlanTimer1: "+ mReadingPlan.getTime());
        Log.i("TAGgetTime","startPlanTimer2: "+ mMinute);

        mHandler.sendEmptyMessage(SET_PROGRESS_TEXT);
    }

    /**
     * Re-arms the next tick before reading the plan, so an exception later on does not stop the
     * clock. The half-time popup appears once when mMinute equals half the plan minutes, using
     * integer division: a 25-minute plan shows it at minute 12.
     */
    private void updateView() {
        try {
            mMinute++;
            mHandler.sendEmptyMessage(SET_PROGRESS_TEXT);
            mHandler.sendEmptyMessageDelayed(UPDATE_TEXTVIEW, time1000 * time60);

            if (!isShowHalfTime && mMinute == (mReadingPlan.getMinute() / 2)) {
                mPopPlanTip.showPopup(mContext.getResources().getString(R.string.reading_plan_time_half));
                isShowHalfTime = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPlanId() {
        return planId;
    }

    /**
     * 朗读页面打开
     *
     * @param event
     */
    @Subscribe
    public void onReadAloudEvent(Activity event) {
        if (event != null) {
            mActivityId = event.getId();
            mIsShowing = true;
            mRecordeLl.setVisibility(View.VISIBLE);
            mReadTitleRl.setVisibility(View.VISIBLE);
            mRecordAgain.setVisibility(View.GONE);
            mRecordPlay.setVisibility(View.GONE);
            mRecordUpLoad.setVisibility(View.GONE);
            mReadTitleTv.setText(event.getTitle());
            mIsRecordState = true;
            toolbarAnimateHide();//滑动隐藏按钮
        }
    }

    /**
     * 朗读页面关闭
     *
     * @param event
     */
    @Subscribe
    public void onDeleteRecorderEvent(DeleteEntity event) {
        if (mRecordFilePath != null) {
            File file = new File(mRecordFilePath);
            if (file.isFile() && file.exists()) {
                file.delete();
                mRecordFilePath = null;
            }
        }
        mRecordeLl.setVisibility(View.GONE);
        mReadTitleRl.setVisibility(View.GONE);
        releaseRecorder();
        mIsPlaying = false;
        mIsRecording = false;
        mIsRecordState = false;
        mIsShowing = false;
        mRecordControl.setEnabled(true);
        mRecordControl.setBackgroundResource(R.drawable.ic_music_begin);
        mRecordTime.setVisibility(View.INVISIBLE);//时间
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvidenceChainEntity event) {
        if (mGroup != null && mGroup.getCreator() != null && isCreator(this, mGroup.getCreator().getId())) {
            Toast.makeText(this, "创建者不可添加证据链作品", Toast.LENGTH_SHORT).show();
            return;
        }
        int groupType = getIntent().getIntExtra("groupType", -1);
        if (null != event.getEvidence()) {
            if (mResourceId == null) {
                //小组阅读项上传的pop
                if (groupType == 0 && null != mGroup) {
                    String title = null;
                    try {
                        title = mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle();
                        event.setPage(mFolioPageViewPager.getCurrentItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BookCatalog bookCatalog = null;
                    // The popup opens only for the first catalog whose name equals the title
                    // exactly; with no match nothing appears.
                    for (BookCatalog catalog : mGroup.getCatalogs()) {
                        if (catalog.getName().equals(title)) {
                            bookCatalog = catalog;
                            showPopupWindow(mContext, mTopicDiscussTv, R.layout.popuwindow_evidence_chain, bookCatalog.getId(), null, null, event.getEvidence(), event);
                            break;
                        }
                    }
                    //书籍阅读项编写笔记的pop
                } else if (groupType == 1 && null != mGroup) {
                    String sectionId = getReadingSectionId(mGroup);
                    if (sectionId!=null){
                        switch (sectionId) {
                            case "-1":
                                Toast.makeText(mContext, getString(R.string.toast_recruit_time), Toast.LENGTH_SHORT).show();
                                break;
                            case "-2":
                                Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                showPopupWindow(mContext, mTopicDiscussTv, R.layout.popuwindow_evidence_chain, null, sectionId, null, event.getEvidence(), event);
                                break;
                        }
                    }else {
                        Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.text_evidence_null), Toast.LENGTH_SHORT).show();
                }
            } else {
                //朗读页面弹出的pop
                showPopupWindow(mContext, mReadAloudRl, R.layout.popuwindow_evidence_chain, null, null, mResourceId, event.getEvidence(), event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotesTAGnew event) {
        try {
            if (mTocReferences == null || mTocReferences.size() - 1 < mFolioPageViewPager.getCurrentItem()) {
                configRecyclerViews();//根据书的url设置目录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Font size and line height are reset for the device class. The EPUB is then saved and parsed
     * off the main thread, and loadBook runs back on the UI thread. A failure at either stage
     * shows a toast and finishes. onConfigurationChanged calls this again, which reloads the whole
     * book.
     */
    private void initBook() {
        if (isTabletDevice(this)) {
            Config.getConfig().setFontSize(3);//初始字体大小
            Config.getConfig().setLineHeight(30);
        } else {
            Config.getConfig().setFontSize(2);
            Config.getConfig().setLineHeight(20);
        }
        final Dialog pgDailog = ProgressDialog.show(this, getString(R.string.please_wait));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBook = FileUtil.saveEpubFile(FolioActivity.this, mEpubSourceType, mEpubFilePath, mEpubRawId, mEpubFileName);
                    FolioActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                loadBook();
                                if (pgDailog.isShowing()) {
                                    pgDailog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FolioActivity.this, "服务器丢失资源", Toast.LENGTH_SHORT).show();
                                FolioActivity.this.finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts need the UI thread
                    FolioActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(FolioActivity.this, "服务器丢失资源", Toast.LENGTH_SHORT).show();
                            FolioActivity.this.finish();
                        }
                    });
                }
            }
        }).start();
        new DbAdapter(this);
    }

    /**
     * The TOC must exist before configFolio, because the pager adapter is built from
     * mTocReferences. SMIL parsing starts last.
     */
    private void loadBook() {
        configRecyclerViews();//设置目录
        configFolio();
        parseSmil();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        configDrawerLayoutButtons();
    }

    /**
     * Clearing the bundle means nothing, including fragment state, is restored after process
     * recreation. onCreate rebuilds everything from the intent instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("FolioActivity", "onSaveInstanceState: outState.size()=" + outState.size());
        outState.clear();
    }

    @Override
    public void onBackPressed() {
        backJudge();
    }

    /**
     * Removes the plan tick so plan minutes do not count while the screen is stopped; onStart
     * schedules it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        mHandler.removeMessages(UPDATE_TEXTVIEW);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both branches keep horizontal paging and rebuild the adapter, then return to
     * mChapterPosition.
     */
    @Override
    public void onOrentationChange(int orentation) {
        if (orentation == 0) {
            mFolioPageViewPager.setDirection(DirectionalViewpager.Direction.HORIZONTAL);
            if (null != mBook && mTocReferences != null) {
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(), mTocReferences, mBook, mEpubFileName);
                mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
            }
        } else {
            mFolioPageViewPager.setDirection(DirectionalViewpager.Direction.HORIZONTAL);
            if (null != mBook && mTocReferences != null) {
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(), mTocReferences, mBook, mEpubFileName);
                mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
            }
        }
    }

    /**
     * Flattens nested TOC entries in place, inserting each entry's children right after it: A(A1,
     * A2), B becomes A, A1, A2, B. Spine resources not yet in the list are then appended, and
     * cover ids go to the front. Because the list belongs to the book, a repeat call finds it
     * flat, and isMot stops duplicate spine entries. Any exception shows a toast and finishes.
     */
    public void configRecyclerViews() {
        try {
            mTocReferences = (ArrayList<TOCReference>) mBook.getTableOfContents().getTocReferences();
            for (int i = 0; i < mTocReferences.size(); i++) {//展开所有目录
                if (mTocReferences.get(i).getChildren() != null) {
                    int k = 0;
                    for (Iterator<TOCReference> iterator = mTocReferences.get(i).getChildren().iterator(); iterator.hasNext(); ) {
                        k++;
                        TOCReference reference = iterator.next();
                        // Each child moves out of its parent and into the flat list, so the outer
                        // loop later reaches it and flattens its own children too.
                        mTocReferences.add(i + k, reference);
                        iterator.remove();
                    }
                }
            }
            List<SpineReference> spineReferences = mBook.getSpine().getSpineReferences();
            if (spineReferences != null && spineReferences.size() > 0) {
                for (int i = 0; i < spineReferences.size(); i++) {
                    SpineReference spineReference = spineReferences.get(i);
                    TOCReference tocReference = new TOCReference();
                    if (spineReference.getResource() != null) {
                        tocReference.setResource(spineReference.getResource());
                    }
                    if (tocReference.getResource() != null && !isMot(mTocReferences, tocReference.getResource().getId())) {
                        if (spineReference.getResource().getId().equals("coverpage.html") || spineReference.getResource().getId().equals("coverpage") || spineReference.getResource().getId().equals("titlepage") || spineReference.getResource().getId().equals("cover.xhtml")) {
                            tocReference.setTitle("封面");
                            mTocReferences.add(0, tocReference);

                        } else {
                            // The new reference has no title here, so each appended entry gets the
                            // placeholder followed by list size + 1. With 12 entries it ends in
                            // 13.
                            if (tocReference.getTitle() == null || tocReference.getTitle().equals(""))
                                tocReference.setTitle("无标题" + (mTocReferences.size() + 1));
                            mTocReferences.add(tocReference);

                        }
                    }
                }
            }
            setSpineReferenceTitle();
        } catch (Exception e) {
            Toast.makeText(this, "服务器丢失资源", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 判断当前列表中是否存在该目录
     *
     * @param mTocReferences
     * @param id
     * @return
     */
    public boolean isMot(ArrayList<TOCReference> mTocReferences, String id) {
        if (mTocReferences == null)
            return false;
        for (int i = 0; i < mTocReferences.size(); i++) {
            if (mTocReferences.get(i).getResource() != null && mTocReferences.get(i).getResource().getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a SMIL text source like "ch1.xhtml#p3" into "text//ch1.xhtml". It returns false when
     * the current chapter already has that href (ignoring case); otherwise it moves the pager and
     * returns true.
     */
    public boolean setPagerToPosition(int position) {
        String url = mTextElementList.get(position).getSrc();
        String[] toId = url.split("#");
        url = "text//" + toId[0];
        String href;
        try {
            href = mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref();
        } catch (Exception e) {
            e.printStackTrace();
            href = null;
        }

        if (url.equalsIgnoreCase(href)) {
            return false;
        }
        setPagerToPosition(url);
        return true;
    }

    /**
     * Compares only the last path segment of the href with each entry through AppUtil.compareUrl.
     * The first match scrolls the pager smoothly and hides the toolbar, and no match leaves the
     * pager where it is.
     */
    @Override
    public void setPagerToPosition(String href) {
        String bookId = href.substring(href.lastIndexOf("/") + 1);
        for (int i = 0; i < mTocReferences.size(); i++) {
            if (AppUtil.compareUrl(bookId, mTocReferences.get(i).getResource().getHref())) {
                mFolioPageViewPager.setCurrentItem(i, true);
                toolbarAnimateHide();
                break;
            }
        }
    }

    /**
     * Each selected page refreshes the plan text. The saved position is restored only when the
     * activity was not opened for a specific bookPath.
     */
    private void configFolio() {
        mFolioPageViewPager = (DirectionalViewpager) findViewById(
                R.id.folioPageViewPager);
        mFolioPageViewPager.addOnPageChangeListener(new DirectionalViewpager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHandler.sendEmptyMessage(SET_PROGRESS_TEXT);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        if (null != mBook && mTocReferences != null) {
            mFolioPageFragmentAdapter
                    = new FolioPageFragmentAdapter(getSupportFragmentManager(), mTocReferences, mBook, mEpubFileName);
            mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
            if (AppUtil.checkPreviousBookStateExist(this, mBook) && (bookPath == null || bookPath.equals("")))
                mFolioPageViewPager.setCurrentItem(AppUtil.getPreviousBookStatePosition(this, mBook));
        }
    }

    /**
     * The first call builds the full-screen quit popup and dims the window to 0.7 alpha, and
     * dismissing restores full alpha. Both buttons interrupt the plan, which then runs onBack.
     * Once the popup exists, later calls go straight to onBack.
     */
    private void backJudge() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.mark_quit, null);
        if (mPopWindows == null) {
            mPopWindows = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            mPopWindows.getBackground();

            mPopWindows.setOutsideTouchable(true);
            mPopWindows.setFocusable(true);
            Button commit = (Button) contentView.findViewById(R.id.btn_commit);
            Button cancel = (Button) contentView.findViewById(R.id.btn_quit);
            commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopWindows.dismiss();
                    interruptReadingPlan();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    interruptReadingPlan();
                    mPopWindows.dismiss();
                }
            });
            // 设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            mPopWindows.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else {
            onBack();
        }
    }

    /**
     * saveBookState(1) ends in showAddShelfDialog, which prompts or finishes. Group readers also
     * post CatalogInfo tag 1 on the Otto bus.
     */
    public void onBack() {
        saveBookState(1);
        if (groupId != null && !groupId.equals("")) {
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setTag(1);
            BUS.post(catalogInfo);
        }
    }

    private void configDrawerLayoutButtons() {

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backJudge();
            }
        });
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        // Favorites need a resource file id. A tap flips the icon first and collect rolls it back
        // if the server rejects the change.
        if (TextUtils.isEmpty(mResourceFileId)) {
            ivCollect.setVisibility(View.GONE);
        } else {
            ivCollect.setVisibility(View.VISIBLE);
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCollect = !isCollect;
                    ivCollect.setImageResource(isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected);
                    collect(isCollect);
                }
            });
        }

        findViewById(R.id.btn_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mConfigBottomSheetDialogFragment = new ConfigBottomSheetDialogFragment();
                mConfigBottomSheetDialogFragment.show(getSupportFragmentManager(), mConfigBottomSheetDialogFragment.getTag());
            }
        });
        findViewById(R.id.btn_slidingmenu1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The notes tag event lets listeners rebuild the TOC before the menu opens.
                EventBus.getDefault().post(new NotesTag());
                mSlidingmenu.toggle();
            }
        });
    }

    /**
     * Jump request from the contents list. During a plan, chapters missing from the plan are
     * refused, looked up by the same selection index in the manager's catalog list. Only a flagged
     * request moves, and tag 0 also closes the menu.
     */
    @Subscribe
    public void onEventMainThread(IsTrue isTrue) {
        try {
            if (isCurrentPlan && !mPlanManager.containPlanCatalog(mPlanManager.getmAllCatalogs().get(isTrue.getSelection()).getPath())) {
                Toast.makeText(mContext, "您尚未完成当前阅读计划", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isTrue.isFlag()) {
                mChapterPosition = isTrue.getSelection();
                mSeekBarCatalog.setProgress(mChapterPosition);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
                if (isTrue.getTag() == 0) mSlidingmenu.toggle();// 显示/隐藏菜单
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //这里是处理书本的阅读状态的逻辑
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void saveBookState(final int saveMode) {
        try {
            if (mTocReferences == null || mTocReferences.size() - 1 <mFolioPageViewPager.getCurrentItem()) {
                configRecyclerViews();
            }

            ArrayList<BadgeListEntity> b = new ArrayList<>();
            b.add(noteBadge);//笔记
            b.add(searchBadge);//搜索
            b.add(excerptBadge);//摘抄
            b.add(drawBadge);//绘画
            AppUtil.saveBookState(this, mBook, mFolioPageViewPager.getCurrentItem(), mWebViewScrollPosition);
            Date date = new Date(System.currentTimeMillis());
            // Whole seconds since newDate. Example: 305400 ms elapsed gives 305.
            long time1 = (date.getTime() - newDate.getTime()) / 1000;
            if (times != 0) {
                time = time1 - times;
            }
            com.gallelio.api.service.Book service = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
            service.postRecordTime("book", newDate.getTime(), date.getTime(), bookId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
            service.putRecordMember(bookId, time, b).enqueue(new Callback<com.gallelio.api.service.RecordBean>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onResponse(Call<com.gallelio.api.service.RecordBean> call, Response<RecordBean> response) {
                    RecordBean recordBean = response.body();
                    if (saveMode == 1) {
                        showAddShelfDialog();
                    } else if (saveMode == 3) {
                        resetReadPlanComplete();
                    } else if (saveMode == 5) {
                        if (recordBean != null && recordBean.isTargetStatus()) {
                            Sppopupwindows();
                        }
                    } else {
                        dismissProgressDialog(false);
                    }
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void onFailure(Call<RecordBean> call, Throwable t) {
                    if (saveMode == 1) {
                        showAddShelfDialog();
                    } else {
                        dismissProgressDialog(false);
                    }
                }
            });
            // Updated after both requests are queued, so the next call's delta starts from this
            // save.
            times = time1;
        } catch (Exception e) {
            e.printStackTrace();
            showAddShelfDialog();
        }
    }

    /**
     * 首次完成目标 弹框显示
     **/
    public void Sppopupwindows() {

        SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd ");
        String format = formatter.format(new Date());

        if (!TextUtils.isEmpty((String) SPUtil.get(this, ConstUtil.SP_USERNAME, ""))
                && !(Boolean) SPUtil.get(this, SPUtil.get(this, ConstUtil.SP_USERNAME, "") + "_" + format, false)) {
            Log.i("TAG", "onResponse: 不是空");
            targetpopupwindows();
        }

    }

    //首次完成目标 弹框
    private void targetpopupwindows() {
        View v = LayoutInflater.from(FolioActivity.this).inflate(R.layout.menu_search, null);
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(v, 760, 800, true);
            mPopWindow.getBackground();
            mPopWindow.setOutsideTouchable(true);//点击外部消失
            mPopWindow.setFocusable(true);
            Button idBut = (Button) v.findViewById(R.id.btn);
            idBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();//点击取消
                    Log.i("TAG", "onClick: 点击了");
                }
            });
        }
        /**
         *参数1，指定父View
         * 参数2，指定生成的PopupWindow相对父View居中对齐
         * 参数3，指定相对父view水平偏移多远
         * 参数4，指定相对父View垂直偏移多远
         * */

        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        //记录当天已显示过弹框
        SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd ");
        String format = formatter.format(new Date());

        if (!TextUtils.isEmpty((String) SPUtil.get(this, ConstUtil.SP_USERNAME, ""))) {
            SPUtil.put(this, SPUtil.get(this, ConstUtil.SP_USERNAME, "") + "_" + format, true);
        }
    }

    @Override
    public String getChapterHtmlContent(int spineIndex) {
        return readHTmlString(spineIndex);
    }

    /**
     * With the toolbar visible a tap hides it. Otherwise, outside recorder mode a tap shows it; in
     * recorder mode it toggles the recorder bars by mIsShowing.
     */
    @Override
    public void hideOrshowToolBar() {
        if (mIsActionBarVisible) {
            toolbarAnimateHide();
        } else {
            if (!mIsRecordState) {
                toolbarAnimateShow(1);
            } else {
                if (mIsShowing) {
                    recorderAnimateHide();
                } else {
                    recorderAnimateShow(1);
                }
            }
        }
    }

    @Override
    public void hideToolBarIfVisible() {
        if (mIsActionBarVisible) {
            toolbarAnimateHide();
        }
    }

    /**
     * The static pager can be null after another instance's onDestroy. It is found again, and the
     * menu icons are refreshed because group activity states may have changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFolioPageViewPager == null) {
            mFolioPageViewPager = (DirectionalViewpager) findViewById(R.id.folioPageViewPager);
            mFolioPageViewPager.addOnPageChangeListener(new DirectionalViewpager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        initReadingView();
    }


    /**
     * Sets up the pager adapter when it is still missing, since pages can ask for content first.
     * It returns "" for an entry without a resource. The file path is folder/href when the OPF is
     * at the root, else folder/OPF dir/href; with OPF dir "OEBPS" and href "ch1.html" it reads
     * folder/OEBPS/ch1.html. Errors are logged and href goes to readPage as it stands.
     */
    private String readHTmlString(int pos) {
        String htmlContent;
        String href = null;
        try {
            mTocReferences = (ArrayList<TOCReference>) mBook.getTableOfContents().getTocReferences();
            mSeekBarCatalog.setMax(mTocReferences.size());
            if (mBook != null && mTocReferences != null && mFolioPageViewPager == null) {
                mFolioPageViewPager = (DirectionalViewpager) findViewById(R.id.folioPageViewPager);
            }
            if (mBook != null && mTocReferences != null && mFolioPageViewPager.getAdapter() == null) {
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(),
                        mTocReferences, mBook, mEpubFileName);
                mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
                if (AppUtil.checkPreviousBookStateExist(this, mBook) && (bookPath == null || bookPath.equals(""))) {
                    mFolioPageViewPager.setCurrentItem(AppUtil.getPreviousBookStatePosition(this, mBook));
                }
            }
            if (mTocReferences.get(pos).getResource() == null) {
                return "";
            }
            href = mTocReferences.get(pos).getResource().getHref();
            String baseHref = AppUtil.getPathOPF(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
            boolean flag = AppUtil.checkOPFInRootDirectory(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
            if (flag) {
                href = FileUtil.getFolioEpubFolderPath(mEpubFileName) + "/" + href;
            } else {
                href = FileUtil.getFolioEpubFolderPath(mEpubFileName) + "/" + baseHref +
                        "/" + href;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        htmlContent = EpubManipulator.readPage(href);
        return htmlContent;
    }

    /**
     * Same path rule as readHTmlString, but it returns the path without reading the file.
     */
    @Override
    public String getHref(int spineIndex) {
        if (mTocReferences.get(spineIndex).getResource() == null) {
            return "";
        }
        String href = mTocReferences.get(spineIndex).getResource().getHref();
        String baseHref = AppUtil.getPathOPF(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
        boolean flag = AppUtil.checkOPFInRootDirectory(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
        if (flag) {
            href = FileUtil.getFolioEpubFolderPath(mEpubFileName) + "/" + href;
        } else {
            href = FileUtil.getFolioEpubFolderPath(mEpubFileName) + "/" + baseHref +
                    "/" + href;
        }
        return href;
    }

    /**
     * The toolbar and bottom bar slide back together over 180 ms. Elevation is 0 for offset 0 and
     * 1 otherwise.
     */
    private void toolbarAnimateShow(final int verticalOffset) {
        mToolbar.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.VISIBLE);
        mToolbar.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        toolbarSetElevation(verticalOffset == 0 ? 0 : 1);
                    }
                });
        rlRoot.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
        mIsActionBarVisible = true;
    }

    /**
     * The toolbar moves up by its own height and the bottom bar down by its own height, so both
     * leave the screen whatever their sizes.
     */
    private void toolbarAnimateHide() {
        mToolbar.animate()
                .translationY(-mToolbar.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbarSetElevation(0);
                    }
                });
        rlRoot.animate()
                .translationY(rlRoot.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
        mIsActionBarVisible = false;
    }

    /**
     * setElevation exists from Lollipop on; older devices skip it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void toolbarSetElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(elevation);
        }
    }

    /**
     * Stamps the current pager index on the highlight; a missing pager leaves the highlight
     * unchanged.
     */
    public Highlight setCurrentPagerPostion(Highlight highlight) {
        try {
            highlight.setCurrentPagerPostion(mFolioPageViewPager.getCurrentItem());
        } catch (Exception ignored) {
        }
        return highlight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chapter result moves the pager. A highlight result moves to its page and posts its
        // scroll offset on the Otto bus for the page fragment.
        if (requestCode == ACTION_CONTENT_HIGHLIGHT && resultCode == RESULT_OK && data.hasExtra("type")) {
            String type = data.getStringExtra("type");
            if (type.equals("chapter_selected")) {
                mChapterPosition = data.getIntExtra("selected_chapter_position", 0);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
            } else if (type.equals("highlight_selected")) {
                Highlight highlight = data.getParcelableExtra("highlight_item");
                int pagerPosition = highlight.getCurrentPagerPostion();
                mFolioPageViewPager.setCurrentItem(pagerPosition);
                WebViewPosition webViewPosition = new WebViewPosition();
                webViewPosition.setWebviewPos(highlight.getCurrentWebviewScrollPos());
                BUS.post(webViewPosition);
            }
        }

        if (requestCode == REQUEST_CODE_REPORT && resultCode == RESULT_OK) {
            postNextReadPlan();
        }
    }

    /**
     * Runs off the main thread. The text segments are posted to the Otto bus from that thread.
     * mIsSmilParsed only says parsing ended and is set on the UI thread, while mIsSmilAvailable
     * says whether data exists.
     */
    private void parseSmil() {
        mIsSmilParsed = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmilFile smilFile = AppUtil.createSmilJson(FolioActivity.this, mEpubFileName);
                if (smilFile != null) {
                    mAudioElementArrayList = smilFile.getAudioSegments();
                    mTextElementList = smilFile.getTextSegments();
                    mIsSmilAvailable = true;
                    BUS.post(mTextElementList);
                } else {
                    mIsSmilAvailable = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsSmilParsed = true;
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when no SMIL was found; otherwise the index must be inside the audio segment
     * list.
     */
    public AudioElement getElement(int currentIndex) {
        AudioElement currentElement;
        if (mAudioElementArrayList != null) {
            currentElement = mAudioElementArrayList.get(currentIndex);
            return currentElement;
        } else {
            return null;
        }
    }

    /**
     * Only called for changes the manifest declares as handled. Progress is saved with mode 2,
     * which just dismisses the dialog, and then the book is reloaded completely.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveBookState(2);
        initBook();
        int currentOrientation = newConfig.orientation;
    }


    /**
     * Tag 0 reports the group member's progress percentage for the current chapter href. The tags
     * 1 and 2 posted elsewhere are not handled here.
     */
    @Subscribe
    public void onEventMainThread(CatalogInfo catalogInfo) {
        if (catalogInfo.getTag() == 0) {
            com.gallelio.api.service.Book service = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
            GroupMember member = new GroupMember();
            member.setCatalogProgress((int) catalogInfo.getPro());
            BookCatalog bookCatalog = new BookCatalog();
            bookCatalog.setPath(mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref());
            member.setCatalog(bookCatalog);
            service.putCataMember(groupId, member).enqueue(new Callback<GroupMember>() {
                @Override
                public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {

                }

                @Override
                public void onFailure(Call<GroupMember> call, Throwable t) {
                    Log.e("TAG", "调用样式错误信息：" + t);
                }
            });
        }
    }

    @Override
    public void setLastWebViewPosition(int position) {
        this.mWebViewScrollPosition = position;
    }

    /**
     * Records the page and page total for the chapter, then saves progress through the handler so
     * the request starts on the main thread. During a plan the progress text is refreshed too.
     */
    @Override
    public void turnPage(int spineIndex, int pageIndex, int pageTotal) {
        try {
            mapPage.put(spineIndex, pageIndex);
            mapTotalPage.put(spineIndex, pageTotal);
            mHandler.sendEmptyMessage(SAVE_PROGRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isCurrentPlan) {
            mHandler.sendEmptyMessage(SET_PROGRESS_TEXT);
        }
    }

    /**
     * 更新进度报存进度
     */
    private void saveProgress() {
        if (mapPage == null || mFolioPageViewPager == null
                || mFolioPageViewPager.getCurrentItem() < 0 || !mapPage.containsKey(mFolioPageViewPager.getCurrentItem()) || mapPage.get(mFolioPageViewPager.getCurrentItem()) <= 0
                || mapTotalPage == null || !mapTotalPage.containsKey(mFolioPageViewPager.getCurrentItem()) || mapTotalPage.get(mFolioPageViewPager.getCurrentItem()) <= 0) {
            return;
        }
        int progress = mapPage.get(mFolioPageViewPager.getCurrentItem()) * 100 / mapTotalPage.get(mFolioPageViewPager.getCurrentItem());
        com.gallelio.api.service.Book service = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        service.putRecordMember(bookId, progress, getHref(), planId, new ArrayList<BadgeListEntity>()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null && response.isSuccessful()) {
                    Void body = response.body();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("TAG", "调用样式错误信息：" + t);
            }
        });
    }

    /**
     * 设置阅读进度描述
     */
    private void setProgressText() {
        if (isCurrentPlan) {
            try {
                if (mMinute > mReadingPlan.getMinute()) {
                    tvPlanProgress.setTextColor(getResources().getColor(R.color.tag_red));
                } else {
                    tvPlanProgress.setTextColor(getResources().getColor(R.color.color_999999));
                }
                page = mapPage.get(mFolioPageViewPager.getCurrentItem());
                totalPage = mapTotalPage.get(mFolioPageViewPager.getCurrentItem());

                String str = String.format(getResources().getString(R.string.reading_duration_progress), mMinute, page + "/" + totalPage);
                tvPlanProgress.setText(str);
                if (totalPage > 10 && page == totalPage / 2 && !mPlanManager.containReadCatalog(mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref())) {
                    mPopPlanTip.showPopup(mContext.getResources().getString(R.string.reading_plan_catalog_half));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getEpubFileName() {
        return mEpubFileName;
    }
    public boolean isSmilAvailable() {
        return mIsSmilAvailable;
    }
    public int getmChapterPosition() {
        return mChapterPosition;
    }

    public boolean isbookOpened() {
        return mIsbookOpened;
    }

    public void setIsbookOpened(boolean mIsbookOpened) {
        this.mIsbookOpened = mIsbookOpened;
    }

    /**
     * Opens a full-screen popup listing evidence-chain activities, requested as page 1 with up to
     * 400 items: by catalog when catalogId is set, else by section, and in resource mode by
     * mResourceId. When none of these ids is set nothing is requested and the list stays empty.
     */
    public void showPopupWindow(Context context,
                                View parent ,int layoutId, String catalogId, String sectionId, String resource_id,
                                String content,  EvidenceChainEntity entity){
        LayoutInflater factory = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        //获取popupWindow的布局
        View popView = factory.inflate(layoutId, null);
        //popupWindow的宽、高
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        //设置popUpwindow的显示、隐藏动画
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //将popUpwindow设置成焦点状态
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        //将popUpwindow的背景颜色清空
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popupWindow的显示位置
        popWindow.showAtLocation(parent,
                Gravity.CENTER,0,  0);
        SpannableStringBuilder evidence = new SpannableStringBuilder("将");
        evidence.append(content);
        evidence.append("添加至证据链");
        // The prefix is one character and the suffix six, so coloring from 1 to length − 6 covers
        // exactly the inserted content.
        evidence.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lan)),1,
                (evidence.length() - 6),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyListview listView = (MyListview) popView.findViewById(R.id.lv_pop_evidence);
        TextView tv_content = (TextView) popView.findViewById(R.id.tv_content);
        final TextView tv_hint = (TextView) popView.findViewById(R.id.tv_hint);
        RelativeLayout rl_close = (RelativeLayout) popView.findViewById(R.id.rl_close);
        tv_content.setText(evidence);
        tv_hint.setText(getString( R.string.text_evidence_null));
        final List<Activity> activityList = new ArrayList<Activity>();
        final String groupID = getIntent().getStringExtra("groupId");
        final EvidenceChainAdapter adapter = new EvidenceChainAdapter(activityList,context);
        listView.setAdapter(adapter);
        GroupApi service = ServiceGenerator.createService( GroupApi.class, context);
        if (resource_id == null) {
            if(catalogId != null){
                service.getCatalogActivity(groupID,catalogId,getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if(response.isSuccessful()){
                            List<Activity> activityList_ =  response.body().getContent();
                            activityList.clear();
                            if (activityList_.size() > 0) {
                                tv_hint.setVisibility(View.GONE);
                                for (Activity activity:activityList_ ) {
                                    activityList.add(activity);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                //没有证据链时显示
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        Toast.makeText(context, getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }else if(sectionId != null){
                service.getSectionActivity(groupID, sectionId, getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if(response.isSuccessful()){
                            List<Activity> activityList_ =  response.body().getContent();
                            activityList.clear();
                            if (activityList_.size() > 0) {
                                tv_hint.setVisibility(View.GONE);
                                for (Activity activity:activityList_ ) {
                                    activityList.add(activity);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                //没有证据链时显示
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        Toast.makeText(context, getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            mService.getResourceActivity(mResourceId, getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                    if(response.isSuccessful()){
                        List<Activity> activityList_ =  response.body().getContent();
                        activityList.clear();
                        if (activityList_.size() > 0) {
                            tv_hint.setVisibility(View.GONE);
                            for (Activity activity:activityList_ ) {
                                activityList.add(activity);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            //没有证据链时显示
                            tv_hint.setVisibility(View.VISIBLE);
                        }
                    }else{
                        Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Choosing an activity marks it in the adapter, closes this popup and opens the keyword
        // popup for that activity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.choicePosition = position;
                adapter.notifyDataSetChanged();
                Activity activity = activityList.get(position) ;
                popWindow.dismiss();
                showWordPopupWindow(FolioActivity.this,mTopicDiscussTv, activity, entity);
            }
        });

        //关闭popupWindow的点击事件
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * The keyword popup limits the keyword to 12 characters. OK fetches the activity's existing
     * reply: when it has a body, its JSON list gets the new entry and is saved with updateData; an
     * empty body or an error status creates a new reply with a one-entry list.
     */
    private void showWordPopupWindow(Context context,View parent,final Activity activity,EvidenceChainEntity entity) {
        // 获取自定义布局文件的视图
        View popupWindow_view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_key_word, null);
        Button folio_ok = (Button) popupWindow_view.findViewById(R.id.btn_folio_word_ok);
        Button folio_cancel = (Button) popupWindow_view.findViewById(R.id.btn_folio_word_cancel);
        TextView tv_content = (TextView) popupWindow_view.findViewById(R.id.tv_evidence_content);
        final TextView tv_number = (TextView) popupWindow_view.findViewById(R.id.tv_word_number);
        final EditText et_keyword = (EditText) popupWindow_view.findViewById(R.id.et_evidence_key);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(mReadAloudRl,
                Gravity.CENTER, 0, 0);
        tv_content.setText(entity.getEvidence());
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 12) {
                    tv_number.setText(s.length() + "/12");

                } else {
                    // Deleting the excess fires the watcher again with 12 characters, so the
                    // counter then reads "12/12".
                    s.delete(12, s.length());
                    Toast.makeText(FolioActivity.this, "已超出字数限制", Toast.LENGTH_SHORT).show();
                }
            }
        });

        folio_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int nu = et_keyword.getText().toString().length();
              if( nu > 12){
                  Toast.makeText(FolioActivity.this, "超出字数限制", Toast.LENGTH_SHORT).show();
              }else if(nu ==0){
                  Toast.makeText(FolioActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
              }else{
                  // A cached value for the activity under "evidence_data" is cleared once the
                  // reply is read back.
                  final String data = (String) SPUtil.get( FolioActivity.this,"evidence_data", activity.getId(), "");
                  ServiceGenerator.createService(GroupApi.class, context).getReplyActivity(activity.getId()).enqueue(new retrofit2.Callback<ReplyActivity>() {
                      @Override
                      public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                          if(response.isSuccessful()){
                              if(response.body() != null){
                                  ReplyActivity replyActivity_ = response.body();
                                  if (!data.equals("")) {
                                      SPUtil.put( FolioActivity.this,"evidence_data", activity.getId(),"");
                                  }

                                  String contentJson = replyActivity_.getContent();
                                  //将后台获取数据解析成entityList
                                  Gson gsonCtJson = new Gson();
                                  EvidenceChainContentEntity evidenceChainContent_ = gsonCtJson.fromJson(contentJson, EvidenceChainContentEntity.class);
                                  List<EvidenceChainEntity> evidenceChainList = evidenceChainContent_.getList();
                                  entity.setTime(System.currentTimeMillis());
                                  entity.setWord(et_keyword.getText().toString());
                                  evidenceChainList.add(entity);
                                  evidenceChainContent_.setList(evidenceChainList);
                                  //将实体对象转换成json，加到ReplyActivity中
                                  Gson gsonEvidenceContent = new Gson();
                                  String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent_);
                                  updateData(evidenceChain,replyActivity_.getId());
                                  popupWindow.dismiss();

                              }else{
                                  //创建证据链的数据结构
                                  EvidenceChainContentEntity evidenceChainContent = new EvidenceChainContentEntity();
                                  List<EvidenceChainEntity> evidenceChainList = new ArrayList<EvidenceChainEntity>();
                                  entity.setTime(System.currentTimeMillis());
                                  entity.setWord(et_keyword.getText().toString());
                                  evidenceChainList.add(entity);
                                  evidenceChainContent.setList(evidenceChainList);
                                  //将实体对象转换成json，加到ReplyActivity中
                                  Gson gsonEvidenceContent = new Gson();
                                  String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent);
                                  ReplyActivity replyActivity = new ReplyActivity();
                                  replyActivity.setContent(evidenceChain);
                                  ServiceGenerator.createService(GroupApi.class, context).replyActivity(activity.getId(),replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
                                      @Override
                                      public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                          if(response.isSuccessful()){
                                              popupWindow.dismiss();
                                              Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                                          }else{
                                              Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                          }
                                      }

                                      @Override
                                      public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                      }
                                  });
                              }

                          }else{
                              //创建证据链的数据结构
                              EvidenceChainContentEntity evidenceChainContent = new EvidenceChainContentEntity();
                              List<EvidenceChainEntity> evidenceChainList = new ArrayList<EvidenceChainEntity>();
                              entity.setTime(System.currentTimeMillis());
                              entity.setWord(et_keyword.getText().toString());
                              evidenceChainList.add(entity);
                              evidenceChainContent.setList(evidenceChainList);
                              //将实体对象转换成json，加到ReplyActivity中
                              Gson gsonEvidenceContent = new Gson();
                              String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent);
                              ReplyActivity replyActivity = new ReplyActivity();
                              replyActivity.setContent(evidenceChain);
                              ServiceGenerator.createService(GroupApi.class, context).replyActivity(activity.getId(),replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
                                  @Override
                                  public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                      if(response.isSuccessful()){
                                          popupWindow.dismiss();
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                                      }else{
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                      }
                                  }

                                  @Override
                                  public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                      Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                  }
                              });
                          }
                      }

                      @Override
                      public void onFailure(Call<ReplyActivity> call, Throwable t) {
                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_evidence_fail), Toast.LENGTH_SHORT).show();

                      }
                  });
              }



            }
        });
        folio_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    private void updateData(String evidenceChain,String activityId) {

        ReplyActivity replyActivity = new ReplyActivity();
        replyActivity.setContent(evidenceChain);
        ServiceGenerator.createService(GroupApi.class, this).updateReplyActivity(activityId, replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if((response != null) && response.isSuccessful()){
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取阅读位置的section_id
     * @param group
     * @return
     */
    private String getReadingSectionId (Group group){
        if(group != null){
            long start = group.getStartTime();
            if(group.getRecruitTime()!= null){
                start += group.getRecruitTime();
            }
            long time = System.currentTimeMillis() - start;
            if (time < 0){
                return "-1";//証据链未开启
            }
            long current = 0L;
            List<GroupSection> sectionList =  group.getSections();
            for (GroupSection section:sectionList){
                current = current + section.getTime();
                if (time <= current){
                    return section.getId();
                }
            }
            if(time > current){
                return "-2";//小组已结束
            }
        }
        return null;
    }

    /**
     * 控制播放状态
     */
    private void controlRecorderPlay() {
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mRecordPlay.setBackgroundResource(R.drawable.icon_play);
            mMediaPlayer.pause();
            return;
        }
        if (mIsPlaying && null != mMediaPlayer) {
            mRecordPlay.setBackgroundResource(R.drawable.icon_suspend);
            mMediaPlayer.start();
            return;
        }
        if (null == mRecordFilePath) {
            Toast.makeText(this, getString( R.string.toast_no_recorder_file), Toast.LENGTH_SHORT).show();
            return;
        }
        mRecordTime.setText(getString( R.string.text_init_time));
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            File file = new File(mRecordFilePath);
            FileInputStream fis = new FileInputStream(file);
            // The stream can be closed once setDataSource has returned, because the player keeps
            // its own reference to the descriptor.
            mMediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mRecordPlay.setBackgroundResource(R.drawable.icon_suspend);
            mIsPlaying = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer.stop();
                    mIsPlaying = false;
                    mRecordPlay.setBackgroundResource(R.drawable.icon_play);
                    handler.removeMessages(-1);
                }
            });
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Log.d("error", "e: " + e.toString());
        }
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
        mIsRecordState = true;
    }

    /**
     * 录音器
     */
    private void recordeControl()  {
        try {
            mIsRecording = !mIsRecording;
            if (mIsRecording) {
                File file = new File(Environment.getExternalStorageDirectory(), "/YueYeYa/" + System.currentTimeMillis() + ".mp3");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                mRecordFilePath = file.getPath();
                mp3Recorder = new MP3Recorder(file);
                mp3Recorder.start();
                Message msg = new Message();
                msg.obj = mLastTime = System.currentTimeMillis();//用于UI更新显示录音时间
                msg.what = 1;
                handler.sendMessage(msg);
                mRecordTime.setVisibility(View.VISIBLE);
                Toast.makeText(this, getString( R.string.toast_record_begin), Toast.LENGTH_SHORT).show();
                mRecordControl.setBackgroundResource(R.drawable.ic_recording);
            } else {
                mp3Recorder.stop();
                handler.removeMessages(1);
                mRecordAgain.setVisibility(View.VISIBLE);
                mRecordPlay.setVisibility(View.VISIBLE);
                mRecordUpLoad.setVisibility(View.VISIBLE);
                mRecordControl.setEnabled(false);
                Toast.makeText(this, getString( R.string.toast_record_finish), Toast.LENGTH_SHORT).show();
                mRecordControl.setBackgroundResource(R.drawable.ic_music_begin);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将时间戳转换为时:分:秒格式
     *
     * @param duration
     * @return
     */
    private String converLongTimeToStr(long duration) {
        long hours = duration / (1000 * 60 * 60);
        long minutes = (duration - hours * (1000 * 60 * 60))
                / (1000 * 60);
        long seconds = (duration - hours * (1000 * 60 * 60) - minutes
                * (1000 * 60)) / 1000;

        String hoursStr = (hours >= 10) ? hours + "" : "0" + hours;
        String minutesStr = (minutes >= 10) ? minutes + "" : "0"
                + minutes;
        String secondsStr = (seconds >= 10) ? seconds + "" : "0"
                + seconds;
        if (hours > 0) {
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        } else {
            return minutesStr + ":" + secondsStr;
        }
    }
    /**
     * 释放播放器
     */
    private void releaseRecorder() {
        if (null != mp3Recorder) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Slides the title and record bars back into place and sets mIsShowing so the next tap hides
     * them.
     */
    private void recorderAnimateShow(final int verticalOffset) {

        mToolbar.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.VISIBLE);
        mIsShowing = true;
        mReadTitleRl.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        toolbarSetElevation(verticalOffset == 0 ? 0 : 1);
                    }
                });
        mRecordeLl.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
    }

    public interface OnItemClickListener {
        void onPlay(int currentItem, boolean isPlaying);
    }


    /**
     * The title bar moves up by the toolbar height and the record bar down by the bottom bar
     * height.
     */
    private void recorderAnimateHide() {
        mIsShowing = false;
        mReadTitleRl.animate().translationY(-mToolbar.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbarSetElevation(0);
                    }
                });
        mRecordeLl.animate().translationY(rlRoot.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
    }

    /**
     * Uploads the recording as a multipart part named "file". Success resets the recorder UI and
     * offers to recommend the reply to the wall. Any failure deletes the reply, so it does not
     * stay without audio.
     */
    private void postRecordFile(final String id) {
        final File f1 = new File(mRecordFilePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f1.getName(), requestBody);
        mService.postReplyFiles(id, part).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.isSuccessful()) {
                    mRecordeLl.setVisibility(View.GONE);
                    mReadTitleRl.setVisibility(View.GONE);
                    mIsPlaying = false;
                    mIsRecording = false;
                    mIsRecordState = false;
                    mIsShowing = false;
                    mRecordControl.setEnabled(true);
                    mRecordTime.setText("00:00");
                    releaseRecorder();
                    showPopupWindow2(mContext, mReadAloudRl, R.layout.dialog_recomment_wall, id);
                } else {
                    deleteRecordeReply(id);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                deleteRecordeReply(id);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteRecordeReply(final String id) {
        mService.deleteRecordReplyActivity(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.i("heyn", "successful!");
                } else {
                    Log.i("heyn", "failure!");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("heyn", "failure!");
            }
        });
    }


    /**
     * Sets each reading-menu entry's icon and, where it greys an entry, its clickability. For a
     * group member reading a book it then asks the server for activity states: 1 enables an entry,
     * 2 enables it with a red tag, and other values only hide the tag.
     */
    private void initReadingView() {
        if (isDestroyed()) return;
        if (mBookFrom) {
            mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
            mTopicDiscussTv.setClickable(false);

            mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
            mDataCityTv.setVisibility(View.VISIBLE);

            mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
            mEvidenceChainRl.setClickable(false);
            mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
            mConceptMapTv.setClickable(false);
            mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
            mJIegoutuTv.setClickable(false);

            mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
            mStructureDiagramTv.setClickable(false);
            mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
            mWriteToReadTv.setClickable(false);
            mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
            mReadAloudRl.setClickable(false);
            mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
            mChallengeRl.setVisibility(TextUtils.equals(bookType, "TEACHING") ? View.VISIBLE : View.GONE);
            mChallengeRl.setClickable(false);

        } else {
            String groupId11 = getIntent().getStringExtra("groupId");
            if (TextUtils.isEmpty(groupId11)) {
                //非阅读区指向EPUB
                if (!TextUtils.isEmpty(mResourceId)) {
                    //研讨区返回
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);
                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mDataCityTv.setVisibility(View.GONE);
                    mChallengeRl.setVisibility(View.GONE);
                } else {
                    //图书进来
                    if (mBookFrom || mBookYulan) {
                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                        mTopicDiscussTv.setClickable(false);

                        mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                        mDataCityTv.setVisibility(View.VISIBLE);

                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                        mStructureDiagramTv.setClickable(false);
                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                        mWriteToReadTv.setClickable(false);
                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                        mReadAloudRl.setClickable(false);
                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
                        mChallengeRl.setVisibility(TextUtils.equals(bookType, "TEACHING") ? View.VISIBLE : View.GONE);
                        mChallengeRl.setClickable(false);


                    } else {
                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                        mTopicDiscussTv.setClickable(false);
                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                        mStructureDiagramTv.setClickable(false);
                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                        mWriteToReadTv.setClickable(false);
                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                        mReadAloudRl.setClickable(false);
                        mDataCityTv.setVisibility(View.GONE);
                        mChallengeRl.setVisibility(View.GONE);
                    }
                }

            } else {
                //研讨区点击进入epub
                if (mGroup == null) {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);
                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
                    mEvidenceChainRl.setClickable(false);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
                    mConceptMapTv.setClickable(false);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
                    mJIegoutuTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mDataCityTv.setVisibility(View.GONE);
                    mChallengeRl.setVisibility(View.GONE);
                    return;
                }

                // The creator branch changes only icons and visibility, so clickability stays as
                // setOnClickListener left it unless an earlier call on this instance greyed the
                // entry.
                if ((!TextUtils.isEmpty(mGroup.getCreatorId()) && isCreator(this, mGroup.getCreatorId())) || (mGroup.getCreator() != null && isCreator(this, mGroup.getCreator().getId()))) {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);

                    mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                    mDataCityTv.setVisibility(TextUtils.isEmpty(mResourceId) ? View.VISIBLE : View.GONE);

                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                    mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                    mChallengeRl.setVisibility((mGroup.getCatalogs() == null && !TextUtils.equals(bookType, "TEACHING")) ? View.GONE : View.VISIBLE);

                } else {
                    mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu_gray);
                    mTopicDiscussTv.setClickable(false);

                    mDataCityIv.setBackgroundResource(R.drawable.ic_ra_ziliaocheng);
                    mDataCityTv.setVisibility(View.VISIBLE);

                    mDataCityTv.setVisibility(TextUtils.isEmpty(mResourceId) ? View.VISIBLE : View.GONE);

                    mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao_gray);
                    mStructureDiagramTv.setClickable(false);
                    mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia_gray);
                    mWriteToReadTv.setClickable(false);
                    mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu_gray);
                    mReadAloudRl.setClickable(false);
                    mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu_gray);
                    mChallengeRl.setClickable(false);

                    mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian_gray);
                    mEvidenceChainRl.setClickable(false);
                    mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu_gray);
                    mConceptMapTv.setClickable(false);
                    mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu_gray);
                    mJIegoutuTv.setClickable(false);

                    mChallengeRl.setVisibility((mGroup.getCatalogs() == null && !TextUtils.equals(bookType, "TEACHING")) ? View.GONE : View.VISIBLE);

                    if (TextUtils.isEmpty(mResourceId)) {
                        String sectionTitle = "";
                        /**根据章节顺序，拿到当前section系统生成的id,请求红点数字的加载(不是resource)*/
                        Call<ReadActivityNew> readActivityNewCall = null;
                        // In catalog mode the current chapter title picks the group catalog id.
                        // Otherwise the current timeline section is requested.
                        if (TextUtils.equals(bookType, "TEACHING") || mGroup.getCatalogs() != null) {
                            //TOC目录 ，为了获得当前fragment的name
                            if (mGroup == null || mGroup.getCatalogs() == null) return;
                            int currentItem = mFolioPageViewPager.getCurrentItem();
                            try {
                                sectionTitle = (mTocReferences.get(currentItem).getTitle());
                            } catch (Exception e) {
                                Log.e("Tag", "" + e);
                            }
                            for (BookCatalog bookCatalog : mGroup.getCatalogs()) {
                                if (bookCatalog.getName().equals(sectionTitle)) {
                                    catalogId = bookCatalog.getId();
                                    break;
                                }
                            }
                            readActivityNewCall = mService.getReadActivityNew(groupId, "", catalogId);
                        } else {
                            String sectionId = getReadingSectionId(mGroup);
                            readActivityNewCall = mService.getReadSectionActivity(groupId, sectionId);
                        }
                        readActivityNewCall.enqueue(new Callback<ReadActivityNew>() {
                            @Override
                            public void onResponse(Call<ReadActivityNew> call, Response<ReadActivityNew> response) {
                                if (response.isSuccessful()) {
                                    isOkTaolunqu = response.body().getBbs();
                                    isOkChuangzuojiao = response.body().getEvidence();
                                    isOkXiaozuojia = response.body().getWriter();
                                    isOkLangdu = response.body().getWriter();
                                    isOkTiaozhanqu = response.body().getExercise();
                                    if (response.body().getBbs() == 1) {
                                        iv_1_tag.setVisibility(View.GONE);
                                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);
                                        mTopicDiscussTv.setClickable(true);
                                    } else if (response.body().getBbs() == 2) {
                                        iv_1_tag.setVisibility(View.VISIBLE);
                                        mTopicDiscussIv.setBackgroundResource(R.drawable.ic_ra_taolunqu);
                                        mTopicDiscussTv.setClickable(true);
                                    } else {
                                        iv_1_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getEvidence() == 1 || response.body().getStructure() == 1 || response.body().getConcept() == 1) {
                                        iv_4_tag.setVisibility(View.GONE);
                                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                                        mStructureDiagramTv.setClickable(true);
                                    } else {
                                        iv_4_tag.setVisibility(View.GONE);
                                    }
                                    // This second check decides the final tag state, so the
                                    // creative-angle tag shows only when evidence, structure or
                                    // concept is 2.
                                    if (response.body().getEvidence() == 2 || response.body().getStructure() == 2 || response.body().getConcept() == 2) {
                                        iv_4_tag.setVisibility(View.VISIBLE);
                                        mStructIv.setBackgroundResource(R.drawable.ic_ra_chuangzuojiao);
                                        mStructureDiagramTv.setClickable(true);
                                    } else {
                                        iv_4_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getWriter() == 1) {
                                        iv_5_tag.setVisibility(View.GONE);
                                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                                        mWriteToReadTv.setClickable(true);
                                    } else if (response.body().getWriter() == 2) {
                                        iv_5_tag.setVisibility(View.VISIBLE);
                                        mWriterIv.setBackgroundResource(R.drawable.ic_ra_xiaozuojia);
                                        mWriteToReadTv.setClickable(true);
                                    } else {
                                        iv_5_tag.setVisibility(View.GONE);
                                    }
                                    if (response.body().getReading() == 1) {
                                        iv_6_tag.setVisibility(View.GONE);
                                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                                        mReadAloudRl.setClickable(true);
                                    } else if (response.body().getReading() == 2) {
                                        iv_6_tag.setVisibility(View.VISIBLE);
                                        mReadIv.setBackgroundResource(R.drawable.ic_ra_langdu);
                                        mReadAloudRl.setClickable(true);
                                    } else {
                                        iv_6_tag.setVisibility(View.GONE);
                                    }
                                    if (response.body().getExercise() == 1) {
                                        iv_7_tag.setVisibility(View.GONE);
                                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                                        mChallengeRl.setClickable(true);
                                    } else if (response.body().getExercise() == 2) {
                                        iv_7_tag.setVisibility(View.VISIBLE);
                                        mChallengeIv.setBackgroundResource(R.drawable.ic_ra_tiaozhanqu);
                                        mChallengeRl.setClickable(true);
                                    } else {
                                        iv_7_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getEvidence() == 1) {
                                        iv_8_tag.setVisibility(View.GONE);
                                        mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                                        mEvidenceChainRl.setClickable(true);
                                    } else if (response.body().getEvidence() == 2) {
                                        iv_8_tag.setVisibility(View.VISIBLE);
                                        mEvidenceIv.setBackgroundResource(R.drawable.ic_ra_zhengjulian);
                                        mEvidenceChainRl.setClickable(true);
                                    } else {
                                        iv_8_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getConcept() == 1) {
                                        iv_3_tag.setVisibility(View.GONE);
                                        mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                                        mConceptMapTv.setClickable(true);
                                    } else if (response.body().getConcept() == 2) {
                                        iv_3_tag.setVisibility(View.VISIBLE);
                                        mConceptIv.setBackgroundResource(R.drawable.ic_ra_gainiantu);
                                        mConceptMapTv.setClickable(true);
                                    } else {
                                        iv_3_tag.setVisibility(View.GONE);
                                    }

                                    if (response.body().getStructure() == 1) {
                                        iv_9_tag.setVisibility(View.GONE);
                                        mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                                        mJIegoutuTv.setClickable(true);
                                    } else if (response.body().getStructure() == 2) {
                                        iv_9_tag.setVisibility(View.VISIBLE);
                                        mJiegoutuIv.setBackgroundResource(R.drawable.ic_ra_jiegoutu);
                                        mJIegoutuTv.setClickable(true);
                                    } else {
                                        iv_9_tag.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ReadActivityNew> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Stops the plan clock and saves with mode 3. The chain then continues through the server
     * reset, the rating popup, the completion dialog and the next plan.
     */
    private void completeReadingPlan() {
        if (mPlanTimer != null) {
            mPlanTimer.cancel();
        }
        isCurrentPlan = false;
        saveBookState(3);
    }

    private void resetReadPlanComplete() {
        mBookService.resetReadPlan(planId, 1)
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        if (response.isSuccessful()) {
                            dismissProgressDialog(false);
                            showEvaluatePopWindow();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        dismissProgressDialog(false);
                    }
                });
    }

    /**
     * Reports the plan as interrupted with the manager's progress, then calls onBack whatever the
     * answer is.
     */
    private void interruptReadingPlan() {
        showProgressDialog();
        if (mPlanManager != null) {
            Log.i("TAGmPlanManager", "interruptReadingPlan: " + mPlanManager.getProgress());
        } else {
            Log.i("TAGmPlanManager", "interruptReadingPlan: 空");
        }
        mBookService.resetReadPlan(planId, 0, true, mPlanManager.getProgress())
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        onBack();
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        onBack();
                    }
                });
    }

    /**
     * The one-element array lets the listeners share a flag. Cancelling starts the next plan when
     * the dialog closes. Viewing opens the report first, and the next plan waits for RESULT_OK in
     * onActivityResult.
     */
    private void showCompleteDialog() {
        final boolean[] isOpenReport = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("恭喜你完成了本次阅读计划，来看看详情吧~");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isOpenReport[0] = true;
                Intent intent = new Intent();
                intent.setClassName(mContext, "cn.edu.pellazo.lcell.reading.activity.lib.ReadingReportActivity");
                intent.putExtra("book_id", bookId);
                intent.putExtra("mode", 3);
                startActivityForResult(intent, REQUEST_CODE_REPORT);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isOpenReport[0]) {
                    postNextReadPlan();
                }
            }
        });
        builder.show();
    }

    /**
     * Does nothing when the manager has no next plan. Pending ticks are removed before the new
     * plan is created with the same minutes, and a successful reply restarts the clock and
     * announces the new start and end chapters.
     */
    private void postNextReadPlan() {
        ReadingPlan plan = mPlanManager.getNextPlan();
        if (plan == null) return;

        mHandler.removeMessages(UPDATE_TEXTVIEW);
        mBookService.postReadingPlan(bookId, plan.getStartCatalogId(), plan.getEndCatalogId(),
                mReadingPlan.getMinute())
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            mReadingPlan = response.body();
                            isShowHalfTime = false;
                            planId = mReadingPlan.getId();
                            startPlanTimer();
                        } else {
                            return;
                        }

                        String str = String.format(getResources().getString(R.string.next_read_plan),
                                mReadingPlan.getStartCatalog().getName(), mReadingPlan.getEndCatalog().getName(), mReadingPlan.getMinute());
                        mPopPlanTip.showPopup(str, false, 5);
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                    }
                });
    }


    /**
     * Five ratings are sent as maps keyed 1 to 5 with the bar progress. Every way of closing the
     * popup leads to showCompleteDialog.
     */
    private void showEvaluatePopWindow() {
        View layout_summary = LayoutInflater.from(mContext).inflate(R.layout.popup_evaluate_star, null, false);
        final PopupWindow popStarWindow = new PopupWindow(layout_summary, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView iv_pop_close = (ImageView) layout_summary.findViewById(R.id.iv_pop_close);
        final RatingBar zz = (RatingBar) layout_summary.findViewById(R.id.rab_star_zz);
        final RatingBar lj = (RatingBar) layout_summary.findViewById(R.id.rab_star_lj);
        final RatingBar sd = (RatingBar) layout_summary.findViewById(R.id.rab_star_sd);
        final RatingBar xq = (RatingBar) layout_summary.findViewById(R.id.rab_star_xq);
        final RatingBar wc = (RatingBar) layout_summary.findViewById(R.id.rab_star_wc);
        Button commit = (Button) layout_summary.findViewById(R.id.bt_star_commit);
        TextView tv_star_step = (TextView) layout_summary.findViewById(R.id.tv_star_step);

        iv_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStarWindow.dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map1 = new HashMap();
                map1.put(1, zz.getProgress());

                Map map2 = new HashMap();
                map2.put(2, lj.getProgress());

                Map map3 = new HashMap();
                map3.put(3, sd.getProgress());

                Map map4 = new HashMap();
                map4.put(4, xq.getProgress());

                Map map5 = new HashMap();
                map5.put(5, wc.getProgress());

                List<Map<Integer, Integer>> list = new ArrayList<>();

                list.add(map1);
                list.add(map2);
                list.add(map3);
                list.add(map4);
                list.add(map5);

                postStarEvaluate(list);

                popStarWindow.dismiss();
            }
        });
        tv_star_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStarWindow.dismiss();
            }
        });

        popStarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showCompleteDialog();
            }
        });

        try
        {
            popStarWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void postStarEvaluate(List<Map<Integer, Integer>> list) {
        mBookService.postReadReportEvaluate(planId, list).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * True only when the stored user's id equals the given non-empty id. A missing user or id
     * gives false.
     */
    public static boolean isCreator(Context context, String uploadUserId) {
        if(TextUtils.isEmpty(uploadUserId)) {
            return false;
        }
        String json = (String)SPUtil.get(context, ConstUtil.SP_USER, "");
        User user = new Gson().fromJson(json, User.class);
        if(user == null || TextUtils.isEmpty(user.getId())) {
            return false;
        }
        if(!TextUtils.equals(user.getId(), uploadUserId)) {
            return false;
        }
        return true;
    }

    /*
     * 监听权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)// Permission Granted
            {
                recordeControl();
            } else// Permission Denied
            {
                Toast.makeText(this, "权限请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compares with all spaces removed, so "Chapter 1" matches "Chapter1".
     */
    private boolean isCatalogName(Group group, String name) {
        if (group == null || group.getCatalogs() == null) {
            return false;
        }
        // 忽略空格比较目录名
        for (BookCatalog catalog : group.getCatalogs()) {
            if (TextUtils.equals(catalog.getName().replace(" ", ""), name.replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks whether to recommend the uploaded reply to the wall; confirming calls recommendWall.
     */
    private void showPopupWindow2(Context context, View parent, int layoutId, final String replyId) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        RelativeLayout rlDelete = (RelativeLayout) contentView.findViewById(R.id.rl_delete);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        rlDelete.setBackgroundColor(Color.parseColor("#80000000"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendWall(replyId);
                popWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    private void recommendWall(String replyId) {
        ServiceGenerator.createService(GroupApi.class, this).applyWorkOfWall(replyId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**上一章
     */
    public void beforeFirstPage() {
        mHandler.sendEmptyMessage(SAVE_PROGRESS);
        if(mSeekBarCatalog.getProgress()>0){
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setTag(2);
            BUS.post(catalogInfo);
            try {
                mChapterPosition=mFolioPageViewPager.getCurrentItem()-1;
            } catch (Exception ex) {
            }
            mSeekBarCatalog.setProgress(mChapterPosition);
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            initReadingView();
            Log.e("TAG", "activity中点击上一章");
        }else{
            Toast.makeText(this,"已经是第一章了",Toast.LENGTH_SHORT).show();
        }
    }

    /**下一章
     */
    @SuppressLint("StringFormatInvalid")
    public void afterLastPage() {
        mHandler.sendEmptyMessage(SAVE_PROGRESS);
        // The seek bar progress is compared against the number of TOC entries; on the last
        // chapter the plan checks still run, but the chapter does not move past the end.
        if(mSeekBarCatalog.getProgress()<mTocReferences.size()){
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setTag(2);
            BUS.post(catalogInfo);
            if (isCurrentPlan) {
                String nextLastHref = mTocReferences.get(mChapterPosition).getResource().getHref();
                if (mPlanManager.readFinishPlan(mTocReferences.get(mChapterPosition).getResource().getHref())) {
                    completeReadingPlan();
                }
                mHandler.sendEmptyMessage(SET_PROGRESS_TEXT);
                //是否是阅读计划的中的终点目录
                if (mFolioPageViewPager.getCurrentItem() < mTocReferences.size() - 1) {
                    if (mPlanManager.isNextLastCatalog(nextLastHref)) {
                        mPopPlanTip.showPopup(getResources().getString(R.string.reading_plan_next_last));
                    } else if (isCurrentPlan &&
                            !mPlanManager.containReadCatalog(mTocReferences.get(mChapterPosition).getResource().getHref())
                            && mReadingPlan.getStartCatalog().getPath().equals(mTocReferences.get(mChapterPosition).getResource().getHref())) {
                        mPopPlanTip.showPopup(getResources().getString(R.string.reading_plan_catalog_start));
                    }
                }
            }
            if (mFolioPageViewPager.getCurrentItem() >= mTocReferences.size() - 1) {
                Toast.makeText(this,"已经是最后一章了",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                mChapterPosition = mFolioPageViewPager.getCurrentItem() + 1;
            } catch (Exception ex) {
            }

            mSeekBarCatalog.setProgress(mChapterPosition);
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            initReadingView();
            Log.e("TAG", "activity中点击下一章");
        }else{
            Toast.makeText(this,"已经是最后一章了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any successful response marks the resource as a favorite; errors leave the icon as it is.
     */
    private void isCollected() {
        if (TextUtils.isEmpty(mResourceFileId)) {
            return;
        }
        ServiceGenerator.createService(com.gallelio.api.service.Book.class, this)
                .findResourceFavorite(mResourceFileId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    isCollect = true;
                    ((ImageView) findViewById(R.id.iv_collect)).setImageResource(
                            isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
                    );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The caller has already flipped the icon, so only a failure flips it back.
     */
    private void collect(final boolean favorite) {
        if (TextUtils.isEmpty(mResourceFileId)) {
            isCollect = !isCollect;
            ivCollect.setImageResource(
                    isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
            );
            return;
        }
        final String message = favorite ? "收藏" : "取消收藏";

        ServiceGenerator.createService(com.gallelio.api.service.Book.class, this).favoriteResource(mResourceFileId, favorite)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, message + "成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, message + "失败！", Toast.LENGTH_SHORT).show();
                            isCollect = !isCollect;
                            ivCollect.setImageResource(
                                    isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, message + "失败！", Toast.LENGTH_SHORT).show();
                        isCollect = !isCollect;
                        ivCollect.setImageResource(
                                isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
                        );
                    }
                });
    }

    /**
     * Releases dialogs, audio and the recorder, clears the static pager and resource id, and
     * unregisters EventBus. The per-user reading total grows by now minus startTime: 600000 stored
     * plus 120000 gives 720000 ms. Pending handler messages are removed before the handler is
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(addShelfDialog != null) {
            if(addShelfDialog.isShowing()) {
                addShelfDialog.dismiss();
            }
            addShelfDialog = null;
        }
        dismissProgressDialog(true);
        if (mAudioBottomSheetDialogFragment != null) {
            mAudioBottomSheetDialogFragment.unRegisterBus();
            mAudioBottomSheetDialogFragment.stopAudioIfPlaying();
            mAudioBottomSheetDialogFragment = null;
        }
        releaseRecorder();
        mFolioPageViewPager = null;
        mResourceId = null;
        EventBus.getDefault().unregister(this);
        MyApplication.liangdu = -1;
        User currentUser = new Gson().fromJson((String)SPUtil.get(FolioActivity.this, ConstUtil.SP_USER, ""), User.class);
        long second = (Long) SPUtil.get(FolioActivity.this, ConstUtils.SP_DATA, currentUser.getUsername(), 0L);
        long reTime = System.currentTimeMillis() - startTime;
        second = second + reTime;
        SPUtil.put(FolioActivity.this, ConstUtils.SP_DATA, currentUser.getUsername(), second);
        EventBus.getDefault().post(new RefreshReadedTime());
        System.gc();

        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_TEXTVIEW);
            mHandler.removeMessages(SET_PROGRESS_TEXT);
            mHandler.removeMessages(SAVE_PROGRESS);

            mHandler = null;
        }

        //关闭音频播放
        if(flag==1&&mediaPlayer!=null){
            mediaPlayer.release();
            BtnVoice.setEnabled(true);
        }

    }

    private void getReadingPlan() {

    }

    private void setSpineReferenceTitle() {

    }
}
