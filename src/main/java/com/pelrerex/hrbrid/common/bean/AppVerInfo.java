/*
 * Plain fields filled from the update server's JSON. hasNewVersion compares newVerCode with the
 * installed package's versionCode and treats any lookup failure as no update; e.g. newVerCode 2.0
 * against installed versionCode 1 returns true.
 */
package com.pelrerex.hrbrid.common.bean;

import android.content.Context;

import com.pelrerex.hrbrid.BinatoneApplication;

/**
 * 升级服务器返回的版本信息
 */
public class AppVerInfo {
    public float newVerCode;
    public String newVerName;
    public String newVerDesc;
    public String apkUrl;
    public int newModuleVer;
    public String newModuleUrl;

    public boolean hasNewVersion() {
        Context context = BinatoneApplication.getInstance();
        try {
            return newVerCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
    }
}
