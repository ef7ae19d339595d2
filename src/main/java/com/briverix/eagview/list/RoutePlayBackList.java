package com.briverix.eagview.list;

/**
 * One point of a played-back route; all values are kept as the strings received.
 */
public class RoutePlayBackList {
	private String dateTime;
	private String latitude;
	private String longitude;
	private String location;
	private String speed;
	private String cumuladistance;
	private String overspeed;

	/**
	 * The point's own distance is taken but not kept: nothing reads it.
	 */
	public RoutePlayBackList(String dateTime, String latitude, String longitude,
			String location, String speed, String distance, String cumuladistance, String overspeed) {
		this.dateTime = dateTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.location = location;
		this.speed = speed;
		this.cumuladistance = cumuladistance;
		this.overspeed = overspeed;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLocation() {
		return location;
	}
	public String getSpeed() {
		return speed;
	}
	public String getCumuladistance() {
		return cumuladistance;
	}
	public String getOverspeed() {
		return overspeed;
	}
}
