// Stand-in for the Directions routing library's Route (com.directions.route, which no registry serves): one route of a directions answer.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {

    private final List<LatLng> points;
    private final String distanceText;
    private final int distanceValue;
    private final String durationText;

    Route(List<LatLng> points, String distanceText, int distanceValue, String durationText) {
        this.points = points;
        this.distanceText = distanceText;
        this.distanceValue = distanceValue;
        this.durationText = durationText;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getDurationText() {
        return durationText;
    }

    int getDistanceValue() {
        return distanceValue;
    }
}
