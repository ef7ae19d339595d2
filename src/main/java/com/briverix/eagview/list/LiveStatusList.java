/*
 * Holds one vehicle's live status: name, id, reading time, status, speed, distance, location text,
 * latitude, longitude and AC status. Every value is stored as a String, so callers must parse
 * speed, distance and coordinates themselves. Unlike the Parcel-based list items, this class has
 * no Parcel support, so it cannot be put into an Intent or Bundle as it stands. The constructor
 * sets all ten fields at once, and each field also has its own getter and setter for later
 * updates.
 */
package com.briverix.eagview.list;

public class LiveStatusList {
	private String currVehicleName;
	private String bbID;
	private String currDateTime;
	private String currStatus;
	private String currSpeed;
	private String distance;
	private String currLocation;
	private String currLatitude;
	private String currLongitude;
	private String acStatus;

	/**
	 * The ten string parameters are assigned by position, so callers passing adjacent values such
	 * as latitude and longitude in the wrong order get no error.
	 */
	public LiveStatusList(String currVehicleName, String bbID,
			String currDateTime, String currStatus, String currSpeed,
			String distance, String currLocation, String currLatitude, String currLongitude, String acStatus) {
		this.currVehicleName = currVehicleName;
		this.bbID = bbID;
		this.currDateTime = currDateTime;
		this.currStatus = currStatus;
		this.currSpeed = currSpeed;
		this.distance = distance;
		this.currLocation = currLocation;
		this.currLatitude = currLatitude;
		this.currLongitude = currLongitude;
		this.acStatus = acStatus;
	}
	public String getAcStatus() {
		return acStatus;
	}
	public void setAcStatus(String acStatus) {
		this.acStatus = acStatus;
	}
	/**
	 * The id getter and setter use the spelling BBID while the field is bbID, so search for both
	 * names when renaming.
	 */
	public String getBBID() {
		return bbID;
	}

	public void setBBID(String bBID) {
		bbID = bBID;
	}
	public String getCurrLatitude() {
		return currLatitude;
	}
	public void setCurrLatitude(String currLatitude) {
		this.currLatitude = currLatitude;
	}
	public String getCurrLongitude() {
		return currLongitude;
	}
	public void setCurrLongitude(String currLongitude) {
		this.currLongitude = currLongitude;
	}
	public String getCurrVehicleName() {
		return currVehicleName;
	}
	public void setCurrVehicleName(String currVehicleName) {
		this.currVehicleName = currVehicleName;
	}
	public String getCurrDateTime() {
		return currDateTime;
	}
	public void setCurrDateTime(String currDateTime) {
		this.currDateTime = currDateTime;
	}
	public String getCurrStatus() {
		return currStatus;
	}
	public void setCurrStatus(String currStatus) {
		this.currStatus = currStatus;
	}
	public String getCurrSpeed() {
		return currSpeed;
	}
	public void setCurrSpeed(String currSpeed) {
		this.currSpeed = currSpeed;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCurrLocation() {
		return currLocation;
	}
	public void setCurrLocation(String currLocation) {
		this.currLocation = currLocation;
	}


}
