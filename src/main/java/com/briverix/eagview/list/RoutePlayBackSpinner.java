/*
 * Pairs a vehicle name with its box identifier as a plain mutable object; the constructor sets
 * both, and each getter or setter reads or replaces one, with no checks.
 */
package com.briverix.eagview.list;

public class RoutePlayBackSpinner {

	private String VehicleName,boxID;

	public RoutePlayBackSpinner( String vehicleName, String boxID ) {
		super();
		VehicleName = vehicleName;
		this.boxID = boxID;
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

	public void setBoxID(String boxID) {
		this.boxID = boxID;
	}


}
