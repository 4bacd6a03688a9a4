package com.elbelix.radio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import com.elbelix.radio.application.QuranRadioApplication;
import stubs.server.StubServer;

/**
 * What the tests share: the stub server that the JVM's proxy settings send the app's traffic to,
 * and waiting on Robolectric's paused main looper, where Volley, ExoPlayer and the media player
 * deliver.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.start(Integer.getInteger("stub.port", 18480));
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * As waitFor, moving Robolectric's clock on 20 ms after each unmet check: work that background
     * threads schedule by SystemClock (ExoPlayer's playback, Picasso's hand-over of loaded images)
     * runs only as that clock moves.
     */
    public static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return false;
        });
    }

    /**
     * The app reads the time of day through Calendar and Date, the wall clock that Robolectric does
     * not fix: a default time zone in which it is now about the given hour pins it. Returns the zone
     * to restore afterwards.
     */
    public static TimeZone setTimeOfDay(int hour) {
        TimeZone saved = TimeZone.getDefault();
        long day = 24 * 60;
        long offset = Math.floorMod(hour * 60 - System.currentTimeMillis() / 60_000 % day, day);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset > day / 2 ? offset - day : offset) * 60)));
        return saved;
    }

    /**
     * ButterKnife's click debounce is a static switch that a post to the main looper turns on again
     * after each click; Robolectric drops that post when a test ends right after a click, leaving
     * later clicks ignored. Tests that click bound views turn it on first.
     */
    public static void rearmClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The device's Wi-Fi in this state is what ConnectivityManager reports from now on; returned for a broadcast. */
    public static NetworkInfo setNetwork(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        return info;
    }

    /** How many listeners the app's MediaManager holds: a closed screen must have left it. */
    public static int mediaListenerCount() {
        return ReflectionHelpers.<List<?>>getField(QuranRadioApplication.getMediaManager(), "mListeners").size();
    }
}
