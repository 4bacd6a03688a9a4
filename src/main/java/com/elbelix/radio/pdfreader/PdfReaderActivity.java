/*
 * Shows the Quran PDF with its pages in reversed, right-to-left order. It fetches the PDF link
 * from the REST client, reuses a copy in the cache directory or downloads one there, then loads it
 * into the PDFView twice. The first load only learns the page count, and onLoadCompleteListener
 * then reloads with a reversed page array. The second completion reveals the view and builds the
 * horizontal RecyclerView scrollbar of page numbers. Page changes, scrollbar scrolling and heading
 * results all pass through openPage and onPageChanged, which convert between 1-based page numbers
 * and reversed view indices using mTotalPages, while a shared handler hides the scrollbar three
 * seconds after the last interaction.
 */
package com.elbelix.radio.pdfreader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.fahras.FahrasActivity;
import com.elbelix.radio.pdfreader.remote.DownloadFile;
import com.elbelix.radio.pdfreader.remote.DownloadFileUrlConnectionImpl;
import com.elbelix.radio.progarmarchive.ScrollbarEventListener;
import com.elbelix.radio.radio.RadioResponse;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.utils.FileUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.natasa.progressviews.CircleProgressBar;
import com.natasa.progressviews.utils.OnProgressViewListener;
import com.natasa.progressviews.utils.ProgressStartPoint;
import com.natasa.progressviews.utils.ShapeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This Activity is to view the Quran PDF
 * Uses the PdfView library to view it, with a page scroll-bar driven by an Adapter
 */
