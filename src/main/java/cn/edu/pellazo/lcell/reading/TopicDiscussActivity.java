/*
 * Runs a topic-discussion screen with two modes: a list of discussion questions and, once one is
 * chosen, an editor for the user's reply text with photo and video attachments. onCreate loads the
 * question list, and onEventClick switches to the editor, fetching any existing reply and
 * downloading its files into mMediaList. Submitting creates or updates the reply first. postFile
 * then drains mFileList one file at a time through UploadTask and postReplyFiles, and when the
 * queue is empty either finishes or offers a wall recommendation. mReplyId, mWriterTitle,
 * mMediaList, mFileList and mDialog are shared by the callbacks, EventBus subscribers and the
 * draft kept in SharedPreferences.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.activity.camera.RecordVideoAty;
import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MediaFileAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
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
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.UriUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.util.VideoUtils;
import cn.edu.pellazo.lcell.reading.view.DeleteReplyFileDialog;
import cn.edu.pellazo.lcell.reading.view.HorizontalListView;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhotoActivity;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.io.File;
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

public class TopicDiscussActivity extends
		TakePhotoActivity implements View.OnClickListener, MediaFileAdapter.MediaFileClickListener {

	@BindView(R.id.rl_back)
	RelativeLayout mBackRl;
	@BindView(R.id.tv_book_name)
	TextView mBookName;
	@BindView(R.id.rl_menu)
	RelativeLayout mPopMenu;
	@BindView(R.id.rl_book)
	RelativeLayout mBookRl;

	@BindView(R.id.tv_hint)
	TextView mHintTv;

	@BindView(R.id.lv_topic_title)
	ListView mTopicTitleLv;

	@BindView(R.id.ll_tools)
	LinearLayout mTopicTools;

	@BindView(R.id.tv_question_title)
	TextView mTopicTitleTv;

	@BindView(R.id.et_edit)
	EditText mTextEdit;

	@BindView(R.id.btn_add_title)
	Button mNewAddBtn;

	@BindView(R.id.rl_photo)
	RelativeLayout mTakePhoto;

	@BindView(R.id.rl_voice)
	RelativeLayout mVoiceRecoder;

	@BindView(R.id.aty_topic_discuss_imgv_video)
	ImageView imgvVideo;

	@BindView(R.id.btn_submit)
	Button mSubmitBtn;

	@BindView(R.id.hlv_media)
	HorizontalListView mMediaHlv;

	/**
	 * Question currently open in the editor, or null while the list is shown. It keys the saved
	 * draft and is the target of a new reply, so it must be cleared only after saveBBSInfo has
	 * run.
	 */
	private Activity mWriterTitle = null;

	/**
	 * Backing list shared with mActivityAdapter and handed, together with that adapter, to every
	 * ReadingActivityManager.refreshActivityTitle call.
	 */
	private List<Activity> mTopicTitleList;

	private Context mContext;

	private ActivityAdapter mActivityAdapter;

	/**
	 * True when the screen was opened directly on one question from the intent. Leaving the editor
	 * then finishes the screen instead of returning to the question list.
	 */
	private boolean mIsFromChapter = false;

	/**
	 * When set, questions belong to this resource rather than to group, catalog and section ids.
	 * It selects the refreshActivityTitle overload and createRecourseActivity over the group-based
	 * create calls.
	 */
	private String mResourceId;

	private String mGroupId;

	/**
	 * Taken from the intent, but GetGroupInfoCallback may replace it with the id of the catalog
	 * whose name matches mCatalogName.
	 */
	private String mCatalogId;

	private String mSectionId;

	/**
	 * True only for a teacher who is the creator of the group stored in preferences. Creators
	 * finish after submitting; other users may be offered a wall recommendation.
	 */
	private boolean isCreator;

	private ReadingActivityApi mService;

	private LoadingDialog mDialog;

	private String mCatalogName;

	/**
	 * Read with a default of -1. onSubmitEvent creates a catalog question for 0 and a section
	 * question for 1, and sends no request for other values.
	 */
	private int mGroupType;

	/**
	 * Server id of the user's reply to the open question. Null means no reply exists yet, so
	 * submitting creates one and attachment deletion stays local. ResourceDownloadListener also
	 * compares against it to drop downloads that arrive late.
	 */
	private String mReplyId;

	private boolean isVisitor;

	/**
	 * Attachments shown in the horizontal list. An entry with a null id is a local file still to
	 * be uploaded; a non-null id marks a file already stored with the reply.
	 */
	private List<MediaFileEntity> mMediaList;

	private MediaFileAdapter mMediaFileAdapter;

	/**
	 * Upload queue filled on submit from the entries with null ids. postFile always takes index 0,
	 * and every upload outcome removes index 0 before calling postFile again.
	 */
	private List<File> mFileList;

	/**
	 * Tag passed to DeleteReplyFileDialog and checked in onDeleteReplyFileEvent, which tells
	 * attachment deletions apart from other DeleteEntity events that only refresh the question
	 * list.
	 */
	private static String REPLY_TYPE = "reply";

	public static final String BOOK_NAME = "bookName";

	public static final String ACTIVITY = "activity";

	public static final String CATALOG_NAME = "catalogName";

	/**
	 * All four are requested together under cameraCode before video recording starts.
	 */
	private String[] permissions = new String[] { Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Request code used when starting RecordVideoAty. Its result is read in onActivityResult.
	 */
	private int takeCameraCode = 1001;

	/**
	 * Permission request code for video, kept apart from code 1, which onGetPowerEvent uses for
	 * the photo camera permission.
	 */
	private int cameraCode = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_discuss);
		ButterKnife.bind(this); // 绑定UI
		// Registration is needed for the @Subscribe methods below; onDestroy unregisters.
		EventBus.getDefault().register(this);
		mContext = this;
		mTopicTitleList = new ArrayList<>();
		mMediaList = new ArrayList<>();
		mFileList = new ArrayList<>();
		// Neither startIntent method below puts resourceId or catalogName, so those two extras
		// arrive only from other callers and are otherwise null.
		mResourceId = getIntent().getStringExtra("resourceId");
		mGroupType = getIntent().getIntExtra("groupType", -1);
		mGroupId = getIntent().getStringExtra("groupId");
		mCatalogId = getIntent().getStringExtra("catalogId");
		mSectionId = getIntent().getStringExtra("sectionId");
		mCatalogName = getIntent().getStringExtra(CATALOG_NAME);
		isVisitor = getIntent().getBooleanExtra("isVisitor", false);
		// Null when no question was passed. In that case the screen starts in list mode.
		mWriterTitle = (Activity) getIntent().getSerializableExtra(ACTIVITY);
		mService = ServiceGenerator.createService(ReadingActivityApi.class,
				this);
		mBookName.setText(getString(R.string.title_all_work));
		// The current group is kept as JSON in preferences under ConstUtil.SP_GROUP and is parsed
		// here only to decide isCreator.
		String str = (String) SPUtil.get(TopicDiscussActivity.this,
				ConstUtil.SP_GROUP, "");
		Group group = new Gson().fromJson(str, Group.class);
		if (Utils.isTeacher(TopicDiscussActivity.this)) {
			isCreator = true && group.getCreator() != null
					&& Utils.isCreator(TopicDiscussActivity.this, group.getCreator().getId());
		} else {
			isCreator = false;
		}

		// Both adapters wrap the same list objects that the code later changes in place, so
		// notifyDataSetChanged is enough to refresh the views.
		mActivityAdapter = new ActivityAdapter(TopicDiscussActivity.this,
				mTopicTitleList);
		mTopicTitleLv.setAdapter(mActivityAdapter);
		mMediaFileAdapter = new MediaFileAdapter(TopicDiscussActivity.this,
				mMediaList);
		mMediaHlv.setAdapter(mMediaFileAdapter);
		mMediaFileAdapter.setOnMediaFileClickListener(this);
		// The questions load one of three ways: by resource id; by first fetching the group to
		// resolve mCatalogName into a catalog id; or directly by group, catalog and section ids.
		// The third way also opens the passed question in the editor first.
		if (mResourceId == null) {
			if (mCatalogName == null || mCatalogName.equals("")) {
				if (mWriterTitle != null) {
					mIsFromChapter = true;
					onEventClick(mWriterTitle);
				}
				ReadingActivityManager.refreshActivityTitle(
						TopicDiscussActivity.this, mService, mGroupId,
						mCatalogId, mSectionId, getString(R.string.label_topic_discuss_type), mActivityAdapter,
						mTopicTitleList, mGroupType, mHintTv);
			} else {
				// The question list loads only after GetGroupInfoCallback has looked up the
				// catalog id, because that request runs asynchronously.
				ServiceGenerator
						.createService(GroupApi.class, TopicDiscussActivity.this)
						.getGroupInfo(mGroupId, true)
						.enqueue(new GetGroupInfoCallback());
			}
		} else {
			ReadingActivityManager.refreshActivityTitle(mContext, mResourceId,
					mService, getString(R.string.label_topic_discuss_type), mActivityAdapter,
					mTopicTitleList, mHintTv);
		}
		
		// 聚焦回复区域内容
		mTopicTitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mTopicTitleList, the same list the adapter displays.
				onEventClick(mTopicTitleList.get(position));
			}
		});
		// 不支持插入音频
		mVoiceRecoder.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored, so cancelled screens that return no data change
		// nothing.
		if (data == null) {
			return;
		}
		// RecordVideoAty returns its path in "filePath". The loop adds the path only if no
		// attachment already has that name, so the same recording is never listed twice.
		if (requestCode == takeCameraCode && resultCode == RESULT_OK) {
			boolean contains = false;
			for (int i = 0; i < mMediaList.size(); i++) {
				if (mMediaList.get(i).getName()
						.equals(data.getStringExtra("filePath"))) {
					contains = true;
				}
			}
			if (!contains) {
				mMediaList.add(new MediaFileEntity(null, data.getStringExtra("filePath")));
			}
			mMediaFileAdapter.notifyDataSetChanged();
		}
		// Request code 256 is handled as a picked file: its Uri is resolved to a file path and
		// added as a local attachment.
		if (requestCode == 256) {
			String realPathFromUri = UriUtils.getPath(this, data.getData());
			// An .mp4 path is accepted only when VideoUtils.getPlayTime splits into a first field
			// of "00", or into "01" followed by "00". For example "00:45" and "01:00" are added,
			// while "01:30" only shows the one-minute toast.
			if (realPathFromUri.contains(".mp4")) {
				String playTime = VideoUtils.getPlayTime(realPathFromUri);
				String[] split = playTime.split(":");
				if ("00".equals(split[0])) {
					mMediaList.add(new MediaFileEntity(null, realPathFromUri));
					mMediaFileAdapter.notifyDataSetChanged();
				} else if ("01".equals(split[0]) && "00".equals(split[1])) {
					mMediaList.add(new MediaFileEntity(null, realPathFromUri));
					mMediaFileAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.getInstance().showToast("仅能上传1分钟内视频");
				}
			} else {
				// Paths without ".mp4" are added with no length or duplicate check.
				mMediaList.add(new MediaFileEntity(null, realPathFromUri));
				mMediaFileAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens a tapped attachment. Server files are opened from their URL through FileUtil, or
	 * through openResourceFile when no URL is known. Local files are opened straight from their
	 * path.
	 */
	@Override
	public void onMediaFileClick(int position) {
		MediaFileEntity mediaFileEntity = mMediaList.get(position);
		if (mediaFileEntity.getId() != null) {
			if (mediaFileEntity.getResourceFile() != null
					&& mediaFileEntity.getResourceFile().getUrl() != null) {
				// The failure and loading callbacks are empty, so a failed open shows nothing to
				// the user.
				FileUtil.openResourceFile(mContext,
						mediaFileEntity.getResourceFile(),
						new FileUtil.OnOpenFileListener() {

							@Override
							public void openSuccess(Intent intent) {
								startActivity(intent);
							}

							@Override
							public void openFailed(String msg) {

							}

							@Override
							public void onLoadingShow(boolean isShow) {

							}
						});
			} else {
				openResourceFile(mContext, mediaFileEntity.getId(),
						mediaFileEntity.getName());
			}
		} else {
			// An ActivityNotFoundException means no installed app handles the file type, which is
			// reported with a toast.
			try {
				startActivity(FileUtil.openFile(mediaFileEntity.getName()));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						mContext, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Removes an attachment. Before any reply exists, every attachment is local, so it is dropped
	 * at once.
	 */
	@Override
	public void onMediaFileDelete(int position) {
		if (mMediaList.size() > 0) {
			if (mReplyId == null) {
				mMediaList.remove(position);
				mMediaFileAdapter.notifyDataSetChanged();
			} else {
				// Once a reply exists, deletion goes through a confirmation screen. Its extras
				// match the fields onDeleteReplyFileEvent reads from a DeleteEntity; a null
				// resourceId marks a file added locally after the reply was created.
				MediaFileEntity mediaFileEntity = mMediaList.get(position);
				Intent intent = new Intent(this, DeleteReplyFileDialog.class);
				intent.putExtra("position", position);
				intent.putExtra("resourceId", mediaFileEntity.getId());
				intent.putExtra("type", REPLY_TYPE);
				startActivity(intent);
			}
		}

	}

	@OnClick({ R.id.rl_back, R.id.rl_book, R.id.rl_menu, R.id.btn_add_title,
			R.id.rl_photo, R.id.rl_voice, R.id.aty_topic_discuss_imgv_video, R.id.btn_submit })
	@Override
	public void onClick(View view) {
		// A new helper is built on each click and is used by the add-title and photo cases.
		PopuWindowUtil popupWindow = new PopuWindowUtil(TopicDiscussActivity.this);
		switch (view.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.rl_menu:
				// The menu item ids follow the order in which the items are added: 0 clears the
				// text and 1 leaves the editor.
				DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(
						TopicDiscussActivity.this, mPopMenu);
				droppyBuilder.addMenuItem(new DroppyMenuItem(getString(R.string.label_delete_content)))
						.addMenuItem(new DroppyMenuItem(getString(R.string.label_exit_edit))).addSeparator();
				droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
					@Override
					public void call(View v, int id) {
						switch (id) {
							case 0:
								mTextEdit.setText(null);
								break;
							case 1:
								// The draft is saved before mWriterTitle is cleared, because
								// saveBBSInfo keys the draft by that question's id.
								if (mTopicTools.getVisibility() == View.VISIBLE) {
									saveBBSInfo();
								}
								// This repeats the back-key behaviour: return to the list, or
								// finish when the screen was opened on a single question.
								if (!mIsFromChapter) {
									mTopicTitleLv.setVisibility(View.VISIBLE);
									mTopicTools.setVisibility(View.GONE);
									mWriterTitle = null;
									mMediaList.clear();
									mMediaFileAdapter.notifyDataSetChanged();
								} else {
									finish();
								}
								break;
							default:
								break;
						}
					}
				});
				droppyBuilder.build().show();
				break;
			case R.id.rl_book:
				// With no open question, this shows all works for the current scope; with one
				// open, it shows the detail of that question.
				if (mWriterTitle == null) {
					CheckAllWorksActivity.startIntent(TopicDiscussActivity.this,
							getString(R.string.label_topic_discuss), mGroupId, mCatalogId, mSectionId,
							mGroupType, mResourceId, getString(R.string.label_topic_discuss_type), isCreator,
							isVisitor);
				} else {
					CheckWorkDetailActivity.startIntent(TopicDiscussActivity.this,
							getString(R.string.label_topic_discuss), mWriterTitle,
							getString(R.string.label_topic_discuss_type), false, isCreator, false, mGroupType,
							isVisitor);
				}
				break;
			case R.id.btn_add_title:
				popupWindow.showTitlePopupWindow(this, view, R.layout.popwindow_question);
				break;
			case R.id.rl_photo:
				// With a video attached, photos are capped at nine images, counted by
				// getImageMediaNumber. The last argument to showPopuWindowNoCrop is false in this
				// case and true when no video is attached.
				if (hasVideo()) {
					if (getImageMediaNumber() < 9) {
						popupWindow.showPopuWindowNoCrop(mTakePhoto, R.layout.pop_take_photo, this,
								getTakePhoto(), false);
					} else {
						ToastUtil.getInstance().showToast("只能上传9张照片");
						//不能再拍
					}
				} else {
					popupWindow.showPopuWindowNoCrop(mTakePhoto, R.layout.pop_take_photo, this,
							getTakePhoto(), true);
				}

				break;
			case R.id.aty_topic_discuss_imgv_video:
				//已有视频时不能再上传
				if (hasVideo()) {
					// Only one video may be attached, and hasVideo is the check that enforces it.
					ToastUtil.getInstance().showToast("仅能上传一个视频文件");
					break;
				}
				// All four permissions are asked for together under cameraCode;
				// onRequestPermissionsResult opens RecordVideoAty only when every one is granted.
				ActivityCompat.requestPermissions(this, permissions, cameraCode);
				break;
			case R.id.btn_submit:
				// The button stays disabled until a reply callback fails or postFile reaches the
				// end of its queue; both re-enable it.
				mSubmitBtn.setEnabled(false);
				mDialog = new LoadingDialog.Builder(this).create(getString(R.string.text_loading));
				String text = mTextEdit.getText().toString().trim();
				// The reply request carries only the trimmed text. Attachments are uploaded
				// afterwards, one at a time, by postFile.
				ReplyActivity replyActivity = new ReplyActivity();
				replyActivity.setContent(text);
				// Only entries with null ids are queued, so files already stored with the reply
				// are not uploaded again.
				for (int i = 0; i < mMediaList.size(); i++) {
					if (mMediaList.get(i).getId() == null) {
						mFileList.add(new File(mMediaList.get(i).getName()));
					}
				}
				// The draft is stored before the network call, so the text survives a failed
				// submit.
				saveBBSInfo();
				mDialog.show();
				// Without a reply id a new reply is created under the open question; otherwise the
				// existing reply is updated. Both callbacks go on to postFile.
				if (mReplyId == null) {
					mService.replyActivity(mWriterTitle.getId(), replyActivity)
							.enqueue(new ReplyActivityCallback());
				} else {
					mService.updateReplyActivity(mReplyId, replyActivity)
							.enqueue(new UpdateReplyActivityCallback());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Called when a photo has been taken. It shows a compressing dialog and compresses the image
	 * in place to the same path with a limit of 2 * 1024 (2048), then adds the result as a local
	 * attachment.
	 */
	@Override
	public void takeSuccess(String imagePath) {
		super.takeSuccess(imagePath);
		mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_compress_image));
		mDialog.show();
		CompressImageUtil compressImageUtil = new CompressImageUtil();
		compressImageUtil.customCompress(imagePath, imagePath, 2 * 1024,
				new CompressInterface.CompressListener() {
					@Override
					public void onCompressSuccessed(final String imgPath) {
						// The success callback switches to the UI thread before it touches the
						// list, the adapter and the dialog.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mMediaList.add(new MediaFileEntity(null, imgPath));
								mMediaFileAdapter.notifyDataSetChanged();
								mDialog.dismiss();
							}
						});
					}

					@Override
					public void onCompressFailed(String imgPath, String msg) {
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

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 comes from onGetPowerEvent, which asks for CAMERA alone, so only the first result
		// is checked.
		if (1 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//用户授权
				File file = new File(Environment.getExternalStorageDirectory(), "/YueYeYa/" + System.currentTimeMillis() + ".png");
				// The photo is written to a new timestamped .png under YueYeYa on external
				// storage. The folder is created first so the camera has somewhere to write the
				// file.
				if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
				Uri imageUri = Uri.fromFile(file);
				getTakePhoto().onPicTakeOriginal(imageUri);
			} else {
				//用户拒绝授权
				Toast.makeText(this, getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
			}
		}

		// Any denied entry shows a toast and returns, so RecordVideoAty starts only once all
		// permissions are granted. Tapping the video button asks again.
		if (requestCode == cameraCode) {
			for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, getString(R.string.toast_authority_fail), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The recording comes back through onActivityResult under takeCameraCode.
			startActivityForResult(new Intent(this, RecordVideoAty.class), takeCameraCode);
		}
	}

	/**
	 * 点击返回键
	 * <ol>
	 * <li>若工具栏在显示，先保存当前回复内容
	 * <li>若工具栏在显示且不是从章节进入，就隐藏工具栏并清空媒体列表
	 * <li>否则直接结束当前界面
	 * </ol>
	 */
	@Override
	public void onBackPressed() {
		// The draft is saved while mWriterTitle still points at the open question.
		if (mTopicTools.getVisibility() == View.VISIBLE) {
			saveBBSInfo();
		}
		if (mTopicTools.getVisibility() == View.VISIBLE && !mIsFromChapter) {
			// The keyboard is hidden before the editor is swapped for the list, so it does not
			// stay over the list view.
			hideSoftKey(mTextEdit);
			mTopicTitleLv.setVisibility(View.VISIBLE);
			mTopicTools.setVisibility(View.GONE);
			mWriterTitle = null;
			mMediaList.clear();
			mMediaFileAdapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering matches the registration in onCreate, so a destroyed screen no longer
		// receives events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 事件接收方法<br>
	 * <b>功能</b> 点击标题，显示问题详情，收起问题列表
	 */
	@Subscribe
	public void onEventClick(Activity writerTitle) {
		// The editor opens at once. The reply text and files fill in when the requests below
		// complete, and until then the earlier media list stays in place.
		mTopicTitleLv.setVisibility(View.GONE);
		mTopicTools.setVisibility(View.VISIBLE);
		mWriterTitle = writerTitle;
		mTopicTitleTv.setText(writerTitle.getTitle());

		// A null body means the user has no reply to this question yet, so the editor is reset.
		// Otherwise the text and reply id are set, and the reply's file list is fetched.
		mService.getReplyActivity(writerTitle.getId()).enqueue(
				new Callback<ReplyActivity>() {

					@Override
					public void onResponse(Call<ReplyActivity> call,
										   Response<ReplyActivity> response) {
						if (response.body() != null) {
							mTextEdit.setText(response.body().getContent());
							mReplyId = response.body().getId();
							mService.getReplyFileActivity(mReplyId).enqueue(
									new Callback<List<ActivityReplyFile>>() {

										@Override
										public void onResponse(
												Call<List<ActivityReplyFile>> call,
												Response<List<ActivityReplyFile>> response) {
											if (response.body() != null) {
												// The list is cleared before the downloads start.
												// Each finished download then adds one entry through
												// ResourceDownloadListener, in completion order.
												mMediaList.clear();
												mMediaFileAdapter.notifyDataSetChanged();
												for (ActivityReplyFile activityReplyFile : response
														.body()) {
													downloadFile(activityReplyFile);
												}
											}
										}

										@Override
										public void onFailure(
												Call<List<ActivityReplyFile>> call,
												Throwable t) {

										}
									});
						} else {
							mReplyId = null;
							mTextEdit.setText(null);
							mMediaList.clear();
							mMediaFileAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Call<ReplyActivity> call, Throwable t) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
						// A failed load resets the editor to an empty, new reply, the same as
						// having no reply at all.
						mReplyId = null;
						mTextEdit.setText(null);
						mMediaList.clear();
						mMediaFileAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 事件接收方法<br>
	 * <b>功能</b> 弹出问题对话框进行问题编辑
	 */
	@Subscribe
	public void onEditTitleClick(EditTitleEntity editTitleEntity) {
		// The popup is anchored to the add button, and the question being edited is passed in so
		// its title can be changed.
		new PopuWindowUtil(this).showTitlePopupWindow(this, mNewAddBtn,
				R.layout.popwindow_question, editTitleEntity.getActivity());
	}

	@Subscribe
	public void onDeleteReplyFileEvent(DeleteEntity deleteEntity) {
		// Events tagged REPLY_TYPE delete an attachment: a server-side file is deleted remotely
		// and removed in DeleteReplyResourceCallback, and a local one is removed at once. Any
		// other DeleteEntity only reloads the question list.
		if (deleteEntity.getType() != null && deleteEntity.getType().equals(REPLY_TYPE)) {
			if (deleteEntity.getResourceId() != null) {
				mDialog = new LoadingDialog.Builder(this).create(getString(R.string.delete_loading));
				mDialog.show();
				mService.deleteReplyResource(deleteEntity.getResourceId())
						.enqueue(new DeleteReplyResourceCallback(deleteEntity.getPosition()));
			} else {
				mMediaList.remove(deleteEntity.getPosition());
				mMediaFileAdapter.notifyDataSetChanged();
			}
		} else {
			refreshQuestionList();
		}
	}

	/**
	 * Picks the same loading overload as onCreate, based on whether a resource id is present.
	 */
	private void refreshQuestionList() {
		if (mResourceId == null) {
			ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId,
					mCatalogId, mSectionId, getString(R.string.label_topic_discuss_type), mActivityAdapter,
					mTopicTitleList, mGroupType, mHintTv);
		} else {
			ReadingActivityManager.refreshActivityTitle(mContext,
					mResourceId, mService, getString(R.string.label_topic_discuss_type),
					mActivityAdapter, mTopicTitleList, mHintTv);
		}
	}

	//推荐到墙
	@Subscribe
	public void onRecommendWall(NotifyDataCityUi notifyDataCityUi) {
		// For state 1, a creator simply finishes. Other users recommend the question from the
		// intent when the screen was opened on a single question, or otherwise apply with the
		// current reply id.
		if (notifyDataCityUi.getState() == 1) {
			// mIsFromChapter is set only when this extra was non-null, so recommendToWall always
			// receives a question here.
			Activity activity = (Activity) getIntent().getSerializableExtra(ACTIVITY);
			if (!isCreator) {
				if (mIsFromChapter) {
					recommendToWall(mService, activity);
				} else {
					applyWorkToWall(mService, mReplyId);
				}
			} else {
				finish();
			}
		} else {
			// For any other state, only a screen opened on a single question closes; in list mode
			// it stays open.
			if (mIsFromChapter) {
				finish();
			}
		}
	}

	/**
	 * 事件接收方法<br>
	 * <b>功能</b> 新建或修改讨论问题
	 */
	@Subscribe
	public void onSubmitEvent(final QuestionEntity questionEntity) {
		// A non-null questionId edits that question with a PUT request; otherwise a new question
		// is created in the current scope. After every successful request the list reloads and a
		// ReadAcitvityRefreshEntity is posted so other subscribers can refresh.
		final Activity activity = new Activity();
		activity.setTitle(questionEntity.getQuestion());
		activity.setType(getString(R.string.label_topic_discuss_type));
		if (questionEntity.getQuestionId() != null) {
			mService.putActivity(questionEntity.getQuestionId(), activity)
					.enqueue(new Callback<ResponseBody>() {

						@Override
						public void onResponse(Call<ResponseBody> call,
											   Response<ResponseBody> response) {
							if (response.isSuccessful()) {
								refreshQuestionList();
								EventBus.getDefault().post(
										new ReadAcitvityRefreshEntity());
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_modify_success), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call,
											  Throwable t) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// Without a resource id, the group type chooses between a catalog-scoped and a
			// section-scoped creation request.
			if (mResourceId == null) {
				if (mGroupType == 0) {
					mService.createActivity(mGroupId, mCatalogId, activity, activity.getQuoteActId()).enqueue(new Callback<Activity>() {

						@Override
						public void onResponse(Call<Activity> call,
											   Response<Activity> response) {
							if (!response.isSuccessful()) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
								return;
							}
							ReadingActivityManager.refreshActivityTitle(
									mContext, mService, mGroupId,
									mCatalogId, mSectionId, getString(R.string.label_topic_discuss_type),
									mActivityAdapter, mTopicTitleList,
									mGroupType, mHintTv);
							EventBus.getDefault().post(
									new ReadAcitvityRefreshEntity());
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Call<Activity> call,
											  Throwable t) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
						}
					});
				} else if (mGroupType == 1) {
					mService.createSectionActivity(mGroupId, mSectionId,
							activity, activity.getQuoteActId()).enqueue(new Callback<Activity>() {

						@Override
						public void onResponse(Call<Activity> call,
											   Response<Activity> response) {
							if (!response.isSuccessful()) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
								return;
							}
							ReadingActivityManager.refreshActivityTitle(
									mContext, mService, mGroupId,
									mCatalogId, mSectionId, getString(R.string.label_topic_discuss_type),
									mActivityAdapter, mTopicTitleList,
									mGroupType, mHintTv);
							EventBus.getDefault().post(
									new ReadAcitvityRefreshEntity());
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Call<Activity> call,
											  Throwable t) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
						}
					});
				}

			} else {
				// Questions tied to a resource are created with the resource id alone.
				mService.createRecourseActivity(mResourceId, activity).enqueue(
						new Callback<Activity>() {

							@Override
							public void onResponse(Call<Activity> call,
												   Response<Activity> response) {
								if (!response.isSuccessful()) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
									return;
								}
								ReadingActivityManager.refreshActivityTitle(
										mContext, mResourceId, mService,
										getString(R.string.label_topic_discuss_type), mActivityAdapter,
										mTopicTitleList, mHintTv);
								EventBus.getDefault().post(
										new ReadAcitvityRefreshEntity());
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(Call<Activity> call,
												  Throwable t) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	/**
	 * 事件接收方法<br>
	 * <b>功能</b> 接收录音回调
	 */
	@Subscribe
	public void onRecordEvent(MediaFileEntity mediaFileEntity) {
		// Null or empty names are ignored. The copy gets a null id, so it counts as a local file
		// and is queued for upload on the next submit.
		if (mediaFileEntity.getName() != null && !mediaFileEntity.getName().equals("")) {
			mMediaList.add(new MediaFileEntity(null, mediaFileEntity.getName(), mediaFileEntity.getResourceFile()));
			mMediaFileAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onGetPowerEvent(GetPowerEventEntity getPowerEventEntity) {
		// The CAMERA request uses code 1, and its answer is handled in onRequestPermissionsResult.
		if (getPowerEventEntity.getPower()) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	/**
	 * Stores the editor state as a draft. The trimmed text and every attachment's id and name
	 * become one JSON string, held in a JSON map under ConstUtil.SP_BBS_MAP keyed by question id.
	 */
	private void saveBBSInfo() {
		String text = mTextEdit.getText().toString().trim();
		hideSoftKey(mTextEdit);
		ReplyActivity replyActivity = new ReplyActivity();
		replyActivity.setContent(text);
		List<ActivityReplyFile> activityReplyFiles = new ArrayList<>();
		for (int i = 0; i < mMediaList.size(); i++) {
			MediaFileEntity mediaFileEntity = mMediaList.get(i);
			activityReplyFiles
					.add(new ActivityReplyFile(mediaFileEntity.getId(),
							mediaFileEntity.getName()));
		}
		replyActivity.setActivityReplyFiles(activityReplyFiles);
		String bBSLocalStr = new Gson().toJson(replyActivity);
		// With no open question there is no key, so nothing is stored, although the keyboard is
		// still hidden.
		if (mWriterTitle != null) {
			String str = (String) SPUtil.get(TopicDiscussActivity.this,
					ConstUtil.SP_BBS_MAP, "");
			// The whole map is read, changed and written back, so drafts for other questions are
			// kept. When nothing usable is stored, fromJson yields null and a new map is used
			// instead.
			Map bbsMap = new Gson().fromJson(str, Map.class);
			if (bbsMap == null) {
				bbsMap = new HashMap();
			}
			bbsMap.put(mWriterTitle.getId(), bBSLocalStr);
			String bbsStr = new Gson().toJson(bbsMap);
			SPUtil.put(TopicDiscussActivity.this, ConstUtil.SP_BBS_MAP, bbsStr);
		}
	}

	/**
	 * Opens an attachment by its stored name, used as a local path. When that file is missing, it
	 * downloads the file by id, saves the bytes with FileUtil.saveToSDCard under the same name,
	 * and opens the returned path.
	 */
	private void openResourceFile(final Context context, final String id,
			final String name) {
		final File file = new File(name);
		if (file.exists()) {
			try {
				context.startActivity(FileUtil.openFile(name));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, getString(R.string.toast_no_app_for_file),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			mService.downloadReplyFile(id).enqueue(
					new Callback<ResponseBody>() {

						@Override
						public void onResponse(Call<ResponseBody> call,
											   Response<ResponseBody> response) {
							if (response.isSuccessful()) {
								try {
									String path = FileUtil.saveToSDCard(name,
											response.body().bytes());
									startActivity(FileUtil.openFile(path));
								} catch (ActivityNotFoundException e) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),
											getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_download_fail), Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call,
											  Throwable t) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Drives the upload queue. A non-empty queue uploads its head file with type 1602, and every
	 * outcome removes the head and calls back here. For example, [a, b] uploads a, then b, and
	 * then reaches the wrap-up below.
	 */
	public void postFile() {
		if (mFileList.size() > 0) {
			String filePath = mFileList.get(0).getPath();
			upLoadMediaFile(filePath, 1602);
		} else {
			// The queue is empty: the loading dialog is closed, the button re-enabled and the list
			// reloaded.
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			mSubmitBtn.setEnabled(true);
			refreshQuestionList();
			if (isCreator) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Non-creators whose question has recommendStatus 0 or 3 get the recommendation
				// popup instead of finishing, and its answer arrives through onRecommendWall.
				if (mWriterTitle.getRecommendStatus() == 0 || mWriterTitle.getRecommendStatus() == 3) {
					ReadingActivityManager.showPopupWindow2(TopicDiscussActivity.this,
							mTopicTools, R.layout.dialog_recomment_wall);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			// The editor is closed only after mWriterTitle has been read above, so clearing it
			// here cannot affect the status check.
			if (!mIsFromChapter) {
				mTopicTools.setVisibility(View.GONE);
				mWriterTitle = null;
				mTopicTitleLv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * First upload stage. UploadTask sends the file, and the shared uploadListener receives the
	 * result.
	 */
	private void upLoadMediaFile(String path, int type) {
		UploadTask uploadTask = new UploadTask();
		uploadTask.setListener(uploadListener);
		uploadTask.setPath(path, type);
		uploadTask.execute();
	}

	/**
	 * Second upload stage. It attaches the uploaded file to the reply by posting it as a multipart
	 * "file" part together with mReplyId and the id from UploadTask. It relies on mReplyId having
	 * been set by the reply callbacks.
	 */
	private void upLoadMediaFile(int uploadPosition, UploadUtils uploadUtils,
			String savePath) {
		File file = new File(savePath);
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
		mService.postReplyFiles(mReplyId, body, uploadUtils.getId()).enqueue(
				new Callback<ReplyActivity>() {

					@Override
					public void onResponse(Call<ReplyActivity> call,
							Response<ReplyActivity> response) {
						// An unsuccessful response closes the dialog and shows a toast, but the
						// queue still moves on, so one bad file does not stop the rest.
						if (!response.isSuccessful()) {
							if (mDialog != null) {
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_resource_fail), Toast.LENGTH_SHORT)
									.show();
						}
						mFileList.remove(0);
						postFile();
					}

					@Override
					public void onFailure(Call<ReplyActivity> call, Throwable t) {
						if (mDialog != null) {
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
						// A timeout is recognised by comparing the error message with the
						// label_timeout string, and it gets its own toast.
						if (t.getMessage() != null
								&& t.getMessage().equals(
										getString(R.string.label_timeout))) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_internet_connect_timeout),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.toast_upload_resource_fail), Toast.LENGTH_SHORT)
									.show();
						}
						mFileList.remove(0);
						postFile();
					}
				});
	}


	/**
	 * Shared by every UploadTask. A result without an UploadUtils object, a save path or an id
	 * counts as a failure and skips to the next file.
	 */
	private UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {

		@Override
		public void onUploadSuccess(int uploadPosition,
				UploadUtils uploadUtils, String savePath) {
			if (uploadUtils == null || TextUtils.isEmpty(savePath)
					|| TextUtils.isEmpty(uploadUtils.getId())) {
				ToastUtil.getInstance().showToast("资源上传失败，请重试");
				mFileList.remove(0);
				postFile();
			} else {
				upLoadMediaFile(uploadPosition, uploadUtils, savePath);
			}
		}

		@Override
		public void onUploadFail(int preViewPosition, String savePath) {
			// On failure the head file is dropped and the queue moves on, as in postReplyFiles.
			ToastUtil.getInstance().showToast("资源上传失败，请重试");
			mFileList.remove(0);
			postFile();
		}
		@Override
		public void onPreUpload(int preViewPosition, String savePath) {
		}
	};

	private class ReplyActivityCallback implements Callback<ReplyActivity> {

		@Override
		public void onResponse(Call<ReplyActivity> call,
				Response<ReplyActivity> response) {
			if (response.isSuccessful()) {
				// The new id must be stored before postFile runs, because postReplyFiles sends
				// every file under mReplyId.
				mReplyId = response.body().getId();
				postFile();
			} else {
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				// On failure the dialog closes and the button is re-enabled so the user can submit
				// again.
				mSubmitBtn.setEnabled(true);
				Toast.makeText(TopicDiscussActivity.this, getString(R.string.toast_upload_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Call<ReplyActivity> call, Throwable t) {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			mSubmitBtn.setEnabled(true);
			Toast.makeText(TopicDiscussActivity.this, getString(R.string.toast_upload_fail),
					Toast.LENGTH_SHORT).show();
		}

	}

	private class UpdateReplyActivityCallback implements
			Callback<ReplyActivity> {

		@Override
		public void onResponse(Call<ReplyActivity> call,
				Response<ReplyActivity> response) {
			if (response.isSuccessful()) {
				// The reply already has an id, so file uploads can start at once.
				postFile();
			} else {
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				mSubmitBtn.setEnabled(true);
				Toast.makeText(TopicDiscussActivity.this, getString(R.string.toast_update_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Call<ReplyActivity> call, Throwable t) {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			mSubmitBtn.setEnabled(true);
			Toast.makeText(TopicDiscussActivity.this, getString(R.string.toast_update_fail),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void downloadFile(ActivityReplyFile activityReplyFile) {
		// The listener carries the server file id, so each downloaded copy joins mMediaList as an
		// already-stored attachment.
		FileUtil.OnDownloadFileListener downloadFileListener = new ResourceDownloadListener(
				activityReplyFile.getId());
		FileUtil.downloadFile(this, activityReplyFile.getResourceFile(),
				downloadFileListener, activityReplyFile.getResourceFile()
						.getUrl());
	}

	private class ResourceDownloadListener implements FileUtil.OnDownloadFileListener {

		private String resId;

		/**
		 * Snapshot of the reply id taken when the download starts, which lets onSuccess recognise
		 * downloads for a reply that is no longer open.
		 */
		private String replyId = mReplyId;

		public ResourceDownloadListener(String resId) {
			this.resId = resId;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String originUrl, String path, Intent intent) {
			// For example, after opening a question with reply r1 and then one with r2, a late r1
			// file sees r1 differ from r2 and is discarded.
			if (!TextUtils.equals(replyId, mReplyId)) {
				return;
			}
			mMediaList.add(new MediaFileEntity(resId, path));
			mMediaFileAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailed(String originUrl) {
		}

	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param edittext 当前获得输入的文本框
	 */
	private void hideSoftKey(EditText edittext) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports itself active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					edittext.getWindowToken(), 0);
		}
	}

	private class GetGroupInfoCallback implements Callback<Group> {

		@Override
		public void onResponse(Call<Group> call, Response<Group> response) {
			if (!response.isSuccessful() || response.body() == null) {
				Toast.makeText(mContext, getString(R.string.toast_init_info_fail),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The first catalog whose name matches is used. With no match, mCatalogId keeps the
			// value from the intent.
			for (BookCatalog bookCatalog : response.body().getCatalogs()) {
				if (bookCatalog.getName().equals(mCatalogName)) {
					mCatalogId = bookCatalog.getId();
					break;
				}
			}
			// The list loads only after the lookup, so it uses the resolved catalog id.
			ReadingActivityManager.refreshActivityTitle(
					TopicDiscussActivity.this, mService, mGroupId,
					mCatalogId, mSectionId, getString(R.string.label_topic_discuss_type), mActivityAdapter,
					mTopicTitleList, mGroupType, mHintTv);
		}

		@Override
		public void onFailure(Call<Group> call, Throwable t) {
			Toast.makeText(mContext, getString(R.string.toast_init_info_fail),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 申请将作品推荐到墙
	 */
	private void applyWorkToWall(ReadingActivityApi service, String replyId) {
		service.applyWorkOfWall(replyId).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// Only status code 200 counts as success; any other code shows the failure toast.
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
	 * The parameter shadows the field of the same name, and onRecommendWall passes that field.
	 * Reply status 0 or 3 triggers an application; 1, 2 and other values only show a toast. The
	 * screen then finishes for any reply body.
	 */
	private void recommendToWall(ReadingActivityApi mService, Activity mAnswerTitle) {
		mService.getReplyActivity(mAnswerTitle.getId()).enqueue(new Callback<ReplyActivity>() {

			@Override
			public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
				if (response.body() != null) {
					if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {
						applyWorkToWall(mService, response.body().getId());
					} else if (response.body().getStatus() == 1) {
						Toast.makeText(mContext, getString(R.string.toast_had_recommend), Toast.LENGTH_SHORT).show();
					} else if (response.body().getStatus() == 2) {
						Toast.makeText(mContext, getString(R.string.toast_pass_recommend), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, getString(R.string.toast_not_support_recommend), Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					// With no reply yet the screen stays open, so the user can write an answer
					// first.
					Toast.makeText(mContext, getString(R.string.toast_write_answer), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ReplyActivity> call, Throwable t) {
			}
		});
	}


	/**
	 * 开启Activity
	 * 
	 * @param context
	 * @param group
	 * @param catalogId
	 * @param activity
	 * @param sectionId
	 * @param isVisitor
	 */
	public static void startIntent(Context context, Group group, String catalogId, Activity activity,
			String sectionId, boolean isVisitor) {
		// catalogId and sectionId are added only when non-null, so onCreate reads null for the
		// missing ones. A null activity opens the screen in list mode.
		Intent intent = new Intent(context, TopicDiscussActivity.class);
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
		intent.putExtra("isVisitor", isVisitor);
		context.startActivity(intent);
	}

	public static void startIntent2(Context context, Group group, String sectionId) {
		// Opens list mode for a section, with no question, catalog or visitor flag, so isVisitor
		// falls back to false.
		Intent intent = new Intent(context, TopicDiscussActivity.class);
		intent.putExtra("groupType", group.getType());
		intent.putExtra("groupId", group.getId());
		if (group.getBook() != null) {
			intent.putExtra(BOOK_NAME, group.getBook().getTitle());
		}
		intent.putExtra("sectionId", sectionId);
		context.startActivity(intent);
	}

	//返回图片个数
	private int getImageMediaNumber() {
		// Counts the entries that FileUtil.mediaType classifies as 3, the kind this count treats
		// as images, to enforce the nine-photo limit.
		int count = 0;
		for (MediaFileEntity mediaFileEntity : mMediaList) {
			if (FileUtil.mediaType(mediaFileEntity.getName()) == 3) {
				count++;
			}
		}
		return count;
	}

	//判断是否有视频
	private boolean hasVideo() {
		boolean hasVideo = false;
		for (int i = 0; i < mMediaList.size(); i++) {
			// Any name containing ".mp4" counts, the same test onActivityResult uses when it
			// checks video length.
			if (mMediaList.get(i).getName().contains(".mp4")) {
				hasVideo = true;
			}
		}
		return hasVideo;
	}

	private class DeleteReplyResourceCallback implements Callback<ResponseBody> {

		/**
		 * Index captured when the delete request was sent, and the entry at that index is removed
		 * once the server confirms.
		 */
		private int position;

		public DeleteReplyResourceCallback(int position) {
			this.position = position;
		}

		@Override
		public void onResponse(Call<ResponseBody> call,
				Response<ResponseBody> response) {
			if (response.isSuccessful()) {
				mMediaList.remove(position);
				mMediaFileAdapter.notifyDataSetChanged();
				Toast.makeText(mContext, getString(R.string.toast_delete_success), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mContext, getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT)
						.show();
			}
			// The dialog is closed whether or not the deletion succeeded.
			mDialog.dismiss();
		}

		@Override
		public void onFailure(Call<ResponseBody> call, Throwable t) {
			Toast.makeText(mContext, getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}

	}
}
