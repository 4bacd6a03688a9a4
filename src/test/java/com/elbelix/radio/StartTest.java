/*
 * Robolectric tests of the launch path against the stub server: the splash loads the lookups and
 * starts the home, either at once when online or after waiting offline for a network. Robolectric
 * only records started activities, so the tests poll with TestSupport.waitFor for the next started
 * intent and build the home from it by hand. Both routes end in one shared check of the hand-off,
 * the stored radio link, the page count and the banner slider. TestSupport.server() is called
 * first so the stub server is running before any activity starts.
 */
package com.elbelix.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.managers.LookupsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ss.com.bannerslider.Slider;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheLookupsAndOpensTheHomeWithItsEntries() {
        StubServer server = TestSupport.server();
        // Plain HTTP reaches nothing here, so the lookups and the banner images come over TLS.
        String plain = System.setProperty("http.proxyPort", "1");
        try {
            QuranHomeActivity home = opensTheHomeWithItsLookups(Robolectric.buildActivity(QuranSplashScreenActivity.class).setup());
            for (int id : new int[]{R.id.btn_holy_quran, R.id.btn_azkar, R.id.btn_prayer_times, R.id.btn_qibla,
                    R.id.btn_near_mosques, R.id.btn_program_schedule, R.id.btn_program_archive, R.id.btn_radio}) {
                assertNotNull(home.findViewById(id));
            }
            // Banner images load after the home is built, so the test polls until the stub server
            // has logged the first image's request instead of asserting at once.
            TestSupport.waitFor("a banner image", () -> server.requests().contains("GET app-backend.example/files/banner1.png"));
        } finally {
            // The earlier proxy port is put back so later tests in the same JVM see the setting
            // they had.
            System.setProperty("http.proxyPort", plain);
        }
    }

    @Test
    public void firstLaunchOfflineWaitsOnTheSplashForTheNetworkThenLaterOfflineLaunchesOpenTheHome() {
        // The server is started even though the network begins offline, because the later switch
        // to connected loads the lookups from it.
        TestSupport.server();
        TestSupport.setNetwork(NetworkInfo.State.DISCONNECTED);
        ActivityController<QuranSplashScreenActivity> splash = Robolectric.buildActivity(QuranSplashScreenActivity.class).setup();
        // Running the main looper empties posted work, so if a start of the home had been queued
        // it would now be recorded; the test expects none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.no_internet_view).getVisibility());

        // This connectivity broadcast, sent with the network now marked connected, is what lets
        // the waiting splash go on to load the lookups.
        splash.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, TestSupport.setNetwork(NetworkInfo.State.CONNECTED)));
        opensTheHomeWithItsLookups(splash);

        TestSupport.setNetwork(NetworkInfo.State.DISCONNECTED);
        // A second offline launch is checked at once, with no wait: after one successful load, the
        // splash no longer holds for the network.
        QuranSplashScreenActivity again = Robolectric.buildActivity(QuranSplashScreenActivity.class).setup().get();
        assertEquals(QuranHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash opens the home once the lookups are in; the home shows the banners they brought. */
    private static QuranHomeActivity opensTheHomeWithItsLookups(ActivityController<QuranSplashScreenActivity> splash) {
        TestSupport.waitFor("the home to be opened", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(QuranHomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over to the home.
        assertTrue(splash.get().isFinishing());
        assertEquals("https://app-backend.example/files/stream.wav", AppPreferences.getInstance().getRadioLink(splash.get()));
        assertEquals(6, LookupsManager.getInstance().getQuranPages().size());

        // The home is built from the very intent the splash started, so whatever that intent
        // carries reaches the home as in a real launch.
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class, next).setup().get();
        Slider slider = home.findViewById(R.id.banner_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(3, slider.getSlideCount());
        return home;
    }
}
