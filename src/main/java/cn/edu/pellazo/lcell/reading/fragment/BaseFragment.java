package cn.edu.pellazo.lcell.reading.fragment;

import android.support.v4.app.Fragment;

import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

/**
 * Base of the app's fragments: offers the loading dialog.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog(true);
    }

    /**
     * Shows the loading dialog, built once and reused.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getActivity()).create("加载中...");
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog; clean drops it too (when the view goes away).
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
