/*
 * Holds one vehicle's alert settings: identifiers and name, six on/off alert flags, and two limit
 * values kept as text. The constructor fills every field at once, and each getter or setter then
 * reads or replaces a single field. No check links a limit to its flag, so an over-speed limit can
 * be set while OverSpeedAlert is false.
 */
package com.briverix.eagview.list;

public class NotificationListItem {

	private String boxId, FMSVehicleId,VehicleName;

	/**
	 * Limits are strings, so comparing them with a reading needs a parse by the caller; an empty
	 * or null value passes through unchanged.
	 */
	private String overStopLimit,OverSpeedLimit;

	/**
	 * Each flag is independent; none is derived from another flag or from a limit.
	 */
	private boolean dailLocationAlert, GeofenceAlert, OverSpeedAlert, BatteryDisconnection, OnDemandSMS,overStopAlert;

	/**
	 * Reads or replaces the vehicle identifier, which is kept separately from boxId.
	 */
	public String getFMSVehicleId() {
		return FMSVehicleId;
	}

	public void setFMSVehicleId(String FMSVehicleId) {
		this.FMSVehicleId = FMSVehicleId;
	}

	/**
	 * Argument order differs from field order: the six alert booleans come before the limits,
	 * overSpeedLimit precedes overStopLimit, and overStopAlert is last. Swapping the two limit
	 * strings or adjacent booleans compiles silently.
	 */
	public NotificationListItem(String boxId, String FMSVehicleId , String vehicleName,
								boolean daillocationAlert, boolean geofenceAlert, boolean overSpeedAlert,
								boolean batteryDisconnection, boolean onDemandSMS, String overSpeedLimit,
								String overStopLimit, boolean overStopAlert) {
		super();
		this.boxId = boxId;
		this.FMSVehicleId=FMSVehicleId;
		this.VehicleName=vehicleName;
		this.dailLocationAlert = daillocationAlert;
		this.GeofenceAlert = geofenceAlert;
		this.OverSpeedAlert = overSpeedAlert;
		this.BatteryDisconnection = batteryDisconnection;
		this.OnDemandSMS = onDemandSMS;

		this.OverSpeedLimit = overSpeedLimit;
		this.overStopLimit=overStopLimit;
		this.overStopAlert=overStopAlert;
	}

	public String getOverStopLimit() {
		return overStopLimit;
	}

	public void setOverStopLimit(String overStopLimit) {
		this.overStopLimit = overStopLimit;
	}

	public boolean isOverStopAlert() {
		return overStopAlert;
	}

	public void setOverStopAlert(boolean overStopAlert) {
		this.overStopAlert = overStopAlert;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}



	public String getVehicleName() {
		return VehicleName;
	}
	
	public void setVehicleName(String VehicleName) {
		this.VehicleName = VehicleName;
	}
	public boolean isDailLocationAlert() {
		return dailLocationAlert;
	}

	public void setDailLocationAlert(boolean dailLocationAlert) {
		this.dailLocationAlert = dailLocationAlert;
	}

	public boolean isGeofenceAlert() {
		return GeofenceAlert;
	}

	public void setGeofenceAlert(boolean GeofenceAlert) {
		this.GeofenceAlert = GeofenceAlert;
	}

	public boolean isOverSpeedAlert() {
		return OverSpeedAlert;
	}

	public void setOverSpeedAlert(boolean overSpeedAlert) {
		this.OverSpeedAlert = overSpeedAlert;
	}

	public boolean isBatteryDisconnection() {
		return BatteryDisconnection;
	}

	public void setBatteryDisconnection(boolean batteryDisconnection) {
		this.BatteryDisconnection = batteryDisconnection;
	}

	public boolean isOnDemandSMS() {
		return OnDemandSMS;
	}

	public void setOnDemandSMS(boolean onDemandSMS) {
		this.OnDemandSMS = onDemandSMS;
	}

	public String getOverSpeedLimit() {
		return OverSpeedLimit;
	}

	public void setOverSpeedLimit(String OverSpeedLimit) {
		this.OverSpeedLimit = OverSpeedLimit;
	}

}
