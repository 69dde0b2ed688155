// Plain stand-in for the map SDK's map view: an empty view holding one AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final AMap mMap = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the saved state; the SDK's view sets up and restores its map here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    // The stand-in draws nothing and holds nothing to pause or release.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return mMap;
    }
}
