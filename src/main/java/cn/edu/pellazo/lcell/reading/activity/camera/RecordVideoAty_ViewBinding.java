/*
 * Connects RecordVideoAty's fields to views found by ID in a source view, and sends clicks on the
 * again, control, sure, back and transfer views to its onClick. The clickable views are kept in
 * fields so unbind can detach their listeners and clear the activity's fields. unbind may run only
 * once.
 */
package cn.edu.pellazo.lcell.reading.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class RecordVideoAty_ViewBinding implements Unbinder {
  private RecordVideoAty target;

  private View imgvAgainView;
  private View imgvControlView;
  private View imgvSureView;
  private View backView;
  private View transferView;

  @UiThread
  public RecordVideoAty_ViewBinding(RecordVideoAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVideoAty_ViewBinding(final RecordVideoAty target, View source) {
    this.target = target;

    // Each lookup throws, naming the field or method, when a required ID is missing or its view
    // has the wrong type.
    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.aty_record_video_surfaceView, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.aty_record_video_imgv_again, "field 'imgvAgain' and method 'onClick'");
    target.imgvAgain = Utils.castView(view, R.id.aty_record_video_imgv_again, "field 'imgvAgain'", ImageView.class);
    imgvAgainView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not start and stop recording at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_record_video_imgv_control, "field 'imgvControl' and method 'onClick'");
    target.imgvControl = Utils.castView(view, R.id.aty_record_video_imgv_control, "field 'imgvControl'", ImageView.class);
    imgvControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_record_video_imgv_sure, "field 'imgvSure' and method 'onClick'");
    target.imgvSure = Utils.castView(view, R.id.aty_record_video_imgv_sure, "field 'imgvSure'", ImageView.class);
    imgvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chronometerTime = Utils.findRequiredViewAsType(source, R.id.aty_record_video_chronorecord_time, "field 'chronometerTime'", Chronometer.class);
    // Back and transfer have no field in the activity; only the view is kept here so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.aty_record_video_imgv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_record_video_imgv_transfer, "method 'onClick'");
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVideoAty target = this.target;
    // Clearing target first makes a second unbind throw instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.imgvAgain = null;
    target.imgvControl = null;
    target.imgvSure = null;
    target.chronometerTime = null;

    // Removing the listeners means these views no longer reach the activity through them.
    imgvAgainView.setOnClickListener(null);
    imgvAgainView = null;
    imgvControlView.setOnClickListener(null);
    imgvControlView = null;
    imgvSureView.setOnClickListener(null);
    imgvSureView = null;
    backView.setOnClickListener(null);
    backView = null;
    transferView.setOnClickListener(null);
    transferView = null;
  }
}
