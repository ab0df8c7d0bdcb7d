/*
 * Holds the process-wide Application singleton, a private SharedPreferences file named hrbrid and
 * a Handler on the main Looper. All three are set in onCreate, so getInstance and both fields are
 * null until the Application has been created.
 */
package com.pelrerex.hrbrid;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class BinatoneApplication extends Application {
    private static BinatoneApplication instance;

    public SharedPreferences mSp;

    public Handler mHandler;

    public static BinatoneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mSp = getSharedPreferences("hrbrid", MODE_PRIVATE);
        mHandler = new Handler(Looper.getMainLooper());
    }
}
