/*
 * Shows a screen that hosts a ResourcesCollectFragment in its container, with a back button, a
 * search bar and a label that switches the fragment's manage mode. onCreate binds the views,
 * registers with EventBus and then attaches the fragment, and onDestroy reverses the registration.
 * DownloadEvent posts drive one non-cancelable loading dialog: status 0 shows it and any other
 * status hides it. The label text itself holds the mode: 编辑 means normal mode and 取消 means manage
 * mode.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResourcesCollectActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    private ResourcesCollectFragment fragment;
    LoadingDialog dialog;

    /**
     * Adds no extras, so the screen needs nothing from the caller.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ResourcesCollectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_collect);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and initView reads tvManage, so it also has to come after this.
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; EventBus accepts the registration because
        // setLoadingDialog is a @Subscribe method.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        fragment = ResourcesCollectFragment.getInstance(true);
        // When the fragment fires this callback, the label only moves back from 取消 to 編辑's
        // counterpart 编辑, so normal mode is shown again without this screen calling setManage.
        fragment.setListener(new ResourcesCollectFragment.OnManageListener() {
            @Override
            public void onManageChange() {
                if (tvManage.getText().toString().equals("取消")) {
                    tvManage.setText("编辑");
                }
            }
        });
        // replace rather than add, so the container ends up holding only this fragment even if one
        // was already attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    /**
     * All five ids route here; the three search ids share one branch so a tap anywhere on the bar
     * opens search.
     */
    @OnClick({R.id.rl_search, R.id.iv_back, R.id.tv_manage, R.id.ll_search, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search://搜索条
            case R.id.ll_search://点击搜索条
            case R.id.et_search:
                // Passes the result of OtherUtils.checkRoleVisitor on the current user's roles, so
                // getUser_2 must return a user by the time the bar is tapped.
                SearchActivity.startActivity(this,
                        4, false,
                        OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles()), "Other");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                // The label is flipped first, so the value given to setManage below is derived
                // from the new text: it is true unless the new label is 编辑.
                if (tvManage.getText().toString().equals("编辑")) {
                    tvManage.setText("取消");
                } else {
                    tvManage.setText("编辑");
                }
                fragment.setManage(!tvManage.getText().equals("编辑"));
                break;
        }
    }

    @Subscribe
    public void setLoadingDialog(DownloadEvent event) {
        // Status 0 marks a download starting; every other value, such as the 1 and 2 the adapter
        // posts, hides the dialog but keeps it for reuse.
        if (event.getStatus() != 0) {
            dismissLoadingDialog(false);
        } else {
            showLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        // Created lazily and reused; it cannot be cancelled, so back presses and outside taps
        // cannot hide it while a download runs.
        if (dialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            dialog = builder.create("资源下载中");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * With isAll false the dialog is only hidden; true also drops the reference so the next show
     * builds a new one.
     */
    private void dismissLoadingDialog(boolean isAll) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isAll) {
                dialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering further DownloadEvents to this finished
        // activity and from keeping a reference to it.
        dismissLoadingDialog(true);
        EventBus.getDefault().unregister(this);
    }
}
