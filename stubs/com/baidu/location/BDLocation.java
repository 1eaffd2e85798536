// Stand-in for Baidu's BDLocation (com.baidu.location; vendor SDK, not served): a location fix
// with its address fields; the app only converts one it is given.
package com.baidu.location;

/**
 * There are no setters and no filling constructor, so every getter returns zero or null. Baidu's
 * BDLocation has setters and is filled by its location client.
 */
public class BDLocation {
    private double latitude, longitude, altitude;
    private float direction, radius;
    private int locType, satelliteNumber, mockGpsStrategy;
    private double mockGpsProbability;
    private String city, province, district, street, buildingName, addrStr, locationID, time, adCode;

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    public float getDirection() { return direction; }

    public float getRadius() { return radius; }

    public int getLocType() { return locType; }

    public int getSatelliteNumber() { return satelliteNumber; }

    public int getMockGpsStrategy() { return mockGpsStrategy; }

    public double getMockGpsProbability() { return mockGpsProbability; }

    public String getCity() { return city; }

    public String getProvince() { return province; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    public String getBuildingName() { return buildingName; }

    public String getAddrStr() { return addrStr; }

    public String getLocationID() { return locationID; }

    public String getTime() { return time; }

    public String getAdCode() { return adCode; }
}