public class PdfReaderActivity extends AppCompatActivity implements View.OnClickListener, DownloadFile.Listener,
        OnProgressViewListener, ScrollbarEventListener {

    /**
     * Identifies the result of the headings screen opened from ivRightIcon, so onActivityResult
     * reacts only to that request.
     */
    private static final int FAHRAS_REQUEST_CODE = 123;

    /**
     * Message sent by the page image extractor when a page image is ready
     */
    public static final int PAGE_EXTRACTED = 100;

    /**
     * PDF Link retrieved from API response
     */
    public static String sPdfUrl;

    /**
     * ProgressBar to show while API response is waiting
     * It's invisible when PDF is downloading
     */
    @BindView(R.id.pb_pdf_link)
    ProgressBar mProgressBar;

    @BindView(R.id.toolbar)
    Toolbar _mToolbar;

    @BindView(R.id.backbutton)
    LinearLayout backButton;
    @BindView(R.id.title)
    TextView title;

    /**
     * TextView shown when there is no internet connection or the link request fails
     */
    @BindView(R.id.no_internet_view)
    TextView textNoInternetView;

    /**
     * Action of the connectivity broadcast registered in onStart; NetworkStateReceiver reads
     * EXTRA_NETWORK_INFO and EXTRA_NO_CONNECTIVITY from its extras.
     */
    private static final String FILTER_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Handles internet availability state when PDFReader is in OnStart or OnRestart state.
     */
    NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();

    /**
     * It's used in network state receiver to update view
     * when network status changes
     * Used in networkStateReceiver
     */
    private boolean isWaitingForNetwork = false;

    /**
     * PdfView library instance
     */
    @BindView(R.id.pdfview)
    PDFView mPDFView;

    /**
     * CircleProgressBar library view
     * Shows the PDF download progress
     */
    @BindView(R.id.circle_progress)
    CircleProgressBar mCircleProgressBar;

    /**
     * To enable reverse reading of Quran PDF view flipping between
     * the pages
     */
    private int[] revPages;
    /**
     * Tells the two PDF loads apart. It is false during the first, forward load that only learns
     * the page count, and true once the reversed reload has started, so the next load completion
     * reveals the viewer instead of reloading again.
     */
    private boolean isRevPagesCalculated = false;

    /**
     * Total number of pages in given Quran PDF
     */
    private int mTotalPages = 1;

    /**
     * Local path of Quran PDF file inside the Application private folder offered by
     * Android OS
     */
    private String mLocalPath;

    /**
     * Scroll-bar to slide when pressed on Sliding Bar or scroll
     * when scrolled on Sliding bar
     */
    @BindView(R.id.scrollBar)
    RecyclerView mScrollbar;

    /**
     * Idle time after the last page change, scrollbar scroll or openPage call before the scrollbar
     * fades out. Each such event removes the pending hide message and posts a new one.
     */
    private static final long HIDE_SCROLLBAR_AFTER_DURATION = 3 * 1000;
    /**
     * Delay between jumping to the start page after the reversed load and making the PDF view
     * visible.
     */
    private static final long SHOW_PDF_VIEW_AFTER_DURATION = 500;
    /**
     * Message code for mScrollbarHandler; only this value triggers hideScrollbar.
     */
    private static final int MESSAGE_HIDE_SCROLLBAR = 0xc;

    /**
     * Made visible only when the reversed load completes, so a chosen heading can be mapped only
     * after mTotalPages is known.
     */
    @BindView(R.id.ivRightIcon)
    TextView ivRightIcon;

    /**
     * Handles Scroll-bar visible state
     */
    private Handler mScrollbarHandler = new Handler() {
        // Created without a Looper argument, so it binds to the looper of the thread that
        // constructs the activity and runs hideScrollbar there.
        @Override
        public void handleMessage(Message msg) {
            // Animate Sliding bar to final state

            if (msg.what == MESSAGE_HIDE_SCROLLBAR) {
                hideScrollbar();
            }
        }
    };

    /**
     * Fade out the sliding bar
     */
    private void hideScrollbar() {
        // Skips the fade when the bar is already INVISIBLE, so repeated hide messages do not
        // restart it.
        if (mScrollbar != null
                && mScrollbar.getVisibility() != View.INVISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mScrollbar,
                    "alpha", 0); //$NON-NLS-1$
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility changes only after alpha reaches 0, so the fade stays visible to
                    // the user and the hidden bar stops taking touches.
                    mScrollbar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Fades the scrollbar to full alpha over 200 ms when it is not already VISIBLE. This is the
     * only place in this class that makes the bar visible again after hideScrollbar turns it
     * INVISIBLE.
     */
    private void showScrollbar() {
        if (mScrollbar != null
                && mScrollbar.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mScrollbar,
                    "alpha", 1); //$NON-NLS-1$
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility must be set at the start; otherwise an INVISIBLE bar would
                    // animate its alpha without being drawn.
                    mScrollbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mScrollbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Extracts page images; cancelled in onDestroy if still running
     */
    private PageImageExtractorTask pageImageExtractorTask;

    /**
     * Updates the Adapter item using notifyItemChanged at every page extraction
     * intimated by async task
     */
    private Handler mImageExtractResultHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAGE_EXTRACTED) {
                // msg.obj is the page's 1-based number (a boxed Integer); the bar, built without
                // header and footer, shows page n at position n - 1.
                int pageIndex = (int) msg.obj - 1;

                // Pages extracted before loadComplete builds the adapter are skipped here.
                if (mScrollbarAdapter != null) {
                    // runOnUiThread runs the update at once when the handler is already on the UI
                    // thread, and posts it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mScrollbarAdapter.notifyItemChanged(pageIndex);
                        }
                    });
                }
            }
        }
    };

    /**
     * On any load error the loader is hidden and the PDF is downloaded again to the same cache
     * path; onSuccess then loads the new copy.
     */
    private OnErrorListener onLoadErrorListener = new OnErrorListener() {
        @Override
        public void onError(Throwable t) {
            hideLoader();
            downloadPdfFile();
        }
    };

    /**
     * Registered on both loads but draws nothing over the pages.
     */
    private OnDrawListener onDrawListener = new OnDrawListener() {
        @Override
        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

        }
    };

    /**
     * Keeps the scrollbar in step with the PDF. Each page change shows the bar, restarts the hide
     * timer and scrolls the bar to the matching page number.
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageChanged(int page, int pageCount) {
            showScrollbar();

            mScrollbarHandler.removeMessages(MESSAGE_HIDE_SCROLLBAR);
            mScrollbarHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SCROLLBAR, HIDE_SCROLLBAR_AFTER_DURATION);
            // Turns the reversed position back into a page number: with pageCount 604, page 604
            // gives newPage 1 and page 1 gives 604.
            int newPage = pageCount - page + 1;
            if (mScrollbarAdapter != null) {
                mScrollbarAdapter.onPdfPageChanged(newPage);

                int totalWidth = mScrollbarAdapter.getScreenWidth();
                int selectedItemWidth = mScrollbarAdapter.getSelectedItemWidth();

                // Counts the gaps between the first and last visible items and multiplies by the
                // item margin; with items 10 to 16 visible and a margin of 8, the distance is 48.
                int distance = (mLayoutManager.findLastVisibleItemPosition()
                        - mLayoutManager.findFirstVisibleItemPosition())
                        * mScrollbarAdapter.getItemMargin();

                // With header and footer items the selected item is centred. Screen width 1080,
                // item width 120 and margin 8 give an offset of 540 - 60 - 12 = 468. The bar built
                // in loadComplete passes false as its last argument.
                if (mScrollbarAdapter.isHasHeaderFooters())
                    mLayoutManager.scrollToPositionWithOffset(newPage,
                            totalWidth / 2 - selectedItemWidth / 2 - (int) (mScrollbarAdapter.getItemMargin() * 1.5));
                else {
                    // Without header and footer, the offset adds the visible-gap distance to half
                    // the width: 540 + 48 - 12 = 576 for the numbers above.
                    mLayoutManager.scrollToPositionWithOffset(newPage,
                            (totalWidth / 2 + distance) - (int) (mScrollbarAdapter.getItemMargin() * 1.5));
                }
            }
        }
    };

    /**
     * Null until the reversed load completes; each use checks for that.
     */
    private ScrollbarAdapter mScrollbarAdapter;
    /**
     * Horizontal and reversed, so position 0 sits at the right edge and the bar reads right to
     * left like the pages.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Runs twice for each opened file. The first completion records the page count and starts the
     * reversed reload, and the second completion finishes setup.
     */
    private OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            // Later page conversions in openPage, getPagesList and the reversed default page all
            // depend on this count.
            mTotalPages = nbPages;

            if (!isRevPagesCalculated) {
                // For 4 pages this gives {3, 2, 1, 0}, so view index 0 shows the last PDF page.
                revPages = getReversedPages(mTotalPages);
                isRevPagesCalculated = true;
                // checkNShowPdf or onSuccess sets mLocalPath before the first load, so the reload
                // opens the same file.
                if (mLocalPath != null)
                    setUpReversePDFView(mLocalPath, revPages);
            } else {
                hideLoader();

                // Make right icon visible so that it can load headings of Quran PDF file
                ivRightIcon.setVisibility(View.VISIBLE);
                // Jumps while the view is still hidden, then reveals it after
                // SHOW_PDF_VIEW_AFTER_DURATION.
                mPDFView.jumpTo(nbPages);
                mPDFView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPDFView.setVisibility(View.VISIBLE);

                        showScrollbar();

                        // Takes the bar's width at this moment and the page numbers 1 to
                        // mTotalPages.
                        mScrollbarAdapter = new ScrollbarAdapter(PdfReaderActivity.this,
                                getPagesList(),
                                mScrollbar.getWidth(),
                                PdfReaderActivity.this, false);

                        mScrollbar.setAdapter(mScrollbarAdapter);

                        // Starts the hide countdown for the newly shown bar.
                        mScrollbarHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SCROLLBAR, HIDE_SCROLLBAR_AFTER_DURATION);
                    }
                }, SHOW_PDF_VIEW_AFTER_DURATION);
            }
        }
    };

    /**
     * Keeps the bar visible while the user drags it and, once scrolling stops, opens the page at
     * the middle of the visible range.
     */
    private RecyclerView.OnScrollListener mOnIndexerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            showScrollbar();

            mScrollbarHandler.removeMessages(MESSAGE_HIDE_SCROLLBAR);
            mScrollbarHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SCROLLBAR, HIDE_SCROLLBAR_AFTER_DURATION);

            // Only the idle state opens a page, so a fling moves the PDF once rather than at every
            // intermediate position.
            if (newState
                    == RecyclerView.SCROLL_STATE_IDLE) { // We need to scroll Pdf file to position which is exactly at center
                // of list view
                int centerPosition = (mLayoutManager.findFirstVisibleItemPosition() + mLayoutManager.findLastVisibleItemPosition()) / 2;
                // Averages the first and last visible positions; with items 10 to 16 visible,
                // position 13 is passed to openPage.
                openPage(centerPosition);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            showScrollbar();

            mScrollbarHandler.removeMessages(MESSAGE_HIDE_SCROLLBAR);
            mScrollbarHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SCROLLBAR, HIDE_SCROLLBAR_AFTER_DURATION);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the views before getQuranPdfLink, which writes to the loader and no-internet
        // views.
        initializePdfView();

        //Get the pdf link
        getQuranPdfLink();
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter networkIntentFilter = new IntentFilter(FILTER_CONNECTIVITY_CHANGE);
        // Paired with the unregister in onDestroy.
        registerReceiver(networkStateReceiver, networkIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkStateReceiver);

        if (pageImageExtractorTask != null) {
            pageImageExtractorTask.cancel(true);
        }
    }

    private void initializePdfView() {
        setContentView(R.layout.activity_pdf_viewer);
        // Fills every @BindView field and wires the ivRightIcon click; views must not be touched
        // before this.
        ButterKnife.bind(this);

        setSupportActionBar(_mToolbar);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        title.setText(R.string.holy_quran);

        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                true);
        mScrollbar.setLayoutManager(mLayoutManager);
        // Scroll events open a page when the bar comes to rest.
        mScrollbar.setOnScrollListener(mOnIndexerScrollListener);
    }

    @OnClick(R.id.ivRightIcon)
    public void ivRightIconClicked() {
        Intent intent = new Intent(this, FahrasActivity.class);
        // The chosen heading comes back through onActivityResult.
        startActivityForResult(intent, FAHRAS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from this request is handled; a cancelled headings screen leaves the page
        // unchanged.
        if (requestCode == FAHRAS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Retrieve heading page number
            String pageNumber = data.getStringExtra("page");
            // The extra is a decimal, 1-based page number. openPage maps it into the reversed
            // order, so with 604 pages, page 1 becomes index 603.
            if (pageNumber != null)
                openPage(Integer.parseInt(pageNumber));
        }
    }


    /**
     * Styles the download ring and registers this activity for its progress callbacks;
     * downloadPdfFile calls it before each download.
     */
    private void initializeCircleProgressBar() {
        mCircleProgressBar.setRoundEdgeProgress(true); //make edges of progressbar rounded
        mCircleProgressBar.setStartPositionInDegrees(ProgressStartPoint.DEFAULT); //the progress starting point
        mCircleProgressBar.setType(ShapeType.CIRCLE); //the shape of progress bar (circle, half circle or rect)
        mCircleProgressBar.setTextColor(ContextCompat.getColor(this, R.color.colorAccent)); //center text color
        mCircleProgressBar.setProgressColor(ContextCompat.getColor(this, R.color.colorAccent)); //bar color
        mCircleProgressBar.setWidthProgressBarLine(12); //width of the progress bar line
        mCircleProgressBar.setWidthProgressBackground(12); //width of the background line
        mCircleProgressBar.setTextSize(24); //text size
        mCircleProgressBar.setOnProgressViewListener(this);
    }

    /**
     * It loads the link to load PDF file from the application
     * server via network response
     */
    private void getQuranPdfLink() {
        // When offline, no request is made; the flag lets NetworkStateReceiver repeat this call
        // once a connection arrives.
        if (ActivityExtensionsKt.isNetworkConnected(this)) {
            showLoader();
            QuranRadioApplication.getRestClient().doGetRadioQuraanLink(new RequestCallback<RadioResponse>() {
                @Override
                public void onRestResponse(Exception e, RadioResponse response) {
                    // A transport error or an empty body shows the failure text. The waiting flag
                    // is not set here, so a later connection broadcast retries only if a
                    // no-connectivity broadcast has set it.
                    if (e != null || response == null) {
                        textNoInternetView.setVisibility(View.VISIBLE);
                        textNoInternetView.setText(R.string.something_went_wrong);
                        hideLoader();
                        return;
                    }

                    // Only a code of 200 with a non-empty link is used; any other answer shows the
                    // same failure text.
                    if (response.getCode() == 200 && response.getData() != null && response.getData().getLink() != null && response.getData().getLink().length() > 0) {
                        // NetworkStateReceiver checks this field to choose between fetching the
                        // link again and going straight to the file.
                        sPdfUrl = response.getData().getLink();

                        checkNShowPdf();
                    } else {

                        textNoInternetView.setVisibility(View.VISIBLE);
                        textNoInternetView.setText(R.string.something_went_wrong);
                        hideLoader();
                    }
                }
            });
        } else {
            isWaitingForNetwork = true;

            textNoInternetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the cached PDF when a file named after the URL exists, and downloads it otherwise.
     * downloadPdfFile writes to this same name, so one successful download is reused on later
     * visits.
     */
    private void checkNShowPdf() {
        // Check if Quran pdf is downloaded then show pdf directly else download it

        // Check if we have pdf stored already in cache directory

        File futureFile = new File(getCacheDir(),
                FileUtil.extractFileNameFromURL(sPdfUrl)); // Using one file name derived from
        // URL

        if (futureFile.exists()) { // Show this pdf on UI
            mLocalPath = futureFile.getAbsolutePath();
            setUpPDFView(mLocalPath);
        } else {// Download pdf
            // The spinner is hidden before downloadPdfFile, which shows it again until the first
            // progress update replaces it with the ring.
            hideLoader();
            downloadPdfFile();
        }
    }

    /**
     * Resumes work only on a CONNECTED broadcast while isWaitingForNetwork is set; connection
     * events while nothing waits are ignored.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    if (isWaitingForNetwork) {
                        isWaitingForNetwork = false;
                        textNoInternetView.setVisibility(View.INVISIBLE);
                        // Without a link the whole request is repeated; with one, only the cache
                        // check and a possible download run.
                        if (sPdfUrl == null) { // Get PDF Link and then attempt to download
                            getQuranPdfLink();
                        } else {
                            showLoader();
                            checkNShowPdf();
                        }
                    }
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    // Arms the retry for the next CONNECTED broadcast, for example after the
                    // network drops.
                    isWaitingForNetwork = true;
                }
            }
        }
    }

    private void showLoader() {
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the spinner gives up its layout space.
     */
    private void hideLoader() {
        if (mProgressBar != null && mProgressBar.getVisibility()
                != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the PDF into the cache directory, named after its URL
     */
    private void downloadPdfFile() {
        // The spinner shows until onProgressUpdate reports bytes and swaps it for the ring.
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
        initializeCircleProgressBar();

        // This activity serves as both the context and the listener, so onSuccess, onFailure and
        // onProgressUpdate are called on it. The Handler is bound to the calling thread's looper.
        DownloadFile downloadFile = new DownloadFileUrlConnectionImpl(this, new Handler(), this);
        // The destination must match the name checkNShowPdf looks for; otherwise the file would
        // never be found in the cache.
        downloadFile.download(sPdfUrl,
                new File(getCacheDir(), FileUtil.extractFileNameFromURL(sPdfUrl)).getAbsolutePath());

        // The ring stays hidden until onProgressUpdate reports the first byte count.
        if (mCircleProgressBar != null)
            mCircleProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        // Do nothing as we only show when pdf is present
    }

    @Override
    public void onProgressUpdate(float newProgress) {
        // Do nothing as we don't present updating function
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        if (mCircleProgressBar != null)
            mCircleProgressBar.setVisibility(View.GONE);

        // Saved before loading because the reversed reload in onLoadCompleteListener reopens
        // mLocalPath.
        mLocalPath = destinationPath;

        setUpPDFView(mLocalPath);
    }

    @Override
    public void onFailure(Exception e) {
        if (mCircleProgressBar != null)
            mCircleProgressBar.setVisibility(View.GONE);
        // Shown as a failed link request is; after a network drop the receiver retries once the
        // network returns.
        textNoInternetView.setVisibility(View.VISIBLE);
        textNoInternetView.setText(R.string.something_went_wrong);
        hideLoader();
    }

    @Override
    public void onProgressUpdate(int downloadedBytes, int totalBytes) {
        // The first byte report swaps the indeterminate spinner for the percentage ring.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

        if (mCircleProgressBar != null) {
            mCircleProgressBar.setProgress(getProgressPercentage(downloadedBytes, totalBytes));
            mCircleProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Multiplies in float so large byte counts cannot overflow int; 512000 of 2048000 gives 25. A
     * total of 0 turns a positive count into infinity, which casts to Integer.MAX_VALUE, and 0 of
     * 0 gives NaN, which casts to 0.
     */
    private int getProgressPercentage(int downloaded, int total) {
        float progress = (float) downloaded * 100;
        return (int) (progress / total);
    }

    /**
     * First, forward load of a file: it starts page-image extraction for the bar and loads the PDF
     * with listeners that trigger the reversed reload. A RuntimeException while opening falls back
     * to downloading the file again.
     */
    private void setUpPDFView(String localPath) {
        try {
            // Callers set mLocalPath to localPath beforehand, so the extractor and the viewer open
            // the same file.
            pageImageExtractorTask = new PageImageExtractorTask(this, mLocalPath, mImageExtractResultHandler);
            pageImageExtractorTask.execute();
            showLoader();

            mPDFView.fromFile(new File(localPath))
                    .showMinimap(false)
                    .showPageWithAnimation(true)
                    .mask(Color.parseColor("#f4e6c3"), 200)
                    .enableSwipe(true)
                    .onDraw(onDrawListener)
                    .onLoad(onLoadCompleteListener)
                    .onError(onLoadErrorListener)
                    .onPageChange(onPageChangeListener)
                    .load();
        } catch (RuntimeException e) {
            downloadPdfFile();
        }


    }

    /**
     * Second load: the same file shown through revPages, starting at view index mTotalPages - 1.
     * That index holds PDF page index 0, so the book opens at its first page.
     */
    private void setUpReversePDFView(String localPath, int[] revPages) {
        try {
            showLoader();

            mPDFView.fromFile(new File(localPath))
                    .defaultPage(mTotalPages - 1)
                    .pages(revPages)
                    .showPageWithAnimation(true)
                    .mask(Color.parseColor("#f4e6c3"), 200)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .onDraw(onDrawListener)
                    .onLoad(onLoadCompleteListener)
                    .onError(onLoadErrorListener)
                    .onPageChange(onPageChangeListener)
                    .load();
        } catch (RuntimeException e) {
            downloadPdfFile();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backbutton) {
            onBackPressed();
        }
    }

    /**
     * Takes a 1-based page number and jumps to its reversed view index. With 604 pages, page 1
     * goes to 603 and page 604 goes to 0, where revPages[0] is 603.
     */
    @Override
    public void openPage(int page) {
        showScrollbar();

        mScrollbarHandler.removeMessages(MESSAGE_HIDE_SCROLLBAR);
        mScrollbarHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SCROLLBAR, HIDE_SCROLLBAR_AFTER_DURATION);
        if (mPDFView != null) {
            mPDFView.jumpTo(mTotalPages - page);
        }
    }

    /**
     * The pre-increment inside add makes the list [1, 2, 3] for 3 pages, so bar position n holds
     * page n + 1.
     */
    private List<Integer> getPagesList() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < mTotalPages; )

            items.add(++i);

        return items;
    }

    /**
     * Entry i holds totalPages - 1 - i, the zero-based PDF page shown at view index i.
     */
    private int[] getReversedPages(int totalPages) {
        int[] revPages = new int[totalPages];
        for (int i = 0; i < totalPages; i++) {
            revPages[i] = totalPages - (i + 1);
        }

        return revPages;
    }
}
