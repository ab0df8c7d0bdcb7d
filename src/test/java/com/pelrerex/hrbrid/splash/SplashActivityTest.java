/*
 * Tests SplashActivity's start-up order. It asks for storage and then location permission, shows a
 * tips dialog on each denial, and can send the user to app settings. Once all permissions are
 * granted it opens SelectCountryActivity for the SELECT_COUNTRY result, and after RESULT_OK it
 * checks the local server for updates. The deny helper feeds a denial back through the activity's
 * own result dispatch, so the same code runs as after the system dialog.
 */
package com.pelrerex.hrbrid.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.TestSupport;
import com.pelrerex.hrbrid.common.views.UpgradeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TestSupport.StandIn mStandIn = new TestSupport.StandIn();

    /** Answers the permission request as the system does: through the activity's result dispatch. */
    private static Dialog deny(SplashActivity activity, String permission) {
        // The permission names and results travel as extras under the platform's
        // request-permissions keys. They are dispatched under the "@android:requestPermissions:"
        // tag with request code 100, which routes them to onRequestPermissionsResult.
        Intent data = new Intent();
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission});
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, data);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deniedPermissionShowsTipsThatAskAgainOrOpenSettings() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With a rationale allowed for storage, its tips dialog's right button asks again.
        // Location has no rationale set, so its tips button opens settings instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);

        Dialog tips = deny(activity, STORAGE);
        assertEquals(activity.getString(R.string.permission_save, activity.getString(R.string.app_name)),
                ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(activity.getString(R.string.permission_btn), ((TextView) tips.findViewById(R.id.btn_right)).getText().toString());
        // Storage is granted before the tap, so asking again moves on to location as the next
        // request.
        app.grantPermissions(STORAGE);
        tips.findViewById(R.id.btn_right).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);

        Dialog again = deny(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(activity.getString(R.string.permission_location, activity.getString(R.string.app_name)),
                ((TextView) again.findViewById(R.id.tv_content)).getText().toString());
        again.findViewById(R.id.btn_right).performClick();
        // Settings are opened for result with request code 101.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);

        // After the remaining permissions are granted, returning from settings with
        // RESULT_CANCELED still resumes start-up and reaches country selection.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadow.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(SplashActivity.SELECT_COUNTRY, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unconfirmedCountryOpensSelectCountryThenChecksForUpdates() throws Exception {
        // The update info announces app version 2, so the update check should end in an
        // UpgradeDialog.
        TestSupport.writeUpdateInfo(mStandIn.folder.getRoot(), 2, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The rule's reset leaves no confirmed country, so with all permissions granted the splash
        // starts selection at once.
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCountryActivity.class.getName(), select.intent.getComponent().getClassName());
        assertEquals(SplashActivity.SELECT_COUNTRY, select.requestCode);

        // A RESULT_OK for SELECT_COUNTRY starts the update check. It fetches from the server off
        // the main thread, so waitFor keeps running the looper until the upgrade dialog is the
        // latest one.
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpgradeDialog;
            }
        });
    }
}
