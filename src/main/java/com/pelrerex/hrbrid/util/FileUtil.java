/*
 * Deletes depth-first, so each folder is already empty when its own delete runs. For a plain file
 * or a missing path, listFiles returns null and only delete is attempted.
 */
package com.pelrerex.hrbrid.util;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件或整个文件夹
     */
    public static void deleteAllFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }
}
