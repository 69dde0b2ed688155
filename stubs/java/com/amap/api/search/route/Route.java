// Replacement for the search SDK's route planner: the route is computed from its input alone, as
// the straight way from the start to the target.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    private final LatLonPoint mStart;
    private final LatLonPoint mTarget;

    private Route(LatLonPoint start, LatLonPoint target) {
        mStart = start;
        mTarget = target;
    }

    /**
     * Ignores mode, so every mode gives the same single route; in the SDK, mode picks how the
     * route is travelled.
     */
    public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode)
            throws AMapException {
        if (fromAndTo.from == null || fromAndTo.to == null) {
            throw new AMapException("start or target missing");
        }
        List<Route> routes = new ArrayList<Route>();
        routes.add(new Route(fromAndTo.from, fromAndTo.to));
        return routes;
    }

    public LatLonPoint getStartPos() {
        return mStart;
    }

    public LatLonPoint getTargetPos() {
        return mTarget;
    }
}
