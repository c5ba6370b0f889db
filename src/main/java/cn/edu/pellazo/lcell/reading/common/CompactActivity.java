/*
 * Base activity that finishes itself when EXIT_APP_ACTION is broadcast, so one broadcast closes
 * every open subclass instance.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class CompactActivity extends RxAppCompatActivity{

    private ExitReceiver mExitReceiver = new ExitReceiver();
    public static final String EXIT_APP_ACTION = "exit.action";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter intentFilter = new IntentFilter(EXIT_APP_ACTION);
        // Registered in onCreate and removed in onDestroy, so the receiver lives exactly as long
        // as the activity; the other Compact base activities listen for the same action string.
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
            finish();
        }
    }
}
