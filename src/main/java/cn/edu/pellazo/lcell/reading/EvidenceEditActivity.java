/*
 * Lets the user view, restyle, edit, save and publish an activity's evidence chain, which a local
 * HTML page in a web view draws and which this class holds as a JSON string in showData. On start
 * the chain comes from the local draft store if one is saved under the activity id, or else from
 * the reading service, and initWeb loads the page. After every page load, onPageFinished pushes
 * showData into the page through setText. A style change or a word edit replaces showData, appends
 * it to the dataList undo history and reloads the page so it redraws. Changes the page reports
 * through JsToAndroid.operation are recorded the same way without a reload, while save writes the
 * latest history entry to the draft store and publish sends showData to the group service.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.view.ProgressWebView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.GroupApi;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvidenceEditActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressWebView wvProgress;

    private LinearLayout toolbarOriginal; //默认状态的toolbar
    private RelativeLayout toolbarEdit; //编辑状态的toolbar

    private ImageView ivStyleDown; //风格的向下箭头
    private ImageView ivStyleUp; //风格的向上箭头
    private ListView lvStyle; //风格列表
    private PopupWindow pWindow; //风格改变的popupWindow

    private RelativeLayout rlStyle; //更换风格布局
    private RelativeLayout rlEdit; //编辑布局
    private LinearLayout llSave; //保存布局
    private LinearLayout llIssue; //发布布局
    private RelativeLayout rlPrompt;
    private LinearLayout llDelete; //删除布局
    private LinearLayout llAnnul; //撤销布局
    private View viewSplit;
    private RelativeLayout rlAllWorks;
    private RelativeLayout rlBack;


    private TextView tvStyle; //显示风格
    private TextView tvEvidenceTitle; //论据链的标题
    /**
     * Index order matches the popup list's positions, which the item click maps to vertical,
     * horizontal, stairs, circle and wave; the chosen label is then shown in tvStyle.
     */
    private String strStyle[] = {"纵向", "横向", "梯形", "环形", "波形"};

    private Activity entity; //论据链的整体数据
    private ReadingActivityApi mService;

    private boolean isCreator;
    private TextView mContentHint; //显示暂无数据提示
    /**
     * Undo treats the last entry as what is on screen. initWeb, style changes, word edits and page
     * operations append to it, and every append after the first drops the oldest entry once more
     * than six are held.
     */
    private ArrayList<String> dataList; //用于存储操作list，用于撤销
    /**
     * One store name serves three steps: onCreate reads the draft, save writes it, and a
     * successful publish resets it to "".
     */
    public static String EVIDENCE_FILE = "evidence_data"; //论据链缓存文件名称
    private String showData; //当前显示的json串
    private String mReplyId;
    /**
     * Toggled by the delete button, and reset to false after each reload while in edit mode
     * because the page comes back in its normal state.
     */
    private boolean isDeleteState = false; //初始状态不是删除状态

    /**
     * The list is created here so it already exists when initWeb or the JavaScript bridge first
     * appends to it.
     */
    public EvidenceEditActivity() {
        dataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_edit);

        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);

        // The order matters: initData sets entity, which initView (title) and the draft lookup
        // below (id) read, and initListen needs pWindow and lvStyle, which initView creates.
        initData();
        initView();
        initListen();

        // A non-empty saved draft wins over the server copy; "" means nothing is saved, either
        // never or because a publish cleared it.
        showData = (String) SPUtil.get(this, EVIDENCE_FILE, entity.getId(), "");
        if (showData.equals("")) {
            loadingData(); //请求网络数据
        } else {
            initWeb(); //初始化webview
        }
    }

    private void initView() {
        mContentHint = findViewById(R.id.tv_hint_evidence);
        tvEvidenceTitle = findViewById(R.id.tv_evidence_title);
        ivStyleDown = findViewById(R.id.iv_evidence_down);
        ivStyleUp = findViewById(R.id.iv_evidence_up);
        rlStyle = findViewById(R.id.rl_evidence_change);
        rlEdit = findViewById(R.id.rl_evidence_edit);
        viewSplit = findViewById(R.id.view_evidence_split);

        toolbarOriginal = findViewById(R.id.toolbar_original);
        toolbarEdit = findViewById(R.id.toolbar_edit);
        llAnnul = findViewById(R.id.ll_evidence_annul);
        llDelete = findViewById(R.id.ll_evidence_delete);
        llIssue = findViewById(R.id.ll_evidence_issue);
        llSave = findViewById(R.id.ll_evidence_save);
        wvProgress = findViewById(R.id.progress_webview);
        tvStyle = findViewById(R.id.tv_evidence_change);
        rlPrompt = findViewById(R.id.rl_evidence_prompt);
        rlAllWorks = findViewById(R.id.rl_book);
        rlBack = findViewById(R.id.rl_back);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_evidence));
        getSupportActionBar().setTitle("");
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(150);
                // set item title
                deleteItem.setTitle(getString(R.string.title_delete));
                // set item title fontsize
                deleteItem.setTitleColor(Color.rgb(255, 255, 255));
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        tvEvidenceTitle.setText(entity.getTitle());
        //更换风格的适配器
        View viewStyle = LayoutInflater.from(this).inflate(R.layout.popup_change, null, false);
        // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
        pWindow = new PopupWindow(viewStyle, -1, -1, true);
        pWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lvStyle = viewStyle.findViewById(R.id.lv_evidence_style);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strStyle);
        lvStyle.setAdapter(arrayAdapter);
    }

    private void initData() {
        // The methods below dereference entity, so the "entity" extra must be present; "creator"
        // defaults to false.
        entity = (Activity) getIntent().getSerializableExtra("entity");
        isCreator = getIntent().getBooleanExtra("creator", false);
    }

    private void loadingData() {
        // Retrofit delivers this callback on the main thread, so views are touched directly. An
        // empty reply still loads the page, with the hint shown and buildSetTextScript sending
        // setText() without data.
        mService.getReplyActivity(entity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.isSuccessful()) {
                    ReplyActivity replyActivity = response.body();
                    mReplyId = replyActivity.getId();
                    String replyContent = replyActivity.getContent();
                    if (replyContent.equals("")) {
                        mContentHint.setVisibility(View.VISIBLE);
                    } else {
                        mContentHint.setVisibility(View.GONE);
                    }
                    showData = replyContent;
                    initWeb();
                } else {
                    // A non-success response shows only the hint: no page is loaded and the undo
                    // history stays empty, so save does nothing and publish returns early if
                    // showData is null or "".
                    mContentHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                // On a network failure only a toast appears and the web view is never loaded.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_init_evidence_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the bundled page and registers the bridge under the name "AndroidWebView", which the
     * page's script calls.
     */
    private void initWeb() {
        if (wvProgress != null) {
            wvProgress.setVisibility(View.VISIBLE);
            wvProgress.loadUrl("file:///android_asset/evidence.html");
            wvProgress.getWebView().addJavascriptInterface(new JsToAndroid(this), "AndroidWebView");

            wvProgress.setCallBack(new ProgressWebView.WebViewCallBack() {
                @Override
                public void callBackProgress(int newProgress) {
                }

                @Override
                public void callBackWebViewTitle(String title) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Every reload ends here, which is how undo, restyling and word edits reach
                    // the page: they only change showData and reload.
                    view.evaluateJavascript(buildSetTextScript(), null);

                    if (toolbarEdit.getVisibility() == View.VISIBLE) { //如果论据链处于编辑状态，则拖拽状态改变，防止页面刷新之后变为不能拖拽
                        wvProgress.loadUrl("javascript:setDragState(true)");
                        wvProgress.loadUrl("javascript:setState(true)");
                        isDeleteState = false; //页面刷新后不再是删除状态
                    }
                }
            });
        }
        // This starting entry is the floor of undo, since the undo button refuses to act once the
        // history holds one entry.
        dataList.add(showData); //向撤销的集合中存一个数据
    }

    /**
     * Gson turns the Java string into a quoted, escaped JavaScript string literal, and the page
     * parses it back into an object; for example {"list":[]} becomes
     * setText(JSON.parse("{\"list\":[]}")). null or "" yields setText() with no argument.
     */
    private String buildSetTextScript() {
        if (showData == null || showData.isEmpty()) {
            return "setText()";
        }
        return "setText(JSON.parse(" + new Gson().toJson(showData) + "))";
    }

    private void initListen() {
        rlStyle.setOnClickListener(this);
        rlEdit.setOnClickListener(this);
        llSave.setOnClickListener(this);
        llIssue.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llAnnul.setOnClickListener(this);
        rlAllWorks.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // Restores the down arrow however the popup closes, by item choice, outside touch or back.
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //当popuwindow消失的时候改变向上向下图标
                ivStyleUp.setVisibility(View.GONE);
                ivStyleDown.setVisibility(View.VISIBLE);
            }
        });

        //更换风格的条目点击事件
        lvStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the strStyle order; showData is overwritten here even when the
                // result is "".
                switch (position) {
                    case 0:
                        showData = changeEvidenceList("vertical");
                        break;
                    case 1:
                        showData = changeEvidenceList("horizontal");
                        break;
                    case 2:
                        showData = changeEvidenceList("stairs");
                        break;
                    case 3:
                        showData = changeEvidenceList("circle");
                        break;
                    case 4:
                        showData = changeEvidenceList("wave");
                        break;
                }
                // An empty result means there was no chain to restyle, and a reload is skipped.
                // The style change is added to the undo history like any other edit.
                if (!showData.equals("")) {
                    // Cap trace: with seven entries the oldest is removed, leaving six, and the
                    // add brings it back to seven.
                    if (dataList.size() > 6) dataList.remove(0);
                    dataList.add(showData); //向撤销的集合中存一个数据
                    // The reload makes onPageFinished push the restyled showData into the page.
                    wvProgress.getWebView().reload();
                }
                pWindow.dismiss();
                // The label updates to the chosen style even when there was no chain to restyle.
                tvStyle.setText(strStyle[position]);
            }
        });
    }

    /**
     * 更换风格
     */
    private String changeEvidenceList(String type) {
        // Parses the current chain, sets every node's type to the given style and serializes a new
        // container. When showData is empty or null, Gson returns null and "" comes back, which
        // the caller treats as nothing to restyle. The local entity here hides the activity field
        // of the same name.
        List<EvidenceChainEntity> evidenceChainEntityList = new ArrayList<>();
        Gson gson = new Gson();
        EvidenceChainContentEntity entity = gson.fromJson(showData, EvidenceChainContentEntity.class);
        String s = "";
        if (entity != null) {
            for (EvidenceChainEntity evidenceChainEntity : entity.getList()) {
                evidenceChainEntity.setType(type);
                evidenceChainEntityList.add(evidenceChainEntity);
            }
            EvidenceChainContentEntity chainContentEntity = new EvidenceChainContentEntity(evidenceChainEntityList);
            s = new Gson().toJson(chainContentEntity);
        }

        return s;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_book:
                // Opens the detail page for this activity, passing isCreator through.
                CheckWorkDetailActivity.startIntent(this, getString(R.string.label_evidence_chain),
                        entity, getString(R.string.label_evidence_type), false, isCreator, false, -1, false);
                break;
            case R.id.rl_evidence_change:
                ivStyleDown.setVisibility(View.GONE);
                ivStyleUp.setVisibility(View.VISIBLE);
                // The arrow swap here is undone by the popup's dismiss listener.
                pWindow.showAsDropDown(viewSplit);
                break;
            case R.id.rl_evidence_edit:
                // Enters edit mode by swapping toolbars, showing the prompt and switching the
                // page's edit and drag states on; onPageFinished repeats the two calls after every
                // reload.
                toolbarOriginal.setVisibility(View.GONE);
                toolbarEdit.setVisibility(View.VISIBLE);
                rlPrompt.setVisibility(View.VISIBLE);
                wvProgress.loadUrl("javascript:setState(true)");
                wvProgress.loadUrl("javascript:setDragState(true)");
                break;
            case R.id.ll_evidence_save:
                saveEvidenceData();
                break;
            case R.id.ll_evidence_issue:
                updateEvidence();
                break;

            case R.id.ll_evidence_annul:
                // Trace: history [A, B] removes B, sets showData to A and reloads; history [A]
                // only shows the toast, so the starting chain is never undone.
                if (dataList.size() <= 1) {
                    Toast.makeText(this, "不能再撤销了", Toast.LENGTH_SHORT).show();
                } else {
                    dataList.remove(dataList.size() - 1);//移除最后一次操作的数据
                    showData = dataList.get(dataList.size() - 1);
                    wvProgress.getWebView().reload();
                }
                break;
            case R.id.ll_evidence_delete:
                // Delete mode turns drag off while deleting, and leaving it turns drag back on.
                if (isDeleteState) { //如果当前是删除状态
                    wvProgress.loadUrl("javascript:setDeletState(false)"); //删除状态改为false
                    wvProgress.loadUrl("javascript:setState(true)"); //拖拽状态改为true
                    isDeleteState = false; //删除状态改变
                } else {
                    wvProgress.loadUrl("javascript:setDeletState(1)");
                    wvProgress.loadUrl("javascript:setState(false)");
                    isDeleteState = true; //删除状态改变
                }
                break;
        }
    }

    /**
     * 保存论据链到本地
     */
    private void saveEvidenceData() {
        // An empty history means no page was ever loaded, so there is nothing to save.
        if (dataList.size() == 0) return;
        showData = dataList.get(dataList.size() - 1);
        // This draft is what onCreate reads first the next time the screen opens for the same
        // activity id.
        SPUtil.put(this, EVIDENCE_FILE, entity.getId(), showData);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击字弹出的修改字的框
     */
    private void editEvidence(long time) {
        //配置新数据所需变量
        List<EvidenceChainEntity> evidenceChainEntityList = new ArrayList<>();
        // Copies the nodes of the current chain and finds the one whose time equals the value the
        // page sent. With several matches the last one wins, and with none position stays 0, so
        // the first node is edited.
        Gson gson = new Gson();
        EvidenceChainContentEntity entity = gson.fromJson(showData, EvidenceChainContentEntity.class);
        int position = 0;
        for (int i = 0; i < entity.getList().size(); i++) {
            EvidenceChainEntity chainEntity = entity.getList().get(i);
            if (chainEntity.getTime() == time) {
                position = i;
            }
            evidenceChainEntityList.add(chainEntity);
        }

        //当前要编辑的论据
        EvidenceChainEntity evidenceChainEntity = evidenceChainEntityList.get(position);

        //文本对话框布局
        View view = LayoutInflater.from(this).inflate(R.layout.popup_key_word, null);
        // A full-screen, focusable popup; ADJUST_RESIZE lets the keyboard shrink it instead of
        // covering the input.
        final PopupWindow popWindowWord = new PopupWindow(view, -1, -1, true);
        popWindowWord.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText etKeyWord = view.findViewById(R.id.et_evidence_key);
        final TextView tvContent = view.findViewById(R.id.tv_evidence_content);
        final TextView tvNumber = view.findViewById(R.id.tv_word_number);

        etKeyWord.setText(evidenceChainEntity.getWord());
        tvContent.setText(evidenceChainEntity.getEvidence());
        // The counter shows the current word length against the twelve-character limit, for
        // example "5/12".
        tvNumber.setText(evidenceChainEntity.getWord().length() + "/12");
        final Button btnOk = view.findViewById(R.id.btn_folio_word_ok);
        final Button btnCancel = view.findViewById(R.id.btn_folio_word_cancel);

        // Places the cursor after the existing word so typing continues it.
        etKeyWord.setSelection(etKeyWord.getText().length()); //将光标移至文字末尾
        popWindowWord.showAtLocation(tvEvidenceTitle, Gravity.CENTER, 0, 0);

        //对文字对话框按钮进行监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭popWindow
                popWindowWord.dismiss();
            }
        });

        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over-long input is cut back to twelve characters. Pasting fifteen deletes
                // characters 12 to 15, which fires this callback again with length 12 and sets the
                // counter to "12/12".
                if (s.length() <= 12) {
                    tvNumber.setText(s.length() + "/12");
                } else {
                    s.delete(12, s.length());
                    Toast.makeText(EvidenceEditActivity.this, "已超出字数限制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A final copy of the index is needed for the anonymous listener below.
        final int finIndex = position;
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etKeyWord.getText().length() > 12) {
                    Toast.makeText(EvidenceEditActivity.this, "超出字数限制", Toast.LENGTH_SHORT).show();
                } else if (etKeyWord.getText().length() == 0) {
                    Toast.makeText(EvidenceEditActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Writes the new word into the copied node list, serializes a fresh chain into
                    // showData and records it in the undo history with the same seven-entry cap
                    // before reloading.
                    evidenceChainEntityList.get(finIndex).setWord(etKeyWord.getText().toString());
                    EvidenceChainContentEntity chainContentEntity = new EvidenceChainContentEntity(evidenceChainEntityList);
                    showData = new Gson().toJson(chainContentEntity);
                    if (dataList.size() > 6) dataList.remove(0);
                    dataList.add(showData); //向撤销的集合中存一个数据
                    popWindowWord.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wvProgress.getWebView().reload();
                        }
                    });
                }
            }
        });
    }

    /**
     * 发布论据链
     */
    private void updateEvidence() {
        // With no chain shown there is nothing to publish. Publishing is two calls: first fetch
        // the reply record to learn its id, then update that record.
        if (showData.equals("")) return;
        ServiceGenerator.createService(GroupApi.class, this).getReplyActivity(entity.getId())
                .enqueue(new Callback<com.gallelio.entity.ReplyActivity>() {
            @Override
            public void onResponse(Call<com.gallelio.entity.ReplyActivity> call,
                                   Response<com.gallelio.entity.ReplyActivity> response) {
                com.gallelio.entity.ReplyActivity body = response.body();
                if (!response.isSuccessful() || body == null) {
                    Toast.makeText(EvidenceEditActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh record carrying only the content is sent as the update body for the
                // fetched id.
                com.gallelio.entity.ReplyActivity replyActivity = new com.gallelio.entity.ReplyActivity();
                Log.d("operation", "更新 " + showData);
                replyActivity.setContent(showData);
                ServiceGenerator.createService(GroupApi.class, EvidenceEditActivity.this)
                        .updateReplyActivity(body.getId(), replyActivity)
                        .enqueue(new Callback<com.gallelio.entity.ReplyActivity>() {
                    @Override
                    public void onResponse(Call<com.gallelio.entity.ReplyActivity> call,
                                           Response<com.gallelio.entity.ReplyActivity> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(EvidenceEditActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Resetting the draft to "" makes the next onCreate load the published
                        // copy from the server.
                        SPUtil.put(EvidenceEditActivity.this, EVIDENCE_FILE, entity.getId(), "");
                        Toast.makeText(EvidenceEditActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only after a successful update; every failure path
                        // keeps the user here with the draft untouched.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<com.gallelio.entity.ReplyActivity> call, Throwable t) {
                        Toast.makeText(EvidenceEditActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<com.gallelio.entity.ReplyActivity> call, Throwable t) {
                Toast.makeText(EvidenceEditActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提供js与java交互的public实体类
     */
    public class JsToAndroid {
        Context mContext;

        public JsToAndroid(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * js交互，用于流程操作保存数据使用
         */
        @JavascriptInterface
        public void operation(String s) {
            // Bridge methods run on a WebView background thread, so the work is posted to the UI
            // thread, where dataList and showData are otherwise changed. The page sends only the
            // node array, and wrapping it as {"list":...} gives the shape that
            // EvidenceChainContentEntity is parsed from. No reload follows because the page
            // already shows the change.
            final String list = s;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dataList.size() > 6) dataList.remove(0);
                    showData = "{\"list\":" + list + "}";
                    dataList.add(showData); //向撤销的集合中存一个数据
                }
            });
        }

        /**
         * js交互，用于编辑操作弹出对话框进行编辑使用
         */
        @JavascriptInterface
        public void editOperation(long time) {
            // The edit popup creates and shows views, so it is opened on the UI thread.
            final long nodeTime = time;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editEvidence(nodeTime);
                }
            });
        }
    }
}
