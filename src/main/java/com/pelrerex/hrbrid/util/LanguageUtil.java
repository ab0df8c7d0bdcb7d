/*
 * Returns only the language part of the resources' locale, so zh_TW and zh_CN both give zh.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;

public class LanguageUtil {

    /**
     * 应用当前使用的语言, 如 zh, ja, en
     */
    public static String getLanguageFromAssign(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
