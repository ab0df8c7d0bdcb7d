/*
 * Each of the three entry points goes through saveTo. saveTo creates the parent folders, copies a
 * stream into a file in 8192-byte chunks and closes both streams even on failure.
 * downLoadZipFromServer logs and swallows any error, while upZipFile and copyZipDataToSD throw
 * IOException to the caller.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * H5 zip 包的下载, 拷贝和解压
 */
public class HotUpdateZipUtils {

    /**
     * 把服务器上的 zip 包保存到 dstPath
     */
    public static void downLoadZipFromServer(Context context, String dstPath, String url) {
        try {
            HttpURLConnection conn = NetUtils.openConnection(url);
            InputStream in = conn.getInputStream();
            saveTo(in, new File(dstPath));
            conn.disconnect();
        } catch (Exception e) {
            LogUtil.log("HotUpdateZipUtils downLoadZipFromServer err:" + e.getMessage());
        }
    }

    /**
     * 把 zip 包的所有条目解压到 folderPath
     */
    public static void upZipFile(File zip, String folderPath) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved against folderPath as written, so a nested name like
                // H5/index.html lands in a matching subfolder.
                File file = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // A zip that lists only files still unpacks, because saveTo creates the
                    // missing parent folders for each file.
                    saveTo(zipFile.getInputStream(entry), file);
                }
            }
        } finally {
            // Closing the ZipFile in finally releases the file even when an entry fails partway.
            zipFile.close();
        }
    }

    /**
     * 把 assets 中的 zip 包拷贝到 dstPath
     */
    public static void copyZipDataToSD(Context context, String dir, String dstPath, String assetName) throws IOException {
        new File(dir).mkdirs();
        saveTo(context.getAssets().open(assetName), new File(dstPath));
    }

    private static void saveTo(InputStream in, File file) throws IOException {
        // getParentFile is null for a bare relative name, so file must include a directory part.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Package-private so NetUtils can reuse it for response bodies. It closes neither stream.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
