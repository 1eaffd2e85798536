// Stand-in for the AMap (Gaode) SDK StreetNumber (com.amap.api:search is not served): the street part of a
// reverse-geocoded address.
package com.amap.api.services.geocoder;

public class StreetNumber {
    String street;

    public String getStreet() { return street; }
}
