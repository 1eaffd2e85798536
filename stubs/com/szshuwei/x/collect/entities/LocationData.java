// Stand-in for the szshuwei location SDK's LocationData (com.szshuwei.x; vendor SDK, not served):
// a location fix with its address; the app only converts one it is given.
package com.szshuwei.x.collect.entities;

public class LocationData {
    private Double latitude, longitude;
    private double accuracy;
    private String address, city, street, name;

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    public double getAccuracy() { return accuracy; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getStreet() { return street; }

    public String getName() { return name; }
}
