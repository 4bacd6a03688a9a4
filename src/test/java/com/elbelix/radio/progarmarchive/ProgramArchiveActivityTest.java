/*
 * Drives the program archive under Robolectric, from the home screen through the programs list and
 * into the episodes fragment. Each test starts by calling TestSupport.rearmClicks and
 * TestSupport.server, opens the archive with openFromHome, and waits with TestSupport.waitFor for
 * the programs and episodes that load in the background. Playback progress moves only when the
 * main looper is idled for a set duration, so every elapsed-time check follows such an idle. The
 * offline cases switch the network with setConnected and switch it back before they end.
 */
package com.elbelix.radio.progarmarchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.progarmarchive.model.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProgramArchiveActivityTest {

    /**
     * The first test gives the shadow media player this source with a 60 000 ms duration, and the
     * 01:00 total-time check depends on the episode playing from it.
     */
    private static final String TONE = "https://app-backend.example/files/tone.wav";

    @Test
    public void programsAndEpisodesPageOnScrollAndAnEpisodePlaysWithProgress() {
        TestSupport.rearmClicks();
        TestSupport.server();
        // MediaInfo takes a duration and a preparation delay, so this clip lasts 60 s and is
        // prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TONE), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ProgramArchiveActivity activity = openFromHome();
        ListView programs = activity.findViewById(R.id.listview_programs);
        TestSupport.waitFor("the first programs", () -> programs.getCount() == 10);
        // Selecting the last of the first ten rows brings the list to its end, which must load the
        // next page; that page brings the count to 12.
        programs.setSelection(9);
        TestSupport.waitFor("the next programs", () -> programs.getCount() == 12);
        ArchivedProgramAdapter names = (ArchivedProgramAdapter) programs.getAdapter();
        // Row 0's view is handed back as the convertView for row 1, so the adapter has to
        // overwrite the recycled name.
        View recycled = names.getView(0, null, programs);
        // With the Arabic name set to null, row 1 must still show "Tafsir Hour" and not the text
        // left over from row 0.
        names.getItem(1).setProgramNameAr(null);
        assertEquals("Tafsir Hour", text(names.getView(1, recycled, programs), R.id.programName));

        // This count is taken before any fragment registers, so the final assertion can show that
        // closing the fragment removes its media callback.
        int listeners = TestSupport.mediaListenerCount();
        programs.performItemClick(null, 0, 0);
        ArchivedProgramPlayFragment fragment = openedProgram(activity);
        assertEquals("Morning Recitation", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView episodes = fragment.requireView().findViewById(R.id.listview_programnowlist);
        // The episode list has a header, so the ListView's adapter is a HeaderViewListAdapter and
        // the episode adapter is the one it wraps.
        ArchivedProgramPlayAdapter adapter = (ArchivedProgramPlayAdapter) ((HeaderViewListAdapter) episodes.getAdapter()).getWrappedAdapter();
        TestSupport.waitFor("the first episodes", () -> adapter.getCount() == 8);

        // The same button first plays the episode, then pauses it, and then resumes it.
        row(episodes, 0).findViewById(R.id.imageButton).performClick();
        TestSupport.waitFor("the episode to play", () -> adapter.getItem(0).getMediaPlayerState() == State.PLAYING);
        // Each one-second tick adds a second and the extra 100 ms covers the redraw, so elapsed
        // time reads 00:03 of 01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // three ticks and the redraw
        assertEquals("00:03", text(row(episodes, 0), R.id.textView_elapsedtime));
        assertEquals("01:00", text(row(episodes, 0), R.id.textView_totaltime));
        row(episodes, 0).findViewById(R.id.imageButton).performClick();
        TestSupport.waitFor("the pause", () -> adapter.getItem(0).getMediaPlayerState() == State.PAUSED);
        row(episodes, 0).findViewById(R.id.imageButton).performClick();
        TestSupport.waitFor("the resume", () -> QuranRadioApplication.getMediaManager().isPlaying());
        // The seek listener is called directly with a user-made change to 30 000 ms. One more tick
        // in the following 1100 ms takes elapsed time to 00:31.
        SeekBar.OnSeekBarChangeListener seek = shadowOf((SeekBar) row(episodes, 0).findViewById(R.id.seekBar)).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(null);
        seek.onProgressChanged(null, 30_000, true);
        seek.onStopTrackingTouch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:31", text(row(episodes, 0), R.id.textView_elapsedtime));

        episodes.setSelection(episodes.getCount() - 1);
        TestSupport.waitFor("the next episodes", () -> adapter.getCount() == 12);

        // Going back must pop the fragment, restore the archive title and stop playback.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("Program archive", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertFalse(QuranRadioApplication.getMediaManager().isPlaying());
        assertEquals(listeners, TestSupport.mediaListenerCount()); // the destroyed fragment's callback is gone
    }

    @Test
    public void aRecreatedViewHasOneFooterAndFailedRefreshesAndPagesEndTheirSpinners() {
        TestSupport.rearmClicks();
        TestSupport.server();
        ProgramArchiveActivity activity = openFromHome();
        ListView programs = activity.findViewById(R.id.listview_programs);
        TestSupport.waitFor("the programs", () -> programs.getCount() == 10);
        programs.performItemClick(null, 0, 0);
        ArchivedProgramPlayFragment fragment = openedProgram(activity);
        TestSupport.waitFor("the first episodes", () -> episodes(fragment).getCount() == 9);
        // Detaching and then attaching the fragment rebuilds its view, and that view must still
        // have exactly one footer.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView episodes = episodes(fragment);
        assertEquals(1, episodes.getFooterViewsCount());

        SwipeRefreshLayout swipe = fragment.requireView().findViewById(R.id.swipe_refresh_layout);
        // With the server stopped, both the refresh and the next page fail, and the refresh must
        // still turn its spinner off.
        TestSupport.server().stop();
        swipe.setRefreshing(true);
        fragment.onRefresh();
        TestSupport.waitFor("the failed refresh", () -> !swipe.isRefreshing());
        episodes.setSelection(episodes.getCount() - 1); // the next page fails too
        // The failed page load gives nothing to wait on, so the test waits one second of
        // wall-clock time instead.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("the failed page", () -> System.currentTimeMillis() > end);
        // Once the server is back, scrolling to the top and then to the end again must trigger the
        // next page, which reaches 13.
        TestSupport.server();
        episodes.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        episodes.setSelection(episodes.getCount() - 1);
        TestSupport.waitFor("the next page", () -> episodes.getCount() == 13);

        setConnected(false);
        swipe.setRefreshing(true);
        fragment.onRefresh();
        // While offline, the refresh ends its spinner at once, without waiting, and empties the
        // list to its header.
        assertFalse(swipe.isRefreshing());
        assertEquals(1, episodes.getCount()); // the header alone
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.empty_layout).getVisibility());
        setConnected(true);
    }

    @Test
    public void offlineShowsTheEmptyLayoutAndRetryLoadsTheOpenContent() {
        TestSupport.rearmClicks();
        TestSupport.server();
        setConnected(false);
        ProgramArchiveActivity activity = openFromHome();
        ListView programs = activity.findViewById(R.id.listview_programs);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        setConnected(true);
        activity.findViewById(R.id.button_retry).performClick();
        TestSupport.waitFor("the programs", () -> programs.getCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        setConnected(false);
        programs.performItemClick(null, 0, 0);
        View episodesView = openedProgram(activity).requireView();
        assertEquals(View.VISIBLE, episodesView.findViewById(R.id.empty_layout).getVisibility());
        setConnected(true);
        episodesView.findViewById(R.id.button_retry).performClick();
        ListView episodes = episodesView.findViewById(R.id.listview_programnowlist);
        TestSupport.waitFor("the episodes", () -> episodes.getCount() == 9);
        assertEquals(View.GONE, episodesView.findViewById(R.id.empty_layout).getVisibility());
    }

    /**
     * The home button's intent is recorded rather than started, so the test checks its target
     * class and builds the archive activity from that same intent.
     */
    private static ProgramArchiveActivity openFromHome() {
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_program_archive).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramArchiveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProgramArchiveActivity.class, intent).setup().get();
    }

    /**
     * Idling the looper runs the fragment transaction started by the item click, and only after
     * that is the fragment in the container.
     */
    private static ArchivedProgramPlayFragment openedProgram(ProgramArchiveActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ArchivedProgramPlayFragment fragment = (ArchivedProgramPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment.isVisible());
        return fragment;
    }

    /** The row of an episode, after the list's header. */
    private static View row(ListView list, int episode) {
        // getChildAt counts only the attached rows, so the index adds the header and subtracts the
        // first visible position. With one header and nothing scrolled, episode 0 is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + episode - list.getFirstVisiblePosition());
    }

    private static ListView episodes(ArchivedProgramPlayFragment fragment) {
        return fragment.requireView().findViewById(R.id.listview_programnowlist);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * True maps to CONNECTED and false to DISCONNECTED.
     */
    private static void setConnected(boolean connected) {
        TestSupport.setNetwork(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
