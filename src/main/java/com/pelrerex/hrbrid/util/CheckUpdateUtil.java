/*
 * Fetches update info off the main thread. It posts an empty form to SERVER_URL/update.json,
 * parses the reply with Gson into AppVerInfo and stores it in GlobalInfo.appVerInfo, then posts
 * the callback to the Application's main-thread Handler. The callback runs exactly once: with code
 * 0 and the parsed info on success, or with code 1 and null on any failure.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pelrerex.hrbrid.BinatoneApplication;
import com.pelrerex.hrbrid.common.bean.AppVerInfo;
import com.pelrerex.hrbrid.common.interfs.CheckUpdateCallback;
import com.pelrerex.hrbrid.constant.BinatoneConfig;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdateUtil {
    private static final String TAG = "CheckUpdateUtil";

    /**
     * 在子线程向升级服务器取版本信息, 存入 GlobalInfo.appVerInfo, 再在主线程回调
     */
    public static void checkUpdate(final CheckUpdateCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // code starts at 1, so an exception or a null parse result both report failure.
                int code = 1;
                AppVerInfo info = null;
                try {
                    Map<String, Object> params = new HashMap<>();
                    String response = NetUtils.post(BinatoneConfig.SERVER_URL + "/update.json", params, false);
                    LogUtil.log(TAG + " checkUpdate response:" + response);
                    // Gson returns null for an empty body, which leaves code at 1 and GlobalInfo
                    // unchanged.
                    info = new Gson().fromJson(response, AppVerInfo.class);
                    if (info != null) {
                        GlobalInfo.appVerInfo = info;
                        code = 0;
                    }
                } catch (Exception e) {
                    LogUtil.log(TAG + " checkUpdate err:" + e.getMessage());
                }
                final int resultCode = code;
                final AppVerInfo data = info;
                // Posting through the Application's Handler runs the callback on the main thread,
                // so callers may touch views directly. It requires the Application to have been
                // created.
                BinatoneApplication.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkUpCallback(resultCode, data);
                    }
                });
            }
        }).start();
    }
}
