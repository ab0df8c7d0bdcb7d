/*
 * Robolectric tests of SelectCountryActivity. They cover the localized country list, a tapped row
 * being saved under key_country_code, the confirm dialog, a result from the AMap listener, and the
 * fallback to the geocoding server. The StandIn rule points LOCATION_KEY at the local server,
 * whose country table turns latitude and longitude into a country code. The locate helper feeds a
 * made-up AMapLocation straight into mMapLocationListener. fallbackWithFix gives the platform
 * LocationManager a last known GPS fix for the fallback to use.
 */
package com.pelrerex.hrbrid.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.TestSupport;
import com.pelrerex.hrbrid.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {
    @Rule
    public TestSupport.StandIn mStandIn = new TestSupport.StandIn();

    private static SelectCountryActivity open() {
        return Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
    }

    /**
     * getView is passed a null convertView, so each call builds a fresh row from the adapter's
     * current state. Calling row again after a click therefore shows the updated check mark.
     */
    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view_country);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String savedCode() {
        return SPUtils.get("key_country_code", "");
    }

    /**
     * Calls the listener directly, so the AMap SDK does no locating. An error code of 0 is treated
     * as success, while 12 and 13 drive the error paths below.
     */
    private static void locate(SelectCountryActivity activity, String country, int errorCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setCountry(country);
        location.setErrorCode(errorCode);
        activity.mMapLocationListener.onLocationChanged(location);
    }

    /**
     * (52.52, 13.40) falls inside the server's DE box: latitude 47.3 to 55.1 and longitude 5.9 to
     * 15.0. (0, 0) matches no box, so the server answers ZERO_RESULTS.
     */
    private static LocationManager fallbackWithFix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return manager;
    }

    @Test
    public void listShowsTheUiLanguageAndATappedRowIsChecked() {
        // Rows 0 and 2 are China and the United States in every UI language. The names follow the
        // locale qualifier, but the row order does not.
        String[][] expected = {{"zh-rCN", "中国", "美国"}, {"ja", "中国", "アメリカ"}, {"fr", "China", "United States"}};
        for (String[] language : expected) {
            RuntimeEnvironment.setQualifiers(language[0]);
            SelectCountryActivity activity = open();
            assertEquals(language[1], text(row(activity, 0).findViewById(R.id.tv_item_county)));
            assertEquals(language[2], text(row(activity, 2).findViewById(R.id.tv_item_county)));
        }
        RuntimeEnvironment.setQualifiers("en");
        SelectCountryActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.list_view_country);
        // Tapping a row saves its code at once, before any confirm. Row 3 is GB.
        list.performItemClick(row(activity, 3), 3, 3);
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals("GB", savedCode());
    }

    @Test
    public void confirmNeedsACountryThenItsDialogSavesAndCloses() {
        SelectCountryActivity activity = open();
        // With nothing chosen yet, confirm only shows a dialog holding the select_country prompt.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.select_country), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));

        ListView list = (ListView) activity.findViewById(R.id.list_view_country);
        list.performItemClick(row(activity, 4), 4, 4);
        // Back after choosing row 4 (Germany) opens the same confirm dialog as the button, with
        // the country's name in its text.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Use Germany as your country?", text(dialog.findViewById(R.id.tv_content)));
        // The left button closes the dialog and leaves the activity open. The right button, used
        // below, stores key_is_confirm_country, sets RESULT_OK and finishes.
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(SPUtils.get("key_is_confirm_country", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amapCountryIsShownSavedAndCanBePickedAgain() {
        SelectCountryActivity activity = open();
        // The Chinese name 中国 is mapped to CN, shown as "China" under the English UI and checked
        // in row 0.
        locate(activity, "中国", 0);
        assertEquals("China", text(activity.findViewById(R.id.tv_current_country)));
        assertEquals("CN", savedCode());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.iv_select).getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.list_view_country);
        // Choosing another row and then tapping the located-country header saves CN again and
        // shows the header's own check mark.
        list.performItemClick(row(activity, 1), 1, 1);
        activity.findViewById(R.id.rl_default_country).performClick();
        assertEquals("CN", savedCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_head_select).getVisibility());
    }

    @Test
    public void amapCountryMissingFromTheListEndsTheWait() {
        SelectCountryActivity activity = open();
        // A loading dialog is up while the location is pending. A country not in the list still
        // closes it and shows position_fail.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        locate(activity, "Atlantis", 0);
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.position_fail), text(activity.findViewById(R.id.tv_current_country)));
    }

    @Test
    public void amapErrorFallsBackToTheGeocodingServer() throws Exception {
        fallbackWithFix(52.52, 13.40);
        final SelectCountryActivity activity = open();
        // Error 12 sends the activity to the geocoding server with the GPS fix. The reply arrives
        // off the main thread, hence waitFor until DE is saved.
        locate(activity, null, 12);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "DE".equals(savedCode());
            }
        });
        assertEquals("Germany", text(activity.findViewById(R.id.tv_current_country)));

        fallbackWithFix(0, 0);
        // Saving DE first proves that the failed lookup clears the code to an empty string.
        SPUtils.save("key_country_code", "DE");
        final SelectCountryActivity nowhere = open();
        locate(nowhere, null, 12);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return savedCode().isEmpty();
            }
        });
        assertEquals(nowhere.getString(R.string.position_fail), text(nowhere.findViewById(R.id.tv_current_country)));
    }

    @Test
    public void bothProvidersOffShowsFailureAndTheSettingsDialog() {
        LocationManager manager = fallbackWithFix(52.52, 13.40);
        // With both providers off, error 13 fails at once without a server call. The result is the
        // failure text and a dialog titled position_turnon_title, so no waiting is needed.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SelectCountryActivity activity = open();
        locate(activity, null, 13);
        assertEquals(activity.getString(R.string.position_fail), text(activity.findViewById(R.id.tv_current_country)));
        assertEquals(activity.getString(R.string.position_turnon_title),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
    }
}
