package com.briverix.eagview.list;

/**
 * One vehicle's row of the daily report; all values are kept as the strings received.
 */
public class DailyReportList {
	private String vehicleName;
	private String distance;
	private String maxSpeed;
	private String stoppageTime;
	private String overStoppages;
	private String overSpeedings;
	private String startLoc;
	private String stopLoc;

	/**
	 * The driver name is taken but not kept: nothing reads it.
	 */
	public DailyReportList(String vehicleName, String driverName, String distance,
			String maxSpeed, String stoppageTime, String overStoppages,
			String overSpeedings, String startLoc, String stopLoc) {
		this.vehicleName = vehicleName;
		this.distance = distance;
		this.maxSpeed = maxSpeed;
		this.stoppageTime = stoppageTime;
		this.overStoppages = overStoppages;
		this.overSpeedings = overSpeedings;
		this.startLoc = startLoc;
		this.stopLoc = stopLoc;
	}
	public String getVehicleName() {
		return vehicleName;
	}
	public String getDistance() {
		return distance;
	}
	public String getMaxSpeed() {
		return maxSpeed;
	}
	public String getStoppageTime() {
		return stoppageTime;
	}
	public String getOverStoppages() {
		return overStoppages;
	}
	public String getOverSpeedings() {
		return overSpeedings;
	}
	public String getStartLoc() {
		return startLoc;
	}
	public String getStopLoc() {
		return stopLoc;
	}
}
