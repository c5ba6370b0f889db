/*
 * Runs one screen where a reader answers writing tasks. It lists the tasks of a group catalog,
 * section or resource, opens one for editing, and sends the typed title, body and attached photos,
 * recordings or files to the server. onCreate reads the launch extras and getData picks the list
 * source; a tap on a task goes through onEventClick, which swaps the list for the editor and loads
 * any saved reply. Submitting creates or updates the reply first, then postFile uploads the queued
 * local files one at a time before offering a wall recommendation. Drafts are cached per task in
 * shared preferences, and EventBus events drive deletion, new media, task edits and
 * recommendation.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MediaFileAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactTakePhotoActivity;
import cn.edu.pellazo.lcell.reading.dialog.AutoCorrectDialog;
import cn.edu.pellazo.lcell.reading.dialog.RightDialog;
import cn.edu.pellazo.lcell.reading.entity.AutoCorrectionEntity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.GetPowerEventEntity;
import cn.edu.pellazo.lcell.reading.entity.MediaFileEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EditTitleEntity;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.entity.group.AutoCorrectionRequest;
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.DeleteReplyFileDialog;
import cn.edu.pellazo.lcell.reading.view.HorizontalListView;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the photo-taking base activity, whose takeSuccess and takeFail callbacks are overridden
 * below, and handles clicks for every view listed in the OnClick binding.
 */
public class WriteToReadActivity extends CompactTakePhotoActivity implements View.OnClickListener {
    /**
     * Intent extra keys; ACTIVITY carries the serialized task that, when present at launch, opens
     * the editor straight away.
     */
    public static final String BOOK_NAME = "bookName";
    public static final String ACTIVITY = "activity";
    public static final String CATALOG_NAME = "catalogName";

    /**
     * Marks delete events raised from this screen's media strip so onDeleteEvent can tell them
     * apart from other delete events.
     */
    private static String REPLY_TYPE = "reply";
    /**
     * Sent as the type of each task created here, and compared against "writer" to choose the
     * title screen over the question popup.
     */
    private static String TYPE = "writer";
    private Context mContext;

    @BindView(R.id.rl_book)
    RelativeLayout mBookRl;
    @BindView(R.id.tv_book_name)
    TextView mBookName;
    @BindView(R.id.ll_tools)
    LinearLayout mEditTools;
    @BindView(R.id.hlv_media)
    HorizontalListView mMediaHlv;
    @BindView(R.id.tv_question_title)
    TextView mQuestionTitleTv;
    @BindView(R.id.lv_question_title)
    ListView mQuestionTitleLv;
    @BindView(R.id.btn_add_title)
    Button mNewAddBtn;
    @BindView(R.id.aty_write_to_read_edit)
    Button btnEdit;

    @BindView(R.id.ll_defendian)
    LinearLayout llDefendian;
    @BindView(R.id.tv_defen1)
    TextView tvDefen1;
    @BindView(R.id.tv_defen2)
    TextView tvDefen2;
    @BindView(R.id.tv_defen3)
    TextView tvDefen3;
    @BindView(R.id.tv_defen4)
    TextView tvDefen4;

