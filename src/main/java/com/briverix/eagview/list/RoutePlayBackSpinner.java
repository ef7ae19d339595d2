package com.briverix.eagview.list;

/**
 * Spinner entry pairing a vehicle name with its box id.
 */
public class RoutePlayBackSpinner {

	private String VehicleName,boxID;

	/**
	 * The boxiD parameter is stored in boxID; the two names differ only in case.
	 */
	public RoutePlayBackSpinner( String vehicleName, String boxiD ) {
		super();
		VehicleName = vehicleName;
		this.boxID = boxiD;
	}

	public String getVehicleName() {
		return VehicleName;
	}

	public void setVehicleName(String vehicleName) {
		VehicleName = vehicleName;
	}

	public String getBoxID() {
		return boxID;
	}

	public void setBoxID(String boxiD) {
		this.boxID = boxiD;
	}


}
