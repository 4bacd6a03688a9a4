package com.elbelix.radio.route;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches routes from the Google Directions API in the background and reports them to the
 * listener on the main thread. A failed request or a status other than OK reports a failure.
 */
public abstract class AbstractRouting extends AsyncTask<Void, Void, ArrayList<Route>> {

    public enum TravelMode {
        DRIVING("driving");

        private final String value;

        TravelMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final RoutingListener listener;

    protected AbstractRouting(RoutingListener listener) {
        this.listener = listener;
    }

    /**
     * The Directions request URL, query included.
     */
    protected abstract String constructURL();

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onRoutingStart();
        }
    }

    /**
     * Returns null when the request or the parsing fails.
     */
    @Override
    protected ArrayList<Route> doInBackground(Void... voids) {
        try {
            return parse(fetch(constructURL()));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Route> routes) {
        if (listener == null) {
            return;
        }
        if (routes == null) {
            listener.onRoutingFailure();
        } else {
            listener.onRoutingSuccess(routes, shortestRouteIndex(routes));
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onRoutingCancelled();
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * One Route per routes[] entry: the distance is the sum of its legs' distance values in metres,
     * and the duration the text of its leg (only origin and destination are sent, so each route
     * has one leg).
     */
    private static ArrayList<Route> parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        if (!"OK".equals(json.optString("status"))) {
            return null;
        }
        ArrayList<Route> routes = new ArrayList<>();
        JSONArray jsonRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            int distance = 0;
            String duration = null;
            for (int j = 0; j < legs.length(); j++) {
                JSONObject leg = legs.getJSONObject(j);
                distance += leg.getJSONObject("distance").getInt("value");
                duration = leg.getJSONObject("duration").getString("text");
            }
            routes.add(new Route(distance, duration));
        }
        return routes;
    }

    private static int shortestRouteIndex(ArrayList<Route> routes) {
        int shortest = 0;
        for (int i = 1; i < routes.size(); i++) {
            if (routes.get(i).getDistance() < routes.get(shortest).getDistance()) {
                shortest = i;
            }
        }
        return shortest;
    }
}
