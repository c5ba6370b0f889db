/*
 * Builds and shows popup dialogs for picking a photo, recording an MP3 clip, editing a title and
 * choosing a write-task type. Each outcome is reported by posting an event on the default EventBus
 * or by calling a listener. Each instance method inflates the given layout and builds a focusable,
 * outside-touchable PopupWindow centred on rootView. It stores that popup in the popWindow field,
 * and its click handlers read the field when clicked, so they act on whichever popup this instance
 * showed last. The static write-task method keeps its popup in a local variable instead.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ActivityLibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.GetPowerEventEntity;
import cn.edu.pellazo.lcell.reading.entity.MediaFileEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;

import com.czt.mp3recorder.MP3Recorder;
import com.jph.takephoto.app.TakePhoto;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PopuWindowUtil {
	private Context context;
	/**
	 * Popup most recently shown by an instance method; every handler and dismiss listener below
	 * reaches it through this field at click time.
	 */
	private PopupWindow popWindow;

	public PopuWindowUtil(Context context) {
		this.context = context;
	}

	/**
	 * Camera-or-gallery chooser. Taking a photo asks TakePhoto to capture and crop into a
	 * timestamped PNG under a Read folder on external storage. Picking from the gallery asks for
	 * the original image without cropping.
	 */
	public void showPopuWindow(View rootView, int resources, final Context context, final TakePhoto takePhoto) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resources, null);
		// Both dimensions are MATCH_PARENT, and the fourth argument makes the popup focusable, so
		// it covers the screen and receives key input including back.
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		// The layout given as resources must contain tv_take_photo, tv_get_photo and ll_cancel;
		// otherwise these lookups return null and setting their listeners throws.
		TextView tvTakePhotos = view.findViewById(R.id.tv_take_photo);
		TextView tvGetPhotos = view.findViewById(R.id.tv_get_photo);
		LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
		// The file name is fixed when the popup opens, not when the camera option is tapped, so
		// one popup always offers one target path. The parent folder is created up front so the
		// capture has somewhere to be written.
		File file = new File(Environment.getExternalStorageDirectory(), "/Read/" + System.currentTimeMillis() + ".png");
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		final Uri imageUri = Uri.fromFile(file);
		tvTakePhotos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the camera permission nothing is captured. A GetPowerEventEntity(true)
				// event is posted for a subscriber to act on, and the popup still closes, so the
				// user must reopen it to take the photo.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					EventBus.getDefault().post(new GetPowerEventEntity(true));
				} else {
					takePhoto.onPicTakeCrop(imageUri);
				}
				popWindow.dismiss();
			}
		});
		tvGetPhotos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePhoto.onPicSelectOriginal();
				popWindow.dismiss();
			}
		});
		llCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Same chooser as the cropping variant, with one difference on the gallery option. With
	 * isVideo true, it opens a system content picker for MP4 video and images instead of going
	 * through TakePhoto. The camera option still calls onPicTakeCrop.
	 */
	public void showPopuWindowNoCrop(View rootView, int resources, final Activity activity, final TakePhoto takePhoto, boolean isVideo) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resources, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		TextView tvTakePhotos = view.findViewById(R.id.tv_take_photo);
		TextView tvGetPhotos = view.findViewById(R.id.tv_get_photo);
		LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
		File file = new File(Environment.getExternalStorageDirectory(), "/Read/" + System.currentTimeMillis() + ".png");
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		final Uri imageUri = Uri.fromFile(file);
		tvTakePhotos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					EventBus.getDefault().post(new GetPowerEventEntity(true));
				} else {
					takePhoto.onPicTakeCrop(imageUri);
				}
				popWindow.dismiss();
			}
		});
		tvGetPhotos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isVideo) {
					Intent getContent = new Intent();
					getContent.setAction(Intent.ACTION_GET_CONTENT);
					getContent.setType("*/*");
					// EXTRA_MIME_TYPES exists only from KitKat on. Older versions get only the
					// wildcard type set above.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						final String[] mimeTypes = {"video/mp4", "image/*"};
						getContent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					}
					// The picked item comes back to the activity's onActivityResult under request
					// code 0x100, so that handler must test the same value.
					activity.startActivityForResult(getContent, 0x100);
				} else {
					takePhoto.onPicSelectOriginal();
				}
				popWindow.dismiss();
			}
		});
		llCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Starts recording an MP3 into a timestamped file under a YueYeYa folder on external storage
	 * as soon as the popup opens, with a Chronometer showing elapsed time. Finish or the
	 * three-minute limit posts a MediaFileEntity with the file path. Cancel, or any other
	 * dismissal, posts one with an empty path.
	 */
	public void showPopuWindow(View rootView, int resources, Context context) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/YueYeYa/" + System.currentTimeMillis() + ".mp3");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resources, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		// The layout must provide tv_cancel, tv_finish and timer, or the listener and timer calls
		// below throw.
		TextView tvCancle = view.findViewById(R.id.tv_cancel);
		TextView tvFinish = view.findViewById(R.id.tv_finish);
		Chronometer timer = view.findViewById(R.id.timer);

		// Recording begins before any button is tapped, so every exit path has to stop the
		// recorder.
		final MP3Recorder mp3Recorder = new MP3Recorder(file);
		mp3Recorder.start();
		// One-element array so the anonymous listeners can share and change one flag. It marks
		// that the recorder is already stopped and a result event already posted.
		final boolean[] stopped = {false};
		// Handles dismissal by outside touch or the back key: it stops recording and reports an
		// empty path. Finish, cancel and the time limit set stopped before calling dismiss, so
		// this listener then does nothing and no second event is posted.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!stopped[0]) {
					stopped[0] = true;
					mp3Recorder.stop();
					timer.stop();
					EventBus.getDefault().post(new MediaFileEntity(null, ""));
				}
			}
		});
		// The base is set to now right before start, so both the displayed time and the elapsed
		// value computed on each tick begin at zero.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				long time = SystemClock.elapsedRealtime() - chronometer.getBase();
				// 180000 ms is three minutes. Chronometer ticks about once a second, so recording
				// ends on the first tick past that mark. The file is kept and reported exactly as
				// on a finish tap.
				if (time > 180000) {
					ToastUtil.getInstance().showToast("录音时长最多三分钟");
					stopped[0] = true;
					mp3Recorder.stop();
					timer.stop();
					EventBus.getDefault().post(new MediaFileEntity(null, file.getPath()));
					popWindow.dismiss();
				}
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopped[0] = true;
				mp3Recorder.stop();
				timer.stop();
				EventBus.getDefault().post(new MediaFileEntity(null, ""));
				popWindow.dismiss();
			}
		});
		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopped[0] = true;
				mp3Recorder.stop();
				timer.stop();
				EventBus.getDefault().post(new MediaFileEntity(null, file.getPath()));
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Title editor with no preset text and the default heading. Both activity and type reach the
	 * full method as null, so a submit posts a QuestionEntity with null id, type and quote id.
	 */
	public void showTitlePopupWindow(final Context context, View rootView, int resources) {
		showTitlePopupWindowNew(context, rootView, resources, null, null);
	}

	/**
	 * Here type comes before activity, and the two are swapped when forwarding to
	 * showTitlePopupWindowNew.
	 */
	public void showTitlePopupWindow(final Context context, View rootView, int resources, String type, cn.edu.pellazo.lcell.reading.entity.back.Activity activity) {
		showTitlePopupWindowNew(context, rootView, resources, activity, type);
	}

	/**
	 * Full-width title editor. The heading is type when non-empty, otherwise a fixed default. The
	 * field is pre-filled from the activity's title when one is given, and input is capped at 100
	 * characters. Submit posts a QuestionEntity carrying the trimmed text and type.
	 */
	public void showTitlePopupWindowNew(final Context context, View rootView, int resources, final cn.edu.pellazo.lcell.reading.entity.back.Activity activity, final String type) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resources, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		TextView tvTitle = view.findViewById(R.id.tv_titile);
		if (type != null && !type.equals("")) {
			tvTitle.setText(type);
		} else {
			tvTitle.setText("编辑题目");
		}
		ImageView ivBack = view.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check keeps a repeated tap from dismissing an already closed
				// popup.
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}

			}
		});
		// Declared final so the anonymous watcher and the submit handler can read it.
		final MaterialEditText editText = view.findViewById(R.id.et_title);
		if (activity != null) {
			editText.setText(activity.getTitle());
		} else {
			editText.setText(null);
		}
		editText.setHideUnderline(true);
		editText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				// The watcher removes itself before editing s, so its own deletions don't re-enter
				// afterTextChanged. It re-adds itself at the end.
				editText.removeTextChangedListener(this);
				if (editText.getText().toString().length() > 100) {
					Toast.makeText(context, String.format(context.getString(R.string.toast_word_limit), 100), Toast.LENGTH_SHORT).show();
				}
				// Deletes the character before the cursor, one per pass, until the text is back to
				// 100 or the cursor reaches the start. Example: with 98 characters, a 5-character
				// paste at the end gives 103 with the cursor at 103. Three passes delete positions
				// 102, 101 and 100. That keeps the first two pasted characters and leaves the
				// cursor at 100.
				while (editText.getText().toString().length() > 100 && editStart > 0) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
				// Covers the case where the cursor reached position 0 with the text still too
				// long: everything past the 100th character is cut off.
				if (s.length() > 100) {
					s.delete(100, s.length());
				}
				editText.setSelection(editStart);
				editText.addTextChangedListener(this);
			}
		});


		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancle = view.findViewById(R.id.btn_cancle);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input keeps the popup open and shows a prompt instead
				// of posting.
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(context, context.getString(R.string.toast_input_title), Toast.LENGTH_SHORT).show();
				} else {
					if (activity != null) {
						// When editing an existing activity, its id and quote-act id travel with
						// the new title so the subscriber can tell an edit from a new entry.
						EventBus.getDefault().post(new QuestionEntity(activity.getId(), editText.getText().toString().trim(), null, type, activity.getQuoteActId()));
					} else {
						EventBus.getDefault().post(new QuestionEntity(null, editText.getText().toString().trim(), null, type, null));
					}
					popWindow.dismiss();
				}
				// Posted on every submit tap, including the blank case where the popup stays open.
				EventBus.getDefault().post(new ActivityLibraryEntity());
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
	}

	/**
	 * Older title editor. It sets no heading and builds QuestionEntity with the four-argument
	 * constructor, which has no type. It never posts ActivityLibraryEntity; otherwise the limit
	 * and submit rules match showTitlePopupWindowNew.
	 */
	public void showTitlePopupWindow(final Context context, View rootView, int resources, final cn.edu.pellazo.lcell.reading.entity.back.Activity activity) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resources, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		final MaterialEditText editText = view.findViewById(R.id.et_title);
		if (activity != null) {
			editText.setText(activity.getTitle());
		} else {
			editText.setText(null);
		}
		editText.setHideUnderline(true);
		editText.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editText.getSelectionStart();
				editEnd = editText.getSelectionEnd();
				editText.removeTextChangedListener(this);
				if (editText.getText().toString().length() > 100) {
					Toast.makeText(context, String.format(context.getString(R.string.toast_word_limit), 100), Toast.LENGTH_SHORT).show();
				}
				while (editText.getText().toString().length() > 100 && editStart > 0) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
				if (s.length() > 100) {
					s.delete(100, s.length());
				}
				editText.setSelection(editStart);
				editText.addTextChangedListener(this);
			}
		});


		Button btn_submit = view.findViewById(R.id.btn_submit);
		Button btn_cancle = view.findViewById(R.id.btn_cancle);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(context, context.getString(R.string.toast_input_title), Toast.LENGTH_SHORT).show();
				} else {
					if (activity != null) {
						EventBus.getDefault().post(new QuestionEntity(activity.getId(), editText.getText().toString().trim(), null, activity.getQuoteActId()));
					} else {
						EventBus.getDefault().post(new QuestionEntity(null, editText.getText().toString().trim(), null, null));
					}
					popWindow.dismiss();
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
	}

	/**
	 * Callback for the write-task chooser, with one method for each task option.
	 */
	public interface OnUnitWriteClickListener {
		void onUnitWriteListener();

		void onTeachingWriteListener();
	}

	/**
	 * Inflates a fixed layout and keeps its popup local, so it never touches any instance's
	 * popWindow. Every tapped view, cancel included, dismisses first. Only the two task options
	 * then call the listener, and a null listener is allowed.
	 */
	public static void showUnitWritePopupWindow(final Context context, View rootView, final OnUnitWriteClickListener listener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pop_write_task, null);
		final PopupWindow popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		View.OnClickListener onClickListener = v -> {
			popWindow.dismiss();
			switch (v.getId()) {
				case R.id.tv_teaching_task:
					if (listener != null) {
						listener.onTeachingWriteListener();
					}
					break;
				case R.id.tv_unit_task:
					if (listener != null) {
						listener.onUnitWriteListener();
					}
					break;
			}
		};
		contentView.findViewById(R.id.tv_unit_task).setOnClickListener(onClickListener);
		contentView.findViewById(R.id.tv_teaching_task).setOnClickListener(onClickListener);
		contentView.findViewById(R.id.ll_cancel).setOnClickListener(onClickListener);
	}
}
