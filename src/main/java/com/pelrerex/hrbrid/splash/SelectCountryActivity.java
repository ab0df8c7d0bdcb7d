/*
 * Lets the user pick a country, either from a list built from locale-specific string arrays or by
 * detecting it from the device position, and stores the chosen code under the shared preference
 * key key_country_code. Detection starts with the AMap client in initData. If its reported country
 * name matches the Chinese name array, the code goes straight to notifyCountryView. Otherwise
 * restartGoogleLocation takes a last known or fresh LocationManager fix, builds a reverse-geocode
 * URL and runs LoadLocationTask, whose parsed result setLocationCountryData turns into a code. The
 * fields selectPos, currentCountryCode and localCountryName tie the list adapter, the
 * detected-country header and the confirm dialog together, and the confirm button or Back leads to
 * a confirmation that sets key_is_confirm_country and returns RESULT_OK.
 */
package com.pelrerex.hrbrid.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelrerex.h5framework.BaseActivity;
import com.pelrerex.hrbrid.BinatoneApplication;
import com.pelrerex.hrbrid.R;
import com.pelrerex.hrbrid.common.bean.DialogBean;
import com.pelrerex.hrbrid.common.bean.GoogleLocationBean;
import com.pelrerex.hrbrid.common.views.CommonDialog;
import com.pelrerex.hrbrid.common.views.DialogUtil;
import com.pelrerex.hrbrid.common.views.LoadingDialog;
import com.pelrerex.hrbrid.common.views.UnifiedButtonListender;
import com.pelrerex.hrbrid.common.views.YesNoDialog;
import com.pelrerex.hrbrid.util.ActivityUtil;
import com.pelrerex.hrbrid.util.LanguageUtil;
import com.pelrerex.hrbrid.util.LogUtil;
import com.pelrerex.hrbrid.util.NetUtils;
import com.pelrerex.hrbrid.util.SPUtils;
import com.pelrerex.hrbrid.view.ListViewInScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择国家及设置默认国家
 */
public class SelectCountryActivity extends BaseActivity {

    /**
     * Base of the reverse-geocode request; restartGoogleLocation and the LocationManager listener
     * append latlng, language (the locale country, not the UI language) and key query parameters
     * to form url.
     */
    public static String LOCATION_KEY = "https://maps.google.com/maps/api/geocode/json";
    //google maps 开发者key
    public static final String MY_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    private TextView mTvCountry;
    private ListViewInScrollview mListView;
    private Button mBtnConfirm;
    private ImageView mIvHeadSelect;
    private RelativeLayout relayoutDefaultCountry;
    private TextView mTvTitle;

    /**
     * Parallel arrays: index i of countryCodeKey is the code for name i of countryNameValue, and
     * adapter rows, selectPos and notifyCountryView all rely on that alignment.
     */
    private String[] countryCodeKey;
    private String[] countryNameValue;
    /**
     * Scratch reference reassigned to a fresh single-entry map for each country in initData.
     */
    private HashMap<String, Object> map;
    /**
     * One single-entry map per country, code to display name, in array order; the adapter reads a
     * row's name back using countryCodeKey at the same position.
     */
    List<Map<String, Object>> countryData = new ArrayList<>();
    private CountryAdapter countryAdapter;
    /**
     * Index of the list row marked as chosen; -1 means no row is marked, which the confirm dialog
     * reads as using the detected country name instead.
     */
    private int selectPos = -1;
    /**
     * Display name of the detected country, set by notifyCountryView and used by the confirm
     * dialog when selectPos is -1.
     */
    private String localCountryName;
    private LoadingDialog mLoadingDialog;
    /**
     * Assigned app language; initData uses it to choose which code and name arrays fill the list.
     */
    private String language;
    /**
     * Locale country code, sent as the language parameter of every geocode url.
     */
    private String country;
    private Configuration config;

