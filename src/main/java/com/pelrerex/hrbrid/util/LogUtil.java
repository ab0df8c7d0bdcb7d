/*
 * Thin wrappers over android.util.Log. log and logTemp write debug and info lines under the fixed
 * tag hrbrid, e lets the caller pick the tag, and showExceptionToast briefly shows the
 * exception_tip text.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pelrerex.hrbrid.R;

public class LogUtil {
    private static final String TAG = "hrbrid";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logTemp(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void showExceptionToast(Context context) {
        Toast.makeText(context, R.string.exception_tip, Toast.LENGTH_SHORT).show();
    }
}
