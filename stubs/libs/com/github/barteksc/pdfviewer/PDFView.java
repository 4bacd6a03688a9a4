/*
 * A small stand-in for the AndroidPdfViewer library's PDFView, written for this project. It opens
 * the PDF (page count and page sizes, read with Apache PDFBox through the vudroid stand-in) on a
 * background thread, reports the result on the main thread, and shows one page at a time as a
 * plain page with its number; it does not render page content.
 *
 * Positions: pages(int...) gives the display order (display position -> 0-based file page; without
 * it the file order is used). defaultPage takes a 0-based display position, while jumpTo and
 * onPageChanged use 1-based display positions.
 */
package com.github.barteksc.pdfviewer;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.codec.CodecPage;
import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pageRect = new RectF();

    /**
     * The latest load started; results of an older load are dropped.
     */
    private Configurator pendingLoad;
    /**
     * Settings and listeners of the load whose document is shown.
     */
    private Configurator configurator;
    /**
     * Pages of the open document in file order, and the display order over them.
     */
    private List<CodecPage> documentPages;
    private int[] displayOrder;
    /**
     * 0-based display position of the shown page.
     */
    private int currentPage;
    /**
     * Horizontal shift of the shown page while it slides in.
     */
    private float slideOffset;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (documentPages == null || !configurator.enableSwipe
                        || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left brings the next display position in from the right.
                showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Shows the page at the 1-based display position, kept within the loaded pages.
     */
    public void jumpTo(int page) {
        showPage(page - 1);
    }

    private void showPage(int position) {
        if (documentPages == null) {
            return;
        }
        int pageCount = displayOrder.length;
        int previous = currentPage;
        currentPage = Math.max(0, Math.min(position, pageCount - 1));
        if (configurator.showPageWithAnimation && currentPage != previous && getWidth() > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(currentPage > previous ? getWidth() : -getWidth(), 0);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                slideOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        invalidate();
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage + 1, pageCount);
        }
    }

    private void load(Configurator loading) {
        pendingLoad = loading;
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri uri = Uri.fromFile(loading.file);
        new Thread(() -> {
            try {
                DecodeServiceBase decodeService = new DecodeServiceBase(new PdfContext());
                decodeService.setContentResolver(contentResolver);
                decodeService.open(uri);
                List<CodecPage> pages = new ArrayList<>();
                for (int i = 0; i < decodeService.getPageCount(); i++) {
                    pages.add(decodeService.getPage(i));
                }
                mainHandler.post(() -> onLoaded(loading, pages));
            } catch (RuntimeException e) {
                mainHandler.post(() -> onLoadFailed(loading, e));
            }
        }, "PDFView-load").start();
    }

    private void onLoaded(Configurator loaded, List<CodecPage> pages) {
        if (loaded != pendingLoad) {
            return;
        }
        configurator = loaded;
        documentPages = pages;
        if (loaded.pageNumbers != null) {
            displayOrder = loaded.pageNumbers;
        } else {
            displayOrder = new int[pages.size()];
            for (int i = 0; i < displayOrder.length; i++) {
                displayOrder[i] = i;
            }
        }
        currentPage = Math.max(0, Math.min(loaded.defaultPage, displayOrder.length - 1));
        slideOffset = 0;
        invalidate();
        if (loaded.onLoadCompleteListener != null) {
            loaded.onLoadCompleteListener.loadComplete(displayOrder.length);
        }
    }

    private void onLoadFailed(Configurator failed, Throwable t) {
        if (failed != pendingLoad) {
            return;
        }
        if (failed.onErrorListener != null) {
            failed.onErrorListener.onError(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (documentPages == null || displayOrder.length == 0) {
            return;
        }
        int filePage = displayOrder[currentPage];
        CodecPage page = documentPages.get(filePage);

        // The page fits the view, keeping its proportions, centred.
        float scale = Math.min((float) getWidth() / page.getWidth(), (float) getHeight() / page.getHeight());
        float width = page.getWidth() * scale;
        float height = page.getHeight() * scale;
        float left = (getWidth() - width) / 2 + slideOffset;
        float top = (getHeight() - height) / 2;
        pageRect.set(left, top, left + width, top + height);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(pageRect, paint);
        if (configurator.maskAlpha > 0) {
            paint.setColor(configurator.maskColor);
            paint.setAlpha(configurator.maskAlpha);
            canvas.drawRect(pageRect, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        canvas.drawRect(pageRect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, width / 10));
        canvas.drawText(String.valueOf(filePage + 1), pageRect.centerX(),
                pageRect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);

        if (configurator.showMinimap) {
            // An overview of the page in the top-left corner; the whole page is in view.
            float miniScale = 0.15f;
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(8, 8, 8 + width * miniScale, 8 + height * miniScale, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(60);
            canvas.drawRect(8, 8, 8 + width * miniScale, 8 + height * miniScale, paint);
            paint.setAlpha(255);
        }

        if (configurator.onDrawListener != null) {
            configurator.onDrawListener.onLayerDrawn(canvas, width, height, currentPage + 1);
        }
    }

    /**
     * Collects the settings of one load of a file; load() starts it.
     */
    public class Configurator {

        private final File file;
        private int[] pageNumbers;
        private int defaultPage;
        private boolean showMinimap;
        private boolean showPageWithAnimation;
        private int maskColor;
        private int maskAlpha;
        private boolean enableSwipe = true;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The display order: entry i is the 0-based file page shown at display position i.
         */
        public Configurator pages(int... pageNumbers) {
            this.pageNumbers = pageNumbers;
            return this;
        }

        /**
         * The 0-based display position shown once loaded.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            this.showMinimap = showMinimap;
            return this;
        }

        public Configurator showPageWithAnimation(boolean showPageWithAnimation) {
            this.showPageWithAnimation = showPageWithAnimation;
            return this;
        }

        /**
         * A colour laid over every page with the given alpha (0 to 255).
         */
        public Configurator mask(int maskColor, int maskAlpha) {
            this.maskColor = maskColor;
            this.maskAlpha = maskAlpha;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
