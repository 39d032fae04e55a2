// Stand-in for the Directions routing library's Routing (com.directions.route, which no registry serves): asks the app's server for directions.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;
import com.telvinor.android.TakeawayApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the directions URL on the app configuration's current URL, with an optional travel mode
 * and key.
 */
public class Routing extends AbstractRouting {

    private final List<LatLng> waypoints;
    private final TravelMode travelMode;
    private final String key;

    private Routing(Builder builder) {
        super(builder.listener);
        waypoints = builder.waypoints;
        travelMode = builder.travelMode;
        key = builder.key;
    }

    /** The first waypoint is the origin, the last the destination, the others lie between. */
    @Override
    String constructURL() throws RouteException {
        if (waypoints.contains(null)) {
            throw new RouteException("A waypoint is missing");
        }
        StringBuilder url = new StringBuilder(TakeawayApplication.getInstance().getTakeawayConfiguration().getCurrentURL())
                .append("/maps/api/directions/json?origin=").append(latLng(waypoints.get(0)))
                .append("&destination=").append(latLng(waypoints.get(waypoints.size() - 1)));
        if (waypoints.size() > 2) {
            url.append("&waypoints=");
            for (int i = 1; i < waypoints.size() - 1; i++) {
                // With waypoints A, B, C, D the query reads origin=A, destination=D,
                // waypoints=B%7CC; %7C is the encoded "|".
                url.append(i > 1 ? "%7C" : "").append(latLng(waypoints.get(i)));
            }
        }
        if (travelMode != null) {
            url.append("&mode=").append(travelMode.value);
        }
        if (key != null) {
            try {
                url.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    private static String latLng(LatLng point) {
        return point.latitude + "," + point.longitude;
    }

    public static class Builder {

        private List<LatLng> waypoints = new ArrayList<>();
        private TravelMode travelMode;
        private String key;
        private RoutingListener listener;

        public Builder waypoints(LatLng... points) {
            waypoints = new ArrayList<>(Arrays.asList(points));
            return this;
        }

        public Builder travelMode(TravelMode travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Routing build() {
            if (waypoints.size() < 2) {
                throw new IllegalArgumentException("Routing needs at least two waypoints");
            }
            return new Routing(this);
        }
    }
}
