/*
 * Shared mutable holder that CheckUpdateUtil writes and that UpgradeDialog and UpgradeActivity
 * read.
 */
package com.pelrerex.hrbrid.util;

import com.pelrerex.hrbrid.common.bean.AppVerInfo;

public class GlobalInfo {
    /**
     * 最近一次检查到的版本信息, 检查前为空信息
     */
    public static AppVerInfo appVerInfo = new AppVerInfo();
}
