/*
 * Base of the screens that name their layout through getLayoutRes(): sets it as the content view
 * and binds its views, so the bound fields are there once super.onCreate returns. Finishes on the
 * exit.action broadcast like the other bases. It has no loading dialog of its own: subclasses keep
 * theirs.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

public abstract class Base2Activity extends RxAppCompatActivity {

    private ExitReceiver mExitReceiver = new ExitReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mExitReceiver, new IntentFilter(CompactActivity.EXIT_APP_ACTION));
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mExitReceiver);
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
