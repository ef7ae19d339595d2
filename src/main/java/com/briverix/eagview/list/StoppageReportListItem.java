/*
 * Carries one row of a stoppage report as four public strings, built directly or rebuilt from an
 * Android Parcel. The Parcel constructor calls readFromParcel, which must read fields in the order
 * writeToParcel writes them.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class StoppageReportListItem extends ItemBase {

	public String VehicleName, DriverName, StoppageCount,
			TotalStoppageTime;

	public StoppageReportListItem(Parcel in) {

		readFromParcel(in);
	}

	/**
	 * The totalstoppageduration argument is stored in TotalStoppageTime; no value is checked.
	 */
	public StoppageReportListItem(String vehicleName, String driverName,
								  String stoppageCount , String totalstoppageduration) {
		super();
		VehicleName = vehicleName;
		DriverName = driverName;
		StoppageCount = stoppageCount;
		TotalStoppageTime = totalstoppageduration;
	}

	@Override
	protected void readFromParcel(Parcel in) {


		VehicleName = in.readString();
		DriverName = in.readString();
		StoppageCount = in.readString();
		TotalStoppageTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(VehicleName);
		dest.writeString(DriverName);
		dest.writeString(StoppageCount);
		dest.writeString(TotalStoppageTime);
	}
}
