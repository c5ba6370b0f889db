package com.gallelio.activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.Config;
import com.gallelio.R;
import com.gallelio.adapter.FolioPageFragmentAdapter;
import com.gallelio.entity.Activity;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.CatalogInfo;
import com.gallelio.entity.DeleteEntity;
import com.gallelio.entity.EvidenceChainEntity;
import com.gallelio.entity.Group;
import com.gallelio.entity.IsTrue;
import com.gallelio.entity.NotesTAGnew;
import com.gallelio.entity.NotesTag;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.model.EpubSourceType;
import com.gallelio.smil.TextElement;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.util.AppUtil;
import com.gallelio.util.FileUtil;
import com.gallelio.util.ProgressDialog;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolioActivity
        extends AppCompatActivity
        implements FolioPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback,View.OnClickListener {
    private ReadPlanManager mPlanManager;
    private Group mGroup;
    /**
     * These static fields are shared with other classes and with every instance of this activity.
     * Each configRecyclerViews or configFolio call replaces them.
     */
    public static ArrayList<TOCReference> mTocReferences;
    /**
     * ThreadEnforcer.ANY lets events be posted from any thread.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    private String mEpubFilePath;
    private EpubSourceType mEpubSourceType;
    private int mEpubRawId;
    private String mEpubFileName;
    public static DirectionalViewpager mFolioPageViewPager;
    private FolioPageFragmentAdapter mFolioPageFragmentAdapter;
    private boolean isCurrentPlan;
    private Book mBook;
    private ConfigBottomSheetDialogFragment mConfigBottomSheetDialogFragment;
    public static int mChapterPosition;
    public static SeekBar mSeekBarCatalog;

    private List<TextElement> mTextElementList = new ArrayList<>();

    private LinearLayout mRecordeLl;
    private RelativeLayout mReadAloudRl, mReadTitleRl, mTopicDiscussTv;
    private TextView mReadTitleTv, mRecordControl, mRecordTime, mRecordPlay, mRecordUpLoad;
    private ImageView mRecordAgain;
    private boolean mIsRecordState = false;
    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    private boolean mIsShowing = false;
    private String mRecordFilePath;
    private Context mContext;
    public static String mResourceId,mResourceFileId;
    private String mActivityId;
    private String groupId;
    private String bookPath;
    private boolean isCollect = false;
    private ImageView ivCollect;
    private PopupWindow mPopWindows;
    public SlidingMenu mSlidingmenu;// 侧滑菜单

    /**
     * 朗读页面打开
     *
     * @param event
     */
    @Subscribe
    public void onReadAloudEvent(Activity event) {
        // Null events are ignored. The recording panel opens with only the record control visible.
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
        // The path is cleared only when an existing file was deleted. All recording flags are then
        // reset and the record control is enabled again.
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
        // Group creators may not add evidence-chain work.
        if (mGroup != null && isCreator(this, mGroup.getCreator().getId())) {
            Toast.makeText(this, "创建者不可添加证据链作品", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a groupType extra the value is -1, which leads to the "evidence null" toast.
        int groupType = getIntent().getIntExtra("groupType", -1);
        if (null != event.getEvidence()) {
            // A non-null mResourceId means the read-aloud panel is active. The popup then always
            // anchors there, whatever the group type.
            if (mResourceId == null) {
                //小组阅读项上传的pop
                if (groupType == 0 && null != mGroup) {
                    String title = null;
                    try {
                        // If the current title cannot be read it stays null, no catalog name
                        // matches, and no popup is shown.
                        title = mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle();
                        event.setPage(mFolioPageViewPager.getCurrentItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BookCatalog bookCatalog = null;
                    for (BookCatalog catalog : mGroup.getCatalogs()) {
                        if (catalog.getName().equals(title)) {
                            bookCatalog = catalog;
                            showPopupWindow(mContext, mTopicDiscussTv, R.layout.popuwindow_evidence_chain, bookCatalog.getId(), null, null, event.getEvidence(), event);
                            break;
                        }
                    }
                    //书籍阅读项编写笔记的pop
                } else if (groupType == 1 && null != mGroup) {
                    // Section id "-1" means recruiting is still open. "-2" or null means the group
                    // is over.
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
            // Rebuilds the list when it is missing or shorter than the current pager item. An
            // exception, such as the pager not existing yet, is only logged.
            if (mTocReferences == null || mTocReferences.size() - 1 < mFolioPageViewPager.getCurrentItem()) {
                configRecyclerViews();//根据书的url设置目录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Larger font and line height on tablets (3 and 30) than on phones (2 and 20). The EPUB is
     * saved and parsed off the UI thread behind a progress dialog; any failure in saving or
     * loading shows a toast and finishes the activity. The DbAdapter is created right away and
     * does not wait for the book.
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

    private void loadBook() {
        // The contents list must be built before configFolio, because the pager adapter is only
        // created when mTocReferences is non-null.
        configRecyclerViews();//设置目录
        configFolio();
        parseSmil();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        configDrawerLayoutButtons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("FolioActivity", "onSaveInstanceState: outState.size()=" + outState.size());
        // Clearing after super drops everything super stored, fragment state included. A
        // re-created activity therefore starts without restored state.
        outState.clear();
    }

    @Override
    public void onBackPressed() {
        backJudge();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        // Pending message 99 is dropped once the activity is no longer visible.
        mHandler.removeMessages(99);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both branches use the horizontal direction. The adapter is rebuilt and the pager returns to
     * mChapterPosition, so that field must track the current chapter.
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
     * Builds the flat chapter list the pager pages through. Any exception here shows a toast and
     * finishes the activity.
     */
    public void configRecyclerViews() {
        try {
            mTocReferences = (ArrayList<TOCReference>) mBook.getTableOfContents().getTocReferences();
            // Flattens nested contents depth-first. Each entry's children are inserted right after
            // it and removed from its child list, and the outer loop then reaches them and inserts
            // their own children. For example, A(B(D), C) becomes A, B, D, C.
            for (int i = 0; i < mTocReferences.size(); i++) {//展开所有目录
                if (mTocReferences.get(i).getChildren() != null) {
                    int k = 0;
                    for (Iterator<TOCReference> iterator = mTocReferences.get(i).getChildren().iterator(); iterator.hasNext(); ) {
                        k++;
                        TOCReference reference = iterator.next();
                        mTocReferences.add(i + k, reference);
                        iterator.remove();
                    }
                }
            }
            // Spine resources whose id is not yet in the list are added, so the pager also covers
            // files the contents omit.
            List<SpineReference> spineReferences = mBook.getSpine().getSpineReferences();
            if (spineReferences != null && spineReferences.size() > 0) {
                for (int i = 0; i < spineReferences.size(); i++) {
                    SpineReference spineReference = spineReferences.get(i);
                    TOCReference tocReference = new TOCReference();
                    if (spineReference.getResource() != null) {
                        tocReference.setResource(spineReference.getResource());
                    }
                    if (tocReference.getResource() != null && !isMot(mTocReferences, tocReference.getResource().getId())) {
                        // Known cover ids go first with the title "封面", shifting every other index
                        // by one.
                        if (spineReference.getResource().getId().equals("coverpage.html") || spineReference.getResource().getId().equals("coverpage") || spineReference.getResource().getId().equals("titlepage") || spineReference.getResource().getId().equals("cover.xhtml")) {
                            tocReference.setTitle("封面");
                            mTocReferences.add(0, tocReference);

                        } else {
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
     * Maps a SMIL text element to a chapter. For example, src "chap2.html#p5" drops its fragment
     * and becomes "text//chap2.html". Returns false only when that href already equals the current
     * chapter's href, ignoring case. If the current href cannot be read, it is treated as a
     * different chapter.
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

    @Override
    public void setPagerToPosition(String href) {
        // Only the part after the last '/' is compared, so "text//chap2.html" is matched as
        // "chap2.html". The first matching chapter wins. With no match the pager stays put, even
        // though the int overload still returns true.
        String bookId = href.substring(href.lastIndexOf("/") + 1);
        for (int i = 0; i < mTocReferences.size(); i++) {
            if (AppUtil.compareUrl(bookId, mTocReferences.get(i).getResource().getHref())) {
                mFolioPageViewPager.setCurrentItem(i, true);
                toolbarAnimateHide();
                break;
            }
        }
    }

    private void configFolio() {
        mFolioPageViewPager = (DirectionalViewpager) findViewById(
                R.id.folioPageViewPager);
        mFolioPageViewPager.addOnPageChangeListener(new DirectionalViewpager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change is reported to mHandler as message 100.
                mHandler.sendEmptyMessage(100);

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
            // The saved reading position is restored only when no bookPath was given.
            if (AppUtil.checkPreviousBookStateExist(this, mBook) && (bookPath == null || bookPath.equals("")))
                mFolioPageViewPager.setCurrentItem(AppUtil.getPreviousBookStatePosition(this, mBook));
        }
    }

    /**
     * Only the first back press builds and shows the quit popup. After that mPopWindows is
     * non-null, so later presses go straight to onBack.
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
            // Dims the window while the popup is up; the dismiss listener sets alpha back to 1.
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
     * Saves the reading state. The Otto BUS gets a CatalogInfo with tag 1 only when a group id is
     * set.
     */
    public void onBack() {
        saveBookState(1);
        if (groupId != null && !groupId.equals("")) {
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setTag(1);
            BUS.post(catalogInfo);
        }
    }

    /**
     * Runs from onPostCreate, after the layout exists. mResourceFileId must already be set when
     * this runs, or the collect icon stays hidden.
     */
    private void configDrawerLayoutButtons() {

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backJudge();
            }
        });
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        if (TextUtils.isEmpty(mResourceFileId)) {
            ivCollect.setVisibility(View.GONE);
        } else {
            ivCollect.setVisibility(View.VISIBLE);
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collect state starts unselected. The icon is flipped before collect() is
                    // called with the new value.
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
                // NotesTag is posted before the sliding menu toggles.
                EventBus.getDefault().post(new NotesTag());
                mSlidingmenu.toggle();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(IsTrue isTrue) {
        try {
            // While a reading plan is current, jumping to a catalog outside the plan is refused.
            // The same selection indexes both mAllCatalogs and the pager, so the two lists must
            // line up. An out-of-range selection is caught and ignored.
            if (isCurrentPlan && !mPlanManager.containPlanCatalog(((BookCatalog) mPlanManager.getmAllCatalogs().get(isTrue.getSelection())).getPath())) {
                Toast.makeText(mContext, "您尚未完成当前阅读计划", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isTrue.isFlag()) {
                mChapterPosition = isTrue.getSelection();
                mSeekBarCatalog.setProgress(mChapterPosition);
                mFolioPageViewPager.setCurrentItem(mChapterPosition);
                // Tag 0 also toggles the sliding menu.
                if (isTrue.getTag() == 0) mSlidingmenu.toggle();// 显示/隐藏菜单
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
