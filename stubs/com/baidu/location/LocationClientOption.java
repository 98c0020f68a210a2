// Stand-in for Baidu's location SDK (com.baidu.location) LocationClientOption: the request settings (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private boolean isNeedAddress;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private int scanSpan;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
