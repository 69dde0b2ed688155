// Stand-in for the map SDK's marker: a marker on an AMap stand-in, which remove() takes off.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<MarkerOptions> mOnMap;
    private final MarkerOptions mOptions;

    public Marker(List<MarkerOptions> onMap, MarkerOptions options) {
        mOnMap = onMap;
        mOptions = options;
    }

    public void remove() {
        mOnMap.remove(mOptions);
    }
}
