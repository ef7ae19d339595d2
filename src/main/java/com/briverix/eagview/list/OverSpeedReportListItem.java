/*
 * Carries one row of an over-speed report as six public strings that can be built directly or
 * rebuilt from an Android Parcel. writeToParcel writes the fields in declaration order, and
 * readFromParcel, called by the Parcel constructor, reads them back in that order, so the two
 * methods must change together.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class OverSpeedReportListItem extends ItemBase {

    /**
     * Counts, limits, speeds and durations are text, so any numeric handling is left to the
     * caller.
     */
    public String VehicleName, DriverName, OverSpeedCount, OverSpeedLimit, MaxSpeed, TotalOverspedDuration;

    public OverSpeedReportListItem(Parcel in) {

        readFromParcel(in);
    }

    public OverSpeedReportListItem(String vehicleName, String driverName, String overSpeedCount, String overSpeedLimit, String maxSpeed, String totalOverspedDuration) {
        super();
        VehicleName = vehicleName;
        DriverName = driverName;
        OverSpeedCount = overSpeedCount;
        OverSpeedLimit = overSpeedLimit;
        MaxSpeed = maxSpeed;
        TotalOverspedDuration = totalOverspedDuration;
    }

    /**
     * Sequence here mirrors writeToParcel field for field; reordering one without the other shifts
     * every later value.
     */
    @Override
    protected void readFromParcel(Parcel in) {


        VehicleName = in.readString();
        DriverName = in.readString();
        OverSpeedCount = in.readString();
        OverSpeedLimit = in.readString();
        MaxSpeed = in.readString();
        TotalOverspedDuration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(VehicleName);
        dest.writeString(DriverName);
        dest.writeString(OverSpeedCount);
        dest.writeString(OverSpeedLimit);
        dest.writeString(MaxSpeed);
        dest.writeString(TotalOverspedDuration);
    }
}
