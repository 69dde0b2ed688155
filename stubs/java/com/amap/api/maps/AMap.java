// Plain stand-in for the map SDK's map (a renderer is not rebuilt here): it records the markers
// put on it and where its camera looks.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private CameraPosition mCamera;

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.position;
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }
}
