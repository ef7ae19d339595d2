/*
 * Holds a vehicle's fuel settings as eight strings: name, id, fuel status, tank capacity, fill and
 * theft check flags, an enable value and a history value. The item can be written to and rebuilt
 * from a Parcel, with both methods using the same field order.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class FuelStatusListItem extends ItemBase {

	public String VEHICLE_NAME;
	public String BB_ID;
	public String FUEL_STATUS;
	public String TANK_CAPCITY;
	public String FULE_FILL_CHECK;
	public String FULE_THEFT_CHECK;
	public String Enable;
	public String History;

	public FuelStatusListItem(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * The parameters are copied in order into the fields; the fill-check and theft-check values
	 * keep their strings unchanged.
	 */
	public FuelStatusListItem(String aVEHICLE_NAME, String aBB_ID,
			String aFUEL_STATUS, String aTANK_CAPCITY,
			String Fuel_Fill_CHECK, String Fuel_Theft_CHECK,
			String iEnable, String iHistory) {
		VEHICLE_NAME = aVEHICLE_NAME;
		BB_ID = aBB_ID;
		FUEL_STATUS = aFUEL_STATUS;
		TANK_CAPCITY = aTANK_CAPCITY;
		FULE_FILL_CHECK=Fuel_Fill_CHECK;
		FULE_THEFT_CHECK=Fuel_Theft_CHECK;
		Enable=iEnable;
		History=iHistory;

	}

	@Override
	protected void readFromParcel(Parcel parcel) {
		VEHICLE_NAME = parcel.readString();
		BB_ID = parcel.readString();
		FUEL_STATUS = parcel.readString();
		TANK_CAPCITY = parcel.readString();
		FULE_FILL_CHECK=parcel.readString();
		FULE_THEFT_CHECK=parcel.readString();
		Enable=parcel.readString();
		History=parcel.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(VEHICLE_NAME);
		dest.writeString(BB_ID);
		dest.writeString(FUEL_STATUS);
		dest.writeString(TANK_CAPCITY);
		dest.writeString(FULE_FILL_CHECK);
		dest.writeString(FULE_THEFT_CHECK);
		dest.writeString(Enable);
		dest.writeString(History);

	}

}
