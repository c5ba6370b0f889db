/*
 * Lets a user pick a concept-map title from a list and edit its map in a WebView that runs a
 * bundled mindmap page, then either cache the map locally or upload it as a reply. Titles are
 * listed and refreshed through ReadingActivityManager, scoped either to a group catalog or section
 * or to a resource. EventBus events from popups drive title creation, editing, deletion and wall
 * recommendation. Saving is a round trip: requestMindmapString snapshots the current title and
 * cache flag and asks the page for its data, and the page answers through the JsToJava bridge,
 * which caches the map and, unless the request is cache-only, creates or updates the reply.
 * mWriterTitle, mIsCache, mReplyId and mIsFromChapter are shared across these steps and decide
 * whether the screen returns to the list or finishes.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EditTitleEntity;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, add-title, menu and book controls, dispatching them
 * in onClick by view id.
 */
public class ConceptMapActivity extends CompactActivity implements View.OnClickListener {
    public static final String BOOK_NAME = "bookName";
    public static final String CATALOG_NAME = "catalogName";
    public static final String ACTIVITY = "activity";
    private WebView mWebView;
    private RelativeLayout mBookRl;
    private TextView mBookName;
    private TextView mHintTv;
    private RelativeLayout mBackRl;
    private RelativeLayout mPopMenu;
    private Button mNewAddBtn;
    /**
     * Title currently open in the editor, null while the list is shown; successfulInfo,
     * saveConceptInfo and back navigation reset it, and the book control opens its detail page
     * when it is set.
     */
    private Activity mWriterTitle=null;
    private LoadingDialog mDialog;
    private TextView mQuestionTitleTv;
    /**
     * Set only when getData opens a launch title straight away; exit edit and back then finish the
     * screen instead of returning to the list.
     */
    private boolean mIsFromChapter= false;
    private LinearLayout mEditTools;
    private ListView mConceptMapLv;
    private String  mCatalogName,mGroupId,mSectionId;
    /**
     * mReplyId is the server reply id for the title in the editor, where null makes the next
     * submit create a reply instead of updating one; a non-null mResourceId switches every list
     * refresh and title creation to resource-scoped calls.
     */
    private String mCatalogId,mReplyId,mResourceId;
    private Context mContext;
    /**
     * Group type from the intent: 0 creates titles under the catalog, 1 under the section, and -1
     * when the extra is absent.
     */
    private int mGroupType;
    /**
     * Backing list shared with mActivityAdapter; the refresh helpers receive both so they can
     * refill it, and list clicks index into it by position.
     */
    private List<Activity> mActivityList;
    private ActivityAdapter mActivityAdapter;
    private boolean isCreator;
    private ReadingActivityApi mService;
    /**
     * Marks the next save request as cache-only; onEventClick and successfulInfo set it back to
     * false.
     */
    private boolean mIsCache=false;
    private boolean isVisitor;
    /**
     * Snapshots written by requestMindmapString and read by handleMindmapString, which runs on a
     * WebView background thread, hence volatile. They tie the page's answer to the title that was
     * open when the request went out, even if mWriterTitle changes meanwhile.
     */
    private volatile Activity mRequestTitle;
    private volatile boolean mRequestCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept_map);
        EventBus.getDefault().register(this);
        mContext=this;
        mBookRl= (RelativeLayout) findViewById(R.id.rl_book);
        mBackRl=(RelativeLayout)findViewById(R.id.rl_back);
        mBookName= (TextView) findViewById(R.id.tv_book_name);
        mNewAddBtn=(Button)findViewById(R.id.btn_add_title);
        mWebView=(WebView) findViewById(R.id.wv_webview);
        mConceptMapLv= (ListView) findViewById(R.id.lv_concept_title);
        mHintTv =(TextView)findViewById(R.id.tv_hint) ;
        mEditTools =(LinearLayout)findViewById(R.id.ll_tools) ;
        mPopMenu=(RelativeLayout) findViewById(R.id.rl_menu);
        mQuestionTitleTv=(TextView)findViewById(R.id.tv_question_title);
        // Launch parameters come from intent extras; missing strings are null and the group type
        // defaults to -1.
        mResourceId =getIntent().getStringExtra("resourceId");
        mGroupType =getIntent().getIntExtra("groupType",-1);
        mGroupId =getIntent().getStringExtra("groupId");
        mCatalogId =getIntent().getStringExtra("catalogId");
        mSectionId =getIntent().getStringExtra("sectionId");
        mCatalogName =getIntent().getStringExtra(CATALOG_NAME);
        isVisitor=getIntent().getBooleanExtra("isVisitor",false);
        mWriterTitle= (Activity) getIntent().getSerializableExtra(ACTIVITY);
        mService = ServiceGenerator.createService(ReadingActivityApi.class,this);
        mActivityList=new ArrayList<>();
        mBookName.setText(getString(R.string.title_all_work));
        // The group stored in SharedPreferences decides creator status: only a teacher who created
        // that group sees the add button, and isCreator also changes the recommendation flow
        // later.
        String group = (String) SPUtil.get(ConceptMapActivity.this, ConstUtil.SP_GROUP, "");
        Group group1 = new Gson().fromJson(group, Group.class);
        if (Utils.isTeacher(ConceptMapActivity.this) && group1.getCreator() != null && Utils.isCreator(ConceptMapActivity.this, group1.getCreator().getId())) {
            mNewAddBtn.setVisibility(View.VISIBLE);
            isCreator=true;
        } else {
            mNewAddBtn.setVisibility(View.GONE);
            isCreator=false;
        }
        // The adapter is attached before getData, since getData may fill mActivityList or open the
        // editor right away.
        mActivityAdapter = new ActivityAdapter(this, mActivityList);
        mConceptMapLv.setAdapter(mActivityAdapter);
        getData();
        mConceptMapLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List clicks call the same handler as the EventBus event, so both paths open the
                // editor the same way.
                onEventClick(mActivityList.get(position));
            }
        });
        mBackRl.setOnClickListener(this);
        mNewAddBtn.setOnClickListener(this);
        mPopMenu.setOnClickListener(this);
        mBookRl.setOnClickListener(this);
    }

    //选择概念图标题事件
    @Subscribe
    public void onEventClick(Activity activity) {
        // Opens the editor for a title, whether it comes from a list click, an EventBus post or
        // getData. It hides the list, resets the cache flag so a later submit uploads, and reloads
        // the mindmap page, whose load then pulls this title's saved reply.
        mConceptMapLv.setVisibility(View.GONE);
        mEditTools.setVisibility(View.VISIBLE);
        mWriterTitle =activity;
        mIsCache=false;
        mQuestionTitleTv.setText(activity.getTitle());
        webViewloadUrl(activity);
    }

    //编辑标题事件
    @Subscribe
    public void onEditTitleClick(EditTitleEntity editTitleEntity) {
        // Shows the title popup for the title carried by the event, anchored to the add button.
        new PopuWindowUtil(this).showTitlePopupWindow(this,mNewAddBtn, R.layout.popwindow_question, editTitleEntity.getActivity());
    }

    //提交概念图标题事件
    @Subscribe
    public void onSubmitEvent(final QuestionEntity questionEntity) {
        // Null events are ignored. A question id means the title exists and only its text changes
        // through putActivity; without one a new concept-type title is created. Creation targets
        // the resource when mResourceId is set, otherwise the catalog for group type 0 or the
        // section for type 1; any other group type sends no request.
        if(questionEntity!=null) {
            Activity activity =new Activity();
            activity.setTitle(questionEntity.getQuestion());
            activity.setType(getString(R.string.label_concept_type));
            if(questionEntity.getQuestionId()!=null){
                mService.putActivity(questionEntity.getQuestionId(),activity).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // After a successful change the list is reloaded here and a
                            // ReadAcitvityRefreshEntity is posted so other subscribers can reload
                            // too.
                            refreshQuestionList();
                            EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if(mResourceId ==null) {
                    if(mGroupType == 0) {
                        mService.createActivity(mGroupId, mCatalogId, activity,activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The refresh runs only after a successful response; a failed one
                                // shows a toast and leaves the list unchanged.
                                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if(mGroupType == 1) {
                        mService.createSectionActivity(mGroupId, mSectionId, activity,activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else {
                    mService.createRecourseActivity(mResourceId,activity).enqueue(new Callback<Activity>() {
                        @Override
                        public void onResponse(Call<Activity> call, Response<Activity> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mHintTv);
                            EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onFailure(Call<Activity> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    //删除概念图标题事件
    @Subscribe
    public void onDeleteEvent(DeleteEntity deleteEntity) {
        // Only reloads the title list, using the resource overload when the screen is scoped to a
        // resource.
        if(mResourceId ==null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
        }else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mHintTv);
        }
    }

    //概念图推荐墙事件
    @Subscribe
    public void onRecommendWall(NotifyDataCityUi notifyDataCityUi) {
        // On state 1 a creator just leaves the screen. Other users recommend the launch title when
        // the editor was opened directly, looking up its reply first, and otherwise apply with
        // mReplyId from the latest save. Any other state finishes only when opened directly, so a
        // user who came from the list stays on it.
        if(notifyDataCityUi.getState()==1) {
            Activity activity = (Activity) getIntent().getSerializableExtra(ACTIVITY);
            if (!isCreator) {
                if (mIsFromChapter) {
                    recommendToWall(mService,activity);
                } else {
                    applyWorkToWall(mService,mReplyId);
                }
            } else {
                finish();
            }
        }else {
            if(mIsFromChapter) {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_add_title:
                new PopuWindowUtil(this).showTitlePopupWindow(this, v, R.layout.popwindow_question);
                break;

            case R.id.rl_book:
                // With no title open this shows all works for the current scope; with one open it
                // shows that title's detail page.
                if (mWriterTitle == null) {
                   CheckAllWorksActivity.startIntent(this,getString(R.string.label_concept_map),mGroupId,mCatalogId,mSectionId,mGroupType,mResourceId,getString(R.string.label_concept_type),isCreator,isVisitor);
                } else {
                  CheckWorkDetailActivity.startIntent(this,getString(R.string.label_concept_map),mWriterTitle,getString(R.string.label_concept_type),false,isCreator,false,mGroupType,isVisitor);
                }
                break;
            case R.id.rl_menu:
                DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(this, mPopMenu);
                // Menu ids follow insertion order: 0 is delete content, 1 exit edit, 2 submit.
                droppyBuilder.addMenuItem(new DroppyMenuItem(getString(R.string.label_delete_content)))
                        .addMenuItem(new DroppyMenuItem(getString(R.string.label_exit_edit)))
                        .addMenuItem(new DroppyMenuItem(getString(R.string.label_submit))).addSeparator();
                droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        switch (id) {
                            case 0:
                                    // Replaces the map with a fixed starting tree, a root with key
                                    // 0 plus three children keyed -2, -3 and -4, each at a preset
                                    // location. Nothing is cached or uploaded until a later save.
                                    mWebView.loadUrl("javascript:setMindmapString(" + "{\"class\": \"go.TreeModel\",\"nodeDataArray\": [{\"key\":0, \"text\":\"内容1\", \"loc\":\"0 0\"},{\"text\":\"内容2\", \"dir\":\"right\", \"parent\":0, \"key\":-2, \"loc\":\"67.23650864114616 -64.68036105823444\"},{\"text\":\"内容3\", \"parent\":0, \"key\":-3, \"loc\":\"76.32904052734375 0\"},{\"text\":\"内容4\", \"dir\":\"right\", \"parent\":0, \"key\":-4, \"loc\":\"63.33402683230554 77.92796113511687\"}]}"  + ")");
                                break;
                            case 1:
                                hideSoftInput(mEditTools );
                                // Exit edit marks the request cache-only before asking the page,
                                // so the answer is only stored locally and the title is then
                                // dropped in saveConceptInfo.
                                mIsCache=true;
                                requestMindmapString();
                                hideSoftInput(mEditTools );
                                if(!(mIsFromChapter)) {
                                    mConceptMapLv.setVisibility(View.VISIBLE);
                                    mEditTools.setVisibility(View.GONE);
                                }else {
                                    finish();
                                }
                                break;
                            case 2:
                                // Submit leaves mIsCache as onEventClick set it, false, so the
                                // answer is uploaded; successfulInfo closes the editor only after
                                // the server accepts it.
                                requestMindmapString();
                                hideSoftInput(mEditTools );
                                break;
                            default:
                                break;
                        }
                    }
                });
                droppyBuilder.build().show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back while editing first requests a cache-only save, just like exit edit.
        if (mEditTools.getVisibility()==View.VISIBLE) {
                mIsCache = true;
                requestMindmapString();
                hideSoftInput(mEditTools );
        }else {
            mWriterTitle =null;
            mIsCache=false;
        }
        // Traced: editing after opening from the list returns to the list; editing after a direct
        // open finishes; not editing clears the title and finishes.
        if (!((mEditTools.getVisibility()==View.VISIBLE)&&!mIsFromChapter)) {
            finish();
        } else {
            hideSoftInput(mEditTools);
            mConceptMapLv.setVisibility(View.VISIBLE);
            mEditTools.setVisibility(View.GONE);
        }
    }

    /**
     * The local cache is one JSON object in SharedPreferences, mapping title id to serialized
     * ReplyActivity JSON. A later save for the same id overwrites the earlier one. When no title
     * was selected at the request, nothing is cached.
     */
    private void saveConceptInfo(String content, boolean isEdit) {
        //保存概念信息
        ReplyActivity answerInfo = new ReplyActivity();
        // The content is wrapped in a ReplyActivity and serialized, so each cache value is a JSON
        // string nested inside the outer map's JSON.
        answerInfo.setContent(content);
        String info = new Gson().toJson(answerInfo);
        if (mRequestTitle != null) {
            String conceptMap = (String) SPUtil.get(this, ConstUtil.SP_CONCEPT_MAP, "");
            // Gson returns null for the empty default, and the check below turns that into an
            // empty map; for example, the first save for id "a" stores {"a":"{...}"}.
            Map map = new Gson().fromJson(conceptMap, Map.class);

            if (map == null) {
                map = new HashMap();
            }
            map.put(mRequestTitle.getId(), info);
            String newConceptMap = new Gson().toJson(map);
            SPUtil.put(ConceptMapActivity.this, ConstUtil.SP_CONCEPT_MAP, newConceptMap);
        }
        // isEdit ends the editing session of the requested title, so the next title click starts clean.
        if(isEdit && mWriterTitle == mRequestTitle) {
            // The reference comparison leaves alone a title opened after the request was sent.
            mWriterTitle =null;
            mIsCache=false;
        }
    }

    private void showCacheDate(Activity activity) {
        //显示缓存信息
        String CacheConceptMap = (String) SPUtil.get(mContext, ConstUtil.SP_CONCEPT_MAP, "");
        Map CacheMap = new Gson().fromJson(CacheConceptMap, Map.class);
        String CacheInfo = getMapJson(CacheMap, activity.getId());
        if (!TextUtils.isEmpty(CacheInfo)) {
            ReplyActivity beanInfo = new Gson().fromJson(CacheInfo, ReplyActivity.class);
            String CacheDate = toMindmapLiteral(beanInfo.getContent());
            if (CacheDate != null) {
                mWebView.loadUrl("javascript:setMindmapString(" + CacheDate + ")");
            }
        }
    }

    //将概念图数据转换为JSON字面量
    private String toMindmapLiteral(String content) {
        if (content == null) {
            return "null";
        }
        try {
            JsonElement element = new JsonParser().parse(content);
            return element.toString().replace("%", "\\u0025");
        } catch (JsonParseException e) {
            return null;
        }
    }

    //从Map中获取json数据
    private String getMapJson(Map map, String id) {
        // Returns the stored string for id, or null when the map or id is null or the entry is
        // missing or empty, so callers need one null check. Values are cast to String, matching
        // how saveConceptInfo stores them.
        if (map != null && id != null) {
            String value = (String) map.get(id);
            if (value != null && !value.equals("")) {
                return value;
            }
        }
        return null;
    }

    /**
     * Bridge object exposed to the page as App; its method is how the page hands back the map data
     * asked for by getMindmapString.
     */
    private class JsToJava {
        /**
         * Reads the volatile snapshots rather than mWriterTitle and mIsCache. In the upload path
         * the map is cached first, then posted: without mReplyId a reply is created, otherwise the
         * existing reply is updated.
         */
        @JavascriptInterface
        public void handleMindmapString(String result) {
            // Cache-only path, used for "exit edit" and back. It saves the map and then drops the
            // title if it is still current, because isEdit is true.
            if(mRequestCache) {
                saveConceptInfo(result, true);
            }else {
                final ReplyActivity info = new ReplyActivity();
                info.setContent(result);
                saveConceptInfo(result, false);
                if(mReplyId ==null) {
                    mService.replyActivity(mRequestTitle.getId(), info).enqueue(new Callback<ReplyActivity>() {
                        @Override
                        public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                            if (response.isSuccessful()) {
                                // Keeping the new id makes the next submit for this title an
                                // update instead of a second reply.
                                mReplyId = response.body().getId();
                                successfulInfo(true);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ReplyActivity> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    mService.updateReplyActivity(mReplyId, info).enqueue(new Callback<ReplyActivity>() {
                        @Override
                        public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                            if (response.isSuccessful()) {
                                successfulInfo(false);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<ReplyActivity> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Unregistering matches the register in onCreate so no events reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the WebView, binds the bridge as App and loads the bundled page; settings and the
     * bridge are applied again on every title open.
     */
    private void webViewloadUrl(final Activity activity) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsToJava(), "App");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new loading dialog is created on each page start and dismissed in
                // onPageFinished.
                mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_loading));
                mDialog.show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this WebView instead of leaving it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mDialog !=null&&mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The saved reply is fetched once the page has finished loading, so the page's
                // setMindmapString is there to receive it. Success records mReplyId and loads the
                // content; an error response or a failed call nulls mReplyId so the next submit
                // creates a reply.
                mService.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
                    @Override
                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                        if (response.isSuccessful()) {
                            mReplyId = response.body().getId();
                            String content = toMindmapLiteral(response.body().getContent());
                            if (content != null) {
                                mWebView.loadUrl("javascript:setMindmapString(" + content + ")");
                            }
                        } else {
                            mReplyId =null;
                        }
                    }
                    @Override
                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                        mReplyId =null;
                    }
                });
            }
        });
        mWebView.loadUrl("file:///android_asset/mindmap.html");
    }

     /**
      * Chooses how titles load. A resource id scopes everything to the resource. Otherwise a
      * catalog name triggers a group lookup that resolves the catalog id before refreshing.
      * Failing both, a launch title opens the editor directly and sets mIsFromChapter, and the
      * list is refreshed behind it.
      */
     public void getData() {
        if (mResourceId == null) {
            if (mCatalogName != null && !mCatalogName.equals(""))  {
                GroupApi subjectApi = ServiceGenerator.createService(GroupApi.class,this);
                subjectApi.getGroupInfo(mGroupId, true).enqueue(new Callback<Group>() {
                   @Override
                    public void onResponse(Call<Group> call, Response<Group> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(mContext,getString(R.string.toast_init_info_fail),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The first catalog whose name matches wins; with no match mCatalogId
                        // keeps its intent value.
                        for (BookCatalog catalog : response.body().getCatalogs()) {
                            if (catalog.getName().equals(mCatalogName)) {
                                mCatalogId = catalog.getId();
                                break;
                            }
                        }
                        ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
                    }

                    @Override
                    public void onFailure(Call<Group> call, Throwable t) {
                        Toast.makeText(mContext,getString(R.string.toast_init_info_fail),Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if(mWriterTitle!=null) {
                    mIsFromChapter =true;
                    onEventClick(mWriterTitle);
                }
                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
            }

        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mHintTv);
        }
    }

    //保存成功后更新重载UI
    private void successfulInfo(boolean isFirst) {
        //作品可推荐时弹出推荐到作品墙的提示
        if((mWriterTitle.getRecommendStatus()==0)||((mWriterTitle.getRecommendStatus()==3)&&!isCreator)) {
            // Shows the recommend dialog when the title's recommend status is 0, or 3 for a
            // non-creator; otherwise a toast tells a first upload from an update. Either way the
            // editor closes, the list returns unless the editor was opened directly, and the title
            // and cache flag are reset so the next open starts fresh.
            ReadingActivityManager.showPopupWindow2(ConceptMapActivity.this,mEditTools, R.layout.dialog_recomment_wall);
        }else {
            if (isFirst) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_update_success), Toast.LENGTH_SHORT).show();
            }
        }
        if(!(mIsFromChapter)) {
            mConceptMapLv.setVisibility(View.VISIBLE);
        }
        refreshQuestionList();
        mEditTools.setVisibility(View.GONE);
        mWriterTitle =null;
        mIsCache =false;
    }

    /**
     * Reloads titles with the overload that matches the screen's scope, resource or group.
     */
    private void refreshQuestionList() {
        if (mResourceId == null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_concept_type), mActivityAdapter, mActivityList, mHintTv);
        }
    }

    private void requestMindmapString() {
        // The snapshot is taken before the asynchronous page call, because the answer arrives
        // later on another thread and must use the title and cache flag of this moment.
        mRequestTitle = mWriterTitle;
        mRequestCache = mIsCache;
        mWebView.loadUrl("javascript:getMindmapString()");
    }

    private void hideSoftInput(View view) {
        // Hides the keyboard for the given view's window, and does nothing when no input method is
        // active.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Launches with a group and an optional title. Neither launcher in this class sets resourceId
     * or catalogName, so a non-null activity makes getData open the editor directly. Catalog and
     * section ids are added only when non-null, and the reader then gets null for them.
     */
    public static void startIntent(Context context, Group group, String catalogId, Activity activity, String sectionId,boolean isVisitor) {
        Intent intent = new Intent(context, ConceptMapActivity.class);
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null) {
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        }
        if (catalogId != null) {
            intent.putExtra("catalogId", catalogId);
        }
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        intent.putExtra("groupType", group.getType());
        intent.putExtra(ACTIVITY, activity);
        intent.putExtra("isVisitor",isVisitor);
        context.startActivity(intent);
    }

    /**
     * Launches scoped to a section with no title and no catalog id, so getData only loads the
     * list.
     */
    public static void startIntent2(Context context, Group group, String sectionId) {
        Intent intent = new Intent(context, ConceptMapActivity.class);
        intent.putExtra("groupType", group.getType());
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null) {
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        }
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    //推荐到作品墙的具体实现
    private void recommendToWall(final ReadingActivityApi service, final Activity activity){
        // Looks up the reply for the title, and only status 0 or 3 leads to a wall application,
        // while 1, 2 and any other status only show their toast. The screen finishes after any
        // non-null body; a null body shows the write-answer prompt and keeps the screen open.
        service.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, final Response<ReplyActivity> response) {
                if (response.body() != null) {
                    if ((response.body().getStatus() == 0)||
                            (response.body().getStatus() == 3)) {
                        applyWorkToWall(service,response.body().getId());
                    } else if(response.body().getStatus() == 1) {
                        Toast.makeText(mContext,getString(R.string.toast_had_recommend),Toast.LENGTH_SHORT).show();
                    }else if(response.body().getStatus() == 2) {
                        Toast.makeText(mContext,getString(R.string.toast_pass_recommend),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext,getString(R.string.toast_not_support_recommend),Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }else {
                    Toast.makeText(mContext,getString(R.string.toast_write_answer),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(mContext,getString(R.string.toast_recommend_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }

    //提交作品去申请推荐
    private void applyWorkToWall(ReadingActivityApi service,String replyId){
        service.applyWorkOfWall(replyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("ConceptMap", "response: "+response.toString());
                // Only HTTP 200 counts as success here, and the list is then reloaded so recommend
                // statuses update.
                if (response.code()==200) {
                    refreshQuestionList();
                    Toast.makeText(mContext, getString(R.string.toast_recommend_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,getString(R.string.toast_recommend_fail),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("ConceptMap", "Throwable: "+t);
                Toast.makeText(mContext,getString(R.string.toast_recommend_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
