/*
 * Drives the PDF reader under Robolectric against a stub server that logs every request. Each test
 * reaches the reader through the splash and home screens, so the intent and the cached index are
 * the ones a real launch produces. Tests count the logged requests before and after each step to
 * tell which fetches the reader made. Static helpers wait for the load and its delayed reveal,
 * find the scrollbar slot drawn as current, and read that page's text from the cached file with
 * PDFBox. sPdfUrl is a static that persists across tests, so readerIntentFromHome clears it before
 * each launch.
 */
package com.elbelix.radio.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.QuranSplashScreenActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PdfReaderActivityTest {

    /**
     * Request lines as the stub server records them, method first and then host and path; count
     * matches them by exact equality.
     */
    private static final String LINK = "GET app-backend.example/app/dubai_quraan/API/quraanLinkPDF";
    private static final String PDF = "GET app-backend.example/files/quran.pdf";

    /** Runs the splash (it caches the index), opens the home and taps Holy Quran: the intent the home starts. */
    public static Intent readerIntentFromHome() {
        TestSupport.server();
        // A fresh process has no link yet.
        PdfReaderActivity.sPdfUrl = null;
        // setup() takes the splash through its lifecycle, but its start of the home is only
        // recorded later, so the next line polls until an intent shows up.
        ActivityController<QuranSplashScreenActivity> splash = Robolectric.buildActivity(QuranSplashScreenActivity.class).setup();
        TestSupport.waitFor("the home to be opened", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // The home is built from the splash's own intent, so it gets whatever extras the splash
        // passed to it.
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.btn_holy_quran).performClick();
        // getNextStartedActivity consumes the recorded intent; the assertion checks that the
        // button targets the reader before the intent is handed back.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PdfReaderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the reversed load, then lets the delayed reveal build the page scrollbar. */
    public static void waitForPages(PdfReaderActivity reader) {
        // ivRightIcon turning visible marks the end of the load; the 600 ms on the paused main
        // looper then lets the posted reveal bind the page scrollbar.
        TestSupport.waitFor("the PDF to load", () -> reader.findViewById(R.id.ivRightIcon).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The scrollbar position drawn as the current page. */
    public static int selectedPage(PdfReaderActivity reader) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) reader.findViewById(R.id.scrollBar)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter gives the current slot view type 2; the first such slot is returned, and
            // -1 means no slot is marked.
            if (adapter.getItemViewType(i) == 2) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the PDF page that the scrollbar marks as shown: slot i holds the file's page i + 1. */
    public static String shownPage(PdfReaderActivity reader) {
        try (PDDocument pdf = PDDocument.load(new File(reader.getCacheDir(), "quran.pdf"))) {
            PDFTextStripper text = new PDFTextStripper();
            // Scrollbar slots count from 0 and PDFBox pages from 1, so slot 0 reads page 1 of the
            // file.
            int page = selectedPage(reader) + 1;
            text.setStartPage(page);
            text.setEndPage(page);
            return text.getText(pdf).trim();
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError so callers can use the helper
            // inside assertions without a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * The server is shared by every test and also serves the splash, so callers take a count first
     * and compare it with a count taken afterwards.
     */
    private static long count(StubServer server, String request) {
        return server.requests().stream().filter(request::equals).count();
    }

    @Test
    public void readerDownloadsTheQuranOpensItReversedWithThumbnailsAndReusesTheCachedFile() {
        TestSupport.rearmClicks();
        StubServer server = TestSupport.server();
        Intent intent = readerIntentFromHome();
        // The baselines are taken after the splash and home have run, so the deltas below count
        // only the reader's own requests.
        long links = count(server, LINK);
        long downloads = count(server, PDF);

        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        waitForPages(reader);
        // With sPdfUrl cleared, the reader makes one link lookup and one download.
        assertEquals(links + 1, count(server, LINK));
        assertEquals(downloads + 1, count(server, PDF));
        assertTrue(new File(reader.getCacheDir(), "quran.pdf").exists());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.pdfview).getVisibility());
        RecyclerView bar = reader.findViewById(R.id.scrollBar);
        // The bar holds one slot per page of the seven-page stub file.
        assertEquals(7, bar.getAdapter().getItemCount());
        assertEquals(0, selectedPage(reader));
        assertEquals("Cover", shownPage(reader));
        // Thumbnails are written to the cache as quran_1.jpg through quran_7.jpg, and each must be
        // non-empty.
        TestSupport.waitFor("the seven page thumbnails", () -> IntStream.rangeClosed(1, 7)
                .allMatch(page -> new File(reader.getCacheDir(), "quran_" + page + ".jpg").length() > 0));

        // A scroll of the bar that settles opens the page at its centre (all seven fit: 3), and a
        // thumbnail tap opens its page; the viewer's page change moves the selection there.
        bar.smoothScrollBy(-40, 0);
        // One idle second lets the smooth scroll run out and settle, which is what triggers the
        // page open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, selectedPage(reader));
        // The click reaches slot 4's view directly, without scrolling.
        bar.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, selectedPage(reader));

        // A second reader built with the same intent finds quran.pdf in the cache, so the download
        // count stays at baseline plus one while the bar still fills.
        PdfReaderActivity again = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        waitForPages(again);
        assertEquals(downloads + 1, count(server, PDF));
        assertEquals(7, ((RecyclerView) again.findViewById(R.id.scrollBar)).getAdapter().getItemCount());
    }

    @Test
    public void offlineReaderShowsNoInternetAndFetchesTheLinkWhenConnectivityReturns() {
        TestSupport.rearmClicks();
        StubServer server = TestSupport.server();
        Intent intent = readerIntentFromHome();
        long links = count(server, LINK);
        // The network is cut only after the intent is built, so the splash and home ran online.
        TestSupport.setNetwork(NetworkInfo.State.DISCONNECTED);

        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        // Idling runs the posted work; offline, the no-internet view shows and the link count
        // stays at its baseline.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.no_internet_view).getVisibility());
        assertEquals(links, count(server, LINK));

        // The broadcast carries the connected NetworkInfo that setNetwork returns; receiving it
        // makes the reader fetch the link and load.
        reader.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, TestSupport.setNetwork(NetworkInfo.State.CONNECTED)));
        waitForPages(reader);
        // On recovery the view becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.no_internet_view).getVisibility());
        assertEquals(links + 1, count(server, LINK));
        assertEquals(7, ((RecyclerView) reader.findViewById(R.id.scrollBar)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadEndsTheSpinnerWithAnError() {
        Intent intent = readerIntentFromHome();
        TestSupport.setNetwork(NetworkInfo.State.DISCONNECTED);
        // Built offline, this reader waits for connectivity before it downloads anything.
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().get();
        // The link known, the file is missing on the server when the network returns.
        PdfReaderActivity.sPdfUrl = "https://app-backend.example/files/missing.pdf";
        // The reconnect starts a download from the replaced link, which the stub server cannot
        // serve.
        reader.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, TestSupport.setNetwork(NetworkInfo.State.CONNECTED)));
        TextView error = reader.findViewById(R.id.no_internet_view);
        // The no-internet view doubles as the error label, so both its visibility and its text are
        // checked.
        TestSupport.waitFor("the error", () -> error.getVisibility() == View.VISIBLE
                && "Something went wrong".contentEquals(error.getText()));
        // The link spinner is hidden with GONE once the failure is reported.
        assertEquals(View.GONE, reader.findViewById(R.id.pb_pdf_link).getVisibility());
    }

    @Test
    public void aThumbnailExtractedAfterTheBarIsShownLandsInItsOwnSlot() {
        TestSupport.rearmClicks();
        List<Runnable> extraction = new ArrayList<>();
        // AsyncTask work is collected here instead of running, so the thumbnail extraction stays
        // pending while the bar is built and shown.
        ShadowPausedAsyncTask.overrideExecutor(extraction::add);
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, readerIntentFromHome()).setup().get();
        waitForPages(reader);
        RecyclerView bar = reader.findViewById(R.id.scrollBar);
        Drawable placeholder = firstSlotImage(bar);
        // Slot 0 first tries to load a thumbnail that is not on disk yet; the drawable changing
        // marks the end of that attempt.
        TestSupport.waitWithClock("the first slot's load of a missing image to end", () -> firstSlotImage(bar) != placeholder);

        // Running the held tasks only now extracts the thumbnails after the bar is already bound.
        extraction.forEach(Runnable::run);
        // Slot 0 holds page 1: its 200 px wide thumbnail replaces the placeholder there.
        TestSupport.waitWithClock("page 1's thumbnail in slot 0", () -> firstSlotImage(bar).getIntrinsicWidth() == 200);
    }

    /**
     * The slot's ImageView has the id page_title; only the view at position 0 is read.
     */
    private static Drawable firstSlotImage(RecyclerView bar) {
        return ((ImageView) bar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.page_title)).getDrawable();
    }
}
