/*
 * Holds paths under a hrbrid folder on external storage, computed once when the class loads, plus
 * the base URL that CheckUpdateUtil posts to. The zip file sits under cache, and its contents
 * unpack under www, with the H5 pages in www/H5.
 */
package com.pelrerex.hrbrid.constant;

import android.os.Environment;

public class BinatoneConfig {
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hrbrid";

    /**
     * 升级服务器地址, 运行时可指向其它服务器
     */
    public static String SERVER_URL = "http://localhost:8080";

    public static final String CACHE_ROOT_DIR = SD_ROOT + "/cache";

    /**
     * 下载或拷贝的 H5 zip 包
     */
    public static final String ZIP_PATH = CACHE_ROOT_DIR + "/H5.zip";

    /**
     * zip 包解压目录, 解压前会被整个删除
     */
    public static final String UN_ZIP_NAME = SD_ROOT + "/www";

    public static final String DIR_H5 = UN_ZIP_NAME + "/H5";
}