    @BindView(R.id.rl_voice)
    RelativeLayout mVoiceRecoder;
    /**
     * Can be replaced in getData when the catalog is looked up by name instead of passed by id.
     */
    private String mCatalogId;
    private String mSectionId;

    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.rl_menu)
    RelativeLayout mPopMenu;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.rl_photo)
    RelativeLayout mTakePhoto;
    /**
     * When set, tasks are listed and created under this resource rather than under the group's
     * catalog or section.
     */
    private String mResourceId;
    private String mGroupId;
    private ActivityAdapter mActivityAdapter;
    private List<Activity> mActivityList;
    private MediaFileAdapter mMediaAdapter;
    private List<MediaFileEntity> mMedieList;
    @BindView(R.id.et_title)
    EditText mTitleEt;
    @BindView(R.id.et_edit)
    EditText mTextEdit;

    /**
     * Read with a default of -1; onSubmitEvent creates catalog tasks for 0 and section tasks for
     * 1, and creates nothing for other values.
     */
    private int mGroupType;
    /**
     * The task being answered; null means the screen shows the task list, and submitting relies on
     * it being set.
     */
    private Activity mWriterTitle;
    /**
     * Id of the server reply for the current task; null makes submit create a reply, otherwise
     * submit updates it. It must be set before postFile, since every upload is attached to it.
     */
    private String mReplyId;
    /**
     * Queue of local files still to send; postFile uploads the head and each upload callback
     * removes it.
     */
    private List<File> mFileList;
    private LoadingDialog mDialog;
    private ReadingActivityApi mService;


    /**
     * True when the screen was opened directly on one task; leaving the editor then closes the
     * activity instead of returning to the list.
     */
    private boolean mIsFromChapter = false;
    private String mCatalogName;
    /**
     * True only for a teacher who created the cached group; it shows the add button and changes
     * the recommendation flow.
     */
    private boolean isCreator;
    @BindView(R.id.rl_back)
    RelativeLayout mBackRl;

    /**
     * Progress dialog shown while the spell check request runs; every path of autoCorrectCallback
     * dismisses it.
     */
    private AutoCorrectDialog loading;


    /**
     * Receives the spell check result: an empty detail list shows a dialog saying no errors were
     * found, otherwise every detected range starts as not ignored and the body is redrawn with
     * highlights.
     */
    private final Callback<AutoCorrectionEntity> autoCorrectCallback = new Callback<AutoCorrectionEntity>() {
        @Override
        public void onResponse(@NonNull Call<AutoCorrectionEntity> call, @NonNull Response<AutoCorrectionEntity> response) {
            correctionEntity = response.body();
            // A null body, for example from an error response, only closes the dialog.
            if (correctionEntity == null) {
                loading.dismiss();
                return;
            }
            if(correctionEntity.getPred_detail().isEmpty()) {
                RightDialog rightDialog = new RightDialog(WriteToReadActivity.this, "当前未检测到错误字词", null);
                rightDialog.show();
            } else {
                // A fresh flag list is built with one false entry per detail, so index i of
                // ignoreList matches index i of getPred_detail in setRichText and in
                // ErrorClickableSpan.
                if (ignoreList != null) ignoreList.clear();
                ignoreList = new ArrayList<>();
                for (int i = 0; i < correctionEntity.getPred_detail().size(); i++){
                    ignoreList.add(i,false);
                }
                setRichText(correctionEntity);
            }
            loading.dismiss();
        }

        @Override
        public void onFailure(@NonNull Call<AutoCorrectionEntity> call, @NonNull Throwable t) {
            loading.dismiss();
        }
    };

    /**
     * Kept after the callback so each error span can redraw the whole body after the user ignores
     * or edits one range.
     */
    private AutoCorrectionEntity correctionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before use, the service exists before getData sends
        // requests, and the adapters are set before any response fills their lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_to_read);
        ButterKnife.bind(this);
        // Registration lets the Subscribe methods below receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mContext = this;
        mActivityList=new ArrayList<>();
        mMedieList=new ArrayList<>();
        mFileList=new ArrayList<>();

        mResourceId = getIntent().getStringExtra("resourceId");
        mGroupId = getIntent().getStringExtra("groupId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mSectionId = getIntent().getStringExtra("sectionId");
        // Missing string extras stay null and a missing group type becomes -1; startIntent1 and
        // startIntent2 write these same keys.
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mCatalogName = getIntent().getStringExtra(CATALOG_NAME);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        mWriterTitle = (Activity) getIntent().getSerializableExtra(ACTIVITY);

        // Single service used for all task, reply and file requests of this screen.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);

        mBookName.setText(getString(R.string.title_all_work));

        // Caps the answer title at 12 characters as it is typed.
        mTitleEt.addTextChangedListener(mTextWatcher);

        //若是教师身份，则显示出按钮，否则不显示
        String s = (String) SPUtil.get(this, ConstUtil.SP_GROUP, "");
        // The group comes from the JSON cached in shared preferences, not from the intent; a
        // missing group or creator hides the add button just as a non-teacher role does.
        Gson gson = new Gson();
        Group group = gson.fromJson(s, Group.class);
        if (Utils.isTeacher(this)) {
            if(group != null && group.getCreator() != null) {
                if (Utils.isCreator(this, group.getCreator().getId())) {
                    mNewAddBtn.setVisibility(View.VISIBLE);
                    isCreator = true;
                } else {
                    mNewAddBtn.setVisibility(View.GONE);
                    isCreator = false;
                }
            } else {
                mNewAddBtn.setVisibility(View.GONE);
                isCreator = false;
            }
        } else {
            mNewAddBtn.setVisibility(View.GONE);
            isCreator = false;
        }

        mActivityAdapter = new ActivityAdapter(this, mActivityList);
        mQuestionTitleLv.setAdapter(mActivityAdapter);

        mMediaAdapter = new MediaFileAdapter(this, mMedieList);
        mMediaHlv.setAdapter(mMediaAdapter);
        // 获取数据
        getData();

        // A media item with an id is already on the server: it is opened from its resource file
        // when that has a URL, otherwise downloaded by id. An item without an id is local, and its
        // name holds the file path.
        mMediaHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaFileEntity mediaFile = mMedieList.get(position);
                if (mediaFile.getId() != null) {
                    if (mediaFile.getResourceFile()!=null && mediaFile.getResourceFile().getUrl()!=null) {
                        FileUtil.openResourceFile(mContext, mediaFile.getResourceFile(), new FileUtil.OnOpenFileListener() {
                            @Override
                            public void openSuccess(Intent intent) {
                                startActivity(intent);
                            }

                            @Override
                            public void openFailed(String message) {

                            }

                            @Override
                            public void onLoadingShow(boolean isShow) {

                            }
                        });
                    } else {
                        openResourceFile(mContext, mediaFile.getId(), mediaFile.getName());
                    }
                } else {
                    try {
                        startActivity(FileUtil.openFile(mediaFile.getName()));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Long press opens the delete dialog with the list position and server id; the dialog's
        // result comes back as a DeleteEntity, handled in onDeleteEvent.
        mMediaHlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MediaFileEntity mediaFile = mMedieList.get(position);
                Intent intent = new Intent(WriteToReadActivity.this, DeleteReplyFileDialog.class);
                intent.putExtra("position", position);
                intent.putExtra("resourceId", mediaFile.getId());
                intent.putExtra("type", REPLY_TYPE);
                startActivity(intent);
                // Returning false leaves the long press unconsumed, so the normal item click may
                // also fire.
                return false;
            }
        });
        mQuestionTitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Status 0 means the task has ended and cannot be answered; any other status opens
                // the editor.
                if (mActivityList.get(position).getStatus() == 0) {
                    ToastUtil.getInstance().showToast("活动已经结束不能在作答了");
                } else {
                    WriteToReadActivity.this.onEventClick(mActivityList.get(position));
                }
            }
        });

        // Runs on every layout pass of the window. The gap between the root view height and the
        // bottom of the visible frame is about zero without a soft keyboard; a gap over 100 pixels
        // is taken as the keyboard being open, which closes any spell check picker so both do not
        // overlap.
        mTextEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                mTextEdit.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHight = mTextEdit.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHight - r.bottom;
                if (heightDifference > 100) {
                    if(null != optionsPickerBuilder){
                        optionsPickerBuilder.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Handles deletions from the media strip, and treats any other delete event as a change to the
     * task list.
     */
    @Subscribe
    public void onDeleteEvent(DeleteEntity entity) {
        if (null != entity.getType() && entity.getType().equals(REPLY_TYPE)) {
            // A server id means the file must be deleted remotely first, and the item leaves the
            // strip only after a successful response. Items without an id exist only locally and
            // are removed at once.
            if (null != entity.getResourceId()) {
                mService.deleteReplyResource(entity.getResourceId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // The position was captured at long press; it must still point at the
                            // same item when the response arrives.
                            mMedieList.remove(entity.getPosition());
                            mMediaAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mMedieList.remove(entity.getPosition());
                mMediaAdapter.notifyDataSetChanged();
            }
        } else {
            refreshQuestionList();

        }

    }

    /**
     * Uses the resource-based refresh when a resource id is set, otherwise the group, catalog and
     * section ids with the group type.
     */
    private void refreshQuestionList() {
        if (mResourceId == null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId,mSectionId,
                    getString(R.string.label_writer_type), mActivityAdapter, mActivityList,mGroupType, mHintTv);
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mHintTv);
        }
    }

    /**
     * Called both from the list click and as an EventBus subscriber. It shows the editor, fills
     * the four score labels from the task's reply score entries, then asks the server for the
     * saved reply to the task.
     */
    @Subscribe
    public void onEventClick(final Activity writerTitle) {
        mQuestionTitleLv.setVisibility(View.GONE);
        mEditTools.setVisibility(View.VISIBLE);
        if (writerTitle.getReplys() != null && writerTitle.getReplys().size() > 0) {
            llDefendian.setVisibility(View.VISIBLE);
            for (int i = 0; i < writerTitle.getReplys().size(); i++) {
                // Each question id fills one fixed label with its percentage, for example id "200"
                // with scale 30 shows 内容(30%); other ids are skipped.
                switch (writerTitle.getReplys().get(i).getQuestionId()) {
                    case "100":
                        tvDefen1.setText("中心(" + writerTitle.getReplys().get(i).getScale() + "%)");
                        break;
                    case "200":
                        tvDefen2.setText("内容(" + writerTitle.getReplys().get(i).getScale() + "%)");
                        break;
                    case "300":
                        tvDefen3.setText("语言(" + writerTitle.getReplys().get(i).getScale() + "%)");
                        break;
                    case "400":
                        tvDefen4.setText("结构(" + writerTitle.getReplys().get(i).getScale() + "%)");
                        break;
                }
            }
        } else {
            llDefendian.setVisibility(View.GONE);
        }

        mWriterTitle = writerTitle;
        mQuestionTitleTv.setText(writerTitle.getTitle());
        // Cleared before the lookup so a task without a saved reply is submitted as a new reply
        // rather than as an update of the previous task's reply.
        mReplyId = null;
        mService.getReplyActivity(writerTitle.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.body() != null) {
                    mTextEdit.setText(response.body().getContent());
                    mTitleEt.setText(response.body().getTitle());
                    mReplyId = response.body().getId();
                    // The reply's attached files come in a second request keyed by the reply id,
                    // and they replace the whole media strip.
                    mService.getReplyFileActivity(mReplyId).enqueue(new Callback<List<ActivityReplyFile>>() {
                        @Override
                        public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                            if (response.body() != null) {
                                mMedieList.clear();
                                for (ActivityReplyFile file : response.body()) {
                                    mMedieList.add(new MediaFileEntity(file.getId(), file.getName(), file.getResourceFile()));
                                }
                                mMediaAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                // On a failed lookup the editor is emptied so nothing from an earlier task is
                // carried into this one.
                mReplyId = null;
                mTextEdit.setText(null);
                mTitleEt.setText(null);
                mMedieList.clear();
                mMediaAdapter.notifyDataSetChanged();

                Toast.makeText(getApplicationContext(), getString(R.string.toast_init_resource_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Subscribe
    public void onEditTitleClick(EditTitleEntity editTitleEntity) {
        //进入编辑
        if (TYPE.equals("writer")) {
            //进入新建界面，用原有的作答
            WorkNameActivity.startIntent(this, editTitleEntity.getActivity());
        } else {
            // Popup path for non-writer types; with TYPE set to the writer type, the title screen
            // above is opened with the task instead.
            PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
            popuWindowUtil.showTitlePopupWindow(this, mNewAddBtn, R.layout.popwindow_question, editTitleEntity.getActivity());
        }
    }

    /**
     * Reacts to the recommendation dialog. On state 1, non-creators send their work to the wall,
     * through a fresh status check when opened on one task or straight from mReplyId otherwise,
     * while a creator just closes the screen. Any other state closes the screen only when it was
     * opened on one task.
     */
    @Subscribe
    public void onRecommendWall(NotifyDataCityUi notifyDataCityUi) {
        if (notifyDataCityUi.getState() == 1) {
            // The task is taken from the launch intent here, so this path depends on the screen
            // being started with ACTIVITY.
            Activity writerTitle = (Activity) getIntent().getSerializableExtra(ACTIVITY);
            if (!isCreator) {
                if(mIsFromChapter) {
                    recommendToWall(mService, writerTitle);
                } else {
                    applyWorkToWall(mService, mReplyId);
                }
            } else {
                finish();
            }
        } else {
            if(mIsFromChapter) {
                finish();
            }
        }

    }


    /**
     * Receives a recorded or picked file; a null or empty name is ignored.
     */
    @Subscribe
    public void onRecordEvent(MediaFileEntity mediaFile) {
        if (mediaFile.getName() == null || mediaFile.getName().equals("")) {
            return;
        } else {
            // Added with a null id so it counts as a local file and is queued for upload on the
            // next submit.
            mMedieList.add(new MediaFileEntity(null, mediaFile.getName(), mediaFile.getResourceFile()));
            mMediaAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Receives a task title. A question id means an existing task is edited; otherwise a new task
     * is created under the resource, the catalog (group type 0) or the section (group type 1).
     * Each success refreshes this list and posts a refresh event for other screens.
     */
    @Subscribe
    public void onSubmitEvent(QuestionEntity questionEntity) {
        if (questionEntity != null) {
            cn.edu.pellazo.lcell.reading.entity.back.Activity activity = new cn.edu.pellazo.lcell.reading.entity.back.Activity();
            activity.setTitle(questionEntity.getQuestion());
            activity.setType(TYPE);
            activity.setStatus(1);
            // Scoring is enabled only when the incoming task carries reply scores, which are
            // copied over.
            activity.setScore(false);
            if (questionEntity.getActivity() != null && questionEntity.getActivity().getReplyScores() != null) {
                activity.setScore(true);
                activity.setReplyScores(questionEntity.getActivity().getReplyScores());
            }
            if (questionEntity.getQuestionId() != null) {
                mService.putActivity(questionEntity.getQuestionId(), activity).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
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
                if (mResourceId == null) {
                    if (mGroupType == 0) {
                        mService.createActivity(mGroupId, mCatalogId, activity,activity.getQuoteActId()).enqueue(new Callback<cn.edu.pellazo.lcell.reading.entity.back.Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {

                                if (response.isSuccessful()) {
                                    ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                            getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
                                    EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (mGroupType == 1) {
                        mService.createSectionActivity(mGroupId, mSectionId, activity,activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (response.isSuccessful()) {
                                    ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId,mCatalogId, mSectionId,
                                            getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
                                    EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    mService.createRecourseActivity(mResourceId, activity).enqueue(new Callback<cn.edu.pellazo.lcell.reading.entity.back.Activity>() {
                        @Override
                        public void onResponse(Call<cn.edu.pellazo.lcell.reading.entity.back.Activity> call, Response<cn.edu.pellazo.lcell.reading.entity.back.Activity> response) {
                            if (response.isSuccessful()) {
                                ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mHintTv);
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<cn.edu.pellazo.lcell.reading.entity.back.Activity> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Limits the title to 12 characters by deleting the characters just before the cursor, so the
     * newest typed or pasted text is what gets dropped. For example, with 11 characters and 3
     * pasted at the end, length 14 and cursor 14 lead to deleting index 13 then 12, leaving 12
     * characters with the cursor at 12.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mTitleEt.getSelectionStart();
            editEnd = mTitleEt.getSelectionEnd();

            // The listener is removed while it edits the text, since each delete would otherwise
            // call afterTextChanged again; it is added back at the end.
            mTitleEt.removeTextChangedListener(mTextWatcher);

            if (mTitleEt.getText().toString().length() > 12) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.toast_word_limit), 12), Toast.LENGTH_SHORT).show();
            }

            // Stops once the cursor reaches the start, so excess text after the cursor is left to
            // the truncation below.
            while (mTitleEt.getText().toString().length() > 12 && editStart > 0) // 當輸入字串個數大於12時，
            {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Cuts whatever still exceeds 12 characters from the end, for example when the cursor
            // was at index 0.
            if (s.length() > 12) {
                s.delete(12, s.length());
            }
            // Puts the cursor where the deleted range began.
            mTitleEt.setSelection(editStart);

            mTitleEt.addTextChangedListener(mTextWatcher);
        }
    };

    @Override
    @OnClick({R.id.rl_menu, R.id.rl_book, R.id.rl_photo, R.id.rl_voice, R.id.btn_submit, R.id.btn_add_title, R.id.rl_back, R.id.aty_write_to_read_edit})
    public void onClick(View v) {
        // One popup helper serves the add, photo and voice cases below.
        PopuWindowUtil popu = new PopuWindowUtil(this);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;

            case R.id.rl_menu:
                // The switch below treats menu id 0 as delete content and id 1 as exit edit.
                DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this, mPopMenu);
                builder.addMenuItem(new DroppyMenuItem(getString(R.string.label_delete_content)))
                        .addMenuItem(new DroppyMenuItem(getString(R.string.label_exit_edit))).addSeparator();
                builder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        switch (id) {
                            case 0:
                                mTextEdit.setText(null);
                                mTitleEt.setText(null);
                                break;
                            case 1:
                                // The draft is cached before the fields are cleared, so it can be
                                // restored for this task later.
                                if (mEditTools.getVisibility() == View.VISIBLE) {
                                    saveWriteInfo();
                                }
                                if (!mIsFromChapter) {
                                    mQuestionTitleLv.setVisibility(View.VISIBLE);
                                    mEditTools.setVisibility(View.GONE);
                                    mWriterTitle = null;
                                    mTextEdit.setText(null);
                                    mTitleEt.setText(null);
                                    mMedieList.clear();
                                    mMediaAdapter.notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                                break;
                        }
                    }
                });
                builder.build().show();
                break;

            case R.id.rl_book:
                // Without an open task the button lists all works of the group; with one it shows
                // the details of the current task.
                if (mWriterTitle == null) {
                    CheckAllWorksActivity.startIntent(this, getString(R.string.label_write_to_read), mGroupId, mCatalogId,mSectionId,mGroupType,
                            mResourceId, getString(R.string.label_writer_type), isCreator,isVisitor);
                } else {
                    CheckWriterDetailActivity.startIntent(this, mWriterTitle, getString(R.string.label_writer_type), false,
                            isCreator, false, mGroupType,isVisitor);
                }
                break;
            case R.id.btn_add_title:
                if (TYPE.equals("writer")) {
                    WorkNameActivity.startIntent(this, null);
                } else {
                    popu.showTitlePopupWindow(this, v, R.layout.popwindow_question);
                }
                break;

            case R.id.rl_photo:
                // At most 9 images may be attached; only media counted as images by
                // getImageMediaNumber use up the limit, so recordings and other files do not.
                if (getImageMediaNumber() < 9) {
                    popu.showPopuWindowNoCrop(mTakePhoto, R.layout.pop_take_photo, this, getTakePhoto(), false);
                } else {
                    ToastUtil.getInstance().showToast("只能上传9张照片");
                }

                break;

            case R.id.rl_voice:
                // Request code 3 is matched in onRequestPermissionsResult, which opens the
                // recorder once the permission is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                } else {
                    try {
                        popu.showPopuWindow(mVoiceRecoder, R.layout.pop_voice_record, this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_begin_recorder), Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_submit: // 作答
                // Both fields are trimmed, so a body of only spaces counts as empty.
                String text = mTextEdit.getText().toString().trim();
                KeyboardUtils.closeKeybord(mTextEdit, this);
                String title = mTitleEt.getText().toString().trim();
                ReplyActivity replyActivity = new ReplyActivity();
                replyActivity.setContent(text);
                replyActivity.setTitle(title);
                // Local items not yet queued (tag 0, no id) are marked with tag 1 and put in the
                // upload queue, so pressing submit again does not queue the same file twice.
                for (int i = 0; i < mMedieList.size(); i++) {
                    if (mMedieList.get(i).getTag() == 0 && mMedieList.get(i).getId() == null) {
                        mMedieList.get(i).setTag(1);
                        mFileList.add(new File(mMedieList.get(i).getName()));
                    }
                }
                // Submission needs either body text or at least one media item; a title alone is
                // not enough.
                if (text.equals("") && mMedieList.size() == 0) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_input_file));
                } else {
                    mDialog = new LoadingDialog.Builder(mContext).create("正在上传...");
                    mDialog.show();
                    // The draft is cached before the network call, so it survives a failed upload.
                    saveWriteInfo();
                    // No reply id means the server has no reply for this task yet; the new reply's
                    // id is stored before postFile so the files can be attached to it.
                    if (mReplyId == null) {
                        mService.replyActivity(mWriterTitle.getId(), replyActivity).enqueue(new Callback<ReplyActivity>() {
                            @Override
                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                if (response.isSuccessful()) {
                                    mReplyId = response.body().getId();
                                    postFile();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        mService.updateReplyActivity(mReplyId, replyActivity).enqueue(new Callback<ReplyActivity>() {
                            @Override
                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                if (response.isSuccessful()) {
                                    postFile();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.aty_write_to_read_edit:
                String s = mTextEdit.getText().toString().trim();
                // Only a non-empty body is sent for checking; the dialog is shown before the
                // request and closed by autoCorrectCallback.
                if(!TextUtils.isEmpty(s)) {
                    loading = new AutoCorrectDialog.Builder(this).create();
                    loading.show();

                    AutoCorrectionRequest req = new AutoCorrectionRequest();
                    req.setText(s);

                    mService.autoCorrection(req).enqueue(autoCorrectCallback);
                }
                break;
            default:
                break;
        }
    }


    /**
     * After the base callback, the image is compressed in place (same input and output path)
     * behind a progress dialog and then added as a local media item.
     */
    @Override
    public void takeSuccess(String imagePath) {
        super.takeSuccess(imagePath);
        mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_compress_image));
        mDialog.show();
        new CompressImageUtil().customCompress(imagePath, imagePath, 2048, new CompressInterface.CompressListener() {
            @Override
            public void onCompressSuccessed(final String newPath) {
                // The compress callback may run off the main thread, so the list and adapter are
                // touched only inside runOnUiThread.
                WriteToReadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMedieList.add(new MediaFileEntity(null, newPath));
                        mMediaAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCompressFailed(String imgList, String error) {
                ToastUtil.getInstance().showToast("图片压缩失败，请检查系统权限是否开启");
                mDialog.dismiss();
            }


        });


    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
        Toast.makeText(this, getString(R.string.toast_image_getting_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * A positive power event asks for the camera permission with request code 1, which
     * onRequestPermissionsResult turns into a photo capture.
     */
    @Subscribe
    public void onGetPowerEvent(GetPowerEventEntity powerEventEntity) {
        if (powerEventEntity.getPower()) {
            ActivityCompat.requestPermissions(WriteToReadActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Code 1 is the camera request from onGetPowerEvent and code 3 the audio request from the
     * voice button; a denial or an empty result shows the same toast for both.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The photo goes to a new file named by the current time in milliseconds inside
                // the app folder on external storage, whose parent folder is created if needed.
                File file = new File(Environment.getExternalStorageDirectory(), "/YueYeYa/" + System.currentTimeMillis() + ".png");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);    //由文件得到uri
                getTakePhoto().onPicTakeOriginal(imageUri);
            } else {
                Toast.makeText(this, getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    PopuWindowUtil popy = new PopuWindowUtil(this);
                    popy.showPopuWindow(mVoiceRecoder, R.layout.pop_voice_record, this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * In the editor the draft is cached first; then the editor gives way to the list, unless the
     * screen was opened on one task, in which case it closes as any back press outside the editor
     * does.
     */
    @Override
    public void onBackPressed() {
        if (mEditTools.getVisibility() == View.VISIBLE) {
            saveWriteInfo();
        }
        if (mEditTools.getVisibility() == View.VISIBLE && !mIsFromChapter) {
            KeyboardUtils.closeKeybord(mTextEdit, this);
            mQuestionTitleLv.setVisibility(View.VISIBLE);
            mEditTools.setVisibility(View.GONE);
            mWriterTitle = null;
            mTextEdit.setText(null);
            mTitleEt.setText(null);
            mMedieList.clear();
            mMediaAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Passed on to the works and detail screens opened from the book button.
     */
    private boolean isVisitor;

    /**
     * Caches the current title, body and media list as JSON in shared preferences, in one map
     * keyed by task id. Nothing is stored while no task is open, and a later save for the same
     * task overwrites the earlier one.
     */
    private void saveWriteInfo() {
        //保存输入框中的内容
        String replyContent = mTextEdit.getText().toString().trim();
        KeyboardUtils.closeKeybord(mTextEdit, this);//关闭软键盘
        String replyTitle = mTitleEt.getText().toString().trim();
        KeyboardUtils.closeKeybord(mTitleEt, this);
        ReplyActivity replyActivity = new ReplyActivity();
        replyActivity.setContent(replyContent);
        replyActivity.setTitle(replyTitle);
        List<ActivityReplyFile> ActivityReplyFiles = new ArrayList<>();
        for (int i = 0; i < mMedieList.size(); i++) {
            MediaFileEntity mediaFile = mMedieList.get(i);
            // Each media item keeps its id, name and tag, so a restored draft still tells server
            // files, queued files and new files apart.
            ActivityReplyFile file = new ActivityReplyFile(mediaFile.getId(), mediaFile.getName(), mediaFile.getTag());
            ActivityReplyFiles.add(file);
        }
        replyActivity.setActivityReplyFiles(ActivityReplyFiles);
        Gson gson = new Gson();
        String json = gson.toJson(replyActivity);
        if (mWriterTitle != null) {
            String mapReply = (String) SPUtil.get(WriteToReadActivity.this, ConstUtil.SP_WRITE_READ, "");
            // The whole map is read, updated and written back; when no map has been stored yet, a
            // new one is started.
            Map<String, String> mapResource = gson.fromJson(mapReply, Map.class);
            if (mapResource == null) {
                mapResource = new HashMap<>();
            }
            mapResource.put(mWriterTitle.getId(), json);
            mapReply = gson.toJson(mapResource);
            SPUtil.put(WriteToReadActivity.this, ConstUtil.SP_WRITE_READ, mapReply);
        }
    }

    /**
     * Restores only the title and body cached for the given task; nothing changes when no draft
     * exists.
     */
    private void showCacheDate(Activity activity) {
        Gson gson = new Gson();
        String json = (String) SPUtil.get(mContext, ConstUtil.SP_WRITE_READ, "");
        Map<String, String> map = gson.fromJson(json, Map.class);
        String replyJson = getMapJson(map, activity.getId());
        if (!TextUtils.isEmpty(replyJson)) {
            ReplyActivity replyActivity = gson.fromJson(replyJson, ReplyActivity.class);
            mTextEdit.setText(replyActivity.getContent());
            mTitleEt.setText(replyActivity.getTitle());
        }

    }

    /**
     * Restores the cached media list for the given task, replacing the strip only when the draft
     * has at least one file; the adapter is notified in every case.
     */
    private void showResourceDate(Activity activity) {
        Gson gson = new Gson();
        String json = (String) SPUtil.get(mContext, ConstUtil.SP_WRITE_READ, "");
        Map<String, String> map = gson.fromJson(json, Map.class);
        String replyJson = getMapJson(map, activity.getId());
        if (!TextUtils.isEmpty(replyJson)) {
            ReplyActivity replyActivity = gson.fromJson(replyJson, ReplyActivity.class);
            List<ActivityReplyFile> replyFileEntities = replyActivity.getActivityReplyFiles();
            if (replyFileEntities != null && replyFileEntities.size() > 0) {
                mMedieList.clear();
                for (ActivityReplyFile file : replyFileEntities) {
                    mMedieList.add(new MediaFileEntity(file.getId(), file.getName(), file.getTag(), file.getResourceFile()));
                }
            }
        }
        mMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the cached JSON for an id, or null when the map, the id or the entry is missing or
     * the entry is an empty string.
     */
    private String getMapJson(Map<String, String> map, String id) {
        if (map == null || id == null) {
            return null;
        } else {
            String json = map.get(id);
            if (json != null && !json.equals("")) {
                return json;
            } else {
                return null;
            }
        }
    }

    /**
     * Unregisters so no further events reach this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //上传文件
    public void postFile() {
        // Uploads the queued files one at a time: each upload callback removes the head and calls
        // back in here, so the queue empties in order. Once it is empty, the recommendation dialog
        // is offered or the screen closes, the editor returns to the list when not opened on one
        // task, the list is refreshed and the progress dialog is closed.
        if (mFileList.size() > 0) {
            upLoadMediaFile(mFileList.get(0).getPath(), 1602);
        } else {//已经上传完
            // Recommendation is offered for status 0, and for status 3 only to non-creators; for
            // example a creator with status 3 sees the success toast and the screen closes.
            if (mWriterTitle.getRecommendStatus() == 0 || (mWriterTitle.getRecommendStatus() == 3 && !isCreator)) {
                ReadingActivityManager.showPopupWindow2(WriteToReadActivity.this, mEditTools, R.layout.dialog_recomment_wall);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                finish();
            }
            if (!mIsFromChapter) {
                mEditTools.setVisibility(View.GONE);
                mWriterTitle = null;
                mQuestionTitleLv.setVisibility(View.VISIBLE);
            }
            refreshQuestionList();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Step one of each upload: UploadTask sends the file, and its result info is needed for step
     * two. On failure the queue is not advanced, so the chain ends with the file still at its
     * head.
     */
    private UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {
        @Override
        public void onPreUpload(int range, String path) {


        }

        @Override
        public void onUploadSuccess(int range, UploadUtils info, String path) {
            // The upload counts as successful only with info, a path and a non-empty info id,
            // since the id is needed to attach the file to the reply.
            if (info == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(info.getId())) {
                ToastUtil.getInstance().showToast("资源上传失败，请重试");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else {
                upLoadMediaFile(range, info, path);
            }


        }

        @Override
        public void onUploadFail(int range, String path) {
            ToastUtil.getInstance().showToast("资源上传失败，请重试");
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }


    };

    /**
     * Starts the background upload of one local file by passing the path and range value to
     * UploadTask, with uploadListener receiving the outcome.
     */
    private void upLoadMediaFile(String path, int ranges) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.setListener(uploadListener);
        uploadTask.setPath(path, ranges);
        uploadTask.execute();
    }

    /**
     * Step two: the file is posted as multipart form data to the current reply together with the
     * id from step one.
     */
    private void upLoadMediaFile(final int ranges, final UploadUtils info, final String path) {


        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        mService.postReplyFiles(mReplyId, part, info.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (!response.isSuccessful()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_resource_fail), Toast.LENGTH_SHORT).show();
                }
                // The head is dropped after both success and failure, so one failed file does not
                // block the rest of the queue.
                mFileList.remove(0);
                postFile();
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (t.getMessage() != null && t.getMessage().equals(getString(R.string.label_timeout))) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_internet_connect_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_resource_fail), Toast.LENGTH_SHORT).show();
                }
                mFileList.remove(0);
                postFile();
            }
        });


    }


    /**
     * Opens a server file kept in the app folder on external storage, downloading it first if no
     * copy exists there.
     */
    public void openResourceFile(final Context context, String resourceFileID, final String fileName) {
        String path1 = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
        File file = new File(path1);
        // A name whose resolved path falls outside the app folder, such as one climbing up with
        // "..", is refused with a download-fail toast, and nothing is read or written.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "YueYeYa"), file)) {
            Toast.makeText(context, getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.exists()) {
            try {
                context.startActivity(FileUtil.openFile(path1));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The downloaded bytes are saved through FileUtil and the returned path is opened; the
            // download-fail toast covers a bad response, a failed request and a failed save.
            mService.downloadReplyFile(resourceFileID).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
                        try {
                            // If saving fails, an error is shown and nothing is opened.
                            path = FileUtil.saveToSDCard(fileName, response.body().bytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            startActivity(FileUtil.openFile(path));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." parts. The separator is added so a
     * sibling folder with the same prefix does not match: with base /sd/YueYeYa, /sd/YueYeYaX/a
     * fails while /sd/YueYeYa/a passes. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Launches the screen for a group, optionally on one task; with an activity the screen opens
     * straight into its editor.
     */
    public static void startIntent1(Context context, Group group, String catalogId, cn.edu.pellazo.lcell.reading.entity.back.Activity activity, String sectionId, boolean isVisitorBook) {

        Intent intent = new Intent(context, WriteToReadActivity.class);
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null) {
            intent.putExtra("bookName", group.getBook().getTitle());
        }
        if (catalogId != null) {
            intent.putExtra("catalogId", catalogId);
        }
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        intent.putExtra("groupType", group.getType());
        intent.putExtra(ACTIVITY, activity);
        intent.putExtra("isVisitor", isVisitorBook);
        context.startActivity(intent);
    }

    /**
     * Launches the screen in list mode for a group section, with no task preselected.
     */
    public static void startIntent2(Context context, Group group, String sectionId) {
        Intent intent = new Intent(context, WriteToReadActivity.class);
        intent.putExtra("groupType", group.getType());
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null) {
            intent.putExtra("bookName", group.getBook().getTitle());
        }
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }


    /**
     * Looks up the reply to the task and acts on its wall status: 0 or 3 submits it, 1 and 2 show
     * that it is already recommended or already passed, other values show it is not supported.
     * After any reply the screen closes; with no reply a toast asks for an answer first.
     */
    private void recommendToWall(final ReadingActivityApi api, cn.edu.pellazo.lcell.reading.entity.back.Activity mWriterTitle) {
        final ReadingActivityApi service = api;
        final cn.edu.pellazo.lcell.reading.entity.back.Activity writerTitle = mWriterTitle;
        service.getReplyActivity(writerTitle.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {
                        applyWorkToWall(api, response.body().getId());
                    } else if (response.body().getStatus() == 1) {
                        Toast.makeText(mContext, getString(R.string.toast_had_recommend), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatus() == 2) {
                        Toast.makeText(mContext, getString(R.string.toast_pass_recommend), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_not_support_recommend), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_write_answer), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {

            }
        });
    }

    /**
     * Only an HTTP 200 counts as success, which refreshes the task list; other codes and failures
     * show the recommend-fail toast.
     */
    private void applyWorkToWall(ReadingActivityApi api, String workId) {
        api.applyWorkOfWall(workId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    refreshQuestionList();
                    Toast.makeText(mContext, getString(R.string.toast_recommend_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses how the task list is loaded: by resource when a resource id exists, by a catalog id
     * looked up from the catalog name when one was passed, or directly by the passed ids
     * otherwise.
     */
    public void getData() {
        if (mResourceId == null) {
            if (mCatalogName != null && !mCatalogName.equals("")) {
                GroupApi service1 = ServiceGenerator.createService(GroupApi.class, this);
                service1.getGroupInfo(mGroupId, true).enqueue(new Callback<Group>() {
                    @Override
                    public void onResponse(Call<Group> call, Response<Group> response) {
                        if (response.isSuccessful()) {
                            // The first catalog whose name equals the passed name supplies the id;
                            // with no match, the id passed at launch is kept.
                            List<BookCatalog> catalogs = response.body().getCatalogs();
                            for (BookCatalog catalog : catalogs) {
                                if (catalog.getName().equals(mCatalogName)) {
                                    mCatalogId = catalog.getId();
                                    break;
                                }
                            }
                            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                    getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);

                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_getting_info_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Group> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                // A task passed at launch opens the editor at once and marks the screen as opened
                // on one task.
                if (mWriterTitle != null) {
                    mIsFromChapter = true;
                    onEventClick(mWriterTitle);
                }
                ReadingActivityManager.refreshActivityTitle(this, mService, mGroupId, mCatalogId, mSectionId,
                        getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mGroupType, mHintTv);
            }
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_writer_type), mActivityAdapter, mActivityList, mHintTv);
        }

    }

    /**
     * Counts media items recognised as images by their file name, for the 9-image limit.
     */
    private int getImageMediaNumber() {
        int sum = 0;
        for (MediaFileEntity media : mMedieList) {
            // media type 3 is an image
            if (FileUtil.mediaType(media.getName()) == 3) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * The open spell check picker, if any; kept so the keyboard listener can close it.
     */
    private OptionsPickerView optionsPickerBuilder;

    /**
     * Clickable span over one detected error; position is the index into ignoreList, and errorItem
     * is the detail entry whose items 2 and 3 give the range.
     */
    private class ErrorClickableSpan extends ClickableSpan{
        private List<String> errorItem;
        private int position;
        private Context context;

        public ErrorClickableSpan(Context context, List<String> errorItem,int position) {
            this.context = context;
            this.position = position;
            this.errorItem = errorItem;
            items = new ArrayList<>();
            items.add("忽略");
            items.add("修改");
        }

        List<String> items;

        /**
         * Draws the span text white with no underline, matching the white-on-red style set in
         * setRichText.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FFFFFF"));
            ds.setUnderlineText(false);
        }

        /**
         * Closes the keyboard and shows a picker with ignore (0) and edit (1).
         */
        @Override
        public void onClick(@NonNull View widget) {
            KeyboardUtils.closeKeybord(mTextEdit, WriteToReadActivity.this);

            optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Either choice marks the entry as ignored, so the redraw shows it in normal
                    // colours without a click target.
                    ignoreList.set(position,true);

                    setRichText(correctionEntity);

                    // Option 1 is "修改" (edit): focus moves to the body editor and the erroneous
                    // range is selected there, with the same 9-character shift as when drawing.
                    if(options1 == 1) {
                        mTitleEt.setFocusable(false);
                        mTitleEt.setFocusableInTouchMode(false);
                        mTextEdit.setFocusable(true);
                        mTextEdit.setFocusableInTouchMode(true);
                        mTextEdit.requestFocus();

                        mTextEdit.setSelection(Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9);
                    }
                }
            }).build();
            optionsPickerBuilder.setPicker(items);
            optionsPickerBuilder.setTitleText("编辑");
            optionsPickerBuilder.show();
        }
    }

    /**
     * One flag per spell check detail; true means the user has dealt with that range.
     */
    private List<Boolean> ignoreList;

    /**
     * Rebuilds the body as styled text from the checked text. Ignored ranges get dark text on a
     * transparent background, the others white on red plus an ErrorClickableSpan. Each range is
     * items 2 and 3 of its detail minus 9, the length of the prefix stripped below; for example
     * offsets 12 and 14 mark the characters at index 3 and 4.
     */
    private void setRichText(AutoCorrectionEntity entity) {
        String str = entity.getText().replace("{\"text\":\"","").replace("\"}","");
        SpannableString spannableString = new SpannableString(str);
        for(int i = 0; i < entity.getPred_detail().size(); i++) {
            List<String> errorItem = entity.getPred_detail().get(i);
            if(ignoreList.get(i)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#FF0000")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ErrorClickableSpan(this, errorItem,i),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // LinkMovementMethod is what lets clicks on the spans reach ErrorClickableSpan.onClick.
        mTextEdit.setMovementMethod(LinkMovementMethod.getInstance());
        // The editor now holds the text as returned by the check, with the highlights applied.
        mTextEdit.setText(spannableString);
    }
}
