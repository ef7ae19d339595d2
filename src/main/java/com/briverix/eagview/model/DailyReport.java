package com.briverix.eagview.model;

public class DailyReport {


    public String getVehicleName() {
        return VehicleName;
    }

    String VehicleName;

    public String getDistance() {
        return Distance;
    }

    String Distance;

    public String getMaxSpeed() {
        return MaxSpeed;
    }

    String MaxSpeed;

    public String getStoppageTime() {
        return StoppageTime;
    }

    String StoppageTime;

    public String getOverStoppages() {
        return OverStoppages;
    }

    String OverStoppages;

    public String getOverSpeedings() {
        return OverSpeedings;
    }

    String OverSpeedings;

    public String getStartLocation() {
        return StartLocation;
    }

    String StartLocation;

    public String getStopLocation() {
        return StopLocation;
    }

    String StopLocation;
}
