/*
 * Carries one row of an over-stoppage report as five public strings, built directly or rebuilt
 * from an Android Parcel. readFromParcel, called by the Parcel constructor, must read fields in
 * the same order that writeToParcel writes them.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class OverStoppageListItem extends ItemBase {

	public String VehicleName, DriverName, OverStoppageCount, OverStoppageLimit,
		 TotalStoppageDuration;

	public OverStoppageListItem(Parcel in) {

		readFromParcel(in);
	}

	/**
	 * The last parameter is stored in TotalStoppageDuration; no value is checked.
	 */
	public OverStoppageListItem(String vehicleName, String driverName,
			String overStoppageCount,String overStoppageLimit , String totalstoppageduration) {
		super();
		VehicleName = vehicleName;
		DriverName = driverName;
		OverStoppageCount = overStoppageCount;
		OverStoppageLimit = overStoppageLimit;
		TotalStoppageDuration = totalstoppageduration;
	}

	/**
	 * Must stay in step with writeToParcel, since Parcel values are read purely by position.
	 */
	@Override
	protected void readFromParcel(Parcel in) {


		VehicleName = in.readString();
		DriverName = in.readString();
		OverStoppageCount = in.readString();
		OverStoppageLimit = in.readString();
		TotalStoppageDuration = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(VehicleName);
		dest.writeString(DriverName);
		dest.writeString(OverStoppageCount);
		dest.writeString(OverStoppageLimit);
		dest.writeString(TotalStoppageDuration);
	}
}
