package com.pelrerex.hrbrid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrerex.hrbrid.common.bean.AppVerInfo;
import com.pelrerex.hrbrid.constant.BinatoneConfig;
import com.pelrerex.hrbrid.splash.SelectCountryActivity;
import com.pelrerex.hrbrid.splash.SplashActivity;
import com.pelrerex.hrbrid.util.FileUtil;
import com.pelrerex.hrbrid.util.GlobalInfo;
import com.pelrerex.hrbrid.util.SPUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: a fresh device state, the server stand-in and waiting for the app's threads. */
public class TestSupport {

    /** Clears the SD folders and the last update info, which outlive a test. */
    public static void reset() {
        FileUtil.deleteAllFiles(new File(BinatoneConfig.CACHE_ROOT_DIR).getParentFile());
        GlobalInfo.appVerInfo = new AppVerInfo();
    }

    /** The server stand-in on a fresh folder for each test, with the app's servers pointed at it. */
    public static class StandIn extends ExternalResource {
        public final TemporaryFolder folder = new TemporaryFolder();
        public StandInServer server;

        @Override
        protected void before() throws Throwable {
            reset();
            folder.create();
            server = new StandInServer(folder.getRoot(), 0);
            BinatoneConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort();
            SelectCountryActivity.LOCATION_KEY = BinatoneConfig.SERVER_URL + "/maps/api/geocode/json";
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }
    }

    /** Writes the update info the stand-in serves, with links back to it. */
    public static void writeUpdateInfo(File folder, float verCode, int moduleVer) throws Exception {
        String json = "{\"newVerCode\":" + verCode + ",\"newVerName\":\"" + verCode + "\",\"newVerDesc\":\"Fixes\","
                + "\"apkUrl\":\"" + BinatoneConfig.SERVER_URL + "/app.apk\",\"newModuleVer\":" + moduleVer
                + ",\"newModuleUrl\":\"" + BinatoneConfig.SERVER_URL + "/H5.zip\"}";
        Files.write(new File(folder, "update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a module zip holding H5/config with the version and H5/code/dist/index.html. */
    public static void writeModuleZip(File zip, int version) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("H5/config"));
        out.write(("{\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("H5/code/dist/index.html"));
        out.write("<html><body>served</body></html>".getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /** Starts the app from its launcher with every permission granted and the country confirmed. */
    public static SplashActivity startConfirmed(String countryCode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        SPUtils.save("key_country_code", countryCode);
        SPUtils.save("key_is_confirm_country", true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the activity to start another one, and hands back that intent. */
    public static Intent waitForStart(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds while the app's threads work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
