/*
 * Shows a map of mosques around the user's position and, when a mosque marker is tapped, the
 * driving distance and duration to it. onCreate checks Play Services, then inflates the layout and
 * asks for the map; onMapReady either redraws the cached mosqueList or starts the permission
 * check, which leads to requestLocationServices. PositionManager then delivers positions to
 * onLocationUpdated, which sends a nearby-places request whose results replace the markers. The
 * connectivity receiver, active only between onStart and onStop, shares isWaitingForNetwork with
 * requestNearByMosquePlaces so the search is sent again once the network returns. _mMap,
 * _mLocation, mCurrentMarker and mosqueList are shared by all of these callbacks.
 */
package com.elbelix.radio.near_mosque;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.ApiConfig;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.near_mosque.GooglePlaceApi.GooglePlaces;
import com.elbelix.radio.near_mosque.GooglePlaceApi.Result;
import com.elbelix.radio.near_mosque.GooglePlaceApi.Status;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.route.AbstractRouting;
import com.elbelix.radio.route.Route;
import com.elbelix.radio.route.Routing;
import com.elbelix.radio.route.RoutingListener;
import com.elbelix.radio.ui.CustomProgressBar;
import com.elbelix.radio.ui.CustomTextView;
import com.elbelix.radio.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class NearMosqueActicity extends AppCompatActivity implements
        OnMapReadyCallback, View.OnClickListener, PositionManager.PositionListener, GoogleMap.OnMarkerClickListener {

    /**
     * Request code given to the Play Services error dialog; onActivityResult here only acts on
     * PositionManager.REQUEST_LOCATION_SETTINGS.
     */
    private static final int PLAY_SERVICES_REQUEST_LOCATION = 10;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestLocationPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1021;

    /**
     * Null until onMapReady runs, so methods that draw check it or run only after the map is
     * ready.
     */
    GoogleMap _mMap;
    PositionManager _mPositionManager;
    /**
     * Last position from PositionManager; the search URL and the current-position marker are built
     * from it.
     */
    Location _mLocation;
    /**
     * The single current-position marker; set back to null whenever the map is cleared, so that a
     * new one is added.
     */
    Marker mCurrentMarker;

    @BindView(R.id.toolbar)
    Toolbar _toolBar;
    @BindView(R.id.backbutton)
    LinearLayout backbutton;
	@BindView(R.id.locationloader)
    CustomProgressBar locationloader;
    SupportMapFragment mapFragment;
    @BindView(R.id.no_internet_view)
    CustomTextView no_internet_view;

    /**
     * Registered in onStart and unregistered in onStop, so it only reacts while the screen is
     * visible.
     */
    NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
    /**
     * Set when a search starts offline or connectivity is lost; the receiver re-sends the search
     * only while it is true.
     */
    boolean isWaitingForNetwork = false;
    /**
     * Results of the last non-empty successful search, kept so onMapReady can redraw them without
     * a new request.
     */
    List<Result> mosqueList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Without Play Services only the error dialog is shown and the layout is never set, so the
        // bound views stay null; later code checks locationloader and no_internet_view for null.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(this, result,
                    PLAY_SERVICES_REQUEST_LOCATION).show();
        } else {
            initializeViewContainer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, intentFilter);
    }

    private void initializeViewContainer() {
        // Removes a map fragment from an earlier call before the layout is inflated again.
        if (mapFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
        setContentView(R.layout.activity_map_viewer);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(_toolBar);
        backbutton.setOnClickListener(this);
        backbutton.setVisibility(View.VISIBLE);

        mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            // onMapReady is called back once the map is available.
            mapFragment.getMapAsync(this);
        }
    }

    private void checkLocationPermission() {
        // Only when both fine and coarse are missing is permission asked; having either one goes
        // straight to location services.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // With no rationale needed the system prompt is shown at once; otherwise a
            // non-cancelable dialog explains first, and its Cancel button only dismisses it
            // without asking.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestLocationPermissions();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.location_setting);
                builder.setCancelable(false);
                builder.setMessage(R.string.location_setting_message);
                builder.setPositiveButton(R.string.enable, (dialog, which) -> requestLocationPermissions());
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
                builder.show();
            }

        } else {
            requestLocationServices();
        }
    }

    private void requestLocationPermissions() {
        // This array order fixes the result indices read in onRequestPermissionsResult: index 0
        // fine, index 1 coarse.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onMapReady(GoogleMap _map) {
        _mMap = _map;
        _mMap.getUiSettings().setCompassEnabled(true);
        _mMap.getUiSettings().setMapToolbarEnabled(false);
        _mMap.getUiSettings().setZoomControlsEnabled(false);

        // The my-location layer and button need either permission, fine or coarse.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            _mMap.setMyLocationEnabled(true);
            _mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        // Draws the current-position marker when a position is already known before the map became
        // ready.
        updateCurrentMarker();
        // An empty list means no search has succeeded yet, so the permission and location flow
        // starts; otherwise the cached mosques are redrawn.
        if (mosqueList.size() == 0) {
            checkLocationPermission();
        } else {
            _mMap.clear();
            addMosqueMarker(mosqueList);
        }
        _mMap.setOnMarkerClickListener(this);
    }

    private void requestLocationServices() {

        // Created once and reused, so calls coming back from settings or from a permission grant
        // share the same manager.
        if (_mPositionManager == null) {
            _mPositionManager = new PositionManager(this);
        }

        if (!_mPositionManager.canGetLocation()) {
            // When location cannot be obtained the settings alert is shown; returning from
            // settings reaches onActivityResult, which calls this method again.
            _mPositionManager.showSettingsAlert();
        } else {
            _mPositionManager.requestPosition(this);
            _mPositionManager.startMonitoring();
        }
    }

    private void updateCurrentMarker() {
        if (_mMap == null || _mLocation == null) {
            return;
        }
        LatLng position = new LatLng(_mLocation.getLatitude(), _mLocation.getLongitude());
        // One marker for the current position: added the first time, moved afterwards.
        if (mCurrentMarker == null) {
            mCurrentMarker = _mMap.addMarker(new MarkerOptions().position(position));
        } else {
            mCurrentMarker.setPosition(position);
        }
    }

    private void requestNearByMosquePlaces() {
        // Offline, the banner and flag are set but the request is still sent; the receiver repeats
        // it when a connection comes back.
        if (!ActivityExtensionsKt.isNetworkConnected(this)) {
            isWaitingForNetwork = true;
            no_internet_view.setVisibility(View.VISIBLE);
        }
        QuranRadioApplication.getRestClient().getNearByLocations(getNearBySearchUrl(), new RequestCallback<GooglePlaces>() {
            @Override
            public void onRestResponse(Exception e, GooglePlaces body) {
				// Null when the views were never bound.
				if (locationloader != null) {
                    locationloader.setVisibility(View.GONE);
                }
                // Only a successful, non-empty response replaces the list and markers; an error or
                // zero results leaves the current map as it is.
                if (e == null && body.getStatus() == Status.OK && body.getResults() != null && body.getResults().size() > 0) {
                    mosqueList.clear();
                    mosqueList.addAll(body.getResults());
                    _mMap.clear();
                    // clear also removed the current-position marker, so the reference is dropped
                    // and updateCurrentMarker adds a new one instead of moving the removed one.
                    mCurrentMarker = null;
                    updateCurrentMarker();
                    addMosqueMarker(mosqueList);
                }
            }
        });

    }

    /**
     * Appends the query parameters directly to NEARBY_SEARCH_API with no separator; for latitude
     * 30.0 and longitude 31.2 it adds "location=30.0,31.2&radius=100000&type=mosque&key=…".
     * Requires _mLocation to be non-null.
     */
    private String getNearBySearchUrl() {
        StringBuilder googlePlacesUrl =
                new StringBuilder(ApiConfig.NEARBY_SEARCH_API);
        googlePlacesUrl.append("location=" + _mLocation.getLatitude() +
                "," + _mLocation.getLongitude());
        // The Places radius is in metres, so this searches within 100 km.
        googlePlacesUrl.append("&radius=" + 100000);
        googlePlacesUrl.append("&type=" + "mosque");
        googlePlacesUrl.append("&key=" + getString(R.string.browser_api_key));
        return googlePlacesUrl.toString();
    }

    private void addMosqueMarker(List<Result> list) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each result with a location gets a marker titled "name,vicinity" and no snippet; only
        // those markers widen the camera bounds.
        for (int i = 0; i < list.size(); i++) {
            Result googlePlace = list.get(i);
            com.elbelix.radio.near_mosque.GooglePlaceApi.Location location = googlePlace.getGeometry().getLocation();
            if (_mMap != null && location != null) {
                LatLng latLng = new LatLng(location.getLat(), location.getLng());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_gps));
                markerOptions.title(googlePlace.getName() + "," + googlePlace.getVicinity());
                _mMap.addMarker(markerOptions);
                builder.include(latLng);
            }
        }
        // build throws when no point was included, so an empty list leaves the camera where it is;
        // 50 is the padding in pixels around the bounds.
        try {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            _mMap.animateCamera(cu);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backbutton) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The results are FINE_LOCATION then COARSE_LOCATION, in the order used in
            // requestLocationPermissions. Either grant is enough; denying both closes the screen.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // The prompt is asked from onMapReady, which left the my-location layer off.
                    if (_mMap != null) {
                        _mMap.setMyLocationEnabled(true);
                        _mMap.getUiSettings().setMyLocationButtonEnabled(true);
                    }
                    // With a permission granted, the flow continues as if it had been held from
                    // the start.
                    requestLocationServices();
                } else {
                    Toast.makeText(this, R.string.need_location_permission_to_get_current_location, Toast.LENGTH_LONG).show();
                    // Both denied (or the prompt cancelled): the screen closes, since no position
                    // can be obtained.
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the location settings screen checks again whether location can now be
        // obtained.
        if (requestCode == PositionManager.REQUEST_LOCATION_SETTINGS) {
            requestLocationServices();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(networkStateReceiver);
        if (_mPositionManager != null) {
            // Location updates stop while the screen is hidden; the manager itself is kept for
            // reuse.
            _mPositionManager.cancelRequest(this);
            _mPositionManager.stopMonitoring();
        }
    }

    @Override
    public boolean onLocationUpdated(Location location) {
        // Every non-null update sends a new nearby search and moves the current-position marker.
        _mLocation = location;
        if (_mLocation != null) {
            requestNearByMosquePlaces();
            updateCurrentMarker();
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker without a snippet has no route yet, and this includes the current-position
        // marker; after a successful route the snippet is set, so later taps do not route again.
        if (_mMap.getMyLocation() != null && marker.getSnippet() == null) {
            // The route runs from the map's own my-location point to the tapped marker.
            List<LatLng> waypoint = new ArrayList<>();
            waypoint.add(new LatLng(_mMap.getMyLocation().getLatitude(), _mMap.getMyLocation().getLongitude()));
            waypoint.add(marker.getPosition());
            Routing routing = new Routing.Builder()
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure() {
                            if (locationloader != null) {
                                locationloader.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onRoutingStart() {
                            if (locationloader != null) {
                                locationloader.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<Route> list, int shortestIndex) {
                            // shortestIndex selects which of the returned routes supplies the
                            // distance and duration.
                            if (list.size() > 0)  {
                                // The distance passes through Utils.getFormattedDistance, while
                                // the duration is appended as returned.
                                marker.setSnippet("Distance: " + Utils.getFormattedDistance(list.get(shortestIndex).getDistance()) + ", Duration: " + list.get(shortestIndex).getDuration());
                                marker.showInfoWindow();
                            }
                            if (locationloader != null) {
                                locationloader.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onRoutingCancelled() {
                            if (locationloader != null) {
                                locationloader.setVisibility(View.GONE);
                            }
                        }
                    })
                    .alternativeRoutes(true)
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .waypoints(waypoint)
                    .build();
            // Starts the request; the listener shows the loader on start and hides it on every
            // outcome.
            routing.execute();
        }

        // Returning false keeps the map's default tap behaviour, which shows the marker's info
        // window and moves the camera to it.
        return false;
    }

    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            if (intent.getExtras() != null) {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    // Only a connection after a recorded outage triggers a search, so repeated
                    // connect broadcasts send no extra requests.
                    if (isWaitingForNetwork) {
                        isWaitingForNetwork = false;
                        // Unbound when Play Services was unavailable in onCreate.
                        if (no_internet_view != null) {
                            no_internet_view.setVisibility(View.GONE);
                        }
                        // No search is possible until a first position has arrived.
                        if (_mLocation != null) {
                            requestNearByMosquePlaces();
                        }
                    }
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    isWaitingForNetwork = true;
                    if (no_internet_view != null) {
                        no_internet_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
