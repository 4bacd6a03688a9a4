/*
 * Renders each page of a PDF at a local path into a small JPEG thumbnail in the app cache
 * directory, on a background thread. The constructor stores the context, path and handler.
 * doInBackground opens the file through a decode service and walks the pages in order. It skips
 * any page whose cache file already exists, so a rerun only fills the gaps. Each page whose file
 * is written is announced to the handler with its 1-based number. A RuntimeException is logged and
 * ends the whole loop, while an IOException on one page is logged and the loop moves on.
 */
package com.elbelix.radio.pdfreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elbelix.radio.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.codec.CodecPage;
import org.vudroid.pdfdroid.codec.PdfContext;

/**
 * Asynctask to extract images from PDF file and save it to cache in background.
 */
public class PageImageExtractorTask extends AsyncTask<String, Bitmap, Void> {

    private String mPath;
    private Context mContext;
    private Handler mResultHandler;

    public PageImageExtractorTask(Context context, String path, Handler resultHandler) {
        mContext = context;
        mPath = path;
        mResultHandler = resultHandler;
    }

    @Override
    protected Void doInBackground(String... params) {
        final PdfContext pdfContext = new PdfContext();
        final DecodeServiceBase decodeService = new DecodeServiceBase(pdfContext);
        decodeService.setContentResolver(mContext.getContentResolver());
        final String fileName = FileUtil.extractFileNameWithoutExtFromURL(mPath);
        try {
            decodeService.open(Uri.fromFile(new File(mPath)));
            int pagesCount = decodeService.getPageCount();
            for (int pageNo = 0; pageNo < pagesCount; pageNo++) {
                // Cache files are named prefix_N.jpg with 1-based page numbers, so page index 0
                // becomes prefix_1.jpg. Any code reading the cache must build the same name.
                File file = new File(mContext.getCacheDir(), String.format(Locale.ENGLISH, "%s_%d.jpg", fileName, pageNo + 1));
                if (!file.exists()) {
                    final CodecPage page = decodeService.getPage(pageNo);
                    RectF rectF = new RectF(0, 0, 1, 1);
                    double modifiedWidth = 200;
                    double modifiedHeight = 300;
                    double minRatio;
                    // Scale the page to fit within 200x300 while keeping its aspect ratio
                    minRatio = Math.min(modifiedWidth / page.getWidth(), modifiedHeight / page.getHeight());
                    // The smaller ratio decides the size, and the int casts truncate. For a
                    // 600x800 page, 200/600 ≈ 0.333 and 300/800 = 0.375, so 0.333 wins and the
                    // bitmap is 200x266.
                    Bitmap bitmap = page.renderBitmap((int) (page.getWidth() * minRatio), (int) (page.getHeight() * minRatio), rectF);
                    try {
                        Log.e("File Loc", file.getAbsolutePath());
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        // PAGE_EXTRACTED reports one saved page, and obj carries its 1-based
                        // number. Delivery is delayed by 100 ms.
                        Message msg = new Message();
                        msg.what = PdfReaderActivity.PAGE_EXTRACTED;
                        msg.obj = pageNo + 1;
                        mResultHandler.sendMessageDelayed(msg, 100);
                    } catch (IOException io_e) {
                        Crashlytics.logException(io_e);
                    }
                }
            }
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
        } finally {
            // Frees the decoder and its native document, however the run ended.
            decodeService.recycle();
        }
        // Results reach the caller only through handler messages, so the task itself returns
        // nothing.
        return null;
    }
}
