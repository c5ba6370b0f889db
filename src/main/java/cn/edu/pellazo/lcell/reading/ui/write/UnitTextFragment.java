/*
 * Lets a user write a text answer for a unit task, attach up to six images and one audio
 * recording, run an automatic correction on the text and submit it. onCreateView reads the
 * fragment arguments, wires the views in initView, then getData loads the user's existing work
 * into the title, content, imageList and audioResList. Picked or captured images and recordings
 * are compressed where needed and sent through UploadTask; uploadListener appends the returned
 * server ids to imageList or audioResList, and postAnswer later sends those ids with the text.
 * Publishing with state 1 opens a popup that can recommend the work to the wall; that path checks
 * the reply's status before posting and then finishes the host activity. The correction flow keeps
 * one ignore flag per reported error and redraws the content with clickable highlighted spans
 * until each error is ignored or edited.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.dialog.AutoCorrectDialog;
import cn.edu.pellazo.lcell.reading.dialog.RightDialog;
import cn.edu.pellazo.lcell.reading.entity.AutoCorrectionEntity;
import cn.edu.pellazo.lcell.reading.entity.GetPowerEventEntity;
import cn.edu.pellazo.lcell.reading.entity.MediaFileEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.UploadFile;
import cn.edu.pellazo.lcell.reading.entity.group.AutoCorrectionRequest;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitTextFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Requested together with request code 100 before any image picking, but both permission
     * checks below test only the write permission.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code that onActivityResult accepts for a picked image; the result Intent must carry
     * the image Uri in getData().
     */
    private static final int REQUEST_CAMERA = 0x22;
    private static final int REQUEST_RESOURCES = 0x23;
    @BindView(R.id.edit_title)
    EditText edit_title;
    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.tv_count_tag)
    TextView tv_count_tag;
    /**
     * Starts the automatic correction request for the current content.
     */
    @BindView(R.id.fgt_unit_text_btn_edit)
    Button btnEdit;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;
    @BindView(R.id.rl_voice)
    RelativeLayout rl_voice;
    /**
     * Submits the answer with state 1, which also opens the recommend-to-wall popup.
     */
    @BindView(R.id.tv_post)
    TextView tv_post;
    @BindView(R.id.ll_audio_container)
    LinearLayout llAudioContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Shows imageList in a three-column grid and reports add, open and delete clicks back to this
     * fragment.
     */
    private ImageViewAdapter imageAdapter;
    /**
     * Each entry's id is the server resource id that postAnswer sends; filled by getData and by
     * successful image uploads, and kept to at most six by the photo button, the adapter limit and
     * onUploadSuccess.
     */
    private List<UploadResourcesEntity> imageList = new ArrayList<>();
    /**
     * The voice button refuses to record while this list is non-empty, so recording adds at most
     * one entry; deleting the recording swaps in a new empty list.
     */
    private List<ResourceFile> audioResList = new ArrayList<>();
    private SingleAudioManager audioManager;
    private String unitId = "";
    private String parentId = "";
    private boolean fromTextbook = false;
    private boolean mIsCretor = false;
    /**
     * Body sent by postAnswer; it is replaced by the server's copy after loading in getData and
     * after any non-publishing post, so later posts start from what the server returned.
     */
    private ReplyActivity replyActivity;
    /**
     * Shared loading dialog: showLoadingDialog creates it lazily, takeSuccess replaces it, and the
     * upload callbacks dismiss it.
     */
    private LoadingDialog mDialog;
    PopuWindowUtil popuWindowUtil = new PopuWindowUtil(getActivity());
    /**
     * Used when opening a server-side image: failure shows the error text, success starts the
     * viewing Intent, and the loading flag shows or hides the shared dialog while keeping it for
     * reuse.
     */
    private FileUtil.OnOpenFileListener openFileListener = new FileUtil.OnOpenFileListener() {
        @Override
        public void openFailed(String error) {
            ToastUtil.getInstance().showToast(error);
        }

        @Override
        public void openSuccess(Intent intent) {
            getActivity().startActivity(intent);
        }

        @Override
        public void onLoadingShow(boolean isLoading) {
            if (isLoading) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog(false);
            }

        }
    };

    /**
     * 实例化一个文字作业
     *
     * @return 文字作业
     */
    public static UnitTextFragment newInstance(String parentId, String unitId,
                                               boolean fromTextbook, boolean isCreator) {
        // Puts the four values under the keys that onCreateView reads back; a fragment created
        // without these arguments has no Bundle to read there.
        Bundle args = new Bundle();
        args.putString("group_parent_id", parentId);
        args.putString("unit_write_task_id", unitId);
        args.putBoolean("unit_from_textbook_task", fromTextbook);
        args.putBoolean("unit_from_is_creator", isCreator);
        UnitTextFragment fragment = new UnitTextFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reuses one dialog so repeated calls show the same instance instead of stacking new ones.
     */
    private void showLoadingDialog() {
        if (mDialog == null) {
            mDialog = new LoadingDialog.Builder(this.getActivity()).create("请稍后");
        }
        mDialog.show();
    }

    /**
     * Passing true also drops the reference so the next showLoadingDialog builds a fresh dialog;
     * false keeps it for reuse.
     */
    private void dismissLoadingDialog(boolean isDismiss) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (isDismiss)
                mDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_text, container, false);
        // Paired with unregister in onDestroyView, so onGetPowerEvent and onRecordEvent only
        // receive events while this view exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // Arguments are read before initView and getData because getData needs parentId and
        // unitId.
        Bundle args = getArguments();
        parentId = args.getString("group_parent_id");
        unitId = args.getString("unit_write_task_id");
        fromTextbook = args.getBoolean("unit_from_textbook_task", false);
        mIsCretor = args.getBoolean("unit_from_is_creator", false);
        // initView must run before getData, since the getData callback writes into imageAdapter
        // and the bound views.
        initView();
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The manager comes from getInstance and is shared, so clearing its listener stops it
        // holding an AudioItemView from this destroyed view.
        if (audioManager != null) {
            audioManager.setCompleteListener(null);
        }
    }

    private void initView() {
        edit_content.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text, e.g. 37 characters shows "37/1000"; it only
                // displays the count and does not cap input.
                tv_count_tag.setText(s.toString().length() + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //输入框可滚动时通知父控件不要拦截触摸事件，抬起时恢复
                if (edit_content.canScrollVertically(1) || edit_content.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // its own scrolling still work.
                return false;
            }
        });
        audioManager = SingleAudioManager.getInstance(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageAdapter = new ImageViewAdapter(getActivity(), imageList);
        // Matches the six-image limit also checked in onClick and onUploadSuccess.
        imageAdapter.setMaxImage(6);
        imageAdapter.setShow(false);
        imageAdapter.setListener(new ImageViewAdapter.OnItemClickListener() {
            @Override
            public void addImage(View v) {
                // Same gate as the photo button: without storage permission this only asks for it,
                // and the user taps again to open the picker.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), WRITE_EXTERNAL_STORAGE_PERMS, 100);
                } else {
                    // Hands the popup the host activity's static takePhoto handler as the capture
                    // target.
                    popuWindowUtil.showPopuWindowNoCrop(v, R.layout.pop_take_photo, getActivity(), UnitTextbookDetailActivity.takePhoto, false);

                }
            }

            @Override
            public void openImage(int position) {
                UploadResourcesEntity entity;
                // Images added in this session open from their local file; images loaded from the
                // server have no local path and go through openResourceFile.
                if (imageList != null && imageList.size() > position) {
                    entity = imageList.get(position);
                    if (entity.getLocalPath() != null) {
                        startActivity(FileUtil.openFile(entity.getLocalPath()));
                    } else {
                        if (entity.getResourceFile() != null) {
                            FileUtil.openResourceFile(getActivity(), entity.getResourceFile(), openFileListener);

                        } else
                            ToastUtil.getInstance().showToast("打开文件失败，请重试");
                    }
                } else
                    ToastUtil.getInstance().showToast("打开文件失败，请重试");
            }

            @Override
            public void deleteImage(int position) {
                // Skipped while the RecyclerView is computing layout, because changing adapter
                // data then can throw; the size check ignores a stale position.
                if (!recyclerView.isComputingLayout() && position < imageList.size()) {
                    imageList.remove(position);
                    imageAdapter.notifyDataSetChanged();

                }

            }
        });
        recyclerView.setAdapter(imageAdapter);

        // Called on every layout pass of the window, including each time the soft keyboard appears
        // or hides.
        edit_content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //判断窗口可见区域大小
                        Rect r = new Rect();
                        //获取屏幕的可见区域
                        edit_content.getWindowVisibleDisplayFrame(r);
                        int screenHeight = edit_content.getRootView().getHeight();
                        //计算显示高度
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > 100) {
                            //高度差>100视为键盘弹起，关闭选择器
                            if (optionsPickerBuilder != null)
                                optionsPickerBuilder.dismiss();
                        }

                    }
                });
    }

    @NonNull
    private String getPath(Uri uri) {
        // Any branch may replace this first value; any exception ends with an empty string, which
        // onActivityResult reports as a failed upload.
        String path = uri.getPath();
        try {
            // From KitKat the first resolver may return nothing, in which case the second one is
            // tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = FileUtil.getPathByUrikitkat(getActivity(), uri);
                if (TextUtils.isEmpty(path)) {
                    path = FileUtil.getFilePathFromURI(getActivity(), uri);
                }
            } else {
                path = FileUtil.getPathByUriOld(getActivity(), uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for REQUEST_CAMERA are handled; cancelled picks and other codes
        // do nothing.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            if (data != null) {
                Uri inputUri = data.getData();
                if (inputUri != null) {
                    String path = getPath(inputUri);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Takes the text after the last dot in lower case, e.g. "/x/IMG_1.JPG"
                        // gives "jpg"; a path with no dot gives lastIndexOf -1, so the whole path
                        // is used and the check below rejects it.
                        String postfix = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                        String fileName = file.getName();
                        if (!postfix.equals("jpg") && !postfix.equals("gif") &&
                                !postfix.equals("png") && !postfix.equals("jpeg") &&
                                !postfix.equals("bmp")) {
                            ToastUtil.getInstance().showToast("图片格式有误，请重新上传图片。");
                        } else {
                            File dir = Environment.getExternalStorageDirectory();
                            // The compressed copy goes to the YueYeYa folder on external storage
                            // under the original file name.
                            String outPath = dir + "/YueYeYa/" + fileName;
                            CompressImageUtil imageUtil = new CompressImageUtil();
                            // Both outcomes upload as type 1601, the image type in
                            // onUploadSuccess; a failed compression falls back to uploading the
                            // original file.
                            imageUtil.customCompress(path, outPath, 2048, new CompressInterface.CompressListener() {
                                @Override
                                public void onCompressSuccessed(String output) {
                                    upLoadMediaFile(output, 1601);
                                }

                                @Override
                                public void onCompressFailed(String originalFilePath, String error) {
                                    upLoadMediaFile(originalFilePath, 1601);
                                }
                            });
                        }
                    } else {
                        ToastUtil.getInstance().showToast("文件上传失败");
                    }
                }
            }
        }
    }

    /**
     * 根据音频列表刷新音频视图
     */
    private void addAudioView() {
        // Runs only when there is a recording; the container is cleared and rebuilt on each call
        // so its views match audioResList.
        if (audioResList.size() > 0) {
            try {
                // Re-enables the voice button, which onClick disables while the recording popup is
                // open.
                rl_voice.setEnabled(true);
                llAudioContainer.removeAllViews();
                for (final ResourceFile audioRes : audioResList) {
                    if (audioRes != null) {
                        final AudioItemView audioItemView = new AudioItemView(getActivity(), true, 1);
                        audioItemView.setAudioManager(audioManager);
                        audioItemView.setRes(audioRes.getId(), audioRes.getName(), AudioItemView.TYPE_READING, audioRes);
                        audioItemView.setType(1);
                        audioItemView.setRes(audioRes.getId(), audioRes.getName(), AudioItemView.TYPE_READING);
                        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
                            @Override
                            public void onChange(String audioResId, String url, int playState) {
                                // State 1 starts playback; any other state shows the paused look.
                                if (playState == 1) {
                                    audioItemView.viewPlay();
                                    // The manager holds a single completion listener, so the item
                                    // that starts playing takes it over.
                                    audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            audioItemView.viewPause();
                                            audioItemView.getView().invalidate();
                                        }
                                    });
                                } else {
                                    audioItemView.viewPause();
                                }
                            }
                        });
                        audioItemView.setListClickListener(new AudioItemView.OnListClickListener() {
                            @Override
                            public void onClick(View v, String path) {
                                // Opens the audio list screen with the path reported by the item.
                                AudioListActivity.startActivity(getActivity(),path);
                            }
                        });

                        audioItemView.setmDeleteClickListener(new AudioItemView.OnDeleteClick() {
                            @Override
                            public void onClick(View v, String resourceId) {
                                // Replaces the whole list instead of removing one item; with only
                                // one recording allowed this empties the audio attachments, leaves
                                // it out of postAnswer and lets the voice button record again.
                                audioResList = new ArrayList<>();
                                llAudioContainer.setVisibility(View.GONE);
                            }
                        });
                        llAudioContainer.setVisibility(View.VISIBLE);
                        llAudioContainer.addView(audioItemView.getView());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The type is passed to UploadTask, and onUploadSuccess branches on the code it gets back:
     * 1601 for images, 1602 for recordings.
     */
    private void upLoadMediaFile(String path, int type) {
        UploadTask task = new UploadTask();
        task.setListener(uploadListener);
        task.setPath(path, type);
        task.execute();
    }

    private UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {
        @Override
        public void onPreUpload(int code, String filePath) {

        }

        @Override
        public void onUploadFail(int code, String path) {
            ToastUtil.getInstance().showToast("资源上传失败，请重试");
            // Closes the dialog only if it is showing, so a failure with no dialog open just shows
            // the toast.
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }

        @Override
        public void onUploadSuccess(int code, UploadUtils UploadUtils, String filePath) {
            // A result without a server id adds nothing, because postAnswer could not reference
            // the file.
            if (UploadUtils != null && !TextUtils.isEmpty(UploadUtils.getId())) {
                if (code == 1601) {
                    // Uploads finishing past six images are dropped, e.g. with five images present
                    // and two uploads completing, only the first is added.
                    if (!TextUtils.isEmpty(filePath) && imageList.size() < 6) {
                        File file = new File(filePath);
                        String fileName = file.getName();
                        imageList.add(new UploadResourcesEntity(UploadUtils.getId(), file, filePath, fileName));
                        imageAdapter.notifyDataSetChanged();
                    }
                } else if (code == 1602) {
                    // Builds a ResourceFile from the upload result so addAudioView and postAnswer
                    // treat it like a file loaded from the server; the local path is kept for
                    // playback.
                    ResourceFile resourceFile = new ResourceFile();
                    UploadFile uploadFile = new UploadFile();
                    uploadFile.setName(UploadUtils.getName());
                    resourceFile.setUploadFile(uploadFile);
                    resourceFile.setId(UploadUtils.getId());
                    resourceFile.setName(UploadUtils.getName());
                    resourceFile.setUrl(UploadUtils.getUrl());
                    resourceFile.setLocalPath(filePath);
                    audioResList.add(resourceFile);
                    addAudioView();
                }
            }
            // The dialog is closed whether or not a usable id came back.
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }
    };

    /**
     * @param state 状态，1为发布
     */
    public void postAnswer(final int state) {
        // An existing body is reused so fields from an earlier server response go out again with
        // the new text.
        if (replyActivity == null) {
            replyActivity = new ReplyActivity();
        }
        replyActivity.setTitle(edit_title.getText().toString().trim());
        replyActivity.setContent(edit_content.getText().toString().trim());
        // Image ids come first, then audio ids, all in one list.
        List<String> filesList = new ArrayList<>();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                filesList.add(imageList.get(i).getId());
            }
        }
        if (audioResList != null) {
            for (int i = 0; i < audioResList.size(); i++) {
                filesList.add(audioResList.get(i).getId());
            }
        }
        replyActivity.setFileIds(filesList);
        replyActivity.setState(state);
        ServiceGenerator.createService(GroupApi.class, getActivity()).postUnit(unitId, replyActivity).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.body() == null) {
                    ToastUtil.getInstance().showToast("提交失败，请重试");
                    return;
                }
                // Publishing opens the recommend popup for the returned activity; any other state
                // keeps the server's copy as the draft for the next post.
                if (state == 1) {
                    showPop(response.body().getActivity());
                } else {
                    replyActivity = response.body();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                ToastUtil.getInstance().showToast("提交失败，请重试");
            }
        });
    }

    /**
     * 推荐作业展示到数字化墙
     */
    private void recommendToWall(Activity response) {
        // Fetches the reply's current status before posting. Status 0 or 3 calls postWall; 1, 2
        // and any other value each show their own toast and close the activity.
        ServiceGenerator.createService(GroupApi.class, getActivity())
                .getReplyActivity(response.getId())
                .enqueue(new Callback<ReplyActivity>() {
                    @Override
                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                        // The response can arrive after the fragment is detached, when getString
                        // would throw, so it returns first.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.body() != null) {
                            if (response.body().getStatus() == 0L
                                    || response.body().getStatus() == 3L) {
                                postWall(response.body().getId());
                            } else if (response.body().getStatus() == 1L) {
                                Toast.makeText(getActivity(), getString(R.string.toast_had_recommend),
                                        Toast.LENGTH_SHORT).show();
                                closeActivity();
                            } else if (response.body().getStatus() == 2L) {
                                Toast.makeText(getActivity(), getString(R.string.toast_pass_recommend),
                                        Toast.LENGTH_SHORT).show();
                                closeActivity();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.toast_not_support_recommend),
                                        Toast.LENGTH_SHORT).show();
                                closeActivity();
                            }
                        } else {
                            // An empty body closes the activity without a toast, as does a network
                            // failure below.
                            closeActivity();
                        }

                    }

                    @Override
                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                        closeActivity();
                    }
                });
    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        // Requires the host to be UnitTextbookDetailActivity; any other host makes this cast throw
        // ClassCastException.
        UnitTextbookDetailActivity activity = (UnitTextbookDetailActivity) getActivity();
        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * 提交到墙上
     */
    private void postWall(String replyid) {
        ServiceGenerator.createService(GroupApi.class, getActivity()).applyWorkOfWall(replyid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                // Only HTTP 200 counts as success; for example 201 or 204 would show the failure
                // toast.
                if (response.code() == 200) {
                    Toast.makeText(getActivity(), getString(R.string.toast_recommend_success),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_recommend_fail),
                            Toast.LENGTH_SHORT).show();
                }
                // The activity closes after either toast, so the wall request ends the screen in
                // every case.
                closeActivity();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.toast_recommend_fail),
                        Toast.LENGTH_SHORT).show();
                closeActivity();
            }
        });
    }


    /**
     * 获取当前用户的作业
     */
    private void getData() {
        // Nothing is loaded when parentId is empty or no user id is stored; the request itself
        // uses unitId and the user id.
        if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(Utils.getUserId(getActivity()))) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, getActivity())
                .getMemberWorks(unitId, Utils.getUserId(getActivity())).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                // Ignores responses that arrive after the fragment is detached, when its views and
                // context are gone.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Images are cleared first so a reload does not add them twice.
                    imageList.clear();
                    imageAdapter.notifyDataSetChanged();
                    replyActivity = response.body();
                    edit_title.setText(TextUtils.isEmpty(replyActivity.getTitle()) ? "" : replyActivity.getTitle());
                    edit_content.setText(TextUtils.isEmpty(replyActivity.getContent()) ? "" : replyActivity.getContent());
                    if (replyActivity.getFiles() != null && replyActivity.getFiles().size() > 0) {
                        for (ReplyActivity.FilesEntity file : replyActivity.getFiles()) {
                            if (file != null && !TextUtils.isEmpty(file.getContentType())) {
                                String contentType = file.getContentType();
                                // Takes the part before the first slash, e.g. "image/jpeg" gives
                                // "image" and "audio/mp4" gives "audio"; any other type is
                                // skipped.
                                String[] contentTypes = contentType.split("/");
                                if (contentTypes.length > 0) {
                                    String type = contentTypes[0];
                                    if (TextUtils.equals("image", type) && file.getResourceFile() != null) {
                                        ResourceFile resourceFile = file.getResourceFile();
                                        UploadResourcesEntity el = new UploadResourcesEntity();
                                        if (!TextUtils.isEmpty(resourceFile.getId())) {
                                            el.setId(resourceFile.getId());
                                        }
                                        if (!TextUtils.isEmpty(resourceFile.getName())) {
                                            el.setFileName(resourceFile.getName());
                                        }
                                        el.setResourceFile(resourceFile);
                                        // URL is chosen in order: the resource's own url, then one
                                        // built from the upload file's path, then a download path
                                        // built from the resource id.
                                        if (!TextUtils.isEmpty(resourceFile.getUrl())) {
                                            el.setUrl(resourceFile.getUrl());
                                        } else if (resourceFile.getUploadFile() != null && !TextUtils.isEmpty(resourceFile.getUploadFile().getPath())) {
                                            el.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", resourceFile.getUploadFile().getPath()));
                                        } else if (!TextUtils.isEmpty(resourceFile.getId())) {
                                            el.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", "yueyeya/resources/files/" + resourceFile.getId() + "/new?download=true"));
                                        }
                                        imageList.add(el);
                                    } else if (TextUtils.equals("audio", type) && file.getResourceFile() != null) {
                                        audioResList.add(file.getResourceFile());
                                    }
                                    // Visibility is recomputed after each file, so the state after
                                    // the last file reflects the whole list.
                                    if (imageList.size() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        imageAdapter.notifyDataSetChanged();
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                    if (audioResList.size() > 0) {
                                        // addAudioView clears and rebuilds the container, so
                                        // calling it for each file does not add duplicate views.
                                        addAudioView();
                                    }
                                }

                            }

                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onGetPowerEvent(GetPowerEventEntity event) {
        // Request code 1 is handled in onRequestPermissionsResult, which then starts the capture.
        if (event.getPower()) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        }
    }


    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from onGetPowerEvent (camera); code 3 comes from the voice button
        // (microphone).
        if (1 == requestCode) {   //相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {    //同意授予权限的情况下
                String dir = Environment.getExternalStorageDirectory() + "/YueYeYa/";
                // A millisecond timestamp as the name gives each shot its own file in the YueYeYa
                // folder.
                File cameraFile = new File(dir, System.currentTimeMillis() + ".png");
                // The folder is created first so the camera output can be written into it.
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(cameraFile);
                UnitTextbookDetailActivity.takePhoto.onPicTakeOriginal(imageUri);
            } else {
                Toast.makeText(getActivity(), getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (3 == requestCode) {
            // When granted, the recorder popup opens at once, so the user does not tap the voice
            // button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    PopuWindowUtil popuWindowUtil = new PopuWindowUtil(getActivity());
                    popuWindowUtil.showPopuWindow(rl_voice, R.layout.pop_voice_record, getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called with a captured photo: it compresses the file in place, using the same path for input
     * and output, then uploads it as an image; the dialog is closed later by uploadListener.
     */
    public void takeSuccess(String filePath) {
        // Replaces the shared dialog reference with a new instance instead of reusing it.
        mDialog = new LoadingDialog.Builder(this.getActivity()).create("请稍后");
        mDialog.show();
        CompressImageUtil ImageUtil = new CompressImageUtil();
        ImageUtil.customCompress(filePath, filePath, 2048, new CompressInterface.CompressListener() {
            @Override
            public void onCompressSuccessed(String output) {
                upLoadMediaFile(output, 1601);
            }

            @Override
            public void onCompressFailed(String originalFilePath, String error) {
                // Unlike the gallery path, a failed compression here uploads nothing and only
                // closes the dialog.
                ToastUtil.getInstance().showToast("图片压缩失败，请检查系统权限是否开启");
                dismissLoadingDialog(false);
            }
        });
    }

    public void takeFail(String failDescription) {
        Toast.makeText(getActivity(), getString(R.string.toast_image_getting_fail), Toast.LENGTH_SHORT).show();
    }

    public void takeCancel() {
        Log.e("TAG", "1");
    }

    /**
     * Correction progress dialog; every path of autoCorrectCallback dismisses it.
     */
    private AutoCorrectDialog loading;

    @OnClick({R.id.rl_photo, R.id.fgt_unit_text_btn_edit, R.id.rl_voice, R.id.tv_post})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo: {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), WRITE_EXTERNAL_STORAGE_PERMS, 100);
                } else if (imageList.size() >= 6) {
                    ToastUtil.getInstance().showToast("最多添加6张图片");
                } else {
                    popuWindowUtil.showPopuWindowNoCrop(v, R.layout.pop_take_photo, getActivity(), UnitTextbookDetailActivity.takePhoto, false);
                }
                break;
            }
            case R.id.rl_voice: {
                // Only one recording is allowed; a new one needs the existing one deleted first.
                if (audioResList != null && audioResList.size() > 0) {
                    Toast.makeText(getActivity(), "已存在录音文件", Toast.LENGTH_SHORT).show();
                } else {

                    // Microphone permission is asked first with code 3, then storage; each tap
                    // asks for at most one missing permission.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                    } else if (!PermissionUtil.hasStoragePermission(getActivity())) {
                        PermissionUtil.getStoragePermissions(getActivity());
                    } else {
                        try {
                            // Disabled so the recorder cannot be opened twice; it is enabled again
                            // by addAudioView, by an empty onRecordEvent, or by the IOException
                            // below.
                            rl_voice.setEnabled(false);
                            popuWindowUtil.showPopuWindow(rl_voice, R.layout.pop_voice_record, getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                            rl_voice.setEnabled(true);
                        }
                    }
                }
                break;
            }

            case R.id.tv_post: {
                // Only the trimmed content must be non-empty; an empty title is still posted.
                if (edit_content.getText().toString().trim() != null && !edit_content.getText().toString().trim().equals("")) {
                    postAnswer(1);
                } else {
                    ToastUtil.getInstance().showToast("请填写内容");
                }
                break;
            }
            case R.id.fgt_unit_text_btn_edit:
                String userContent = edit_content.getText().toString().trim();
                // Empty content sends no request and shows no dialog.
                if (!TextUtils.isEmpty(userContent)) {
                    loading = new AutoCorrectDialog.Builder(getActivity()).create();
                    loading.show();
                    AutoCorrectionRequest autoCorrectionRequest = new AutoCorrectionRequest();
                    autoCorrectionRequest.setText(userContent);
                    ServiceGenerator.createService(ReadingActivityApi.class, getActivity())
                            .autoCorrection(autoCorrectionRequest).enqueue(autoCorrectCallback);
                }
                break;
            default:
                break;
        }
    }

    private void showPop(Activity response) {
        // Full-screen, focusable popup: cancel closes the host activity without recommending, and
        // confirm starts recommendToWall.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recomment_wall, null, false);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景资源
        Button btn_cancel = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                closeActivity();
            }
        });
        Button btn_sure = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                recommendToWall(response);
            }
        });
        mPopupWindow.showAtLocation(edit_content, Gravity.NO_GRAVITY, 0, 0);
        // Lets the popup window resize while the soft keyboard is shown.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Subscribe
    public void onRecordEvent(MediaFileEntity event) {
        // The event's name is used as the recorded file's path; an empty name means nothing was
        // recorded, so the voice button is only enabled again.
        if (event.getName() != null && !event.getName().equals("")) {
            showLoadingDialog();
            mediaFileEntity = event;
            upLoadMediaFile(event.getName(), 1602);
        } else {
            rl_voice.setEnabled(true);
            return;
        }
    }


    private final Callback<AutoCorrectionEntity> autoCorrectCallback = new Callback<AutoCorrectionEntity>() {
        @Override
        public void onResponse(Call<AutoCorrectionEntity> call, Response<AutoCorrectionEntity> response) {
            // Stored in a field so ErrorClickableSpan can redraw from it after one error changes
            // state.
            correctionEntity = response.body();
            // An unsuccessful response gives a null body; the dialog is then closed and nothing
            // is drawn.
            if (correctionEntity == null) {
                loading.dismiss();
                return;
            }
            // No reported errors shows a confirmation dialog and leaves the content as it is.
            if (correctionEntity.getPred_detail().isEmpty()) {
                new RightDialog(getActivity(), "当前未检测到错误字词", null).show();
            } else {
                if (ignoreList != null) {
                    ignoreList.clear();
                }
                // One false flag per reported error, e.g. three errors give [false, false, false],
                // so each starts highlighted and clickable.
                ignoreList = new ArrayList<>();
                for (int i = 0; i < correctionEntity.getPred_detail().size(); i++) {
                    ignoreList.add(i, false);
                }
                setRichText(correctionEntity);
            }
            loading.dismiss();
        }

        @Override
        public void onFailure(Call<AutoCorrectionEntity> call, Throwable t) {
            loading.dismiss();
        }
    };
    private AutoCorrectionEntity correctionEntity;
    /**
     * Runs parallel to getPred_detail: index i is true once error i has been ignored or edited
     * through its span.
     */
    private List<Boolean> ignoreList;
    /**
     * Kept so the keyboard layout listener in initView can dismiss an open picker.
     */
    private OptionsPickerView optionsPickerBuilder;
    /**
     * Last recording event received by onRecordEvent.
     */
    MediaFileEntity mediaFileEntity;
    /**
     * Rebuilds the content from the server's text, not from the current edit. The text arrives
     * wrapped as {"text":"..."}, and the wrapper is stripped; each error's offsets (items 2 and 3,
     * as strings) count from the start of the wrapped string, so 9, the length of the removed
     * prefix, is subtracted. For example offsets 12 and 14 become 3 to 5 in the stripped text.
     */
    private void setRichText(AutoCorrectionEntity autoCorrectionEntity) {
        String richString = autoCorrectionEntity.getText();
        richString = richString.replace("{\"text\":\"", "");
        richString = richString.replace("\"}", "");
        SpannableString richContent = new SpannableString(richString);
        for (int i = 0; i < autoCorrectionEntity.getPred_detail().size(); i++) {
            List<String> errorItem = autoCorrectionEntity.getPred_detail().get(i);
            // Ignored errors get dark text on a transparent background and no click span, so they
            // cannot be opened again.
            if (ignoreList.get(i)) {//被忽略
                richContent.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#333333")),// 字体颜色
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                richContent.setSpan(
                        new BackgroundColorSpan(Color.parseColor("#00000000")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else { //非忽略
                // Open errors get white text on red plus a click span that opens the ignore or
                // edit picker for index i.
                richContent.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#FFFFFF")),// 字体颜色
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                richContent.setSpan(
                        new BackgroundColorSpan(Color.parseColor("#FF0000")),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                richContent.setSpan(
                        new ErrorClickableSpan(getActivity(), errorItem, i),
                        Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
        edit_content.setMovementMethod(LinkMovementMethod.getInstance());// 响应点击事件
        edit_content.setText(richContent);
    }

    /**
     * One span per open error; position is its index into ignoreList and getPred_detail.
     */
    private class ErrorClickableSpan extends ClickableSpan {
        private Context context;
        private List<String> errorItem;
        private List<String> items;
        private int position;

        public ErrorClickableSpan(Context context, List<String> errorItem, int position) {
            this.context = context;
            this.position = position;
            this.errorItem = errorItem;
            // The picker index follows this order: 0 ignores the error and 1 edits it.
            items = new ArrayList<>();
            items.add("忽略");
            items.add("修改");
        }

        /**
         * Keeps the white, non-underlined look of the red highlight instead of the default link
         * colour and underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FFFFFF"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View view) {
            // Closes the keyboard first, because the layout listener in initView dismisses the
            // picker while the keyboard is up.
            KeyboardUtils.closeKeybord(edit_content, getContext());
            optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Either choice marks the error as handled and redraws before acting, so its
                    // highlight and click span are removed.
                    ignoreList.set(position, true);
                    setRichText(correctionEntity);
                    if (options1 == 1) {//修改
                        edit_title.setFocusable(true);
                        edit_title.setFocusableInTouchMode(true);
                        edit_content.setFocusable(true);
                        edit_content.setFocusableInTouchMode(true);
                        edit_content.requestFocus();
                        // setText in setRichText reset the selection, so the error's range is
                        // selected again with the same minus 9 offsets for the user to type over.
                        edit_content.setSelection(Integer.valueOf(errorItem.get(2)) - 9, Integer.valueOf(errorItem.get(3)) - 9);
                    }
                }
            })
                    .build();
            optionsPickerBuilder.setPicker(items);//一级数据
            optionsPickerBuilder.setTitleText("编辑");
            optionsPickerBuilder.show();
        }
    }

}
