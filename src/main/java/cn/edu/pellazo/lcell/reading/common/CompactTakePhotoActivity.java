/*
 * TakePhotoActivity base that finishes itself when the exit.action broadcast arrives.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jph.takephoto.app.TakePhotoActivity;

public class CompactTakePhotoActivity extends TakePhotoActivity{

    public static final String EXIT_APP = "exit.action";

    private ExitReceiver mExitReceiver = new ExitReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter intentFilter = new IntentFilter(EXIT_APP);
        // Registered for the life of the activity and removed in onDestroy; the action string
        // matches the other Compact bases, so a single broadcast also closes photo screens.
        registerReceiver(mExitReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册广播
        unregisterReceiver(mExitReceiver);
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //结束
            finish();
        }
    }
}
