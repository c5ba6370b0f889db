/*
 * Base of the screens that take or pick a photo (profile, settings, group covers, web pages with uploads):
 * the TakePhoto flow and the exit.action broadcast come from CompactTakePhotoActivity; this adds the
 * loading dialog the subclasses show while an upload runs, as BaseActivity does for the other screens.
 */
package cn.edu.pellazo.lcell.reading;

import cn.edu.pellazo.lcell.reading.common.CompactTakePhotoActivity;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

public class TakePhotosActivity extends CompactTakePhotoActivity {

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onDestroy() {
        dismissLoadingDialog(true);
        super.onDestroy();
    }

    /**
     * Shows the loading dialog, built once and reused.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).create("加载中...");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog; clean drops it too (when the screen goes away).
     */
    public void dismissLoadingDialog(boolean clean) {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (clean) {
                mLoadingDialog = null;
            }
        }
    }
}
