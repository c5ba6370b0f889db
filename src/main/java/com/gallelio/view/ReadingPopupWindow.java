/*
 * Keeps one PopupWindow built from the tip layout and shows it at the bottom of the parent view.
 * Each showPopup call sets the text, cancels any pending dismiss and posts a fresh one on the
 * main-thread handler. A second call while the tip is visible therefore just replaces the text and
 * restarts the countdown.
 */
package com.gallelio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallelio.R;

/**
 * A reading-plan tip shown over the bottom of the reader for a few seconds.
 */
public class ReadingPopupWindow {
    private static final int DEFAULT_SECONDS = 3;

    private final View mParent;
    private final PopupWindow mPopupWindow;
    private final TextView mTip;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            // The guard lets the delayed dismiss run harmlessly when the popup was closed earlier
            // by an outside tap, or was never shown.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    public ReadingPopupWindow(Context context, View parent) {
        mParent = parent;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_reading_tip, null);
        mTip = (TextView) view.findViewById(R.id.tv_message);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPopup(String message) {
        showPopup(message, true, DEFAULT_SECONDS);
    }

    /**
     * Shows message for the given seconds; outsideTouchable lets a tap outside close it sooner.
     */
    public void showPopup(String message, boolean outsideTouchable, int seconds) {
        mTip.setText(message);
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        mHandler.removeCallbacks(mDismiss);
        // Showing needs the parent's window token. Before the parent is attached, nothing is
        // shown, but the dismiss below is still posted and then finds nothing showing.
        if (!mPopupWindow.isShowing() && mParent != null && mParent.getWindowToken() != null) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        }
        // Seconds become milliseconds as a long; for example, the default 3 gives 3000 ms.
        mHandler.postDelayed(mDismiss, seconds * 1000L);
    }
}
