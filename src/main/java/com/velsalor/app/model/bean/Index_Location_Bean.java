/*
 * Keeps the current city name, id and code plus latitude and longitude as strings, starting from
 * fixed defaults, and fills them from the Baidu location SDK. getLocation builds a fresh
 * LocationClient and registers an inner listener. The listener either writes an accepted fix
 * through the setters and stops the client, or restarts it a limited number of times. Each city
 * setter first copies the old value into its Last field, so isChanged can tell whether the latest
 * id or code write altered anything once hasload is set.
 */
package com.velsalor.app.model.bean;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velsalor.app.common.util.DataUtil;

public class Index_Location_Bean {

    /**
     * Only setHasload changes this; while it is false, isChanged reports a change regardless of
     * the stored values.
     */
    private boolean hasload = false;
    private String cityId = "", LastCityId = "";
    /**
     * The current values start at a fixed city name and code. The Last values stay empty until the
     * matching setter is first called.
     */
    private String cityName = "广州市", LastCityName = "";
    private String cityCode = "257", LastCityCode = "";

    /**
     * Default coordinates, used until a fix is accepted, are kept as text rather than numbers.
     */
    private String lat = "23.097999", lng = "113.369591";


    /**
     * Compares only the id and code with their Last copies, never the name or coordinates. Example
     * with hasload true: setCityCode("289") on the default "257" leaves LastCityCode as "257", so
     * this returns true. A second setCityCode("289") makes both values "289", and this returns
     * false if the id pair also matches.
     */
    public boolean isChanged() {

        if (!hasload) {
            return true;
        } else {
            if (!cityId.equals(LastCityId.toString())
                    || !cityCode.equals(LastCityCode.toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }


    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }




    public boolean isHasload() {
        return hasload;
    }

    public void setHasload(boolean hasload) {
        this.hasload = hasload;
    }

    public String getLastCityName() {
        return LastCityName;
    }

    public void setLastCityName(String lastCityName) {
        LastCityName = lastCityName;
    }

    public String getLastCityId() {
        return LastCityId;
    }

    public void setLastCityId(String lastCityId) {
        LastCityId = lastCityId;
    }

    public String getLastCityCode() {
        return LastCityCode;
    }

    public void setLastCityCode(String lastCityCode) {
        LastCityCode = lastCityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Synchronized so that the copy into the Last field and the new assignment happen together.
     * The listener's five setter calls are still separate steps, and the getters are not
     * synchronized.
     */
    public synchronized void setCityName(String cityName) {
        setLastCityName(this.cityName);
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public synchronized void setCityId(String cityId) {
        setLastCityId(getCityId());
        this.cityId = cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public synchronized void setCityCode(String cityCode) {
        setLastCityCode(this.cityCode);
        this.cityCode = cityCode;
    }

    /**
     * Separate from the located city: the listener never writes it, and it has no Last copy.
     */
    private String userSelectedCity = "广州市";

    public String getUserSelectedCity() {
        return userSelectedCity;
    }

    public synchronized void setUserSelectedCity(String userSelectedCity) {
        this.userSelectedCity = userSelectedCity;
    }

    private Context context;// 得到上下文
    private LocationClient mLocationClient;
    private LocationClientOption option;
    String TAG = "Index_Location_Bean";

    public Index_Location_Bean(Context context) {
        this.context = context;
    }

    /**
     * Resets the retry count, stops the previous client and builds a new client and option on every
     * call. The listener below stops the client once a fix is accepted.
     */
    public void getLocation() {
        number = 0;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The listener reads mLocationClient, option and number from this object when it runs, so
        // it always acts on the most recently built client.
        mLocationClient = new LocationClient(context);
        option = new LocationClientOption();
//增加地址反回信息
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(100);
        mLocationClient.registerLocationListener(new MyLocationListenner());
        mLocationClient.setLocOption(option);
        mLocationClient.start();



    }

    /**
     * Counts restarts after failed fixes; getLocation sets it back to zero.
     */
    private int number;

    /**
     * 定位监听：定位成功则保存城市与坐标并停止定位，否则重试几次后停止
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();

            String city = location.getCity();
            String CityCode = location.getCityCode();
            String lat = location.getLatitude() + "";
            String lng = location.getLongitude() + "";

            // Only GPS, cached and network fixes are accepted, and only with a non-empty city and
            // city code. Anything else counts as a failed attempt.
            if (DataUtil.isnotnull(locType)
                    && (BDLocation.TypeGpsLocation == locType || BDLocation.TypeCacheLocation == locType
                    || BDLocation.TypeNetWorkLocation == locType)
                    && DataUtil.isnotnull(city) && DataUtil.isnotnull(CityCode)) {
                setCityName(city);
                // The id is always cleared on a fix, so LastCityId takes the previous id.
                // isChanged sees an id change here only if a non-empty id had been set before.
                setCityId("");
                setCityCode(CityCode);
                setLat(lat);
                setLng(lng);
                if (mLocationClient != null) {
                    mLocationClient.stop();
                }
            } else {
                if (mLocationClient != null) {
                    // Allows three restarts: failures with number 0, 1 and 2 restart the client
                    // and raise number to 3. The fourth failure stops the client and leaves the
                    // stored values as they were.
                    if (number > 2) {
                        mLocationClient.stop();
                    } else {
                        // This listener stays registered; the client keeps one copy of it.
                        mLocationClient.registerLocationListener(this);
                        mLocationClient.setLocOption(option);
                        mLocationClient.start();
                        number++;
                    }
                }
            }

        }
    }

    @Override
    public String toString() {
        // Lists only the three current city fields; the coordinates, Last values and hasload are
        // left out.
        return "Index_Location_Bean{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
