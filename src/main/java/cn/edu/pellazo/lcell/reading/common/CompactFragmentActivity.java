/*
 * FragmentActivity base that finishes itself on the exit.action broadcast, letting one broadcast
 * close all open instances.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class CompactFragmentActivity extends FragmentActivity {

    private ExitReceiver mExitReceiver = new ExitReceiver();

    public static final String EXIT_APP = "exit.action";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter intentFilter = new IntentFilter(EXIT_APP);
        // Paired with unregisterReceiver in onDestroy; EXIT_APP has the same value as
        // CompactActivity.EXIT_APP_ACTION, so both kinds of activity respond to one broadcast.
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
