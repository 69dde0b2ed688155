// Stand-in for the location SDK's fix: an android.location.Location with the city it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String mCity;

    public AMapLocation(String provider, double latitude, double longitude, String city) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }
}
