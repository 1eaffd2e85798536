// Stand-in for the AMap (Gaode) SDK RegeocodeAddress (com.amap.api:search is not served): the address of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    String province, city, district, formatAddress, building, cityCode;
    StreetNumber streetNumber;

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getFormatAddress() { return formatAddress; }

    public String getBuilding() { return building; }

    public StreetNumber getStreetNumber() { return streetNumber; }

    public String getCityCode() { return cityCode; }
}
