/*
 * Wires DataCityActivity to its layout. Each view the activity needs is looked up by id,
 * type-checked and stored in the activity's fields. Seven of them get debounced click listeners,
 * and all seven forward to the activity's single onClick. The constructor does all the binding at
 * once. unbind reverses it by nulling the fields, detaching the listeners and clearing its own
 * references, and it may run only once per instance because a second call throws.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class DataCityActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards is what marks the binding as cleared.
   */
  private DataCityActivity target;

  /**
   * Clickable views are kept here, apart from the activity fields, so unbind can remove their
   * listeners; the push-delete button has no activity field, so pushDeleteBtnView is its only
   * reference.
   */
  private View rlBackView;
  private View allTvView;
  private View uploadBtnView;
  private View deleteBtnView;
  private View managerTvView;
  private View pushBtnView;
  private View pushDeleteBtnView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  @UiThread
  public DataCityActivity_ViewBinding(DataCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCityActivity_ViewBinding(final DataCityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the quoted description only feeds
    // that error message, naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'mBackRl' and method 'onClick'");
    // castView checks the found view against the expected class and throws with the same kind of
    // message on a mismatch.
    target.mBackRl = Utils.castView(view, R.id.rl_back, "field 'mBackRl'", RelativeLayout.class);
    rlBackView = view;
    // Every listener passes the clicked view itself, so target.onClick has to tell the seven views
    // apart by their id. The debouncing base class drops a further click that arrives before the
    // previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_data_city_tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.aty_data_city_tv_all, "field 'tvAll'", TextView.class);
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'mUpLoad' and method 'onClick'");
    target.mUpLoad = Utils.castView(view, R.id.btn_upload, "field 'mUpLoad'", Button.class);
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_data_city_btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.aty_data_city_btn_delete, "field 'btnDelete'", Button.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no listener use the combined find-and-cast call and are not kept in this
    // class.
    target.linearButtons = Utils.findRequiredViewAsType(source, R.id.aty_data_city_linear_buttons, "field 'linearButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'mManagerTv' and method 'onClick'");
    target.mManagerTv = Utils.castView(view, R.id.tv_manager, "field 'mManagerTv'", TextView.class);
    managerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextDataLv = Utils.findRequiredViewAsType(source, R.id.lv_text_data, "field 'mTextDataLv'", SwipeMenuListView.class);
    target.mMediaDataLv = Utils.findRequiredViewAsType(source, R.id.lv_media_data, "field 'mMediaDataLv'", SwipeMenuListView.class);
    target.mTextDetailLv = Utils.findRequiredViewAsType(source, R.id.lv_text_material, "field 'mTextDetailLv'", SwipeMenuListView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.rgMediaTab = Utils.findRequiredViewAsType(source, R.id.rg_media_type, "field 'rgMediaTab'", RadioGroup.class);
    target.lvMediaImage = Utils.findRequiredViewAsType(source, R.id.lv_media_image, "field 'lvMediaImage'", SwipeMenuListView.class);
    target.lvMediaAudio = Utils.findRequiredViewAsType(source, R.id.lv_media_audio, "field 'lvMediaAudio'", SwipeMenuListView.class);
    target.rcvMediaVideo = Utils.findRequiredViewAsType(source, R.id.rcv_media_video, "field 'rcvMediaVideo'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
    target.rlMedia = Utils.findRequiredViewAsType(source, R.id.rl_data_city_media, "field 'rlMedia'", RelativeLayout.class);
    target.ivMediaEmpty = Utils.findRequiredViewAsType(source, R.id.iv_resource_empty, "field 'ivMediaEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aty_data_city_btn_push, "field 'btnPush' and method 'onClick'");
    target.btnPush = Utils.castView(view, R.id.aty_data_city_btn_push, "field 'btnPush'", Button.class);
    pushBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is attached here, and the activity gets no field for this button.
    view = Utils.findRequiredView(source, R.id.aty_data_city_btn_push_delete, "method 'onClick'");
    pushDeleteBtnView = view;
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
    DataCityActivity target = this.target;
    // target is nulled on the next line, so a second unbind always lands on this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackRl = null;
    target.tvAll = null;
    target.mUpLoad = null;
    target.btnDelete = null;
    target.linearButtons = null;
    target.mManagerTv = null;
    target.mTextDataLv = null;
    target.mMediaDataLv = null;
    target.mTextDetailLv = null;
    target.mEmptyTv = null;
    target.mTabLayout = null;
    target.rgMediaTab = null;
    target.lvMediaImage = null;
    target.lvMediaAudio = null;
    target.rcvMediaVideo = null;
    target.mEmptyView = null;
    target.rlMedia = null;
    target.ivMediaEmpty = null;
    target.btnPush = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable after unbind.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    allTvView.setOnClickListener(null);
    allTvView = null;
    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    managerTvView.setOnClickListener(null);
    managerTvView = null;
    pushBtnView.setOnClickListener(null);
    pushBtnView = null;
    pushDeleteBtnView.setOnClickListener(null);
    pushDeleteBtnView = null;
  }
}
