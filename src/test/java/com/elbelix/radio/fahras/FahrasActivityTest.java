/*
 * Robolectric test opens the PDF reader as the home does and opens the index (FahrasActivity) from
 * the reader's right icon. It taps a surah row, then hands the index's result back to the reader
 * and checks the page it shows. The loop picks surah 3 and then surah 1, so each pick moves the
 * reader to a different page. The reader helpers (readerIntentFromHome, waitForPages, shownPage)
 * come from PdfReaderActivityTest.
 */
package com.elbelix.radio.fahras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.pdfreader.PdfReaderActivity;
import com.elbelix.radio.pdfreader.PdfReaderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FahrasActivityTest {

    @Test
    public void pickedSurahPageReachesTheReader() {
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class,
                PdfReaderActivityTest.readerIntentFromHome()).setup().get();
        PdfReaderActivityTest.waitForPages(reader);
        // The index lists surah k on printed page k; a pick shows that printed page.
        for (int surah : new int[]{3, 1}) {
            // The previous pass ended right after a click, so the debounce is turned on again
            // before this one.
            TestSupport.rearmClicks();
            reader.findViewById(R.id.ivRightIcon).performClick();
            // The reader starts the index for a result, which Robolectric records with its intent
            // and request code.
            ShadowActivity.IntentForResult started = shadowOf(reader).getNextStartedActivityForResult();
            assertEquals(FahrasActivity.class.getName(), started.intent.getComponent().getClassName());

            FahrasActivity fahras = Robolectric.buildActivity(FahrasActivity.class, started.intent).setup().get();
            // Idles the main looper so the adapter binds its rows before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = fahras.findViewById(R.id.rvPages);
            // The header row and the six surahs the splash cached.
            assertEquals(7, rows.getAdapter().getItemCount());
            // The header is at adapter position 0, so surah k sits at position k.
            View row = rows.findViewHolderForAdapterPosition(surah).itemView;
            assertEquals(String.valueOf(surah), ((TextView) row.findViewById(R.id.pageNumber)).getText().toString());

            // A tap on the row, as the touch listener sees it.
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A DOWN and an UP at the row's centre, 50 ms apart, form a short tap for the list's
            // touch listener.
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertTrue(fahras.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(fahras).getResultCode());

            // receiveResult passes the index's result code and intent to the reader's
            // onActivityResult, as the system would when the index finishes.
            shadowOf(reader).receiveResult(started.intent, shadowOf(fahras).getResultCode(), shadowOf(fahras).getResultIntent());
            assertEquals("Page " + surah, PdfReaderActivityTest.shownPage(reader));
        }
    }
}
