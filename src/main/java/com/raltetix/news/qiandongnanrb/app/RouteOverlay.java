package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.search.route.Route;

public class RouteOverlay {

    public RouteOverlay(Context context, AMap map, Route route) {
    }

    public void removeFormMap() {
    }

    public void addMarkerLine() {
    }
}
