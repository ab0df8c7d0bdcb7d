/*
 * Builds a query fragment without a leading ? or &, e.g.
 * countryCode=DE&language=en&appVersion=1.0. The country comes from the key_country_code
 * preference and defaults to empty, and appVersion stays empty if the package lookup fails.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;

public class UrlUtil {

    /**
     * H5 页面读取的公共参数: 国家码, 语言, App 版本
     */
    public static String getUrlCommParam(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.log("UrlUtil getUrlCommParam err:" + e.getMessage());
        }
        return "countryCode=" + SPUtils.get("key_country_code", "")
                + "&language=" + LanguageUtil.getLanguageFromAssign(context)
                + "&appVersion=" + appVersion;
    }
}
