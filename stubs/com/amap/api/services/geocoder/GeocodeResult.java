// Stand-in for the AMap (Gaode) SDK GeocodeResult (com.amap.api:search is not served); forward geocoding is never asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
