// Stand-in for the Directions routing library's AbstractRouting (com.directions.route, which no registry serves): GETs a directions answer and reports it on the main thread.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * execute calls onRoutingStart on the caller's thread. It then starts a thread that fetches the
 * subclass's constructURL by HTTP GET, reads the routes from the JSON and picks the shortest. A
 * success or a RouteException is posted to the main looper.
 */
public abstract class AbstractRouting {

    public enum TravelMode {
        BIKING("bicycling");

        final String value;

        TravelMode(String value) {
            this.value = value;
        }
    }

    private final RoutingListener listener;

    AbstractRouting(RoutingListener listener) {
        this.listener = listener;
    }

    abstract String constructURL() throws RouteException;

    /** onRoutingStart comes at once; the request runs on its own thread, its outcome comes on the main thread. */
    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onRoutingStart();
        new Thread(() -> {
            try {
                ArrayList<Route> routes = parse(get(constructURL()));
                // Routes are compared by the first leg's distance value, and a tie keeps the
                // earlier one: distances 5200, 3100, 4000 give index 1.
                int shortest = 0;
                for (int i = 1; i < routes.size(); i++) {
                    if (routes.get(i).getDistanceValue() < routes.get(shortest).getDistanceValue()) {
                        shortest = i;
                    }
                }
                int shortestRouteIndex = shortest;
                main.post(() -> listener.onRoutingSuccess(routes, shortestRouteIndex));
            } catch (RouteException e) {
                main.post(() -> listener.onRoutingFailure(e));
            }
        }, "Routing").start();
    }

    private static String get(String url) throws RouteException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new RouteException("HTTP " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RouteException(e.toString());
        }
    }

    /** Each route: its overview polyline, and distance and duration of its first leg. */
    private static ArrayList<Route> parse(String body) throws RouteException {
        try {
            JSONObject answer = new JSONObject(body);
            String status = answer.optString("status");
            if (!"OK".equals(status)) {
                throw new RouteException(status + " " + answer.optString("error_message"));
            }
            ArrayList<Route> routes = new ArrayList<>();
            JSONArray jsonRoutes = answer.getJSONArray("routes");
            for (int i = 0; i < jsonRoutes.length(); i++) {
                JSONObject route = jsonRoutes.getJSONObject(i);
                JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
                routes.add(new Route(
                        PolyUtil.decode(route.getJSONObject("overview_polyline").getString("points")),
                        leg.getJSONObject("distance").getString("text"),
                        leg.getJSONObject("distance").getInt("value"),
                        leg.getJSONObject("duration").getString("text")));
            }
            return routes;
        } catch (JSONException e) {
            throw new RouteException(e.toString());
        }
    }
}
