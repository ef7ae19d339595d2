/*
 * Holds a vehicle name, driver name and distance as strings, which can be written to and read back
 * from a Parcel.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public  class DistanceReportListItem extends ItemBase {

	public String VehicleName;
	public String DriverName;
	public String Distance;
	
	public DistanceReportListItem(String vehicleName, String driverName, String distance)
	{
		VehicleName=vehicleName;
		DriverName=driverName;
		Distance=distance;
		
	}
	public DistanceReportListItem(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	@Override
	protected void readFromParcel(Parcel parcel) {
		VehicleName=parcel.readString();
		DriverName=parcel.readString();
		Distance=parcel.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(VehicleName);
		dest.writeString(DriverName);
		dest.writeString(Distance);

	}

}
