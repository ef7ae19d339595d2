/*
 * Holds one report row as eight strings set once in the constructor and read back through plain
 * getters. There are no setters, and the getters return the strings exactly as the constructor
 * received them.
 */
package com.briverix.eagview.model;

/**
 * One vehicle's row of the daily report; all values are kept as the strings received.
 */
public class DailyReport {
	/**
	 * These fields are package-private, so classes in the model package can read or set them
	 * without the getters. The constructor takes its arguments in this declared order.
	 */
	String VehicleName, Distance, MaxSpeed, StoppageTime, OverStoppages, OverSpeedings, StartLocation, StopLocation;

	public DailyReport(String vehicleName, String distance, String maxSpeed, String stoppageTime,
			String overStoppages, String overSpeedings, String startLocation, String stopLocation) {
		VehicleName = vehicleName;
		Distance = distance;
		MaxSpeed = maxSpeed;
		StoppageTime = stoppageTime;
		OverStoppages = overStoppages;
		OverSpeedings = overSpeedings;
		StartLocation = startLocation;
		StopLocation = stopLocation;
	}

	public String getVehicleName() {
		return VehicleName;
	}

	public String getDistance() {
		return Distance;
	}

	public String getMaxSpeed() {
		return MaxSpeed;
	}

	public String getStoppageTime() {
		return StoppageTime;
	}

	public String getOverStoppages() {
		return OverStoppages;
	}

	public String getOverSpeedings() {
		return OverSpeedings;
	}

	public String getStartLocation() {
		return StartLocation;
	}

	public String getStopLocation() {
		return StopLocation;
	}
}
