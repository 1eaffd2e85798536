/*
 * Holds one position with its fix details and address parts, passed between screens as a
 * Serializable. Its fields are plain values set one by one through setters; kdLocationToJson turns
 * one into the JSON a web page gets, and toString gives a short text form.
 */
package com.galvonex.location.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A position as the app passes it around (between screens as a Serializable extra): the
 * coordinates with their fix details and, once reverse geocoded, the address parts.
 */
public class YZJLocation implements Serializable {

    /**
     * Each field starts at 0, false or null until set; the no-argument constructor sets nothing.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private float direction;
    private double altitude;
    private long time;
    private int sourceType;
    private String sourceDeviceId;
    private int satelliteNumber;
    private boolean mock;
    private String mockDesc;
    private String province;
    private String city;
    private String district;
    private String street;
    private String adCode;
    private String featureName;
    private String address;

    public YZJLocation() {
    }

    /**
     * Only the coordinates are set; accuracy, time and the address parts keep their defaults.
     */
    public YZJLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Same as the two-argument form with isHttp true, so the address parts are included.
     */
    public static JSONObject kdLocationToJson(YZJLocation location) throws JSONException {
        return kdLocationToJson(location, true);
    }

    /**
     * The location for a web page. Without a network fix (isHttp false) only the coordinates and
     * their details are given, as no address was looked up.
     */
    public static JSONObject kdLocationToJson(YZJLocation location, boolean isHttp) throws JSONException {
        // A null location throws NullPointerException at the first field read.
        JSONObject json = new JSONObject();
        // put rejects a NaN or infinite double with a JSONException.
        json.put("latitude", location.latitude);
        json.put("longitude", location.longitude);
        // The float accuracy is widened to double, so 0.1f is written as 0.10000000149011612.
        json.put("accuracy", location.accuracy);
        json.put("time", location.time);
        // With isHttp false the JSON has just four keys: latitude, longitude, accuracy and time.
        if (isHttp) {
            // Putting a null value removes the key, so address parts never set are left out of the
            // JSON.
            json.put("province", location.province);
            json.put("city", location.city);
            json.put("district", location.district);
            json.put("street", location.street);
            // featureName is written under the key name.
            json.put("name", location.featureName);
            json.put("address", location.address);
        }
        return json;
    }

    /**
     * Sets both coordinates; the other fields are left as they are.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public void setMockDesc(String mockDesc) {
        this.mockDesc = mockDesc;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // mockDesc appears only when set; direction, altitude, the source fields and the address
        // parts other than featureName and address are left out.
        return "YZJLocation{latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy
                + ", time=" + time + ", sourceType=" + sourceType + ", mock=" + mock
                + (mockDesc == null ? "" : ", mockDesc=" + mockDesc)
                + ", featureName=" + featureName + ", address=" + address + "}";
    }
}
