/*
 * Wraps the Baidu location client and geocoder to get the device position and turn it into
 * province and city names. start lazily builds one shared LocationClient with GPS, high accuracy,
 * address lookup and bd09ll coordinates; its listener stores each fix in the static location
 * field, stops the client and broadcasts a "location" intent. Province and city callers add
 * listeners to a shared set: with a cached fix they are told at once and a reverse geocode is also
 * started, otherwise a location request is made and the arriving fix starts the geocode. The
 * geocode result goes to every listener in the set, which is then emptied.
 */
package com.galberia.library.manager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.galberia.library.abs.AbsApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashSet;
import java.util.Set;

/**
 * @describe 位置管理
 */
public final class MyLocationManager {

    /**
     * Last fix from the listener; null until the first one arrives, and read by getLocation,
     * getProvince, getCity and the province and city lookups.
     */
    private static BDLocation location;

    /**
     * The client is built only on the first call; later calls just start it again if it was
     * stopped, as happens after every received fix.
     */
    public static void start() {
        if(mLocationClient==null) {
            mLocationClient = new LocationClient(AbsApplication.getInstance());
            mLocationClient.registerLocationListener(listener);  //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAddress(true);
            // Timeout in milliseconds, i.e. 30 seconds.
            option.setTimeOut(30000);
            option.setProdName(AbsApplication.PACKAGENAME);
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
            mLocationClient.setLocOption(option);
        }
        if (!mLocationClient.isStarted()){
            mLocationClient.start();  //调用此方法开始定位
        }

    }

    public static void requestLocation(){
        MyLocationManager.start();
        // Calling start first makes sure mLocationClient exists before the request.
        mLocationClient.requestLocation();
    }

    public static void stop(){
        if (mLocationClient!=null){
            mLocationClient.stop();   // 关闭定位SDK
        }
    }

    private static LocationClient mLocationClient;
    private static MyBDLocationListener listener = new MyBDLocationListener();


    public static BDLocation getLocation() {
        return location;
    }

    /**
     * True when the GPS or the network provider is enabled; an exception from the lookup leaves
     * the result false.
     */
    public static boolean isLocationOpen(){
        boolean flag = false;
        LocationManager locationManager = (LocationManager) AbsApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static final class MyBDLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i("albert", "onReceiveLocation:"+location.getLongitude()+":"+location.getLatitude());
            MyLocationManager.location = location;
            // Stopping after the first fix makes each start or requestLocation yield a single
            // update; a new fix needs another call.
            MyLocationManager.stop();
            AbsApplication.getInstance().sendBroadcast(new Intent("location"));

            // Reverse geocoding starts only when province and city listeners are waiting, e.g.
            // ones added by getCurrentProvinceAndCity before any fix existed.
            if(onGetProvinceAndCityListeners!=null && !onGetProvinceAndCityListeners.isEmpty()) {
                MyLocationManager.getProvinceAndCity(location.getLatitude(), location.getLongitude());
            }
        }

    }

    public static String getProvince() {
        return location!=null?location.getProvince():null;
    }

    public static String getCity() {
        return location!=null?location.getCity():null;
    }

    /**
     * Builds a display string from the cached fix. A province in the municipality literal gives
     * the city alone; one in the second literal, once its suffix is stripped, gives the province
     * alone; any other gives province, a space, then city, e.g. "P C". A missing province becomes
     * empty, which contains always matches, so the city alone is returned.
     */
    public static String getProvinceAndCity(){
        String province = getProvince();
        province = province==null?"":province;
        String city = getCity();
        city = city==null?"":city;
        //直辖市只返回城市名
        if (!"北京上海重庆天津".contains(province.replace("市", ""))) {
            if ("香港澳门".contains(province.replace("特别行政区", "")))
                city = province;
            else
                city = province + " " + city;
        }
        return city;
    }

    private static GeoCoder mSearch;
    /**
     * onGetProvinceAndCity fires only when the province is non-empty, and onFailed only from a
     * failed reverse geocode.
     */
    public interface OnGetProvinceAndCityListener{
        void onGetProvince(String province);
        void onGetCity(String city);
        void onGetProvinceAndCity(String provinceAndCity);
        void onFailed();
    }
    /**
     * Shared by all callers and created on first use; being a HashSet, adding the same listener
     * twice keeps one entry. Emptied after each reverse geocode result.
     */
    private static Set<OnGetProvinceAndCityListener> onGetProvinceAndCityListeners;
    /**
     * A null listener does nothing, not even a location request.
     */
    public static void getCurrentProvinceAndCity(OnGetProvinceAndCityListener onGetProvinceAndCityListener){
        //初始化百度地图SDK
        SDKInitializer.initialize(AbsApplication.getInstance());
        if(onGetProvinceAndCityListener!=null) {
            if (onGetProvinceAndCityListeners==null) onGetProvinceAndCityListeners = new HashSet<>();
            onGetProvinceAndCityListeners.add(onGetProvinceAndCityListener);
            if(MyLocationManager.getLocation()!=null) {
                String province = MyLocationManager.getProvince();
                // Every listener in the set is told, including earlier ones still waiting, not
                // only the new one.
                if (province!=null) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetProvince(province); else province = "";
                String city = MyLocationManager.getCity();
                if (city!=null) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetCity(city); else city = "";
                if (!province.isEmpty()) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetProvinceAndCity(province+" "+city);
                // With a cached fix the listeners are told now and again when this reverse geocode
                // returns; the set is emptied after that.
                MyLocationManager.getProvinceAndCity(location.getLatitude(), location.getLongitude());
            }else{
                // No fix yet: the listener waits in the set until the location listener starts the
                // reverse geocode.
                MyLocationManager.requestLocation();
            }
        }
    }

    /**
     * Geocodes caller-given coordinates instead of the device fix; results still go to every
     * listener in the set.
     */
    public static void getProvinceAndCity(double latitude,double longitude,OnGetProvinceAndCityListener onGetProvinceAndCityListener){
        SDKInitializer.initialize(AbsApplication.getInstance());
        if(onGetProvinceAndCityListener!=null) {
            if (onGetProvinceAndCityListeners==null) onGetProvinceAndCityListeners = new HashSet<>();
            onGetProvinceAndCityListeners.add(onGetProvinceAndCityListener);
            MyLocationManager.getProvinceAndCity(latitude, longitude);
        }
    }
    /**
     * One GeoCoder is created and reused for all lookups; its result listener reads the shared
     * listener set.
     */
    private static void getProvinceAndCity(double latitude,double longitude){
        SDKInitializer.initialize(AbsApplication.getInstance());
        if (mSearch==null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());
        }
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude,longitude)));
    }

    private static final class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener{
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Forward geocode results are ignored.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public synchronized void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if(onGetProvinceAndCityListeners!=null && !onGetProvinceAndCityListeners.isEmpty()) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onFailed();
                } else {
                    ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
                    String province = address.province;
                    if (province!=null) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetProvince(province); else province = "";
                    String city = address.city;
                    if (city!=null) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetCity(city); else city = "";
                    if (!province.isEmpty()) for(OnGetProvinceAndCityListener listener : onGetProvinceAndCityListeners) listener.onGetProvinceAndCity(province+" "+city);
                }
                // Listeners added after this result need a new lookup to be told anything.
                onGetProvinceAndCityListeners.clear();
            }
        }
    }
}
