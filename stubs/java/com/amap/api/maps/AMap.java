// Plain stand-in for the map SDK's map (a renderer is not rebuilt here): it records the markers
// and lines put on it (and taken off again) and where its camera looks.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
    private CameraPosition mCamera;

    public Marker addMarker(MarkerOptions options) {
        mMarkers.add(options);
        return new Marker(mMarkers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        mPolylines.add(options);
        return new Polyline(mPolylines, options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.position;
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }

    /**
     * Null until moveCamera is called; the SDK's map always has a camera position.
     */
    public CameraPosition getCameraPosition() {
        return mCamera;
    }
}