    private LocationManager locationManager;
    private Location location;
    /**
     * Set just before each LoadLocationTask is started; doInBackground posts to whatever value it
     * holds at that moment.
     */
    private String url;

    //高德地图
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private boolean mapStatus = true;

    /**
     * Request code for the system location settings screen; onActivityResult restarts detection
     * when this code comes back, whatever the result code.
     */
    public final static int ACTION_LOCATION_CODE = 1002;

    /**
     * True while detection waits for its first device fix; it gates both the LocationManager
     * listener and the delayed runnableTask, is cleared when a fix arrives or the user declines
     * the settings dialog, and is set again on return from settings.
     */
    private boolean isFirstLocation = true;

    /**
     * Code of the detected country once it matches a list entry; the default-country row saves it
     * again when tapped.
     */
    private String currentCountryCode;


    /**
     * Picks the name and code arrays by the assigned language (three Chinese spellings, Japanese,
     * otherwise English), rebuilds countryData from them, then creates the AMap client and starts
     * the first detection. For example, with language "ja" the codes come from country_code_key
     * and the names from country_name_value_ja.
     */
    @Override
    protected void initData() {
        language = LanguageUtil.getLanguageFromAssign(BinatoneApplication.getInstance());
        config = getResources().getConfiguration();
        country = config.locale.getCountry();

        if(language.equals("zh") || language.equals("zh-cn") || language.equals("CN")) {
            countryCodeKey = getResources().getStringArray(R.array.country_code_cn_key);
            countryNameValue = getResources().getStringArray(R.array.country_name_value_cn);
        } else if(language.equals("ja")) {
            countryCodeKey = getResources().getStringArray(R.array.country_code_key);
            countryNameValue = getResources().getStringArray(R.array.country_name_value_ja);
        } else {
            countryCodeKey = getResources().getStringArray(R.array.country_code_en_key);
            countryNameValue = getResources().getStringArray(R.array.country_name_value_en_us);
        }

        // Cleared first so a repeated call does not append duplicate rows; the loop reads one name
        // per code, so the name array must be at least as long.
        countryData.clear();
        for(int i = 0 ; i < countryCodeKey.length; i++) {
            map = new HashMap<>();
            map.put(countryCodeKey[i], countryNameValue[i]);
            countryData.add(map);
        }

        // Client and option are created before restartGaoDeMap, which configures the option and
        // starts the client, so this order must stay.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        restartGaoDeMap();
    }

    /**
     * Binds the views and shows the locating text until a detection result or failure replaces it.
     */
    @Override
    protected void findView() {
        mTvCountry = findViewById(R.id.tv_current_country);
        mListView = findViewById(R.id.list_view_country);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mIvHeadSelect = findViewById(R.id.iv_head_select);
        relayoutDefaultCountry = findViewById(R.id.rl_default_country);
        mTvTitle = findViewById(R.id.tv_title);
        mListView.setDivider(null);
        mTvCountry.setText(getString(R.string.position_ing));
    }

    /**
     * All three views route to this activity's onClick, which compares the view reference to
     * choose an action.
     */
    @Override
    protected void initListener() {
        mBtnConfirm.setOnClickListener(this);
        relayoutDefaultCountry.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
    }

