/*
 * Restarts the background service: each broadcast this receiver gets, whatever its action, logs a
 * line and calls startService for MyJobService.
 */
package com.alritix.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alritix.reader.serivce.MyJobService;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Test" , "c重启服务onStart TestService .......... ");
        //重新启动 MyJobService
        context.startService(new Intent(context  , MyJobService.class));
    }
}
