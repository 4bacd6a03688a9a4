/*
 * A small stand-in for the vudroid PDF decoder's page, written for this project: it knows the
 * page's size and draws it as a plain white page with a thin border and its page number; it does
 * not render the page content.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.vudroid.core.codec.CodecPage;

public class PdfPage implements CodecPage {

    private final int pageNumber;
    private final int width;
    private final int height;

    /**
     * @param pageNumber 1-based number drawn on the page
     */
    public PdfPage(int pageNumber, int width, int height) {
        this.pageNumber = pageNumber;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // The whole page in bitmap pixels; only the slice falls inside the bitmap.
        float scaleX = width / pageSliceBounds.width();
        float scaleY = height / pageSliceBounds.height();
        RectF page = new RectF(-pageSliceBounds.left * scaleX, -pageSliceBounds.top * scaleY,
                (1 - pageSliceBounds.left) * scaleX, (1 - pageSliceBounds.top) * scaleY);

        Paint border = new Paint();
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.GRAY);
        border.setStrokeWidth(1);
        canvas.drawRect(page.left + 0.5f, page.top + 0.5f, page.right - 0.5f, page.bottom - 0.5f, border);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.GRAY);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(Math.max(8, page.width() / 8));
        canvas.drawText(String.valueOf(pageNumber), page.centerX(),
                page.centerY() - (text.descent() + text.ascent()) / 2, text);
        return bitmap;
    }
}
