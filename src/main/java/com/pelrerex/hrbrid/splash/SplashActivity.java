/*
 * Runs the app's startup gate before the web UI opens, one stage at a time. It asks for storage,
 * location and camera one by one, then makes sure a country has been confirmed, then runs an app
 * version check. After that it compares the H5 bundle versions on storage, in the assets and on
 * the server, and copies, downloads or unzips a newer bundle. Every path ends by posting animTask,
 * which opens WebActivity on the local index page and finishes the splash. Stages hand over
 * through callbacks and activity results. They share mHandler, animTask and the loading dialog.
 */
package com.pelrerex.hrbrid.splash;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.pelrerex.h5framework.BaseActivity;
import com.pelrerex.hrbrid.BinatoneApplication;
import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.WebActivity;
import com.pelrerex.hrbrid.common.activity.UpgradeActivity;
import com.pelrerex.hrbrid.common.interfs.CheckUpdateCallback;
import com.pelrerex.hrbrid.common.views.DialogUtil;
import com.pelrerex.hrbrid.common.views.LoadingDialog;
import com.pelrerex.hrbrid.common.views.TipsDialog;
import com.pelrerex.hrbrid.common.views.UpgradeDialog;
import com.pelrerex.hrbrid.constant.BinatoneConfig;
import com.pelrerex.hrbrid.util.ActivityUtil;
import com.pelrerex.hrbrid.util.CheckUpdateUtil;
import com.pelrerex.hrbrid.util.FileUtil;
import com.pelrerex.hrbrid.util.GlobalInfo;
import com.pelrerex.hrbrid.util.HotUpdateZipUtils;
import com.pelrerex.hrbrid.util.LogUtil;
import com.pelrerex.hrbrid.util.NetUtils;
import com.pelrerex.hrbrid.util.SPUtils;
import com.pelrerex.hrbrid.util.StatusBarUtil;
import com.pelrerex.hrbrid.util.UrlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity {
    public static final String TAG = "SplashActivity";
    /**
     * Broadcast action that makes finishBroadReceiver close this screen.
     */
    public static final String ACTION_FINISH_SPLASH = "action_finish_splash";
    public static final int SELECT_COUNTRY = 1002;//选择国家请求码

    private CheckUpdate checkUpdate;

    private Handler mHandler;

    private LoadingDialog mLoadingDialog;

    /**
     * Request code for the runtime permission dialog, checked in onRequestPermissionsResult.
     */
    private final int requestCode = 100;
    /**
     * Request code for the system app-settings screen; its result restarts the permission check.
     */
    private final int requestSetCode = 101;

    /**
     * Reset on each permission result and set when the answered permission was denied.
     */
    boolean hasPermissionDenied = false;
    String deniedPermission = "";
    // 如果设置了 "不再询问"选项
    boolean noFurtherNotice = false;


    /**
     * Checked in this order; only the first one not yet granted is requested each round, so the
     * user sees at most one system prompt at a time.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };

    /**
     * Refilled by every checkPermissions call, so it only holds permissions still missing at that
     * moment.
     */
    List<String> unauthorizedPermissions = new ArrayList<String>();

    /**
     * Closes the splash when the ACTION_FINISH_SPLASH broadcast arrives; other actions are
     * ignored.
     */
    private BroadcastReceiver finishBroadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log(TAG + " onReceive=============action:" + action);
            if (action.equals(ACTION_FINISH_SPLASH)) {
                finish();
            }
        }
    };



    @Override
    protected int getActivityLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
    }

    private void checkPermissions() {
        // Cleared first so permissions granted since the last round are not asked again.
        unauthorizedPermissions.clear();

        for(int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(this, permissions[i]);
            if(result != PackageManager.PERMISSION_GRANTED) {
                LogUtil.log(TAG + " 添加未授权的权限=============" + permissions[i]);
                unauthorizedPermissions.add(permissions[i]);
            }
        }

        LogUtil.log(TAG + " checkPermissions unauthorizedPermissions size:" + unauthorizedPermissions.size());
        // Example: storage granted but location and camera missing, so only location is requested
        // now; onRequestPermissionsResult calls back here, and camera is requested next.
        if(unauthorizedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, new String[]{unauthorizedPermissions.get(0)}, requestCode);
        } else {
            // Every listed permission is granted, so startup moves on to the country stage.
            checkCountryCode();
        }
    }

    @Override
    protected void initData() {
        // Created on the main thread, so tasks posted from the download thread still run on the
        // main thread.
        mHandler = new Handler();
        checkPermissions();
    }


    private void preloadH5() {
        hideLoading();
        // The existence of DIR_H5 picks the page source: the unzipped bundle on storage, or the
        // copy packed in the app's assets.
        File unZipFile = new File(BinatoneConfig.DIR_H5);
        String url;
        if (unZipFile.exists()) {
            LogUtil.log(TAG + " preloadH5 打开SD卡JS");
            url = "file://" + BinatoneConfig.UN_ZIP_NAME + "/H5/code/dist/index.html?" + UrlUtil.getUrlCommParam(getContext());
        }else{
            LogUtil.log(TAG + " preloadH5 打开App内置JS");
            url = "file:///android_asset/H5/code/dist/index.html?" + UrlUtil.getUrlCommParam(getContext());
        }
        Intent intent = new Intent(mActivity, WebActivity.class);
        // Extras read by WebActivity: a flag to hide the window and the page URL, including the
        // common query parameters.
        intent.putExtra("extra_hide_window", true);
        intent.putExtra("extra_url", url);
        startActivity4I(intent);
        // Zero animation, together with finish, so the switch from splash to web page shows no
        // transition.
        overridePendingTransition(0, 0);
        finish();
    }


    @Override
    protected void initUI() {


    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initListener() {
    }


    /**
     * 关闭动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private class CheckUpdate implements CheckUpdateCallback {
        /**
         * Held weakly so a slow version check does not keep a closed splash screen in memory.
         */
        WeakReference<SplashActivity> mActivityReference;

        CheckUpdate(SplashActivity activity) {
            mActivityReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void checkUpCallback(int code, Object data) {
            final SplashActivity activity = mActivityReference.get();
            if (ActivityUtil.isActivityAlive(activity)) {
                if (code == 0) {
                    LogUtil.log(TAG + " checkUpCallback===检查版本成功==");
                    // The activity may already be closing when the network result arrives, so
                    // nothing more is started.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Version the user chose to ignore, default 0. Example: ignored 2.0 and server
                    // offers 2.0, so no dialog and the flow goes to the hot update; server offers
                    // 2.1, so the dialog shows.
                    float oldVersion = BinatoneApplication.getInstance().mSp.getFloat("old_ignor_app_version", 0);
                    if (GlobalInfo.appVerInfo.hasNewVersion() && GlobalInfo.appVerInfo.newVerCode != oldVersion) {
                        showUpdateDialog();
                    } else {
                        checkHotUpdate();
                    }
                } else {
                    LogUtil.log(TAG + " checkUpCallback ==检查版本失败==");
                    // On a failed check the bundle is only unpacked from the assets when none
                    // exists yet; the page then opens after one second.
                    copyZipToSD();
                    // Removing before posting leaves only one pending animTask, so WebActivity is
                    // not started twice from this path.
                    mHandler.removeCallbacks(animTask);
                    mHandler.postDelayed(animTask, 1000);
                }
            }
        }
    }


    private void copyZipToSD() {
        String localVersion = getFileVersion();
        LogUtil.log(TAG + " 获取手机本地js版本信息:" + localVersion);
        // An empty result means no config file on storage, so this is a first install or the
        // bundle was removed.
        if (TextUtils.isEmpty(localVersion)) {
            copyZipDataToSD();
            unZipDataFromSD();
        }
    }

    /**
     * 检验国家编码
     */
    private void checkCountryCode(){
        String countryCode = SPUtils.get("key_country_code", "");
        boolean isConfirm  = SPUtils.get("key_is_confirm_country",false);

        LogUtil.log(TAG + " 当前缓存国家码:" + countryCode + "==是否点击确认按钮==:" + isConfirm);

       // Until the user has confirmed a country, the selection screen runs first; onActivityResult
       // resumes with the update check.
       if(!isConfirm){
           Intent intentSelect = new Intent(this,SelectCountryActivity.class);
           startActivityForResult(intentSelect,SELECT_COUNTRY);
           return;
       }else{
           checkUpdate();
       }
    }

    /**
     * 检测apk更新
     */
    private void checkUpdate() {

        boolean hasNet = NetUtils.isNetworkConnected(this);
        // Without a network there is no version or bundle check; the page opens after one second
        // with whatever bundle exists.
        if (hasNet) {
            checkUpdate = new CheckUpdate(this);
            CheckUpdateUtil.checkUpdate(checkUpdate, this);// 检测是否需要升级
        } else {
            mHandler.postDelayed(animTask, 1000);
        }
    }


    /**
     * When true, coming back to this screen runs the hot-update check again.
     */
    private boolean isFromGooglePlay = false;

    @Override
    protected void onResume() {
        super.onResume();
        if(isFromGooglePlay){
            checkHotUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void showUpdateDialog() {
        // Stops the pending page opening so WebActivity does not start underneath the dialog.
        mHandler.removeCallbacks(animTask);
        UpgradeDialog.OperationListener operationListener = new UpgradeDialog.OperationListener() {

            @Override
            public void onUpgrade() {
                // Starting the upgrade goes through DialogUtil first; only its confirm leaves for
                // UpgradeActivity, and cancel continues with the hot update.
                DialogUtil.showLiuLiangDialogIfNeed(SplashActivity.this, new DialogUtil.LiuliangOperation() {
                    @Override
                    public void onConfirm() {
                        //升级
                        LogUtil.logTemp(TAG + "开始下载升级APP");
                        Intent intent = new Intent(SplashActivity.this, UpgradeActivity.class);
                        startActivity4I(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e(TAG , "取消升级");
                        checkHotUpdate();
                    }
                });
            }

            @Override
            public void onIgnor() {
                LogUtil.e(TAG , "忽略升级");
                // Saves the offered version so the check in CheckUpdate hides this dialog until a
                // different version is offered.
                BinatoneApplication.getInstance().mSp.edit().putFloat("old_ignor_app_version", GlobalInfo.appVerInfo.newVerCode).commit();
                checkHotUpdate();
            }

            @Override
            public void onClose() {
                LogUtil.e(TAG , "关闭");
                checkHotUpdate();

            }

        };
        UpgradeDialog upgradeDlg = new UpgradeDialog(SplashActivity.this);
        upgradeDlg.setOperationListener(operationListener);
        upgradeDlg.show();
    }

    /**
     * 检测H5的版本，版本高于本地的话需要重新下载或拷贝assets包,然后检测SD卡的版本
     */
    private void checkHotUpdate() {
        String localVersion = getFileVersion();
        LogUtil.log(TAG + " checkHotUpdate 获取手机本地js版本信息:" + localVersion);

        // If no config exists on storage, the whole assets H5 folder is copied there and the
        // config is read again. If the copy failed the version is still empty, and downLoadNewH5
        // falls back to opening the page.
        if (TextUtils.isEmpty(localVersion)) {
            //如果第一次安装或本地没有js包,需先拷贝内置js包到SD卡
            copyAssets2Dst(this, "H5", BinatoneConfig.DIR_H5);
            downLoadNewH5(getFileVersion());
        } else {
            downLoadNewH5(localVersion);
        }
    }

    /**
     * Decides where the bundle on storage should come from. Assets win if their version number is
     * higher, the server wins if its module version is higher than the local one, otherwise the
     * page opens. Both config strings lose runs of spaces and backslashes before JSON parsing. A
     * missing or non-numeric version field makes parseInt throw, and the catch opens the page.
     */
    private void downLoadNewH5(String localVersion) {
        String assetZipVersionStr = getAssetVersionCode();
        assetZipVersionStr = assetZipVersionStr.replaceAll(" +", "").replace("\\", "");
        String versionStr = localVersion.replaceAll(" +", "").replace("\\", "");
        LogUtil.log(TAG + " checkHotUpdate ===versionStr==：" + versionStr + "===assetVersionCodeStr===:" + assetZipVersionStr);
        try {
            if (TextUtils.isEmpty(versionStr) || TextUtils.isEmpty(assetZipVersionStr)) {
                mHandler.postDelayed(animTask, 1000);
            } else {
                JSONObject localObject = new JSONObject(versionStr);
                String localVersionNum  = localObject.optString("version");

                JSONObject assetObject = new JSONObject(assetZipVersionStr);
                String assetVersionNum = assetObject.optString("version");

               LogUtil.log(TAG + " checkHotUpdate 本地zip包版本:" + localVersionNum + ",服务端zip包版本:" + GlobalInfo.appVerInfo.newModuleVer + "===本地assets版本号=:" + assetVersionNum);
               int localNum = Integer.parseInt(localVersionNum);
               int assetNum = Integer.parseInt(assetVersionNum);
                // Example: local version 3 and assets version 5, so the assets are rewritten.
                // Local 5, assets 5 and server 7, so the server bundle is downloaded. All three
                // equal 5, so the page opens.
                if ( assetNum > localNum) {
                    //SD卡js版本低于assets
                    showLoading();
                    // The cache folder is emptied before the assets are copied again.
                    File cacheDir = new File(BinatoneConfig.CACHE_ROOT_DIR);
                    if(cacheDir.exists()) {
                        FileUtil.deleteAllFiles(cacheDir);
                    }
                    LogUtil.log(TAG + "重新写入assets包");
                   copyAssets2Dst(this, "H5", BinatoneConfig.DIR_H5);
                    // Compares the unstripped config text from before and after the copy. Text
                    // that did not change means the copy wrote nothing new, and checking again
                    // would loop without end.
                    if (localVersion.equals(getFileVersion())) {
                        //拷贝失败,版本未变,直接进入页面
                        mHandler.postDelayed(animTask, 1000);
                    } else {
                        // Runs again with the new config, which now equals the assets version, so
                        // only the server comparison can lead to more work.
                        checkHotUpdate();
                    }
                }else if(GlobalInfo.appVerInfo.newModuleVer > localNum) {
                    LogUtil.log(TAG + "重新写入服务器包");
                    downLoadZipFromServer();
                }else{
                    LogUtil.log(TAG + "进入页面");
                    mHandler.postDelayed(animTask, 1000);
                }
            }
        } catch (Exception e) {
            mHandler.postDelayed(animTask, 1000);
            LogUtil.log(TAG + " checkHotUpdate 解析数据异常:" + e.getMessage());
        }
    }

    /**
     * 获取内置包的js版本信息
     *
     * @return
     */
    private String getAssetVersionCode() {
        String assetVersionCodeStr = "";
        try {
            InputStream inputStream = getAssets().open("H5/config");
            InputStreamReader reader = new InputStreamReader(inputStream, "GBK");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                assetVersionCodeStr += line;
            }

            inputStream.close();
        } catch (Exception e) {
            LogUtil.log(TAG + " getAssetVersionCode err msg:" + e.getMessage());
            mHandler.postDelayed(animTask, 1000);
        }
        return assetVersionCodeStr;
    }

    /**
     * 从网络端获取压缩包
     */
    private void downLoadZipFromServer() {
        LogUtil.log(TAG + " downLoadZipFromServer-----------");
        showLoading();
        final long start = System.currentTimeMillis();

        File cacheDir = new File(BinatoneConfig.CACHE_ROOT_DIR);
        if (cacheDir.exists()) {
            FileUtil.deleteAllFiles(cacheDir);
        }
        cacheDir.mkdirs();

        final String dstPath = BinatoneConfig.ZIP_PATH;
        //访问服务器时间较长,开线程
        new Thread(new Runnable() {
            @Override
            public void run() {
              // Blocks this worker thread until the download call returns; the unzip below runs
              // only after it.
              HotUpdateZipUtils.downLoadZipFromServer(SplashActivity.this,dstPath,GlobalInfo.appVerInfo.newModuleUrl);

                LogUtil.log(TAG + " downLoadZipFromServer-----------cost:" + (System.currentTimeMillis() - start));
                unZipDataFromSD();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier pending opening is replaced, so the page opens one second
                        // after the unzip ends.
                        mHandler.removeCallbacks(animTask);
                        mHandler.postDelayed(animTask, 1000);
                    }
                });
            }
        }).start();

    }

    /**
     * 从手机内部文件中获取config版本号信息
     *
     * @return
     */
    private String getFileVersion() {
        String fileVersionStr = "";
        File file = new File(BinatoneConfig.DIR_H5 + "/config");
        if (file.exists() && !file.isDirectory()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(inputStream, "GBK");
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    fileVersionStr += line;
                }
                inputStream.close();
            } catch (Exception e) {
                return fileVersionStr;
            }
        }
        LogUtil.log(TAG + " getFileVersion:" + fileVersionStr);
        return fileVersionStr;
    }

    /**
     * 从SD卡指定文件夹下解压缩点zip包
     */
    private void unZipDataFromSD() {

        try {
            long start = System.currentTimeMillis();
            File lastFile = new File(BinatoneConfig.UN_ZIP_NAME);
            if (lastFile.exists()) {
                LogUtil.log(TAG + " unZipDataFromSD 删除zip包");
                FileUtil.deleteAllFiles(lastFile);
            }
            String path = BinatoneConfig.ZIP_PATH;

            HotUpdateZipUtils.upZipFile(new File(path), BinatoneConfig.UN_ZIP_NAME);
            LogUtil.log(TAG + " unZipDataFromSD 解压zip包成功 cost:" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            LogUtil.log(TAG + " unZipDataFromSD 解压失败");
            mHandler.postDelayed(animTask, 1000);
            e.printStackTrace();
        }
    }

    /**
     * Shows the exception toast on the main thread, and only while the activity is still alive, so
     * it can be called from any thread.
     */
    private void showExceptionToast() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ActivityUtil.isActivityAlive(SplashActivity.this)) {
                    LogUtil.showExceptionToast(SplashActivity.this);
                }
            }
        });
    }

    /**
     * 把zip压缩包从assets中写入SD卡指定路径
     */
    private void copyZipDataToSD() {
        try {
        	long start = System.currentTimeMillis();
            HotUpdateZipUtils.copyZipDataToSD(this, BinatoneConfig.CACHE_ROOT_DIR, BinatoneConfig.ZIP_PATH, "H5.zip");
            LogUtil.log(TAG + " copyZipDataToSD cost:" + (System.currentTimeMillis()-start));
        } catch (Exception e) {
            LogUtil.log(TAG + " copyZipDataToSD 写入数据异常");
            mHandler.postDelayed(animTask, 1000);
            e.printStackTrace();
        }
    }


    /**
     * 跳转到webactivity
     */
    private void go2WebviewActivity() {
        preloadH5();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtil.log(TAG + " onRequestPermissionsResult================= length:" + Arrays.toString(permissions) + ",grantResults:" + Arrays.toString(grantResults));
        //单个权限
        hasPermissionDenied = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.requestCode == requestCode) {
            // Stops at the first denied entry; with one permission per request this is the only
            // entry anyway.
            for (int i = 0; i < grantResults.length; i++) {
                if ( grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDenied = true;
                    deniedPermission = permissions[i];
                    // After a denial, Android returns false here when the user chose not to be
                    // asked again, so the dialog button will open app settings instead. Once set,
                    // the flag stays true for this activity.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)) {
                        // 选了不再提醒,
                        noFurtherNotice = true;
                    }
                    break;
                }
            }

            if (hasPermissionDenied) {//如果有没有被允许的权限
                LogUtil.log(TAG + " 有权限未授予============不再提示："+ noFurtherNotice);
                showAuthorizationDialog(deniedPermission);
            } else {
                //继续检查剩余权限
                checkPermissions();
            }

        }
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from app settings runs the full check again, so permissions granted there
        // are seen.
        if (requestCode == requestSetCode) {
            checkPermissions();
        }else if(requestCode == SELECT_COUNTRY){
            String countryCode = SPUtils.get("key_country_code", "");
            boolean isConfirm  = SPUtils.get("key_is_confirm_country", false);
            LogUtil.log(TAG + "===手机缓存国家编码==：" + countryCode  + "用户是否点击确认按钮：" + isConfirm);
            // Moves on to the update check whatever the selection screen returned; the stored
            // values are only logged.
            checkUpdate();
        }
    }


    /**
     * 弹出检测Dialog
     */
    private void showAuthorizationDialog(String permission) {
        LogUtil.e(TAG, "授权框:" + permission);
        String messageStr = getString(R.string.permission_save, getString(R.string.app_name));

        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            messageStr = getString(R.string.permission_save, getString(R.string.app_name));
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            messageStr = getString(R.string.permission_location, getString(R.string.app_name));
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            messageStr = getString(R.string.permission_camera, getString(R.string.app_name));
        }

        String buttonName = getString(R.string.permission_btn);
        TipsDialog tipsDialog = new TipsDialog(this ,messageStr, buttonName, onClickListener);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If the user chose not to be asked again, a system prompt would not appear, so app
            // settings are opened. Otherwise the same permission is requested again.
            if (noFurtherNotice) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, requestSetCode);
            } else {
                checkPermissions();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending opening so WebActivity is not started after the splash is destroyed.
        if(null != mHandler && null != animTask) {
            mHandler.removeCallbacks(animTask);
        }
    }


    /**
     * The single end point of every startup path; posted with a delay and cancelled or reposted
     * through mHandler.
     */
    private Runnable animTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(TAG + " animTask run--------");
            go2WebviewActivity();
        }
    };


    /**
     * 显示加载对话框,不会自动消失
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 显示加载对话框,不会自动消失
     *
     * @param msgResId
     */
    public void showLoading(int msgResId) {
        showLoading(getString(msgResId));
    }

    /**
     * 显示加载对话框,不会自动消失
     *
     * @param msg
     */
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!isLoadingDialogShow()) {
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        }
    }

    public boolean isLoadingDialogShow() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        if (isLoadingDialogShow()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Copies an assets path to dstPath recursively. A path that lists children is treated as a
     * folder. One with no children is opened as a file and streamed through a 102,400-byte buffer.
     * Errors are only printed, so callers find out about a failed copy by reading the config
     * again.
     */
    private void copyAssets2Dst(Context context, String srcPath, String dstPath) {
        LogUtil.log(TAG + " copyAssets2Dst src:" + srcPath +",dst:" + dstPath);
        try {
            String[] fileNames = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            if (fileNames != null && fileNames.length > 0) {//如果是目录
                File file = new File(dstPath);
                if (!file.exists()) {//如果文件夹不存在，则创建新的文件夹
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    // With an empty source path the child names stand alone; otherwise they are
                    // joined to the parent path.
                    if (!TextUtils.isEmpty(srcPath)) {//如果源文件夹路径不为空
                        copyAssets2Dst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {//源文件夹为空
                        copyAssets2Dst(context, fileName, dstPath + File.separator + fileName);
                    }
                }
            } else {//如果是文件
                InputStream inputStream = context.getAssets().open(srcPath);
                FileOutputStream fos = null;
                try {
                    File file = new File(dstPath);
                    // An asset listing may name a file deeper than one level (Robolectric does)
                    file.getParentFile().mkdirs();
                    fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buffer = new byte[1024 * 100];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
