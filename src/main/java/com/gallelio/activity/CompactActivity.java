/*
 * Base activity that finishes itself when a broadcast with action EXIT_APP arrives, so one
 * broadcast closes every open instance of its subclasses.
 */
package com.gallelio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class CompactActivity extends AppCompatActivity {

  public static final String EXIT_APP = "exit.action";

  private ExitReceiver mExitReceiver = new ExitReceiver();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter intentFilter = new IntentFilter(EXIT_APP);
    // Registering in onCreate keeps the receiver listening while the activity is paused or
    // stopped.
    registerReceiver(mExitReceiver, intentFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the onCreate registration; without it the receiver would leak.
    unregisterReceiver(mExitReceiver);
  }

  class ExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      finish();
    }
  }
}
