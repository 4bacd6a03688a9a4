/*
 * Robolectric tests drive the Azkar screen as the home opens it, with the stub server answering
 * every request. openAzkar opens the screen and waits for the first ten-row page. The tests then
 * check paging on scroll, the row buttons (play/pause, share, info), switching categories, and
 * that playing a zikr pauses a playing radio. They also cover error toasts when requests fail or
 * the device is offline, and that a destroyed screen removes its MediaManager listener. The
 * helpers rows, row and icon read the list as the user sees it: data rows without the footer,
 * visible children by adapter position, and the drawable each play button shows.
 */
package com.elbelix.radio.azkar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.azkar.model.Azkar;
import com.elbelix.radio.azkar.model.Category;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.managers.RadioManager;
import com.elbelix.radio.managers.exoplayer.RadioService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AzkarActivityTest {

    /**
     * The audio source the rows play; setUp registers ShadowMediaPlayer media info under exactly
     * this source, so a row's player can prepare and start.
     */
    private static final String TONE = "https://app-backend.example/files/tone.wav";

    @Before
    public void setUp() {
        // Each test starts the stub server; a test that stops it calls server() again to bring it
        // back.
        TestSupport.server();
        // An earlier test may have ended right after a click and left ButterKnife's debounce off,
        // so it is turned on before any bound view is clicked.
        TestSupport.rearmClicks();
        // MediaInfo(2000, 0) gives the tone a 2000 ms duration and no preparation delay, so a row
        // starts playing on the next looper pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TONE), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Opens Azkar the way the home does and waits for the first page of the first category. */
    private AzkarActivity openAzkar() {
        // The home's button only records the launch intent; building AzkarActivity from that
        // recorded intent opens it as the real launch would.
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_azkar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AzkarActivity azkar = Robolectric.buildActivity(AzkarActivity.class, intent).setup().get();
        ListView list = azkar.findViewById(R.id.lv_azkar);
        // Ten rows is a full first page from the stub. More than one laid-out child makes sure
        // that row(list, 0) and row(list, 1) both exist.
        TestSupport.waitFor("the first page", () -> rows(list) == 10 && list.getChildCount() > 1);
        return azkar;
    }

    private static int rows(ListView list) {
        // The footer is the loading row shown while another page may follow; subtracting it leaves
        // the data rows only.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // getChildAt counts visible children only, so the adapter position is shifted by the first
        // visible one: position 9 with row 8 at the top is child 1. Returns null when the row is
        // scrolled out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static int icon(View row) {
        ImageButton button = row.findViewById(R.id.btn_play_pause);
        // ShadowDrawable records the resource the drawable was inflated from, so the pause icon
        // means the row is playing and the play icon means it is not.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesLoadPagedAndRowsPlayPauseShareAndShowInfo() {
        AzkarActivity azkar = openAzkar();
        Spinner spinner = azkar.findViewById(R.id.spinner_azkar_category);
        // Three categories come from the stub, and the first one, Morning, is selected on open.
        assertEquals(3, spinner.getCount());
        assertEquals("Morning", ((Category) spinner.getSelectedItem()).getAzkarCategoryEn());
        ListView list = azkar.findViewById(R.id.lv_azkar);
        View first = row(list, 0);
        assertEquals("Morning 1", ((TextView) first.findViewById(R.id.tv_azkar_start)).getText().toString());
        assertEquals("Repeat: 1", ((TextView) first.findViewById(R.id.count)).getText().toString());

        // Selecting the last row of the first page triggers the request for the next page. That
        // page has four entries, 14 rows in all, and because it is shorter than ten the footer is
        // dropped for good.
        list.setSelection(9);
        TestSupport.waitFor("the second, short page", () -> rows(list) == 14 && list.getFooterViewsCount() == 0);
        assertEquals("Morning 14", ((Azkar) list.getItemAtPosition(13)).getAzkarStart());
        // The list stays where it was scrolled to.
        assertTrue(list.getFirstVisiblePosition() >= 8);
        // Scrolled back to the top so that rows 0 and 1 are visible children for the clicks below.
        list.setSelection(0);
        TestSupport.waitFor("the top", () -> list.getFirstVisiblePosition() == 0);

        // A row whose player state was never set plays as an idle one.
        ((Azkar) list.getItemAtPosition(0)).setMediaPlayerState(null);
        row(list, 0).findViewById(R.id.btn_play_pause).performClick();
        TestSupport.waitFor("row 1 to play", () -> icon(row(list, 0)) == R.drawable.ic_pause);
        assertTrue(QuranRadioApplication.getMediaManager().isPlaying());

        // Starting row 2 while row 1 plays switches row 1 back to the play icon. The MediaManager
        // keeps playing, now row 2's audio.
        row(list, 1).findViewById(R.id.btn_play_pause).performClick();
        TestSupport.waitFor("row 2 to play", () -> icon(row(list, 1)) == R.drawable.ic_pause);
        assertEquals(R.drawable.ic_play, icon(row(list, 0)));
        assertTrue(QuranRadioApplication.getMediaManager().isPlaying());
        // A second click on the row that is playing pauses it, and the MediaManager then reports
        // not playing.
        row(list, 1).findViewById(R.id.btn_play_pause).performClick();
        TestSupport.waitFor("row 2 to pause", () -> icon(row(list, 1)) == R.drawable.ic_play);
        assertFalse(QuranRadioApplication.getMediaManager().isPlaying());

        // Share opens a chooser around an ACTION_SEND intent. Its text is the zikr's start, its
        // text and its benefit, one per line.
        row(list, 1).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(azkar).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Morning 2\nالحمد لله\nBenefit of morning zikr 2", send.getStringExtra(Intent.EXTRA_TEXT));

        // The condition is true at once, so this only idles the main looper once. That runs the
        // debounce post that turns clicks back on after the share click.
        TestSupport.waitFor("ButterKnife's click debounce to reset", () -> true);
        row(list, 1).findViewById(R.id.btn_info).performClick();
        Intent info = shadowOf(azkar).getNextStartedActivity();
        // The info screen is built from the intent the row's info button started, and it shows the
        // benefit's details.
        AzkarInfoActivity infoScreen = Robolectric.buildActivity(AzkarInfoActivity.class, info).setup().get();
        assertEquals("Details of the benefit of morning zikr 2",
                ((TextView) infoScreen.findViewById(R.id.azkar_benifit_detail)).getText().toString());

        // setSelection(int) is shadowed to call the listener at once on top of the spinner's own call:
        // two requests for one choice, answered in any order. The two-argument form is not shadowed.
        spinner.setSelection(1, false);
        // The Evening category has six entries. Checking the first item's start tells its list
        // apart from any Morning rows still shown.
        TestSupport.waitFor("the second category", () -> rows(list) == 6
                && "Evening 1".equals(((Azkar) list.getItemAtPosition(0)).getAzkarStart()));
        // Back to the first category: its second page loads on scroll again.
        spinner.setSelection(0, false);
        // Back on Morning, the first page of ten is loaded again from the start.
        TestSupport.waitFor("the first category again", () -> rows(list) == 10 && list.getChildCount() > 1);
        list.setSelection(9);
        // The paging state was reset with the category, so scrolling to row 9 requests page two
        // again.
        TestSupport.waitFor("its second page again", () -> rows(list) == 14);
    }

    @Test
    public void azkarAudioStopsThePlayingRadio() {
        Application app = RuntimeEnvironment.getApplication();
        AzkarActivity azkar = openAzkar();
        ListView list = azkar.findViewById(R.id.lv_azkar);

        // The radio link as the splash saves it. startRadio records a service start, and the test
        // builds RadioService from that intent because Robolectric does not start services itself.
        AppPreferences.getInstance().saveRadioLink(app, "https://app-backend.example/files/stream.wav");
        RadioManager.getInstance().startRadio();
        ServiceController<RadioService> radio = Robolectric.buildService(RadioService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The radio's player thread runs on Robolectric's clock and the short stub stream ends about 10 ms
        // after it starts playing: step the clock until it plays, with frames advancing it by 1 ms only.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        TestSupport.waitFor("the radio to play", () -> {
            // Moves the clock 1 ms per check so the radio is caught playing before the short
            // stream ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            return RadioManager.getInstance().isPlaying();
        });

        // Clicking a zikr's play while the radio plays makes the app start RadioService with the
        // pause action. The test delivers that command with start id 2.
        row(list, 0).findViewById(R.id.btn_play_pause).performClick();
        TestSupport.waitFor("the radio to be told to stop", () -> shadowOf(app).peekNextStartedService() != null);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.ACTION_PAUSE, stop.getAction());
        radio.withIntent(stop).startCommand(0, 2);
        assertFalse(RadioManager.getInstance().isPlaying());
        assertTrue(QuranRadioApplication.getMediaManager().isPlaying());
        // Destroyed here so the radio's player does not carry into later tests.
        radio.destroy();
    }

    @Test
    public void failedRequestsEndTheSpinnerWithAnErrorAndTheClosedScreenLeavesTheMediaManager() {
        // The categories are kept in a static list that outlives the screen; emptying it makes the
        // new screen request them instead of reusing them.
        ReflectionHelpers.<List<?>>getStaticField(AzkarActivity.class, "azkarCategories").clear();
        int before = TestSupport.mediaListenerCount();

        // With the server stopped, the categories request fails and the screen shows the generic
        // error toast.
        TestSupport.server().stop();
        ActivityController<AzkarActivity> failed = Robolectric.buildActivity(AzkarActivity.class).setup();
        TestSupport.waitFor("the categories' error", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.get().findViewById(R.id.loading).getVisibility());
        // The screen adds one MediaManager listener when created and removes it on destroy,
        // bringing the count back to before.
        assertEquals(before + 1, TestSupport.mediaListenerCount());
        failed.destroy();
        assertEquals(before, TestSupport.mediaListenerCount());

        TestSupport.server();
        AzkarActivity azkar = openAzkar();
        ListView list = azkar.findViewById(R.id.lv_azkar);
        // Stopped only after the first page has loaded, so that the failing request is the second
        // page.
        TestSupport.server().stop();
        int toasts = ShadowToast.shownToastCount();
        list.setSelection(9);
        TestSupport.waitFor("the second page's error", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(View.GONE, azkar.findViewById(R.id.loading).getVisibility());
        // On failure the footer is removed and the spinner hidden, while the loaded rows stay.
        assertEquals(0, list.getFooterViewsCount());
        // Once the backend answers again, the user's next scroll asks for the same page.
        TestSupport.server();
        // A one-pixel scroll fires the scroll listener again, which requests the same second page,
        // now answered.
        list.smoothScrollBy(-1, 0);
        TestSupport.waitFor("the second page", () -> rows(list) == 14);
    }

    @Test
    public void offlineShowsAToast() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how the app sees no connection, and it shows the no-internet
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AzkarActivity.class).setup();
        TestSupport.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
