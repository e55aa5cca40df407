// Stand-in for the Baidu location SDK (not the real SDK): one location result as LocationClient
// reports it. The type constants keep the values the callers also test as literals (61, 161, 66,
// 167, 63, 62 in StoreListActivity and CityListActivity).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private double latitude;
    private double longitude;
    private final String city;
    private final String time;

    /**
     * Package-private here, while the real BDLocation has a public no-argument constructor and
     * setters such as setLocType.
     */
    BDLocation(int locType, double latitude, double longitude, String city, String time) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getTime() {
        return time;
    }

    /** Accuracy in metres: the setting gives none, so none (0) is reported. */
    public float getRadius() {
        return 0;
    }
}
