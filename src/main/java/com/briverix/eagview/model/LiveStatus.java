/*
 * Holds one vehicle's live status as plain strings: position, time, name, location text, progress
 * and distance states, speed and a record count. Each value has a getter and a setter that store
 * and return it unchanged. Nothing is parsed or checked, so callers convert lat, lng, Speed or
 * iTotalRecords to numbers themselves. Any field never set reads as null.
 */
package com.briverix.eagview.model;

public class LiveStatus {


    public String getACText() {
        return ACText;
    }

    public void setACText(String ACText) {
        this.ACText = ACText;
    }

    /**
     * Fields have package access, so code in the model package can read or write them without
     * going through the accessors.
     */
    String ACText;

    public String getBBID() {
        return BBID;
    }

    public void setBBID(String BBID) {
        this.BBID = BBID;
    }

    String BBID;

    public String getiTotalRecords() {
        return iTotalRecords;
    }

    public void setiTotalRecords(String iTotalRecords) {
        this.iTotalRecords = iTotalRecords;
    }

    String iTotalRecords;

    public String getSno() {
        return Sno;
    }

    public void setSno(String sno) {
        Sno = sno;
    }

    String Sno;

    /**
     * Kept as text, so a coordinate such as "17.38" stays a string until a caller parses it and
     * handles a null or malformed value.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    String lat;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    String lng;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    String DateTime;

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    String VehicleName;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    String Location;

    public String getProgressStatus() {
        return ProgressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        ProgressStatus = progressStatus;
    }

    String ProgressStatus;

    public String getDistanceStatus() {
        return DistanceStatus;
    }

    public void setDistanceStatus(String distanceStatus) {
        DistanceStatus = distanceStatus;
    }

    String DistanceStatus;

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    String Speed;

    
}
