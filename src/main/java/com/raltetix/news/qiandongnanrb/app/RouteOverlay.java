/*
 * Draws a route on an AMap as a start marker, a target marker and a straight polyline between
 * them. addMarkerLine creates the three map objects and keeps references, and removeFromMap
 * removes them. Only the route's start and target positions are read.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;

/**
 * 路线图层: the start and end markers of a route and the line between them.
 */
public class RouteOverlay {

    private AMap mMap;
    private Route mRoute;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Polyline mLine;

    public RouteOverlay(Context context, AMap map, Route route) {
        mMap = map;
        mRoute = route;
    }

    // 从地图上移除
    public void removeFromMap() {
        // A non-null start marker marks that addMarkerLine ran. Only that field is cleared, which
        // makes a second removal call do nothing.
        if (mStartMarker != null) {
            mStartMarker.remove();
            mEndMarker.remove();
            mLine.remove();
            mStartMarker = null;
        }
    }

    // 添加起点、终点和路线
    public void addMarkerLine() {
        LatLng start = toLatLng(mRoute.getStartPos());
        LatLng end = toLatLng(mRoute.getTargetPos());
        // Each call adds new map objects and overwrites the references, so call removeFromMap
        // before adding again.
        mStartMarker = mMap.addMarker(new MarkerOptions().position(start));
        mEndMarker = mMap.addMarker(new MarkerOptions().position(end));
        mLine = mMap.addPolyline(new PolylineOptions().add(start, end));
    }

    /**
     * Copies latitude and longitude from the search package's point type into the map's LatLng.
     */
    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
