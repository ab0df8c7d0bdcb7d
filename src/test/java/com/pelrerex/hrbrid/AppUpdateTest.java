/*
 * Robolectric tests of the update flow through SplashActivity, UpgradeDialog, DialogUtil and
 * UpgradeActivity. Before each test, TestSupport.writeUpdateInfo is given the rule's folder root,
 * and the assertions then expect an offered version named 2.0 with code 2. One test follows
 * upgrade and the mobile-data confirmation into UpgradeActivity. Another checks that ignoring
 * stores the version and hides the dialog on the next launch. A third downloads a file from
 * SERVER_URL and compares the installer's file with it byte for byte.
 */
package com.pelrerex.hrbrid;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelrerex.hrbrid.common.activity.UpgradeActivity;
import com.pelrerex.hrbrid.common.views.UpgradeDialog;
import com.pelrerex.hrbrid.constant.BinatoneConfig;
import com.pelrerex.hrbrid.splash.SplashActivity;
import com.pelrerex.hrbrid.util.GlobalInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public TestSupport.StandIn mStandIn = new TestSupport.StandIn();

    @Before
    public void setUp() throws Exception {
        TestSupport.writeUpdateInfo(mStandIn.folder.getRoot(), 2, 1);
    }

    /**
     * The UpgradeDialog appears only after an asynchronous step, so the latest dialog is checked
     * through TestSupport.waitFor rather than right after start.
     */
    private static Dialog waitForUpgradeDialog() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpgradeDialog;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersUpgradeThatOpensUpgradeActivity() throws Exception {
        SplashActivity splash = TestSupport.startConfirmed("DE");
        Dialog upgrade = waitForUpgradeDialog();
        assertEquals("New version 2.0", ((TextView) upgrade.findViewById(R.id.tv_title)).getText().toString());

        upgrade.findViewById(R.id.btn_right).performClick();
        // Clicking upgrade must bring up the prompt carrying mobile_data_tip, the content
        // DialogUtil.showLiuLiangDialogIfNeed sets. Its right button is the confirm button, which
        // dismisses the prompt and runs the continuation.
        Dialog mobileData = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.mobile_data_tip),
                ((TextView) mobileData.findViewById(R.id.tv_content)).getText().toString());
        mobileData.findViewById(R.id.btn_right).performClick();

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ignoredVersionIsStoredAndNotOfferedAgain() throws Exception {
        SplashActivity splash = TestSupport.startConfirmed("DE");
        waitForUpgradeDialog().findViewById(R.id.btn_left).performClick();
        // A delta of 0 demands exactly the stored float 2.
        assertEquals(2f, BinatoneApplication.getInstance().mSp.getFloat("old_ignor_app_version", 0), 0);
        assertEquals(WebActivity.class.getName(), TestSupport.waitForStart(splash).getComponent().getClassName());

        // Resetting clears the latest-dialog record, so the check below sees only dialogs from the
        // second launch.
        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WebActivity.class.getName(), TestSupport.waitForStart(second).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void upgradeActivityDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // 300000 seeded random bytes need at least 37 reads of the 8192-byte buffer, so the copy
        // loop and progress posting run many times, and the content is the same on every run.
        byte[] apk = new byte[300000];
        new Random(7).nextBytes(apk);
        Files.write(new File(mStandIn.folder.getRoot(), "app.apk").toPath(), apk);
        GlobalInfo.appVerInfo.apkUrl = BinatoneConfig.SERVER_URL + "/app.apk";

        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        Intent install = TestSupport.waitForStart(activity);

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer Intent's file URI must point at a file holding exactly the bytes written
        // above, which shows the whole stream was saved before install ran.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(activity.isFinishing());
    }
}
