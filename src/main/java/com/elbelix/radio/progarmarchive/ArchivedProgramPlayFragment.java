/*
 * Shows the archived episodes of one radio program in a list under a banner that scrolls at half
 * speed, and marks the row that the shared media player is working on. onViewCreated binds the
 * views, installs the scroll listener, asks for page 1 and then attaches an adapter over
 * mSongList. The response handlers and MediaCallback both change that list in place, then call
 * notifyDataSetChanged. The first load, pull-to-refresh and scroll-to-end paging all go through
 * getArchiveProgram, whose two flags decide how the page is merged. Offline, the list is emptied
 * and an empty layout with a retry button replaces the content; retry hands control to the host
 * activity's Reconnect.
 */
package com.elbelix.radio.progarmarchive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.common.Reconnect;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.managers.RadioManager;
import com.elbelix.radio.media.MediaListener;
import com.elbelix.radio.media.MediaManager;
import com.elbelix.radio.progarmarchive.model.ArchivedProgram;
import com.elbelix.radio.progarmarchive.model.ProgramArchiveResponse;
import com.elbelix.radio.progarmarchive.model.RadioProgram;
import com.elbelix.radio.progarmarchive.model.State;
import com.elbelix.radio.rest_api.StringRequestCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArchivedProgramPlayFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key under which newInstance stores the RadioProgram parcelable; onViewCreated reads
     * it back.
     */
    private static final String EXTRA_PROGRAM="program";

    @BindView(R.id.listview_programnowlist)
    ListView mListView;

    @BindView(R.id.programImage)
    ImageView mProgramImageView;

    @BindView(R.id.progress_bar_archive_programs)
    ProgressBar mProgressBarArchivedPrograms;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.button_retry)
    Button mButtonRetry;
    @BindView(R.id.content_container)
    View mContainerLayout;

    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    private RadioProgram mProgram;
    private ArchivedProgramPlayAdapter mProgramPlayAdapter;
    private MediaManager mediaManager;
    /**
     * The field is never reassigned, so the list handed to the adapter in setAdapter is the same
     * one the handlers clear and refill.
     */
    private List<ArchivedProgram> mSongList = new ArrayList<ArchivedProgram>();
    private MediaCallback mCallback = new MediaCallback();
    private int lastTopValue = 0;
    Context mContext;
    /**
     * Value of lastItem when the last page was requested; while the end position stays the same,
     * no further request is made. It is reset to 0 on refresh, when offline and when a load-more
     * fails.
     */
    private int preLast;
    /**
     * Last page requested, starting at 1. It is raised before each load-more and lowered again if
     * that request fails.
     */
    private int page_number = 1;
    private boolean loadingMore = false;
    /**
     * Cleared when a load-more page returns fewer than 8 items, which stops paging until a refresh
     * or the offline branch sets it again.
     */
    private boolean hasNext = true;
    private View stickyViewSpacer;
    private View footerView;
    /**
     * Host activity, cast in onAttach and used only by the retry button.
     */
    private Reconnect mReconnect;

    /**
     * Puts the program into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static ArchivedProgramPlayFragment newInstance(RadioProgram program) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PROGRAM, program);
        ArchivedProgramPlayFragment fragment = new ArchivedProgramPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used as the context for inflation, Picasso, toasts and preferences.
        mContext = getActivity();
        mediaManager = QuranRadioApplication.getMediaManager();
        // Registered before any view exists, so every callback checks that the adapter is non-null
        // first. Unregistered in onDestroy.
        mediaManager.registerListener(mCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_archived_program_play, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @BindView fields through ArchivedProgramPlayFragment_ViewBinding; every view
        // access below depends on it.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(EXTRA_PROGRAM)) {
                mProgram = args.getParcelable(EXTRA_PROGRAM);
                if (mProgram != null) {
                    if (getActivity() != null && (getActivity() instanceof ProgramArchiveActivity)) {
                        // Uses the Arabic program name when the saved language is "ar" (any case),
                        // and the English name otherwise.
                        String language = AppPreferences.getInstance().getLocaleLanguage(mContext);
                        ((ProgramArchiveActivity) getActivity()).setTitle(language.equalsIgnoreCase("ar") ? mProgram.getProgramNameAr() : mProgram.getProgramNameEn());
                    }
                    updateProgramPicture();
                }
            }
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        // add listeners
        initializeListView();

        // initialize
        prepareSongs();

        // set adapter
        setAdapter();
    }

    /**
     * The footer is only inflated here. It is added and removed later as the paging state changes.
     * The listener drives both the banner parallax and load-more.
     */
    private void initializeListView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.load_more, null, false);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.songs_list_header, null);
        mListView.addHeaderView(headerView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the header is the first visible row, the banner follows half of its top
                // offset. A header top of -200 puts the image at y = -100, so it scrolls at half
                // speed.
                if (mSongList.size() > 0) {
                    if (mListView.getFirstVisiblePosition() == 0) {
                        View v = mListView.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();
                        mProgramImageView.setY(top * 0.5f);
                    }
                }

                // The total counts headers and footers too. Equality means the last row is on
                // screen, e.g. 5 + 6 == 11.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (hasNext) {
                        if (preLast != lastItem) { //to avoid multiple calls for last item
                            // Paging starts only once the list holds at least 8 items, the size
                            // fromLoadMore treats as a full page; a shorter list means the first
                            // page was already the last.
                            if (mSongList.size() >= 8) {

                                // The footer is added only if the list has none yet.
                                if (mListView.getFooterViewsCount() == 0)
                                    mListView.addFooterView(footerView);
                                loadingMore = true;
                                // The page number is raised before the request; the failure branch
                                // of the callback lowers it again.
                                page_number = page_number + 1;
                                getArchiveProgram(false, page_number, true);
                                preLast = lastItem;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the banner URL with Picasso; nothing is loaded when the program has no banner.
     */
    private void updateProgramPicture() {
        if (mProgramImageView != null) {
            if (mProgram.getProgramBanner() != null) {
                Picasso.with(mContext).load(mProgram.getProgramBanner()).into(mProgramImageView);
            }
        }
    }

    /**
     * Asks for page 1 only when the list is empty. Otherwise the list kept from an earlier view of
     * this same instance is reused, and only the footer is rebuilt, shown when there are 8 or more
     * items.
     */
    private void prepareSongs() {
        if (mProgram != null && mProgram.getProgramArchiveId() != null) {
            if (mSongList.size() == 0) {

                page_number = 1;
                getArchiveProgram(false, page_number, false);
            } else {
                // Removed first so that the add below cannot attach the footer twice.
                mListView.removeFooterView(footerView);
                if (mSongList.size() >= 8) {
                    mListView.addFooterView(footerView);
                }
            }
        }
    }

    /**
     * Fetches one page for the program's archive id. Both flags false is the first load: full
     * progress bar, list replaced. isRefreshing replaces the list after a swipe, and isLoadingMore
     * appends. The shown callers never set both flags.
     */
    private void getArchiveProgram(final boolean isRefreshing, final int pageNumber, final boolean isLoadingMore) {
        if (!ActivityExtensionsKt.isNetworkConnected(requireActivity())) {
            mSongList.clear();
            // The adapter is set after the first load starts, so it is null on an offline open.
            if (mProgramPlayAdapter != null)
                mProgramPlayAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            mListView.removeFooterView(footerView);
            // Resets paging, so the next load starts from a clean state.
            preLast = 0;
            hasNext = true;
            showEmptyLayout();
            return;
        }
        // Refresh and load-more have their own indicators (the swipe spinner and the footer), so
        // the full progress bar is shown only on the first load.
        if (!isRefreshing && !isLoadingMore)
            showProgressBar(mProgressBarArchivedPrograms);
        QuranRadioApplication.getRestClient().doGetArchiveProgram(new StringRequestCallback<ProgramArchiveResponse>() {

            @Override
            public void onRestResponse(Exception error, ProgramArchiveResponse response) {
                if (error == null && response != null) {
                    // Any code other than 200 only shows the server message; the list stays as it
                    // was.
                    if (response.getCode() == 200) {
                        if (!isRefreshing && !isLoadingMore) {
                            fromNormal(response);
                        } else if (isRefreshing && !isLoadingMore) {
                            // A refresh starts paging over, so more pages may follow again.
                            hasNext = true;
                            fromSwipeRefresh(response);
                        } else if (!isRefreshing && isLoadingMore) {
                            fromLoadMore(response);
                        }
                    } else {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On a failed or empty response, only a load-more removes its footer, and its
                    // page is asked for again at the next scroll to the end.
                    if (isLoadingMore) {
                        mListView.removeFooterView(footerView);
                        page_number = pageNumber - 1;
                        preLast = 0;
                    }
                }
                // Runs for every outcome, so neither spinner stays visible after a response.
                hideProgressBar(mProgressBarArchivedPrograms);
                if (isRefreshing)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, pageNumber, mProgram.getProgramArchiveId());
    }


    /**
     * Replaces the list with page 1 and resets page_number, so the next load-more asks for page 2.
     */
    public void fromSwipeRefresh(ProgramArchiveResponse response) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        mSongList.clear();
        mSongList.addAll(response.getData());
        mProgramPlayAdapter.notifyDataSetChanged();
        page_number = 1;
    }

    /**
     * A page with fewer than 8 items is taken as the last: 5 items stop paging and remove the
     * footer, while 8 items keep paging on.
     */
    public void fromLoadMore(ProgramArchiveResponse response) {
        if (response.getData().size() < 8) {
            hasNext = false;
            mListView.removeFooterView(footerView);
        } else {
            hasNext = true;
        }
        mSongList.addAll(response.getData());
        mProgramPlayAdapter.notifyDataSetChanged();
        loadingMore = false;
    }


    /**
     * Replaces the whole list with the first page.
     */
    public void fromNormal(ProgramArchiveResponse response) {
        mSongList.clear();
        mSongList.addAll(response.getData());
        mProgramPlayAdapter.notifyDataSetChanged();
    }

    /**
     * Also stops playback if the media manager is playing, so that no old row stays marked as
     * playing once the list is replaced.
     */
    @Override
    public void onRefresh() {
        page_number = 1;
        preLast = 0;
        getArchiveProgram(true, page_number, false);
        if (mediaManager.isPlaying())
            mediaManager.stop();
    }

    /**
     * The adapter also gets the media manager and keeps the selected row index that MediaCallback
     * reads.
     */
    public void setAdapter() {
        mProgramPlayAdapter = new ArchivedProgramPlayAdapter(getActivity(), mSongList, mediaManager);
        mListView.setAdapter(mProgramPlayAdapter);
    }

    /**
     * Any exception thrown while stopping playback is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate, so a destroyed fragment gets no more callbacks.
        mediaManager.unregisterListener(mCallback);
        try {
            if (mediaManager != null)
                mediaManager.stop();
        } catch (Exception e) {

        }
    }

    /**
     * Updates the state and progress of the currently selected item from media player callbacks.
     */
    private class MediaCallback implements MediaListener {
        /**
         * Each handler changes a row only when the adapter's selected index is not -1 and is below
         * getCount, so a stale index is never used to index mSongList.
         */
        @Override
        public void onMediaLoading() {
            if (mProgramPlayAdapter != null) {
                if (mProgramPlayAdapter.getSongIndex() != -1 && mProgramPlayAdapter.getSongIndex() < mProgramPlayAdapter.getCount()) {
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setMediaPlayerState(State.BUFFERING);
                }
                mProgramPlayAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaStarted(final int totalTime, final int elapsedTime) {
            // Once media starts, live radio is stopped so the two do not play at the same time.
            checkForRadio();
            if (mProgramPlayAdapter != null) {
                if (mProgramPlayAdapter.getSongIndex() != -1 && mProgramPlayAdapter.getSongIndex() < mProgramPlayAdapter.getCount()) {
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setElapsedTime(elapsedTime);
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setTotaltime(totalTime);
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setMediaPlayerState(State.PLAYING);
                }
                mProgramPlayAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaPaused() {
            if (mProgramPlayAdapter != null) {
                if (mProgramPlayAdapter.getSongIndex() != -1 && mProgramPlayAdapter.getSongIndex() < mProgramPlayAdapter.getCount()) {
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setMediaPlayerState(State.PAUSED);
                }
                mProgramPlayAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaStopped() {
            if (mProgramPlayAdapter != null) {
                if (mProgramPlayAdapter.getSongIndex() != -1 && mProgramPlayAdapter.getSongIndex() < mProgramPlayAdapter.getCount()) {
                    // Returns the row to idle and clears its data, then clears the selected index
                    // so later callbacks change no row.
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setMediaPlayerState(State.IDEAL);
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).resetData();
                }
                mProgramPlayAdapter.resetSongIndex();
                mProgramPlayAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNewProgress(final int elapsedTime, int totalTime) {
            // Each progress tick also stops live radio if it is playing.
            checkForRadio();
            if (mProgramPlayAdapter != null) {
                if (mProgramPlayAdapter.getSongIndex() != -1 && mProgramPlayAdapter.getSongIndex() < mProgramPlayAdapter.getCount()) {
                    // A progress tick for a row still marked idle marks that row as playing.
                    if (mSongList.get(mProgramPlayAdapter.getSongIndex()).getMediaPlayerState() == State.IDEAL) {
                        mSongList.get(mProgramPlayAdapter.getSongIndex()).setMediaPlayerState(State.PLAYING);
                    }
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setElapsedTime(elapsedTime);
                    mSongList.get(mProgramPlayAdapter.getSongIndex()).setTotaltime(totalTime);
                }

                mProgramPlayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any exception from RadioManager is swallowed, so the media callback that called this
     * continues.
     */
    private void checkForRadio() {
        try {
            if (RadioManager.getInstance().isPlaying()) {
                RadioManager.getInstance().stopRadio();
            }
        } catch (Exception e) {

        }
    }

    /**
     * An activity host must implement Reconnect, or the cast throws ClassCastException; a
     * non-activity context leaves mReconnect null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            mReconnect = (Reconnect) context;
        }
    }

    /**
     * The fragment sends no request itself here; reloading is left to the host activity.
     */
    @OnClick(R.id.button_retry)
    public void reloadPrograms(View view){
        hideEmptyLayout();
        mReconnect.reconnect();
    }


    public void hideProgressBar(final ProgressBar pb) {
        if (pb != null)
            pb.setVisibility(View.GONE);
    }

    /**
     * The empty and content layouts are optional bindings and may be null, hence the checks.
     */
    protected void hideEmptyLayout(){
        if (mEmptyLayout != null){
            mEmptyLayout.setVisibility(View.GONE);
        }

        if (mContainerLayout != null){
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-safe, like hideProgressBar.
     */
    public void showProgressBar(final ProgressBar pb) {
        if (pb != null)
            pb.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list area behind the empty layout, which holds the retry button.
     */
    protected void showEmptyLayout(){
        if (mEmptyLayout != null){
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

        if (mContainerLayout != null){
            mContainerLayout.setVisibility(View.GONE);
        }
    }
}
