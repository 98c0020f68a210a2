// Stand-in for Baidu's location SDK (com.baidu.location) BDLocation: one fix (type 61 = GPS fix, 62 = no fix).
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String city;
	private final String cityCode;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, String city, String cityCode, double latitude, double longitude) {
		this.locType = locType;
		this.city = city;
		this.cityCode = cityCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
