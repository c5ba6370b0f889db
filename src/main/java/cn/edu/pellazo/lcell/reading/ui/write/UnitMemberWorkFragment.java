/*
 * Shows one member's submitted work for an activity: a title, a text, a three-column grid of
 * images and a list of playable audio items, plus a link to the unit details. getInstance puts the
 * activity id and member id in the arguments, onCreateView reads them back, and getWorkData then
 * fetches the work asynchronously. Its callback sorts each file by the part of its content type
 * before the slash into imageList or audioResList, refreshes the grid and builds one AudioItemView
 * per audio file. Opening an image goes through FileUtil with openFileListener, which also shows
 * or hides the loading dialog. onDestroyView releases the bound views, the audio completion
 * listener and the dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;

import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学生作品
 */
public class UnitMemberWorkFragment extends BaseFragment {

    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, which sets every
     * bound view field back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_audio_container)
    LinearLayout llAudioContainer;
    @BindView(R.id.check_unit_info)
    TextView checkUnitInfo;


    /**
     * Last work loaded from the server; it stays null until the first successful response and is
     * read by onClick for the unit details link.
     */
    private ReplyActivity replyActivity;
    /**
     * Shared with imageAdapter by reference, so it is cleared and refilled in place and the
     * adapter is notified, never replaced.
     */
    private List<UploadResourcesEntity> imageList = new ArrayList<>();
    private ImageViewAdapter imageAdapter;
    /**
     * Audio files from the last response; addAudioView turns each one into an AudioItemView.
     */
    private List<ResourceFile> audioResList = new ArrayList<>();
    private SingleAudioManager audioManager;
    /**
     * Saved in onAttach and used for the adapter, the service, the dialog and for starting
     * activities.
     */
    private Context context;
    private String actId;
    private String memberId;
    /**
     * Built lazily by showLoadingDialog and reused; dismissLoadingDialog(true) drops it, so the
     * next show builds a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Puts both ids in the arguments. If either id is empty or null, getWorkData skips the
     * request, which is what happens when the activity has no member id.
     */
    public static UnitMemberWorkFragment getInstance(String actId, String memberId) {
        UnitMemberWorkFragment fragment = new UnitMemberWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unit_write_act_id", actId);
        bundle.putString("unit_write_member_id", memberId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_member_works, container, false);
        // Binding must come before initView, which uses recyclerView.
        unbinder = ButterKnife.bind(this, view);
        try {
            // Without arguments actId and memberId stay null, so no request is made below.
            if (getArguments() != null) {
                actId = getArguments().getString("unit_write_act_id");
                memberId = getArguments().getString("unit_write_member_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView runs first, so the adapter and the audio manager already exist when the
        // response arrives.
        initView();
        getWorkData();
        return view;
    }

    /**
     * Sets the image grid to three columns with nested scrolling off. Of the adapter callbacks,
     * only openImage does anything; add and delete are left empty.
     */
    private void initView() {
        audioManager = SingleAudioManager.getInstance(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        imageAdapter = new ImageViewAdapter(context, imageList);
        imageAdapter.setShow(true);
        imageAdapter.setListener(new ImageViewAdapter.OnItemClickListener() {
            @Override
            public void openImage(int position) {
                // A position past the end, for example 3 when the list holds 3 images, shows the
                // failure toast instead of throwing.
                if (imageList == null || imageList.size() <= position) {
                    ToastUtil.getInstance().showToast("打开文件失败，请重试");
                    return;
                }
                if (imageList.get(position).getResourceFile() != null) {
                    ResourceFile resourceFile = imageList.get(position).getResourceFile();
                    // Passes openFileListener, whose callbacks show an error toast, start the
                    // returned intent or toggle the loading dialog.
                    FileUtil.openResourceFile(context, resourceFile, openFileListener);
                } else {
                    ToastUtil.getInstance().showToast("打开文件失败，请重试");
                }
            }

            @Override
            public void addImage(View view) {

            }

            @Override
            public void deleteImage(int position) {

            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    private void getWorkData() {
        // The request needs both ids; if either is empty, the view keeps its empty layout.
        if (TextUtils.isEmpty(actId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        Call<ReplyActivity> call = ServiceGenerator.createService(GroupApi.class, context).getMemberWorks(actId, memberId);
        call.enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                // The response can arrive after the view is destroyed, when unbind has already
                // nulled the view fields; returning here avoids touching them.
                if (!isAdded() || getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Both lists are cleared first, so a repeated load does not duplicate
                        // images or audio.
                        imageList.clear();
                        imageAdapter.notifyDataSetChanged();
                        audioResList.clear();
                        replyActivity = response.body();
                        // A null or empty title or content is shown as an empty text.
                        tvTitle.setText(!TextUtils.isEmpty(replyActivity.getTitle()) ? replyActivity.getTitle() : "");
                        tvContent.setText(!TextUtils.isEmpty(replyActivity.getContent()) ? replyActivity.getContent() : "");
                        if (replyActivity.getFiles() != null && replyActivity.getFiles().size() > 0) {
                            for (ReplyActivity.FilesEntity filesEntity : replyActivity.getFiles()) {
                                if (filesEntity != null && !TextUtils.isEmpty(filesEntity.getContentType())) {
                                    // For example "image/jpeg" splits into "image" and "jpeg", so
                                    // type is "image". Top-level types other than image and audio
                                    // are ignored.
                                    String[] types = filesEntity.getContentType().split("/");//资源类型：audio，video,image
                                    if (types.length > 0) {
                                        String type = types[0];
                                        if (TextUtils.equals("image", type)) {
                                            if (filesEntity.getResourceFile() != null) {
                                                ResourceFile resourceFile = filesEntity.getResourceFile();
                                                UploadResourcesEntity entity = new UploadResourcesEntity();
                                                if (!TextUtils.isEmpty(resourceFile.getId())) {
                                                    entity.setId(resourceFile.getId());
                                                }
                                                if (!TextUtils.isEmpty(resourceFile.getName())) {
                                                    entity.setFileName(resourceFile.getName());
                                                }
                                                // The URL is taken in this order: the resource's own
                                                // URL, then one built from the upload file's path,
                                                // then a download URL built from the resource id. If
                                                // none of these exist, the entity has no URL.
                                                if (!TextUtils.isEmpty(resourceFile.getUrl())) {
                                                    entity.setUrl(resourceFile.getUrl());
                                                } else if (resourceFile.getUploadFile() != null && !TextUtils.isEmpty(resourceFile.getUploadFile().getPath())) {
                                                    entity.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", resourceFile.getUploadFile().getPath()));
                                                } else if (!TextUtils.isEmpty(resourceFile.getId())) {
                                                    entity.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", "yueyeya/resources/files/" + resourceFile.getId() + "/new?download=true"));
                                                }
                                                // The ResourceFile is kept on the entity so that
                                                // openImage can hand it to FileUtil.
                                                entity.setResourceFile(resourceFile);
                                                imageList.add(entity);
                                            }
                                        } else if (TextUtils.equals("audio", type)) {
                                            if (filesEntity.getResourceFile() != null)
                                                audioResList.add(filesEntity.getResourceFile());
                                        }
                                    }
                                }
                            }
                            // The grid is shown only when at least one image was found, and hidden
                            // otherwise.
                            if (imageList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                imageAdapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                            }
                            // The audio container is made visible inside addAudioView, and only
                            // once an item is actually added.
                            if (audioResList.size() > 0) {
                                addAudioView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable throwable) {

            }
        });
    }

    /**
     * Appends one AudioItemView to llAudioContainer for each non-null audio resource, and each
     * item uses the single audioManager. An exception while building stops the remaining items and
     * is only printed.
     */
    private void addAudioView() {
        if (audioResList.size() > 0) {
            try {
                for (int i = 0; i < audioResList.size(); i++) {
                    ResourceFile resourceFile = audioResList.get(i);
                    if (resourceFile != null) {
                        AudioItemView audioItemView = new AudioItemView(context, true);
                        audioItemView.setAudioManager(audioManager);
                        audioItemView.setType(1);
                        audioItemView.setRes(resourceFile.getId(), resourceFile.getName(), AudioItemView.TYPE_READING, resourceFile);
                        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
                            @Override
                            public void onChange(String id, String url, int status) {
                                // Status 1 puts the item in its playing look; any other status
                                // shows it paused.
                                if (status == 1) {
                                    audioItemView.viewPlay();
                                    // The manager holds a single completion listener, so the item
                                    // that starts playing takes it over.
                                    audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
                                        @Override
                                        public void onComplete() {
                                            // When playback ends, the item goes back to the paused
                                            // look and its view is redrawn.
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
                            public void onClick(View view, String audioUrl) {
                                //跳转到音频列表页
                                AudioListActivity.startActivity(context, audioUrl);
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
     * Opens the unit textbook details for the loaded work, passing the group parent id, the
     * activity id and the user id, two false flags and 1902 as given. Until the first response
     * arrives replyActivity is null, so the call throws and the exception is only printed.
     */
    @OnClick(R.id.check_unit_info)
    public void onClick() {
        try {
            UnitTextbookDetailActivity.startActivity(context, replyActivity.getGroupParentId(),
                    replyActivity.getActivity().getId(), replyActivity.getUserId(), false, false, 1902);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开文件的回调及加载进度
     */
    private FileUtil.OnOpenFileListener openFileListener = new FileUtil.OnOpenFileListener() {

        @Override
        public void openFailed(String errorText) {
            // FileUtil's error text is shown as a toast.
            ToastUtil.getInstance().showToast(errorText);
        }

        @Override
        public void openSuccess(Intent intent) {
            // A successful open returns an intent, which is started from the saved context.
            context.startActivity(intent);
        }

        @Override
        public void onLoadingShow(boolean isShow) {
            // FileUtil reports when loading starts and ends, and the dialog follows. Passing false
            // keeps the dialog for reuse.
            if (isShow) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog(false);
            }
        }
    };

    /**
     * Reuses one dialog, and the isShowing check stops repeated show requests from showing it
     * twice.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context)
                    .create("Loading");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog if it is showing. With needCancel true it also drops the reference, as
     * onDestroyView does.
     */
    public void dismissLoadingDialog(boolean needCancel) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (needCancel) {
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are null after this, so any callback that arrives later must check
        // isAdded and the view first.
        unbinder.unbind();
        // Clearing the listener stops the manager from calling back into item views of this
        // destroyed view.
        if (audioManager != null) {
            audioManager.setCompleteListener(null);
        }
        dismissLoadingDialog(true);
    }
}
