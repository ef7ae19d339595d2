/*
 * Holds a position's latitude and longitude as strings, each with a getter and setter; both start
 * null.
 */
package com.briverix.eagview.model;

public class LastLocationModel {


    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    String lati;

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    String longi;
}
