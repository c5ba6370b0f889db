package com.gallelio.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.gallelio.R;
import com.gallelio.adapter.FolioPageFragmentAdapter;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.RecordBean;
import com.gallelio.entity.BadgeListEntity;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.CatalogInfo;
import com.gallelio.entity.GroupMember;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.model.Highlight;
import com.gallelio.model.WebViewPosition;
import com.gallelio.smil.AudioElement;
import com.gallelio.smil.SmilFile;
import com.gallelio.smil.TextElement;
import com.gallelio.util.AppUtil;
import com.gallelio.util.EpubManipulator;
import com.gallelio.util.FileUtil;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.ReadingPopupWindow;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FolioActivity extends AppCompatActivity implements FolioPageFragment.FolioPageFragmentCallback,
        ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {
    private Book mBook;
    private List<TextElement> mTextElementList = new ArrayList<>();
    private boolean mIsSmilAvailable;
    private int mWebViewScrollPosition = 0;
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    public boolean mIsActionBarVisible = true;
    private List<AudioElement> mAudioElementArrayList;
    public boolean mIsSmilParsed = false;

    private String mEpubFileName;
    public static String bookId;//选中书

    private Toolbar mToolbar;
    public static DirectionalViewpager mFolioPageViewPager;
    private FolioPageFragmentAdapter mFolioPageFragmentAdapter;
    public static ArrayList<TOCReference> mTocReferences;
    public static int mChapterPosition;

    private String bookPath;
    private boolean mIsbookOpened = false;
    public static SeekBar mSeekBarCatalog;//目录签的进度条
    private boolean mIsRecordState = false;
    private String groupId;
    private boolean mIsShowing = false;
    public static BadgeListEntity drawBadge;
    public static BadgeListEntity searchBadge;
    BadgeListEntity noteBadge;
    BadgeListEntity excerptBadge;
    public static Date newDate;
    private RelativeLayout rlRoot;
    private long time;
    private long times;

    private int mMinute = 0;
    private String planId = null;
    private int page = 1;
    private int totalPage = 1;
    /**
     * Keyed by spine index.
     */
    private Map<Integer, Integer> mapPage = new HashMap<>();//章节对应的已读页数
    private Map<Integer, Integer> mapTotalPage = new HashMap<>();//章节对应的总页数
    private TextView tvPlanProgress;//阅读计划的进度
    private ReadingPopupWindow mPopPlanTip;
    private Context mContext;
    private PopupWindow mPopWindow;
    private SharedPreferences Sppopupwindows;
    private boolean isCurrentPlan;
    private ReadPlanManager mPlanManager;
    private ReadingPlan mReadingPlan;

    //这里是处理书本的阅读状态的逻辑
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void saveBookState(final int saveMode) {
        try {
            // The rebuild runs before the pager position is read below. It fires when the table of
            // contents is missing or the pager's current item is past its last index.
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
            // Seconds since the session start in newDate. For example, a start 330 000 ms ago
            // gives 330.
            long time1 = (date.getTime() - newDate.getTime()) / 1000;
            // From the second call on, time holds only the seconds since the previous save. If the
            // last save was at 330 s and this one is at 500 s, time is 170. On the first call
            // times is 0, so time keeps whatever value it already had.
            if (times != 0) {
                time = time1 - times;
            }
            com.gallelio.api.service.Book service = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
            // Sends the whole window from session start to now, in milliseconds, whatever the
            // saveMode.
            service.postRecordTime("book", newDate.getTime(), date.getTime(), bookId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
            service.putRecordMember(bookId, time, new ArrayList<BadgeListEntity>()).enqueue(new Callback<com.gallelio.api.service.RecordBean>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onResponse(Call<com.gallelio.api.service.RecordBean> call, Response<RecordBean> response) {
                    RecordBean recordBean = response.body();
                    // saveMode picks the follow-up. 1 shows the shelf dialog, 3 resets plan
                    // completion, and 5 shows the goal popup only when the server reports the
                    // target as reached. Any other mode, such as the 2 sent on configuration
                    // change, dismisses the progress dialog.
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
                    // On failure only mode 1 keeps its own follow-up. Modes 3 and 5 fall back to
                    // dismissing the progress dialog.
                    if (saveMode == 1) {
                        showAddShelfDialog();
                    } else {
                        dismissProgressDialog(false);
                    }
                }
            });
            // Stored only after both requests are queued. If an exception is thrown earlier, the
            // next call measures from the older mark.
            times = time1;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here shows the shelf dialog, whatever saveMode was passed.
            showAddShelfDialog();
        }
    }

    /**
     * 首次完成目标 弹框显示
     **/
    public void Sppopupwindows() {

        // The pattern includes a leading and a trailing space, so the key becomes username + "_" +
        // " yyyy-MM-dd ". It must stay identical to the one written in targetpopupwindows, or the
        // popup repeats on the same day.
        SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd ");
        String format = formatter.format(new Date());

        // Shown at most once per user per day. With no stored username it is never shown.
        if (!TextUtils.isEmpty((String) SPUtil.get(this, ConstUtil.SP_USERNAME, ""))
                && !(Boolean) SPUtil.get(this, SPUtil.get(this, ConstUtil.SP_USERNAME, "") + "_" + format, false)) {
            Log.i("TAG", "onResponse: 不是空");
            targetpopupwindows();
        }

    }

    //首次完成目标 弹框
    private void targetpopupwindows() {
        View v = LayoutInflater.from(FolioActivity.this).inflate(R.layout.menu_search, null);
        // The popup and its content view are built only on the first call. Later calls inflate a
        // fresh view that serves only as the anchor for showAtLocation.
        if (mPopWindow == null) {
            // Width and height are in pixels, not dp.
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
        // Same spaced pattern as in Sppopupwindows. This marks the day as shown only after the
        // popup is displayed.
        String format = formatter.format(new Date());

        if (!TextUtils.isEmpty((String) SPUtil.get(this, ConstUtil.SP_USERNAME, ""))) {
            SPUtil.put(this, SPUtil.get(this, ConstUtil.SP_USERNAME, "") + "_" + format, true);
        }
    }

    @Override
    public String getChapterHtmlContent(int spineIndex) {
        return readHTmlString(spineIndex);
    }

    @Override
    public void hideOrshowToolBar() {
        if (mIsActionBarVisible) {
            toolbarAnimateHide();
        } else {
            // While the action bar is hidden, record state decides which bar comes back. Outside
            // record state the toolbar returns; in record state the recorder bar toggles.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // The pager is static and may have been cleared while the activity was stopped. It is
        // looked up again before initReadingView uses it.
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


    private String readHTmlString(int pos) {
        String htmlContent;
        String href = null;
        try {
            // The table of contents is re-read on every call. The seek bar maximum is set to the
            // chapter count.
            mTocReferences = (ArrayList<TOCReference>) mBook.getTableOfContents().getTocReferences();
            mSeekBarCatalog.setMax(mTocReferences.size());
            if (mBook != null && mTocReferences != null && mFolioPageViewPager == null) {
                mFolioPageFragmentAdapter = new FolioPageFragmentAdapter(getSupportFragmentManager(),
                        mTocReferences, mBook, mEpubFileName);
                mFolioPageViewPager.setAdapter(mFolioPageFragmentAdapter);
                if (AppUtil.checkPreviousBookStateExist(this, mBook) && (bookPath == null || bookPath.equals(""))) {
                    mFolioPageViewPager.setCurrentItem(AppUtil.getPreviousBookStatePosition(this, mBook));
                }
            }
            // A chapter entry without a resource yields empty HTML.
            if (mTocReferences.get(pos).getResource() == null) {
                return "";
            }
            href = mTocReferences.get(pos).getResource().getHref();
            String baseHref = AppUtil.getPathOPF(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
            boolean flag = AppUtil.checkOPFInRootDirectory(FileUtil.getFolioEpubFolderPath(mEpubFileName), this);
            // Paths are built under the unpacked book folder. If the OPF is not at the root, its
            // directory is inserted, e.g. folder + "/" + "OEBPS" + "/" + "ch1.html".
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

    @Override
    public String getHref(int spineIndex) {
        // spineIndex must be a valid index into mTocReferences. The path rules match
        // readHTmlString.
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

    private void toolbarAnimateShow(final int verticalOffset) {
        // Both views are made visible before sliding back to 0, so the 180 ms animation can be
        // seen.
        mToolbar.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.VISIBLE);
        mToolbar.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Elevation is 1 unless the caller passes offset 0.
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

    private void toolbarAnimateHide() {
        // The toolbar slides up by its own height and the bottom bar slides down by its own.
        // Elevation is cleared only when the slide ends.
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
        // The flag flips immediately, before the animations finish.
        mIsActionBarVisible = false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void toolbarSetElevation(float elevation) {
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(elevation);
        }
    }

    public Highlight setCurrentPagerPostion(Highlight highlight) {
        // If the pager is missing, the highlight is returned without a position. A null highlight
        // comes back as null.
        try {
            highlight.setCurrentPagerPostion(mFolioPageViewPager.getCurrentItem());
        } catch (Exception ignored) {
        }
        return highlight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 77 returns either a chapter choice or a highlight choice. An unknown type is
        // ignored.
        if (requestCode == 77 && resultCode == RESULT_OK && data.hasExtra("type")) {
            String type = data.getStringExtra("type");
            if (type.equals("chapter_selected")) {
                mChapterPosition = data.getIntExtra("selected_chapter_position", 0);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
            } else if (type.equals("highlight_selected")) {
                // The pager moves first. The saved scroll offset is then posted on BUS for the
                // page to apply.
                Highlight highlight = data.getParcelableExtra("highlight_item");
                int pagerPosition = highlight.getCurrentPagerPostion();
                mFolioPageViewPager.setCurrentItem(pagerPosition);
                WebViewPosition webViewPosition = new WebViewPosition();
                webViewPosition.setWebviewPos(highlight.getCurrentWebviewScrollPos());
                BUS.post(webViewPosition);
            }
        }

        // Request 2 advances the reading plan.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            postNextReadPlan();
        }
    }

    private void parseSmil() {
        mIsSmilParsed = false;
        // SMIL parsing runs off the UI thread. BUS uses ThreadEnforcer.ANY, so posting from here
        // is allowed.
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
                        // Set last, on the UI thread. Readers should wait for it before trusting
                        // the audio and text lists or mIsSmilAvailable.
                        mIsSmilParsed = true;
                    }
                });
            }
        }).start();
    }

    public AudioElement getElement(int currentIndex) {
        AudioElement currentElement;
        // Returns null until SMIL is parsed or when the book has none. currentIndex must be within
        // the audio list.
        if (mAudioElementArrayList != null) {
            currentElement = mAudioElementArrayList.get(currentIndex);
            return currentElement;
        } else {
            return null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mode 2 only dismisses the progress dialog once the record call completes. The book is
        // then set up again for the new configuration.
        saveBookState(2);
        initBook();
        int currentOrientation = newConfig.orientation;
    }


    @Subscribe
    public void onEventMainThread(CatalogInfo catalogInfo) {
        // Only tag 0 reports progress. getPro is truncated to int, and the path is that of the
        // current chapter.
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

    @Override
    public void turnPage(int spineIndex, int pageIndex, int pageTotal) {
        try {
            // Pages are kept per spine index, so each chapter remembers its last page and page
            // count.
            mapPage.put(spineIndex, pageIndex);
            mapTotalPage.put(spineIndex, pageTotal);
            mHandler.sendEmptyMessage(101);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isCurrentPlan) {
            // Message 100 is sent only while a reading plan is current. Message 101 is sent on
            // every turn.
            mHandler.sendEmptyMessage(100);
        }
    }

    /**
     * 更新进度报存进度
     */
    private void saveProgress() {
        // Nothing is sent unless the current chapter has a positive page and a positive page
        // count. This also keeps the division below from hitting zero.
        if (mapPage == null || mFolioPageViewPager == null
                || mFolioPageViewPager.getCurrentItem() < 0 || !mapPage.containsKey(mFolioPageViewPager.getCurrentItem()) || mapPage.get(mFolioPageViewPager.getCurrentItem()) <= 0
                || mapTotalPage == null || !mapTotalPage.containsKey(mFolioPageViewPager.getCurrentItem()) || mapTotalPage.get(mFolioPageViewPager.getCurrentItem()) <= 0) {
            return;
        }
        // Integer percent, rounded down: page 3 of 8 gives 37.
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
                // Text turns red once the minutes read exceed the plan's minutes.
                if (mMinute > mReadingPlan.getMinute()) {
                    tvPlanProgress.setTextColor(getResources().getColor(R.color.tag_red));
                } else {
                    tvPlanProgress.setTextColor(getResources().getColor(R.color.color_999999));
                }
                page = mapPage.get(mFolioPageViewPager.getCurrentItem());
                totalPage = mapTotalPage.get(mFolioPageViewPager.getCurrentItem());

                String str = String.format(getResources().getString(R.string.reading_duration_progress), mMinute, page + "/" + totalPage);
                tvPlanProgress.setText(str);
                // The halfway tip needs more than 10 pages, and only the page equal to total/2
                // counts. For 25 pages that is page 12. It is also skipped for chapters already in
                // the plan's read catalog.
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

}
