// Replacement for the search SDK's geocoder. Like the SDK it asks a geocoding web service; here
// that is the replacement server (http://geocode.map.example/geocode, reached through the proxy
// setting), which looks the address up in its own data. A failed call is an AMapException.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {

    private static class Place {
        double lat;
        double lng;
        String name;
    }

    public Geocoder(Context context) {
    }

    public List<Address> getFromLocationName(String name, int max) throws AMapException {
        try {
            URL url = new URL("http://geocode.map.example/geocode?max=" + max + "&address="
                    + URLEncoder.encode(name == null ? "" : name, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                Place[] places = new Gson().fromJson(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"), Place[].class);
                List<Address> result = new ArrayList<Address>();
                for (Place p : places) {
                    Address a = new Address(Locale.CHINA);
                    a.setLatitude(p.lat);
                    a.setLongitude(p.lng);
                    a.setFeatureName(p.name);
                    result.add(a);
                }
                return result;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            throw new AMapException(e.toString());
        }
    }
}
