/*
 * Robolectric tests of how the app reaches its H5 web page once the country is confirmed. Each
 * test prepares the local server's folder through TestSupport, then starts SplashActivity with
 * startConfirmed and waits for it to hand over to WebActivity. The tests vary the setup: a newer
 * module zip on the server, the bundled module only, a stopped server, no network, or a storage
 * folder that cannot be written. Each one checks the H5/config version left on storage and the
 * prefix of the URL passed in extra_url.
 */
package com.pelrerex.hrbrid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.pelrerex.hrbrid.constant.BinatoneConfig;
import com.pelrerex.hrbrid.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5BundleTest {
    /**
     * The page on external storage. The app appends its query to it, so tests match the prefix
     * SD_PAGE + "countryCode=XX&" instead of the whole URL.
     */
    private static final String SD_PAGE = "file://" + BinatoneConfig.UN_ZIP_NAME + "/H5/code/dist/index.html?";

    /**
     * Before each test the rule clears the SD folders and GlobalInfo.appVerInfo and starts a
     * server on a free port. It points BinatoneConfig.SERVER_URL at that server, and stops it
     * after the test.
     */
    @Rule
    public TestSupport.StandIn mStandIn = new TestSupport.StandIn();

    /**
     * Reads the config file that each H5 module carries. writeModuleZip writes {"version":"N"}, so
     * checking for "\"5\"" proves which module ended up on storage.
     */
    private static String localConfig() throws Exception {
        return new String(Files.readAllBytes(new File(BinatoneConfig.DIR_H5, "config").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * waitForStart runs the main looper in 100 ms steps for up to 15 s of real time. Reaching the
     * page means WebActivity was started with extra_hide_window set to true and the splash is
     * finishing.
     */
    private static Intent waitForWebPage(SplashActivity splash) throws Exception {
        Intent intent = TestSupport.waitForStart(splash);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("extra_hide_window", false));
        assertTrue(splash.isFinishing());
        return intent;
    }

    @Test
    public void newerServerModuleIsDownloadedAndUnzipped() throws Exception {
        // The served update info names module version 5 and links to /H5.zip on the same server.
        TestSupport.writeUpdateInfo(mStandIn.folder.getRoot(), 1, 5);
        TestSupport.writeModuleZip(new File(mStandIn.folder.getRoot(), "H5.zip"), 5);

        Intent intent = waitForWebPage(TestSupport.startConfirmed("DE"));

        // Version 5 can only have come from the served zip, whose index.html body is "served". The
        // next assertion checks that body.
        assertTrue(localConfig().contains("\"5\""));
        assertEquals("<html><body>served</body></html>", new String(Files.readAllBytes(
                new File(BinatoneConfig.DIR_H5, "code/dist/index.html").toPath()), StandardCharsets.UTF_8));
        assertTrue(intent.getStringExtra("extra_url").startsWith(SD_PAGE + "countryCode=DE&"));
    }

    @Test
    public void bundledH5IsCopiedAndTheWebViewLoadsThePage() throws Exception {
        // Module version 1 with no H5.zip in the folder. The test expects config version 1 and
        // index.html on storage, so the files come from the app's own bundle.
        TestSupport.writeUpdateInfo(mStandIn.folder.getRoot(), 1, 1);

        Intent intent = waitForWebPage(TestSupport.startConfirmed("JP"));

        assertTrue(localConfig().contains("\"1\""));
        assertTrue(new File(BinatoneConfig.DIR_H5, "code/dist/index.html").isFile());
        String url = intent.getStringExtra("extra_url");
        // For JP the whole query is pinned: countryCode, then language=en, then appVersion=1.0, in
        // that order.
        assertEquals(SD_PAGE + "countryCode=JP&language=en&appVersion=1.0", url);
        // Building WebActivity from the same intent checks that its WebView loads exactly the URL
        // passed in extra_url.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void failedCheckUnzipsTheBundledZip() throws Exception {
        // With the server down the update check fails. The bundled zip is still written to
        // ZIP_PATH and unpacked, leaving config version 1.
        mStandIn.server.stop();

        Intent intent = waitForWebPage(TestSupport.startConfirmed("CN"));

        assertTrue(localConfig().contains("\"1\""));
        assertTrue(new File(BinatoneConfig.ZIP_PATH).isFile());
        assertTrue(intent.getStringExtra("extra_url").startsWith(SD_PAGE));
    }

    @Test
    public void withoutNetworkThePageOpensFromAssets() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The URL then points into the APK's assets
        // instead of storage.
        shadowOf(manager).setActiveNetworkInfo(null);

        Intent intent = waitForWebPage(TestSupport.startConfirmed("FR"));

        assertTrue(intent.getStringExtra("extra_url").startsWith("file:///android_asset/H5/code/dist/index.html?countryCode=FR&"));
    }

    @Test
    public void unwritableStorageOpensThePageFromAssets() throws Exception {
        TestSupport.writeUpdateInfo(mStandIn.folder.getRoot(), 1, 1);
        // A plain file is created where the unzip folder should go. mkdirs first so that
        // createNewFile can succeed, and assertTrue proves nothing was there before. The module
        // cannot be unpacked, so the page falls back to assets.
        File www = new File(BinatoneConfig.UN_ZIP_NAME);
        www.getParentFile().mkdirs();
        assertTrue(www.createNewFile());

        Intent intent = waitForWebPage(TestSupport.startConfirmed("FR"));

        assertTrue(intent.getStringExtra("extra_url").startsWith("file:///android_asset/H5/code/dist/index.html?countryCode=FR&"));
    }
}
