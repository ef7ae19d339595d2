/*
 * Carries one vehicle's temperature readings as five public strings, built directly or rebuilt
 * from an Android Parcel. writeToParcel and readFromParcel handle the fields in the same fixed
 * order, which is what lets the Parcel constructor restore each value into the right field.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class RefrigratorReportListItem extends ItemBase {


    /**
     * Temperatures and Enabled are text; Enabled is not a boolean, so callers interpret its
     * contents themselves.
     */
    public String VehicleName,CurrentTemp, HighestTemp,LowestTemp, Enabled;



    public RefrigratorReportListItem(Parcel in) {

        readFromParcel(in);
    }

    public RefrigratorReportListItem( String vehicleName, String currentTemp, String highestTemp,
                                      String lowestTemp, String enabled) {
        super();
        VehicleName = vehicleName;
        CurrentTemp = currentTemp;
        HighestTemp = highestTemp;
        LowestTemp = lowestTemp;
        Enabled = enabled;
    }

    /**
     * Reads in the order writeToParcel writes; adding a field means adding it at the same position
     * in both methods.
     */
    @Override
    protected void readFromParcel(Parcel in) {


        VehicleName = in.readString();
        CurrentTemp = in.readString();
        HighestTemp = in.readString();
        LowestTemp = in.readString();
        Enabled = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(VehicleName);
        dest.writeString(CurrentTemp);
        dest.writeString(HighestTemp);
        dest.writeString(LowestTemp);
        dest.writeString(Enabled);
    }
}
