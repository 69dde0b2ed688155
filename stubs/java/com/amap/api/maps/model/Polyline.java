// Stand-in for the map SDK's line: a line on an AMap stand-in, which remove() takes off.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<PolylineOptions> mOnMap;
    private final PolylineOptions mOptions;

    public Polyline(List<PolylineOptions> onMap, PolylineOptions options) {
        mOnMap = onMap;
        mOptions = options;
    }

    public void remove() {
        mOnMap.remove(mOptions);
    }
}
