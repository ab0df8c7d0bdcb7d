/*
 * Downloads the APK named by GlobalInfo.appVerInfo.apkUrl into the app's external cache as
 * upgrade.apk, showing percent progress, then hands the file to the package installer and
 * finishes. initUI shows 0% and starts downloadTask on a new thread. That thread sends every
 * progress update, the install step and the failure path back through runOnUiThread, because views
 * may only be touched on the UI thread. On any exception it logs, shows the generic error toast
 * and finishes.
 */
package com.pelrerex.hrbrid.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrerex.h5framework.BaseActivity;
import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.util.GlobalInfo;
import com.pelrerex.hrbrid.util.LogUtil;
import com.pelrerex.hrbrid.util.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 下载新版本 APK 并显示进度, 完成后打开系统安装界面
 */
public class UpgradeActivity extends BaseActivity {
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private File mApkFile;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initData() {
        // Every run writes the same file name, so a new download overwrites the previous one.
        mApkFile = new File(getExternalCacheDir(), "upgrade.apk");
    }

    @Override
    protected void findView() {
        mProgressBar = findViewById(R.id.progress_bar);
        mTvProgress = findViewById(R.id.tv_progress);
    }

    @Override
    protected void initUI() {
        showProgress(0);
        new Thread(downloadTask).start();
    }

    @Override
    protected void initListener() {
    }

    private void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(getString(R.string.downloading, progress));
    }

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = NetUtils.openConnection(GlobalInfo.appVerInfo.apkUrl);
                // getContentLength is -1 when the server sends no length; the total > 0 check
                // below then skips every progress update.
                final int total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(mApkFile);
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // done is a long, so done * 100 is computed in long arithmetic; e.g. 4096
                        // of 8192 bytes gives 4096 * 100 / 8192 = 50.
                        final int progress = (int) (done * 100 / total);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(progress);
                            }
                        });
                    }
                }
                out.close();
                in.close();
                conn.disconnect();
                // install is posted only after both streams are closed, so the installer sees the
                // complete file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install();
                    }
                });
            } catch (Exception e) {
                LogUtil.log(TAG + " download apk err:" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.showExceptionToast(UpgradeActivity.this);
                        finish();
                    }
                });
            }
        }
    };

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity4I(intent);
        finish();
    }
}
