package com.gallelio.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.dialog.HintAlertDialog;
import com.gallelio.entity.BadgeListEntity;
import com.gallelio.entity.BookExcerpt;
import com.gallelio.entity.BookHighlight;
import com.gallelio.entity.BookNote;
import com.gallelio.entity.BookStyle;
import com.gallelio.entity.Group;
import com.gallelio.entity.NotesSub;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.entity.SetSlidingmenu;
import com.gallelio.entity.User;
import com.gallelio.fragments.ContentsFragment;
import com.gallelio.fragments.ExcerptFragment;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.fragments.NotesFragment;
import com.gallelio.util.ProgressDialog;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.TowButtonDialog;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reader screen: pages chapters in a pager, saves highlights, excerpts, notes and feedback, and
 * may offer to add the book to the shelf on exit.
 */
public class FolioActivity extends AppCompatActivity implements FolioPageFragment.FolioPageFragmentCallback,
        ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {

    /**
     * ThreadEnforcer.ANY lets network callbacks post to this bus from whatever thread they run on.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    static public DirectionalViewpager mFolioPageViewPager;
    static public ArrayList<TOCReference> mTocReferences;
    static public SeekBar mSeekBarCatalog;
    /**
     * These fields are static, so there is one value per process, shared with the fragments. A
     * second reader instance overwrites them.
     */
    public static int mChapterPosition;
    public static String bookId;
    public static String mResourceId = null;
    public static int notesStatus = 0;
    BadgeListEntity excerptBadge;
    BadgeListEntity noteBadge;
    private Group mGroup;
    private boolean isCurrentPlan;
    private ContentsFragment mContentFrameLayout;
    private ExcerptFragment mExcerptFragment;
    private NotesFragment mNotesFragment;
    private Book mBook;
    private FragmentManager mFragmentManager;
    private int TOCposition;
    private Context mContext;
    public SlidingMenu mSlidingmenu;
    private String resourceName;
    private String bookType;
    private String groupId;
    private String bookPath;
    private String mResourceId1;
    private Boolean mBookYulan;
    private Boolean mBookFrom;
    private TowButtonDialog addShelfDialog;
    private Dialog progressDialog;
    private ReadingPlan mReadingPlan;
    private String planId;

    private void getBookshelf() {
        com.gallelio.api.service.Book bookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        bookService.isAddBookshelf(bookId).enqueue(new retrofit2.Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (null != response && response.isSuccessful()) {
                    isAddBookshelf = response.body();
                }
                // Both outcomes reach this check, so a failed query keeps the previous
                // isAddBookshelf value. A reader inside a reading plan whose book is not on the
                // shelf gets it added quietly, with no prompt and no finish.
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

    private boolean isAddBookshelf = false;
    /**
     * Set when the instance is created. This is the start time for the three-minute rule in
     * showAddShelfDialog.
     */
    private long startReadingTime = System.currentTimeMillis();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showAddShelfDialog() {
        // Closes straight away, with no prompt, for a destroyed activity, a TEACHING book, a
        // preview, a book already on the shelf, or under 180 * 1000 ms (three minutes) of reading
        // since this instance was created.
        if (isDestroyed() || TextUtils.equals(bookType, "TEACHING") || mBookYulan || isAddBookshelf
                || System.currentTimeMillis() - startReadingTime < 180 * 1000) {
            finish();
            return;
        }
        // Hides the spinner but keeps the instance so it can be shown again.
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
     * With finish true (from the exit prompt), a toast is shown and the activity closes on success
     * or failure. With false, the reader stays open and a hint dialog reports the result.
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
                    // Only the quiet path sets the flag, which stops showAddShelfDialog from
                    // asking again on exit. A failed quiet add leaves it false, so the exit prompt
                    // can still appear.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Always passes the touch on, so hiding the keyboard never eats the tap.
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * rectangle. Edge pixels count as outside, and null or other views give false.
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

    @Subscribe
    public void onEventMainThread(final BookStyle bookStyle) {
        // Skips all saving when a resource id is set but mResourceId1 is not.
        if (null != mResourceId && null == mResourceId1) return;
        TOCposition = 0;
        try {
            // The pager position doubles as the table-of-contents index below, so pages and
            // top-level TOC entries must line up one to one. If the read throws, the position
            // stays 0.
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
            // Strips every CR and LF, so multi-line selections are sent as one line. CRLF is
            // matched as a pair before the single characters.
            content = content.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
            bookStyle.setContent(content);
        }
        com.gallelio.api.service.Book bookService = ServiceGenerator.createService(com.gallelio.api.service.Book.class, this);
        // Tags 1 highlight, 2 excerpt, 3 note, 5 feedback. Any other tag sends nothing.
        switch (bookStyle.getTag()) {
            case 1:
                 BookHighlight bookHighlight = new BookHighlight();
                 bookHighlight.setContent(bookStyle.getHighlight());
                 // Highlights carry catalog fields only for whole books, not single resources.
                 // They also use getCompleteHref, where the other cases use the resource href.
                 if (null == mResourceId) {
                    bookHighlight.setCatalogName(tocReferences.get(TOCposition).getTitle());
                    bookHighlight.setCatalogPath(tocReferences.get(TOCposition).getCompleteHref());
                }
                // The plan id goes with a highlight only when it is a line style. Excerpts and
                // notes always send it.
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
                // The badge count rises before the request and is not rolled back if it fails.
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
                            // Tells subscribers on BUS that notes changed, only after the server
                            // accepted the note.
                            BUS.post(new NotesSub());
                        }
                    }

                    @Override
                    public void onFailure(Call<BookNote> call, Throwable t) {
                    }
                });
                break;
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
        // Swipes on the content never open the menu, so it opens only from code.
        mSlidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 主界面不响应滑动手势
        // Keeps width / 5 of the content visible beside the open menu, e.g. 216 px on a 1080 px
        // display.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        mSlidingmenu.setBehindOffset(width / 5); // 预留宽度
        // 设置 附加到Activity .
        mSlidingmenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 设置 slidingmenu 的布局文件.
        mSlidingmenu.setMenu(R.layout.folio_slidingmenu_layout);

    }

    @Subscribe
    public void onEventMainThread(SetSlidingmenu setSlidingmenu) {
        // Each SetSlidingmenu event rebuilds the menu tabs and replaces the contents fragment.
        initMenuLeftLayout();
    }

    /**
     * Builds the three menu tabs (contents, excerpts, notes) and shows contents first. It also
     * wires the chapter seek bar and applies any pending jump to bookPath.
     */
    private void initMenuLeftLayout() {

        final TextView tv_mulu = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_mulu);
        final TextView tv_zhaichao = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_zhaichao);
        final TextView tv_pizhu = (TextView) mSlidingmenu.findViewById(R.id.folio_slidingmenu_pizhu);

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mtransaction = mFragmentManager.beginTransaction();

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
                // The contents list needs a non-negative chapter position.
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
                    // Excerpts are filtered by the href of the TOC entry for the current page.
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
                // Creator status needs the teacher extra, a group with a creator id, and isCreator
                // agreeing for this user.
                boolean isCreator = null != mGroup && isTeacher && mGroup.getCreator() != null && !TextUtils.isEmpty(mGroup.getCreator().getId())
                        && isCreator(FolioActivity.this, mGroup.getCreator().getId());
                // Rebuilds the TOC list when it is missing or shorter than the current page index,
                // because it is indexed by that page below.
                if (null == mTocReferences || mTocReferences.size() - 1 < mFolioPageViewPager.getCurrentItem()) {
                    configRecyclerViews();
                }
                bundle.putBoolean("creator", isCreator);
                bundle.putString("userId", user.getId());
                bundle.putInt("notes_status", notesStatus);
                bundle.putBoolean("book_from", mBookFrom);
                bundle.putBoolean("book_yulan", getIntent().getBooleanExtra("book_yulan", false));
                bundle.putString("catalogName", mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getTitle());
                // For a single named resource, the catalog name becomes the text before the first
                // dot, e.g. "chapter1.html" gives "chapter1".
                if (null != mResourceId && !mResourceId.equals("") && null != resourceName && !resourceName.equals("")) {
                    bundle.putString("catalogName", resourceName.substring(0, resourceName.indexOf(".")));
                }
                bundle.putString("catalogPath", mTocReferences.get(mFolioPageViewPager.getCurrentItem()).getResource().getHref());
                bundle.putString("planId", planId);
                mNotesFragment = new NotesFragment();
                mNotesFragment.setArguments(bundle);

                transaction.replace(R.id.folio_slidingmenu_fragment, mNotesFragment);
                transaction.commit();
            }
        });

        // The bar's range is 0..TOC size.
        mSeekBarCatalog.setMax(mTocReferences.size());
        if (bookPath != null && !bookPath.equals("")) {
            for (int i = 0; i < mTocReferences.size(); i++) {
                // No break here, so if several entries share the href, the last one wins.
                if (mTocReferences.get(i).getResource() != null && bookPath.equals(mTocReferences.get(i).getResource().getHref())) {
                    mChapterPosition = i;
                }
            }
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            // Cleared so a later rebuild through SetSlidingmenu does not jump back.
            bookPath = null;
        }
        // Failures while syncing the bar or reading view are only logged, so the menu still
        // finishes wiring.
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
                // The bar does not move chapters while a current reading plan is active.
                if (isCurrentPlan) {
                    return;
                }
                if (fromUser) {
                    // A user drag maps progress p to chapter p - 1, clamped to 0..size-1, while
                    // setProgress above uses the page index directly. With 10 entries, progress 0
                    // and 1 both open chapter 0 and progress 10 opens chapter 9.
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
}
