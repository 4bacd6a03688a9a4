/*
 * Robolectric tests open the nearby-mosques map from the home, report a device location and check
 * the map's markers. Index 0 is the current position and indexes 1 to 6 are the six mosques the
 * stub returns. Other tests cover the location permission prompt (denied, granted, coarse only),
 * location services being off with the trip to settings, and going offline and back.
 * routeToFirstMosque taps the first mosque and waits for the route, whose distance and duration
 * become the marker's snippet. network changes what ConnectivityManager reports and broadcasts the
 * change, as the device would.
 */
package com.elbelix.radio.near_mosque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearMosqueActicityTest {

    private Application app;
    /**
     * The shadow location manager: it turns providers on and off, sets the last known location and
     * delivers simulated fixes to the screen's listeners.
     */
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        // Every test starts the stub server that answers the mosque search and the route requests.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Opens the screen as the home's Nearby mosques entry does, and lets the map come up. */
    private NearMosqueActicity open() {
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_near_mosques).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        NearMosqueActicity screen = Robolectric.buildActivity(NearMosqueActicity.class, intent).setup().get();
        // _mMap is set only once the map is ready, and markers can be read only after that.
        TestSupport.waitFor("the map", () -> screen._mMap != null);
        return screen;
    }

    private static Location dubai() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.2048);
        location.setLongitude(55.2708);
        location.setTime(1_000);
        return location;
    }

    private static List<String> titles(NearMosqueActicity screen) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : screen._mMap.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Waits for the six mosques, taps the first and waits for its route; returns its marker. */
    private static Marker routeToFirstMosque(NearMosqueActicity screen) {
        // Seven markers: the current position plus the six mosques.
        TestSupport.waitFor("the mosques", () -> screen._mMap.getMarkers().size() == 7);
        Marker mosque = screen._mMap.getMarkers().get(1);
        // Calls the screen's marker click handler directly, as the map does on a tap. The route
        // request it sends fills the snippet when answered.
        screen.onMarkerClick(mosque);
        TestSupport.waitFor("the route", () -> mosque.getSnippet() != null);
        return mosque;
    }

    @Test
    public void positionMarksTheMosquesWithin100KmAndATapShowsTheRoute() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission held and GPS on, the screen asks for location updates as soon as it
        // opens.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NearMosqueActicity screen = open();

        // Delivers the fix to the screen's location listener, which searches for mosques around
        // it.
        gps.simulateLocation(dubai());
        TestSupport.waitFor("the mosques", () -> screen._mMap.getMarkers().size() > 1);
        List<String> titles = titles(screen);
        assertEquals(7, titles.size());
        assertNull(titles.get(0)); // the current position
        // The current-position marker sits at the fix that was sent, with no title.
        assertEquals(25.2048, screen._mMap.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("Al Noor Mosque,Al Wasl Road, Jumeirah, Dubai", titles.get(1));
        assertEquals("Al Salam Mosque,Al Barsha 1, Dubai", titles.get(6));

        Marker mosque = routeToFirstMosque(screen);
        // The route's distance and duration from the stub, formatted into the snippet, and its
        // info window is shown.
        assertEquals("Distance: 1.3 km, Duration: 2 mins", mosque.getSnippet());
        assertTrue(mosque.isInfoWindowShown());
    }

    @Test
    public void withoutPermissionItAsksAndADenialClosesTheScreenWhileAGrantEvenOfTheApproximateOneShowsRoutesOnThatFirstOpen() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without permission the screen asks for it when opened; the map still comes up.
        NearMosqueActicity denied = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Both answers denied: the screen finishes.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        NearMosqueActicity screen = open();
        asked = shadowOf(screen).getLastRequestedPermission();
        // Granting in the shadow makes later permission checks pass, as they would after a real
        // grant.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        gps.simulateLocation(dubai());
        assertEquals("Distance: 1.3 km, Duration: 2 mins", routeToFirstMosque(screen).getSnippet());

        // Only the approximate location granted at the prompt is enough too.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NearMosqueActicity coarse = open();
        asked = shadowOf(coarse).getLastRequestedPermission();
        // Only the coarse permission is granted. The results pair with requestedPermissions by
        // index, with fine location first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        coarse.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // One granted permission is enough: the screen stays open and searches on the next fix.
        assertFalse(coarse.isFinishing());
        gps.simulateLocation(dubai());
        routeToFirstMosque(coarse);
        // A new screen with only coarse held still gets a location and shows routes.
        routeToFirstMosque(open()); // again, with only that permission held
    }

    @Test
    public void withLocationOffItOffersTheSettingsAndSearchesOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off the screen shows a dialog offering the location settings.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NearMosqueActicity screen = open();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's handler runs and starts the settings screen for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, dubai());
        // The settings screen comes back cancelled, yet the screen searches again using the last
        // known location.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor("the mosques", () -> screen._mMap.getMarkers().size() == 7);
    }

    /** The device's network changes: what ConnectivityManager reports, and its broadcast. */
    private void network(NetworkInfo.State state) {
        NetworkInfo info = TestSupport.setNetwork(state);
        // EXTRA_NO_CONNECTIVITY is true for any state other than CONNECTED.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state != NetworkInfo.State.CONNECTED));
    }

    @Test
    public void offlineItShowsTheNoInternetTextAndSearchesAgainWhenConnected() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        network(NetworkInfo.State.DISCONNECTED);
        // Stopping the server makes the search fail, just as it would offline.
        TestSupport.server().stop(); // offline: the search fails
        NearMosqueActicity screen = open();

        gps.simulateLocation(dubai());
        // The loader hides when the failed search ends. The no-internet text shows, and only the
        // current-position marker is on the map.
        TestSupport.waitFor("the failed search", () -> screen.locationloader.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.no_internet_view.getVisibility());
        assertEquals(1, screen._mMap.getMarkers().size());

        TestSupport.server();
        // The connected broadcast makes the screen search again, now against the running server.
        network(NetworkInfo.State.CONNECTED);
        TestSupport.waitFor("the mosques", () -> screen._mMap.getMarkers().size() == 7);
        assertEquals(View.GONE, screen.no_internet_view.getVisibility());

        // Lost and back again: the text shows meanwhile, and the new results replace the old markers.
        network(NetworkInfo.State.DISCONNECTED);
        // Idles so that the screen's receiver handles the disconnect before the text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.no_internet_view.getVisibility());
        // The last mosque marker before the new search; the wait below ends once a new marker
        // object takes its place.
        Marker last = screen._mMap.getMarkers().get(6);
        network(NetworkInfo.State.CONNECTED);
        TestSupport.waitFor("the new results", () -> screen._mMap.getMarkers().get(screen._mMap.getMarkers().size() - 1) != last);
        assertEquals(View.GONE, screen.no_internet_view.getVisibility());
        // Still seven markers: the new results replace the old ones instead of adding to them.
        assertEquals(7, screen._mMap.getMarkers().size());
    }
}
