/*
 * Takes one location fix through the AMap client and stores the resulting address text in
 * ConfigUtil.cache under "address", where ConfigUtil.getAddress reads it. startLocation creates
 * the client from the activity field, which must be set first. It attaches a LocationUtilListener
 * that points back here so the callback can stop the client. Every callback closes the UIUtils
 * wait dialog.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.scan.CaptureActivity;

public class LocationUtil {

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption;
    /**
     * Must be set before startLocation; if it is null, the NullPointerException is caught and only
     * printed, and no location starts.
     */
    public CaptureActivity activity;

    public static abstract class LocationChange implements AMapLocationListener {

        @Override
        public final void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // 监听器由 LocationUtilListener 实现，从中取得所属的 LocationUtil
                    AMapLocationClient locationClient = ((LocationUtilListener) this).locationUtil.locationClient;
                    if (locationClient != null) {
                        // Stopping after the first good fix makes this a single-shot lookup.
                        locationClient.stopLocation();
                    }

                    String address = aMapLocation.getAddress();

                    if (TextUtils.isEmpty(address)) {
                        // Fallback when the full address is empty: province, city, district,
                        // street and number are joined directly with no separators.
                        address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() +
                                aMapLocation.getStreet() + aMapLocation.getStreetNum();
                    }

                    ConfigUtil.cache.put("address", address);
                } else {
                    // Only error code 12 is shown to the user; other errors leave the stored
                    // address unchanged.
                    if (aMapLocation.getErrorCode() == 12) {
                        ToastUtils.showToast(Toast.LENGTH_SHORT, BcxApplication.instance.getString(R.string.location_error));
                    }
                }
            }

            // Runs for success, error and a null location alike.
            UIUtils.dismissDialog();
        }
    }

    public final void startLocation() {
        LocationUtil.LocationChange locationListener = new LocationUtilListener(this);
        try {
            //初始化定位
            locationClient = new AMapLocationClient(activity.getApplicationContext());

            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
