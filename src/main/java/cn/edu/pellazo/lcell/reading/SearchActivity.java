/*
 * Runs one search screen whose behaviour is chosen by the search type in the launching Intent.
 * onCreate reads the extras and initView adds the fragment for that type to the shared container
 * fl_container, together with a search-history fragment. Searches start from the keyboard search
 * key, the search button or setTagClick, and all of them go through loadData. loadData records the
 * keyword in history, then hands it to the type's fragment and brings that fragment forward,
 * except micro-course search, which returns the keyword to the caller and closes. The activity is
 * registered on the default EventBus from onCreate until onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.db.HistoryDBManager;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.fragment.GroupReadFragment;
import cn.edu.pellazo.lcell.reading.fragment.SearchHistoryFragment;
import cn.edu.pellazo.lcell.reading.fragment.SearchResultFragment;
import cn.edu.pellazo.lcell.reading.ui.collect.ResourcesCollectFragment;
import cn.edu.pellazo.lcell.reading.ui.group.RecommendReadingFragment;
import cn.edu.pellazo.lcell.reading.ui.library.SearchLibrary2Fragment;
import cn.edu.pellazo.lcell.reading.ui.vocabulary.TermsSearchFragment;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.DelEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索 Activity
 * <p>
 * 以Fragment方式进行管理
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Request code used by startActivityForResult; the micro-course branch of loadData answers it
     * with RESULT_OK and the trimmed keyword under SEARCH_KEY_WORD.
     */
    public static final int SEARCH_REQUEST_CODE = 1001;


    /**
     * Values for the SEARCH_TYPE extra; initView and loadData switch on them, so a new type needs
     * a case in both.
     */
    public static final int SEARCH_TYPE_HOME = 1;
    public static final int SEARCH_TYPE_GROUP = 2;
    public static final int SEARCH_TYPE_LIBRARY = 3;
    public static final int SEARCH_TYPE_COLLECT = 4;
    public static final int SEARCH_TYPE_MICRO = 5;
    public static final int SEARCH_TYPE_RECOMMEND_BOOK = 6;
    public static final int SEARCH_TYPE_TERMS = 7;
    public static final String SEARCH_KEY_WORD = "search_key_word";
    private static final String TAG = "SearchActivity";
    public static final String SEARCH_TYPE = "search_type";
    public static final String ISREAD = "isread";
    public static final String GROUP_PARENT = "group_parent";
    public static final String GROUP_PARENT_ID = "group_parent_id";
    @BindView(R.id.rl_search_activity)
    RelativeLayout mSearchActivityRl;
    @BindView(R.id.et_search)
    DelEditText mSearchEt;

    @BindView(R.id.iv_search_back)
    ImageView ivBack;

    /**
     * Only the fragment matching type is created in initView; the others stay null, and each show
     * method checks for null before using its fragment.
     */
    private SearchResultFragment resultFragment;
    private GroupReadFragment groupReadFragment;
    private SearchLibrary2Fragment libraryFragment;
    private ResourcesCollectFragment resourcesCollectFragment;
    private RecommendReadingFragment recommendReadingFragment;
    private TermsSearchFragment termsFragment;

    /**
     * Last submitted search text, set from the edit box or setTagClick just before loadData reads
     * it.
     */
    private String keyword = "";
    private int type = SEARCH_TYPE_HOME;
    private boolean isRead;
    private String groupParentId = ""; //一级标签id
    /**
     * Grade used for vocabulary search when the Intent has no grade_id extra; onCreate reads it
     * with the same default.
     */
    private int gradeId = 2106; //年级标识
    private String from;
    private boolean isVisitor;

    private SearchHistoryFragment historyFragment;
    private GroupParent mGroupParent;

    /**
     * Passes only the type, so isVisitor stays false and the visitor check in loadData never
     * blocks a search started this way.
     */
    public static void startActivityForResult(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        activity.startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    /**
     * 用来查询阅读进度等
     *
     * @param context   上下文
     * @param type      类型
     * @param isRead    是否为阅读进度
     * @param isVisitor 是否游客
     * @param from      来源页面
     */
    public static void startActivity(Context context, int type, boolean isRead, boolean isVisitor, String from) {
        // The literal keys "isVisitor" and "from" must match the ones read in onCreate; loadData
        // blocks searching for visitors only when from is "Home" or "GroupRead".
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra(ISREAD, isRead);
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 用来查询阅读进度等
     *
     * @param context 上下文
     * @param type    类型
     * @param isRead  是否为阅读进度
     */
    public static void startActivity(Context context, int type, boolean isRead, GroupParent groupParent) {
        // The GroupParent is read back with getSerializableExtra and passed to the library
        // fragment in initView.
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra(ISREAD, isRead);
        intent.putExtra(GROUP_PARENT, groupParent);
        context.startActivity(intent);
    }

    /**
     * 用来查询推荐阅读
     *
     * @param context       上下文
     * @param type          类型
     * @param groupParentId 一级标签id
     * @param isVisitor     是否游客
     */
    public static void startActivity(Context context, int type, String groupParentId, boolean isVisitor) {
        // Used for recommended-reading search; onCreate reads groupParentId back from
        // GROUP_PARENT_ID.
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra(GROUP_PARENT_ID, groupParentId);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * 用来查询词汇
     *
     * @param context     上下文
     * @param type        类型
     * @param gradeId     年级标识
     */
    public static void startActivity(Context context, int type, int gradeId) {
        // Vocabulary search takes the grade under the literal key "grade_id", which onCreate reads
        // back.
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.putExtra(SEARCH_TYPE, type);
        intent.putExtra("grade_id", gradeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);

        // 注册事件订阅
        EventBus.getDefault().register(this);

        // 捕获异常
        try {
            // A missing extra falls back to its default here: type HOME, isRead and isVisitor
            // false, gradeId 2106. groupParentId and from become null rather than keeping their
            // initial values. If a read throws, the fields after it keep their initial values and
            // the activity still opens.
            type = getIntent().getIntExtra(SEARCH_TYPE, SEARCH_TYPE_HOME);
            isRead = getIntent().getBooleanExtra(ISREAD, false);
            groupParentId = getIntent().getStringExtra(GROUP_PARENT_ID);
            isVisitor = getIntent().getBooleanExtra("isVisitor", false);
            from = getIntent().getStringExtra("from");
            mGroupParent = (GroupParent) getIntent().getSerializableExtra(GROUP_PARENT);
            gradeId =  getIntent().getIntExtra("grade_id", 2106);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the extras are read, because initView chooses fragments and hints from
        // type.
        initView();
    }

    public void initView() {
        // Pressing the keyboard's search action runs the same steps as the search button in
        // onClick.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = mSearchEt.getText().toString();
                    loadData();
                    //隐藏键盘
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        mSearchEt.requestFocus();
        // Created for every type, because loadData calls refreshHistory on it unconditionally. It
        // is only added to the container by the types that add it here, or later by showHistory.
        historyFragment = new SearchHistoryFragment(type);
        // 根据搜索类型，展示相应的Fragment
        switch (type) {
            // 资源搜索（群组）
            case SEARCH_TYPE_HOME:
                // Home search adds the result fragment and calls showSearchGroup; the showHistory
                // call at the end of initView then swaps the history fragment in.
                mSearchEt.setHint("搜索群组/口令");
                resultFragment = new SearchResultFragment();
                Bundle bu = new Bundle();
                bu.putInt(SEARCH_TYPE, SEARCH_TYPE_HOME);
                resultFragment.setArguments(bu);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, resultFragment)
                        .commit();
                showSearchGroup();
                break;

            // 阅读列表
            case SEARCH_TYPE_GROUP:
                // Group, library and collect searches add the history fragment and their result
                // fragment together in the same container.
                mSearchEt.setHint(R.string.search_home);
                groupReadFragment = GroupReadFragment.getInstance(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, historyFragment)
                        .add(R.id.fl_container, groupReadFragment)
                        .commit();
                break;

            // 资源搜索（图书馆）
            case SEARCH_TYPE_LIBRARY:
                mSearchEt.setHint("请输入图书名称/微课名称");
                // keyword is still empty at this point, so the library fragment always starts with
                // an empty keyword.
                libraryFragment = SearchLibrary2Fragment.getInstance(mGroupParent, !TextUtils.isEmpty(keyword) ? keyword : "", isRead);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, historyFragment)
                        .add(R.id.fl_container, libraryFragment)
                        .commit();
                break;

            // 资源收藏
            case SEARCH_TYPE_COLLECT:
                mSearchEt.setHint("请搜索关键词");
                resourcesCollectFragment = ResourcesCollectFragment.getInstance(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, historyFragment)
                        .add(R.id.fl_container, resourcesCollectFragment)
                        .commit();
                break;

            // 微课搜索
            case SEARCH_TYPE_MICRO:
                mSearchEt.setHint("请输入要查找的微课");
                // Micro-course search has no result fragment, because loadData hands the keyword
                // back to the caller instead.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, historyFragment)
                        .commit();
                break;

            // 推荐阅读搜索
            case SEARCH_TYPE_RECOMMEND_BOOK:
                mSearchEt.setHint("请输入要查找的书名");
                // groupParentId may be null here if the launching Intent did not carry
                // GROUP_PARENT_ID.
                recommendReadingFragment = RecommendReadingFragment.getInstance(keyword, groupParentId);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, recommendReadingFragment)
                        .commit();
                showRecommendReading();
                break;

            // 词汇搜索
            case SEARCH_TYPE_TERMS:
                mSearchEt.setHint("请输入关键词搜索");
                // Vocabulary search hands the grade from the Intent (default 2106) to its
                // fragment.
                termsFragment = TermsSearchFragment.getInstance(gradeId);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, termsFragment)
                        .commit();
                showSearchTerms();
                break;

        }
        //展示搜索历史
        showHistory();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on to super, so
        // taps still reach their views after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            // Compares the touch against the focused EditText's box in window coordinates. For an
            // EditText at left 40, top 100, width 600 and height 80, the box is 40..640 by
            // 100..180. A touch at (300, 150) keeps the keyboard open, while one at (300, 400)
            // hides it. The comparisons are strict, so a touch exactly on an edge counts as
            // outside. Any focused view that is not an EditText never hides the keyboard.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void showHistory() {
        //判断fragment是否已经创建
        if (historyFragment != null) {
            //判断当前是否为显示状态
            if (!historyFragment.isVisible()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Library search keeps its fragment in the container and only hides it, so
                // showSearchLibrary can show it again. Every other type uses replace, which
                // removes whatever fragment is in the container.
                if (type == SEARCH_TYPE_LIBRARY) {
                    transaction.hide(libraryFragment).show(historyFragment).commit();
                } else {
                    //替换掉显示的Fragment
                    transaction.replace(R.id.fl_container, historyFragment).commit();
                }
            }
        }
    }

    public void showSearchGroup() {
        if (resultFragment != null) {
            if (!resultFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, resultFragment).commit();
                hideKeyboard();
            } else {
                // If the result fragment is already on screen, it is refreshed in place instead of
                // being re-added.
                resultFragment.refresh();
            }
        }
    }

    public void showSearchGroupRead() {
        if (groupReadFragment != null) {
            if (!groupReadFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, groupReadFragment).commit();
                hideKeyboard();
            }
        }
    }

    public void showSearchLibrary() {
        if (libraryFragment != null) {
            if (!libraryFragment.isVisible()) {
                // Reverses the hide and show in showHistory for library search, so the library
                // fragment and its state are reused.
                getSupportFragmentManager().beginTransaction().hide(historyFragment).show(libraryFragment).commit();
                hideKeyboard();
            }
        }
    }

    public void showSearchTerms() {
        if (termsFragment != null) {
            if (!termsFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, termsFragment).commit();
                hideKeyboard();
            }
        }
    }

    public void showCollect() {
        if (resourcesCollectFragment != null) {
            if (!resourcesCollectFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, resourcesCollectFragment).commit();
                hideKeyboard();
            }
        }
    }

    public void showRecommendReading() {
        if (recommendReadingFragment != null) {
            if (!recommendReadingFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, recommendReadingFragment).commit();
                hideKeyboard();
            } else {
                recommendReadingFragment.refresh();
            }
        }
    }

    /**
     * Tapping the edit box shows history again, and tapping the fragment container only closes the
     * keyboard.
     */
    @OnClick({R.id.iv_search_back, R.id.rl_action_search, R.id.et_search, R.id.fl_container})
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.iv_search_back:
                finish();
                break;

            // 搜索
            case R.id.rl_action_search:
                // Same steps as the keyboard search action: read the text, search, then hide the
                // keyboard.
                keyword = mSearchEt.getText().toString();
                loadData();
                //隐藏键盘
                hideKeyboard();
                break;

            // 编辑文本框
            case R.id.et_search:
                mSearchEt.requestFocus();
                showHistory();
                break;

            // fragment 的容器
            case R.id.fl_container:
                hideKeyboard();
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Clearing focus first means dispatchTouchEvent finds no focused EditText afterwards.
        mSearchEt.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchActivityRl.getWindowToken(), 0);
    }

    @Subscribe
    public void joinedSuccess(JoinedSuccessEvent event) {
        // Events can arrive after the activity is destroyed but before unregistering completes;
        // returning here avoids touching fragments at that point.
        if (isDestroyed()) {
            return;
        }
        // Reloads results after a join only when the home result list is showing; other types and
        // the history screen ignore the event.
        if (resultFragment != null && resultFragment.isVisible()) {
            loadData();
        }

    }

    private void loadData() {

        // Visitors are blocked only when they came from "Home" or "GroupRead"; visitors from any
        // other page can search.
        if ((isVisitor && "Home".equals(from)) || (isVisitor && "GroupRead".equals(from))) {
            Toast.makeText(this, "游客模式暂不支持搜索", Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty text stops the search before history is touched, so blank entries are never
        // recorded.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.getInstance().showToast("请输入关键字");
            return;
        }
        // History gets the untrimmed keyword, while the micro-course branch below returns trimmed
        // text to the caller.
        historyFragment.refreshHistory(keyword);
        switch (type) {
            //资源平台
            case SEARCH_TYPE_HOME:
                // Home search passes the keyword before showing the fragment. The group, library,
                // collect and vocabulary branches show their fragment first and pass the keyword
                // after.
                resultFragment.setSearchKeyWord(keyword);
                showSearchGroup();
                break;
            //群组
            case SEARCH_TYPE_GROUP:
                showSearchGroupRead();
                groupReadFragment.setKeyword(keyword);
                break;
            //图书馆
            case SEARCH_TYPE_LIBRARY:
                showSearchLibrary();
                libraryFragment.setKeyword(keyword);
                break;
            //资源收藏
            case SEARCH_TYPE_COLLECT:
                showCollect();
                resourcesCollectFragment.setKeyword(keyword);
                break;
            // 微课搜索
            case SEARCH_TYPE_MICRO:

                // Ends the activity with the keyword as its result, for the caller that used
                // startActivityForResult with SEARCH_REQUEST_CODE.
                Intent intent = new Intent();
                intent.putExtra(SEARCH_KEY_WORD, mSearchEt.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();

                break;
            // 推荐阅读搜索
            case SEARCH_TYPE_RECOMMEND_BOOK:
                recommendReadingFragment.setKeyword(keyword);
                showRecommendReading();
                break;

            // 词汇搜索
            case SEARCH_TYPE_TERMS:
                showSearchTerms();
                termsFragment.setKeyword(keyword);
                break;
        }
    }

    /**
     * Fills the box with the given tag, moves the cursor to its end and runs the normal search.
     * tag must not be null, because its length is read.
     */
    public void setTagClick(String tag) {
        this.keyword = tag;
        mSearchEt.setText(tag);
        mSearchEt.setSelection(tag.length());
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from onCreate and releases the shared history database
        // manager.
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
        HistoryDBManager.getManager().release();
    }

}
