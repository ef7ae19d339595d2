/*
 * Holds one vehicle's monthly totals as six strings: vehicle number, distance, ignition time,
 * driver time, stoppage time and over-stoppage count. The item can be written to and rebuilt from
 * a Parcel. readFromParcel reads the fields in the same order that writeToParcel writes them.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class MonthlySummeryList extends ItemBase {

	public String VehicleNo;
	public String TotalDistancekms;
	public String TotalIgnitionTime;
	public String TotalDriverTime;
	public String TotalStoppageTime;
	public String OverStoppageCount;

	public MonthlySummeryList(Parcel parcel) {
		readFromParcel(parcel);
	}

	public MonthlySummeryList(String vehicleNo, String totalDistancekms,
			String totalIgnitionTime, String totalDriverTime,
			String totalStoppageTime, String overStoppageCount) {
		VehicleNo = vehicleNo;
		TotalDistancekms = totalDistancekms;
		TotalIgnitionTime = totalIgnitionTime;
		TotalDriverTime = totalDriverTime;
		TotalStoppageTime = totalStoppageTime;
		OverStoppageCount = overStoppageCount;

	}

	@Override
	protected void readFromParcel(Parcel parcel) {
		VehicleNo = parcel.readString();
		TotalDistancekms = parcel.readString();
		TotalIgnitionTime = parcel.readString();
		TotalDriverTime = parcel.readString();
		TotalStoppageTime = parcel.readString();
		OverStoppageCount = parcel.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(VehicleNo);
		dest.writeString(TotalDistancekms);
		dest.writeString(TotalIgnitionTime);
		dest.writeString(TotalDriverTime);
		dest.writeString(TotalStoppageTime);
		dest.writeString(OverStoppageCount);

	}
}