    /**
     * The adapter holds countryData itself, so later notifyDataSetChanged calls redraw from the
     * same list and the current selectPos.
     */
    @Override
    protected void initUI() {
        countryAdapter = new CountryAdapter(countryData);
        mListView.setAdapter(countryAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A row tap hides the header check mark, moves the mark to that row and stores that row's code
     * immediately, so the saved code follows the last tap or detection.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mIvHeadSelect.setVisibility(View.GONE);
            LogUtil.e(TAG, "===选中的国家编码==:" + countryCodeKey[position] + "===选中的国家==：" + countryNameValue[position]);
            selectPos = position;
            countryAdapter.notifyDataSetChanged();
            SPUtils.save("key_country_code", countryCodeKey[position]);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_select_country;
    }

    /**
     * Runs the reverse-geocode request off the main thread: posts to url with an empty parameter
     * map, parses the JSON into GoogleLocationBean, and hands the result, or null on an empty
     * response or any exception, to setLocationCountryData.
     */
    private class LoadLocationTask extends AsyncTask<Void, Void, GoogleLocationBean> {
        @Override
        protected void onPreExecute() {
            // Skipped when ActivityUtil reports the activity is no longer alive, so no dialog is
            // shown on a closed screen.
            if(!ActivityUtil.isActivityAlive(SelectCountryActivity.this)){
                return;
            }
            showLoading(R.string.waiting);
        }

        @Override
        protected GoogleLocationBean doInBackground(Void... params) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                String response = NetUtils.post(url, map, true);
                LogUtil.e(TAG, "===获取谷歌地图位置信息==：" + response);
                // An empty response falls through to return null, which setLocationCountryData
                // treats as a failure.
                if(!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    return gson.fromJson(response, GoogleLocationBean.class);
                }
            } catch (Exception e){
                e.printStackTrace();
                LogUtil.log(TAG + " LoadLocationTask err:" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(GoogleLocationBean googleLocationBean) {
            super.onPostExecute(googleLocationBean);
            // The request can outlive the screen; this check keeps the result from updating views
            // of a destroyed activity.
            if(!ActivityUtil.isActivityAlive(SelectCountryActivity.this)){
                return;
            }
            setLocationCountryData(googleLocationBean);
        }
    }

    /**
     * Offered when neither the network nor the GPS provider is enabled. Open launches the system
     * location settings for a result; No only dismisses and clears isFirstLocation, so a pending
     * delayed retry then does nothing.
     */
    private void showLocationFailDialog() {
        DialogBean bean = new DialogBean();
        bean.setTitle(getString(R.string.position_turnon_title));
        bean.setContent(getString(R.string.position_open));
        bean.setBtnLeftName(getString(R.string.no));
        bean.setBtnRightName(getString(R.string.open));
        DialogUtil.showUnifiedDialog(this, bean, new UnifiedButtonListender() {
            @Override
            public void rightButton(CommonDialog dlg) {
                mapStatus = true;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The request code lets onActivityResult restart detection once the user returns
                // from settings.
                startActivityForResult(intent, ACTION_LOCATION_CODE);
            }

            @Override
            public void leftButton(CommonDialog dlg) {
                dlg.dismiss();
                isFirstLocation = false;
            }
        }, true);
    }

    /**
     * Detection restarts from the AMap step on return from settings whether or not a provider was
     * enabled; isFirstLocation is reset so the device-fix path can act again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "设置完定位服务，重新定位:" + resultCode + "===requestCode==:" + requestCode);
        if (requestCode == ACTION_LOCATION_CODE) {
            isFirstLocation = true;
            restartGaoDeMap();
        }
    }

    //处理获取位置信息返回结果
    private void setLocationCountryData(GoogleLocationBean bean) {
        // A null bean or a status other than OK shows the failure state. Only the first result is
        // examined; each of its address components whose first type is country passes its short
        // name to notifyCountryView, e.g. a component with types [country, political] and short
        // name JP leads to notifyCountryView("JP").
        if(bean != null && bean.getStatus().equals("OK")) {
            List<GoogleLocationBean.ResultsBean> results = bean.getResults();
            if(results != null && results.size() > 0) {
                List<GoogleLocationBean.ResultsBean.AddressComponentsBean> address_components = results.get(0).getAddress_components();
                if(address_components != null && address_components.size() > 0) {
                    for(int i = 0, size = address_components.size(); i < size; i++) {
                        List<String> types = address_components.get(i).getTypes();
                        if(types != null && types.size() > 0) {
                            if(types.get(0).equals("country")) {
                                currentCountryCode = address_components.get(i).getShort_name();
                                LogUtil.log(TAG + " setLocationCountryData===国家编码==：" + currentCountryCode);
                                notifyCountryView(currentCountryCode);
                            }
                        }
                    }
                }
            }
        } else {
            showFailText();
        }
    }

    /**
     * Hides the loading dialog first, so even an empty code ends the wait. A code found in
     * countryCodeKey becomes the detected country: its name goes into the header and
     * localCountryName, the code is saved, and the same index is marked in the list. A code not in
     * the current arrays leaves the header text as it was.
     */
    private void notifyCountryView(String currentCountryCode) {
        hideLoading();
        if(TextUtils.isEmpty(currentCountryCode)) {
            return;
        }

        for(int i = 0; i < countryCodeKey.length; i++) {
            String s = countryCodeKey[i];
            // The loop does not stop at a match, so if a code appeared twice the last index would
            // win.
            if(s.equals(currentCountryCode)) {
                LogUtil.log(TAG + " notifyCountryView 当前本地查到的国家码：" + s);
                localCountryName = countryNameValue[i];
                this.currentCountryCode = currentCountryCode;
                mTvCountry.setText(localCountryName);
                SPUtils.save("key_country_code", currentCountryCode);
                mIvHeadSelect.setVisibility(View.VISIBLE);
                selectPos = i;
                countryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles an AMap fix: the client is stopped at once, so the repeating interval set in
     * restartGaoDeMap does not keep delivering fixes. Error code 0 means success; a non-zero code
     * or a null location falls back to restartGoogleLocation.
     */
    public AMapLocationListener mMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtil.log(TAG + " aMapLocation定位回调：" + aMapLocation);
            mLocationClient.stopLocation();
            if(aMapLocation != null) {
                if(aMapLocation.getErrorCode() == 0) {
                    mapCountry = aMapLocation.getCountry();
                    // The reported country name is always matched against the Chinese name array,
                    // whatever the UI language. The code comes from country_code_cn_key at the
                    // same index, and notifyCountryView then looks that code up in the current
                    // countryCodeKey. If no name matches, the system LocationManager path runs.
                    String[] country_abbr = getResources().getStringArray(R.array.country_code_cn_key);
                    String[] country_name = getResources().getStringArray(R.array.country_name_value_cn);
                    boolean matched = false;

                    // Each array entry equal to the reported name calls notifyCountryView; matched
                    // stays true after the first.
                    for(int i = 0, size = country_name.length; i < size; i++) {
                        String s = country_name[i];
                        if(s.equals(mapCountry)) {
                            LogUtil.log(TAG + " notifyCountryView 当前本地查到的国家码：" + s);
                            String code = country_abbr[i];
                            LogUtil.e(TAG, "当前本地国家码:" + code);
                            matched = true;
                            notifyCountryView(code);
                        }
                    }
                    if(!matched) {
                        restartGoogleLocation();
                    }

                    LogUtil.e(TAG, "国家信息:" + mapCountry);
                } else {
                    LogUtil.logTemp("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    restartGoogleLocation();
                }
            } else {
                LogUtil.logTemp("aMapLocation 为空");
                restartGoogleLocation();
            }
        }
    };

    /**
     * Posted 6000 ms after the location listeners are registered; if no fix has arrived by then,
     * detection is restarted, which may register the listeners and post this task again.
     */
    private Runnable runnableTask = new Runnable() {
        @Override
        public void run() {
            if(isFirstLocation) {
                restartGoogleLocation();
            }
        }
    };

    /**
     * Limits the restart-on-first-fix branch of mLocationListener to one run per activity
     * instance; it is only ever incremented.
     */
    private int count = 0;
    /**
     * Country name reported by the last successful AMap fix.
     */
    private String mapCountry;

    /**
     * Receives device fixes from both providers after restartGoogleLocation registers it. Only a
     * callback while isFirstLocation is true is acted on, and that callback clears the flag, so
     * later fixes are ignored until something sets it again.
     */
    public final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                if (isFirstLocation) {
                    isFirstLocation = false;
                    // A latitude equals itself unless it is NaN, so the first fix while count is 0
                    // cancels the pending runnableTask and restarts detection, which may now find
                    // a last known location; a first fix arriving after isFirstLocation is set
                    // true again, with count at 1, builds the geocode url directly and starts
                    // LoadLocationTask.
                    if (location.getLatitude() == location.getLatitude() && count == 0) {
                        if (runnableTask != null) {
                            BinatoneApplication.getInstance().mHandler.removeCallbacks(runnableTask);
                        }
                        count++;
                        restartGoogleLocation();
                        LogUtil.e(TAG, "===重新获取定位地址==:" + location.getLatitude() + "," + location.getLongitude());
                    } else {
                        url = LOCATION_KEY + "?latlng=" + location.getLatitude() +
                                "," + location.getLongitude() + "&language=" + country + "&key=" + MY_API_KEY;
                        new LoadLocationTask().execute();
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Releases all three detection sources: unregisters the device listener, cancels any pending
     * delayed retry on the application handler so it cannot run against this destroyed activity,
     * and destroys the AMap client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        if (BinatoneApplication.getInstance().mHandler != null && runnableTask != null) {
            BinatoneApplication.getInstance().mHandler.removeCallbacks(runnableTask);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * The confirm button checks that a code is stored before asking for confirmation. The
     * default-country row acts only once a country has been detected: it saves that code again,
     * clears the list mark with selectPos -1 and shows the header mark, so the dialog then uses
     * localCountryName.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnConfirm) {
            saveCountryConfig();
        } else if (v == relayoutDefaultCountry) {
            if(!TextUtils.isEmpty(currentCountryCode)) {
                SPUtils.save("key_country_code", currentCountryCode);
                selectPos = -1;
                countryAdapter.notifyDataSetChanged();
                mIvHeadSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The stored preference, not selectPos, decides whether a choice exists; showFailText stores
     * an empty string, so after a failed detection the user must tap a row first. With nothing
     * stored a tip is shown for 3000 ms.
     */
    private void saveCountryConfig() {
        String stringCountry = SPUtils.get("key_country_code", "");
        if(TextUtils.isEmpty(stringCountry)) {
            DialogUtil.showTips(this, getString(R.string.select_country), 3000);
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Back does not leave directly; it goes through the same check and confirmation as the confirm
     * button, and the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCountryConfig();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the name to confirm: the detected one when selectPos is -1, otherwise the row's name
     * looked up by its code, e.g. selectPos 3 reads countryData.get(3) under countryCodeKey[3].
     * With no name, as when nothing was detected and no row chosen, the dialog is not shown.
     */
    private void showConfirmDialog() {
        String countryName;
        if(selectPos == -1) {
            countryName = localCountryName;
        } else {
            countryName = countryData.get(selectPos).get(countryCodeKey[selectPos]).toString();
        }
        if(TextUtils.isEmpty(countryName)) {
            return;
        }
        final YesNoDialog warnDialog = new YesNoDialog(this);
        warnDialog.setInfo(0, String.format(getResources().getString(R.string.choose_confirm),
                countryName));
        warnDialog.setBtnLabel(R.string.cancel, R.string.confirm);
        // This yes listener only dismisses; the no listener below is the one that records
        // key_is_confirm_country, returns RESULT_OK and closes the screen.
        warnDialog.setOnYesBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();

            }
        });
        warnDialog.setOnNoBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog.dismiss();
                SPUtils.save("key_is_confirm_country", true);
                setResult(RESULT_OK);
                finish();
            }
        });
        warnDialog.show();
    }

    /**
     * Draws one row per countryData entry, reusing row views through the ViewHolder tag; the name
     * is read from the row's map with the code at the same index of countryCodeKey.
     */
    private class CountryAdapter extends BaseAdapter {
        List<Map<String, Object>> datas;

        public CountryAdapter(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_country_item, null);
                holder = new ViewHolder();
                holder.ivSelectCountry = convertView.findViewById(R.id.iv_select);
                holder.tvSelectCountry = convertView.findViewById(R.id.tv_item_county);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = datas.get(position);
            String countryName = map.get(countryCodeKey[position]).toString();
            if(!TextUtils.isEmpty(countryName)) {
                holder.tvSelectCountry.setText(countryName);
            }
            // Both branches set the visibility, so a recycled view does not keep the check mark of
            // the row it showed before.
            if(position == selectPos) {
                holder.ivSelectCountry.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelectCountry.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder{
            public TextView tvSelectCountry;
            public ImageView ivSelectCountry;
        }
    }

    private void showLoading(int titleId) {
        showLoading(getString(titleId));
    }

    /**
     * Reuses one LoadingDialog and only updates its message; it is created non-cancelable, so it
     * stays until hideLoading dismisses it. Does nothing once the activity is no longer alive.
     */
    private void showLoading(String message) {
        if(!ActivityUtil.isActivityAlive(this)){
            return;
        }

        if(mLoadingDialog != null) {
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        } else {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing when the activity is gone, no dialog exists or it is not showing.
     */
    private void hideLoading() {
        if(!ActivityUtil.isActivityAlive(this)){
            return;
        }
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * 重新开始谷歌地图获取定位
     */
    private void restartGoogleLocation() {
        // Second detection stage using the system LocationManager. Without fine-location
        // permission, or with neither provider enabled, it shows the failure state, the latter
        // also offering the settings dialog. Otherwise a last known GPS fix, then network fix, is
        // geocoded at once; with neither, both providers are asked for updates every 5000 ms and
        // runnableTask is posted to retry 6000 ms later if still waiting.
        mTvCountry.setText(getString(R.string.position_ing));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        int hasFinePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasFinePermission == PackageManager.PERMISSION_GRANTED) {
            boolean isNetEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!isNetEnable && !isGpsEnable) {
                showFailText();
                showLocationFailDialog();
            } else {
                try {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }

                    if (location != null) {
                        url = LOCATION_KEY + "?latlng=" + location.getLatitude() + "," + location.getLongitude() + "&language=" + country;
                        LogUtil.e(TAG, "===location不为空==：" + url);
                        // The log line runs before the key is appended, so the logged url omits
                        // it.
                        url += "&key=" + MY_API_KEY;
                        new LoadLocationTask().execute();
                    } else {
                        LogUtil.e(TAG, "==location为空，重新注册监听==");
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, mLocationListener);
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, mLocationListener);
                        BinatoneApplication.getInstance().mHandler.postDelayed(runnableTask, 6000);
                    }
                } catch (Exception e) {
                    LogUtil.logTemp(TAG + "定位监听异常");
                    showFailText();
                }
            }
        } else {
            showFailText();
        }
    }

    /**
     * Failure state: hides the loading dialog and header mark, shows the failure text and stores
     * an empty code, so saveCountryConfig then requires a manual choice. The null checks let it
     * run even before the views are bound.
     */
    private void showFailText() {
        hideLoading();
        if(mIvHeadSelect != null) {
            mIvHeadSelect.setVisibility(View.GONE);
        }
        LogUtil.e(TAG, "===定位失败==");
        if(mTvCountry != null) {
            mTvCountry.setText(getString(R.string.position_fail));
        }
        SPUtils.save("key_country_code", "");
    }

    /**
     * 重新开始高德地图获取定位
     */
    private void restartGaoDeMap() {
        // First detection stage: shows the waiting dialog, sets high-accuracy mode with a 60000 ms
        // HTTP timeout and a 2000 ms interval, attaches mMapLocationListener and starts the
        // client. Both the client and option must already exist, as initData arranges.
        showLoading(R.string.waiting);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setHttpTimeOut(60000);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationListener(mMapLocationListener);
        if(mLocationClient != null) {
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }
}
