package com.alritix.reader.serivce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service that MainActivity.onDestroy and AlarmReceiver start again; it binds nothing.
 */
public class MyJobService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
