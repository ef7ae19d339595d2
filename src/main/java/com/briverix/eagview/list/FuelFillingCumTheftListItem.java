/*
 * Holds one fuel-level event for a vehicle as ten strings: start, end and difference fuel levels,
 * duration, two distances, and start and end times and locations. The item can be written to and
 * rebuilt from a Parcel. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class FuelFillingCumTheftListItem extends ItemBase {

	public String START_FUEL_LEVEL;
	public String END_FUEL_LEVEL;
	public String DIFFERENCE_FUEL_LEVEL;
	public String DURATION;
	public String DISTANCE;
	public String ACTUAL_DISTANCE;
	public String START_DATE_TIME;
	public String END_DATE_TIME;
	public String START_LOCATION;
	public String END_LOCATION;

	public FuelFillingCumTheftListItem(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Arguments are stored in the order given; distance goes to DISTANCE and Actualdistance to
	 * ACTUAL_DISTANCE, so swapping the two silently mislabels them.
	 */
	public FuelFillingCumTheftListItem(String sTARTFUELLEVEL,
			String eNDFUELLEVEL, String dIFFERENCEFUELLEVEL, String dURATION,
			String distance, String Actualdistance, String startDateTime,
			String endDateTime, String start_Location, String end_Location) {
		START_FUEL_LEVEL = sTARTFUELLEVEL;
		END_FUEL_LEVEL = eNDFUELLEVEL;
		DIFFERENCE_FUEL_LEVEL = dIFFERENCEFUELLEVEL;
		DURATION = dURATION;
		DISTANCE = distance;
		ACTUAL_DISTANCE = Actualdistance;
		START_DATE_TIME = startDateTime;
		END_DATE_TIME = endDateTime;
		START_LOCATION = start_Location;
		END_LOCATION = end_Location;

	}

	@Override
	protected void readFromParcel(Parcel parcel) {
		START_FUEL_LEVEL = parcel.readString();
		END_FUEL_LEVEL = parcel.readString();
		DIFFERENCE_FUEL_LEVEL = parcel.readString();
		DURATION = parcel.readString();
		DISTANCE = parcel.readString();
		ACTUAL_DISTANCE = parcel.readString();
		START_DATE_TIME = parcel.readString();
		END_DATE_TIME = parcel.readString();
		START_LOCATION = parcel.readString();
		END_LOCATION = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(START_FUEL_LEVEL);
		dest.writeString(END_FUEL_LEVEL);
		dest.writeString(DIFFERENCE_FUEL_LEVEL);
		dest.writeString(DURATION);
		dest.writeString(DISTANCE);
		dest.writeString(ACTUAL_DISTANCE);
		dest.writeString(START_DATE_TIME);
		dest.writeString(END_DATE_TIME);
		dest.writeString(START_LOCATION);
		dest.writeString(END_LOCATION);

	}
}
