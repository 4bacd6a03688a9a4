/*
 * Shows a paged list of radio programs fetched through the app's REST client, and opens a
 * program's episodes in a fragment stacked over the list. onCreate loads page 1, and scrolling to
 * the last row calls loadPrograms for the next page. mLoadingPrograms and mHasNext keep the scroll
 * from starting a second request while one is running or after the last page. Each answer either
 * replaces (page 1) or extends the shared mPrograms list the adapter draws from. A failure or
 * missing network clears that list and shows the retry layout, whose button goes through
 * reconnect.
 */
package com.elbelix.radio.progarmarchive;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.Reconnect;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.progarmarchive.model.RadioProgram;
import com.elbelix.radio.progarmarchive.model.RadioProgramsResponse;
import com.elbelix.radio.rest_api.StringRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the radio programs page by page; a program opens its episodes in an
 * ArchivedProgramPlayFragment placed over the list, and back returns to the list.
 */
public class ProgramArchiveActivity extends AppCompatActivity implements Reconnect, AbsListView.OnScrollListener {

    /**
     * As in AzkarActivity, a page with fewer items is the last one.
     */
    private static final int PAGE_SIZE = 10;

    private TextView mTitle;
    private ProgressBar mLoading;
    private View mEmptyLayout;
    private final List<RadioProgram> mPrograms = new ArrayList<>();
    private ArchivedProgramAdapter mAdapter;
    /**
     * Last page that loaded successfully; the scroll asks for mPage + 1 next.
     */
    private int mPage = 1;
    /**
     * Only a successful answer updates this, and a full page 1 after a retry turns paging back on.
     */
    private boolean mHasNext = true;
    /**
     * Set while a request is in flight. onScroll fires repeatedly while the last row stays
     * visible, and this flag keeps it from queueing the same page twice.
     */
    private boolean mLoadingPrograms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_archive);
        mTitle = findViewById(R.id.title);
        mLoading = findViewById(R.id.loading);
        mEmptyLayout = findViewById(R.id.empty_layout);
        findViewById(R.id.backbutton).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.button_retry).setOnClickListener(v -> reconnect());
        setTitle(getString(R.string.program_archive));

        mAdapter = new ArchivedProgramAdapter(this, mPrograms);
        ListView listView = findViewById(R.id.listview_programs);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        // Each click adds a new fragment over the list with a back stack entry, so back pops the
        // fragment instead of leaving the activity.
        listView.setOnItemClickListener((parent, view, position, id) -> getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ArchivedProgramPlayFragment.newInstance(mAdapter.getItem(position)))
                .addToBackStack(null)
                .commit());
        // Back from an open program returns to the list and its title.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setTitle(getString(R.string.program_archive));
            }
        });
        // First load; page 1 also clears whatever the list held.
        loadPrograms(1);
    }

    /**
     * Writes to the layout's own title view; the back stack listener calls it to restore the
     * archive title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Loads again whatever is open: the program's episodes when a program is shown, else the list.
     */
    @Override
    public void reconnect() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ArchivedProgramPlayFragment) {
            ((ArchivedProgramPlayFragment) fragment).onRefresh();
        } else {
            loadPrograms(1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is on screen: the next page is asked for once.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && mHasNext && !mLoadingPrograms) {
            loadPrograms(mPage + 1);
        }
    }

    private void loadPrograms(final int page) {
        // Offline: no request is sent, the list is cleared and the retry layout shown.
        if (!ActivityExtensionsKt.isNetworkConnected(this)) {
            showEmptyLayout();
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // Set before the request is queued, so scroll events that arrive meanwhile are ignored.
        mLoadingPrograms = true;
        QuranRadioApplication.getRestClient().doGetRadioPrograms(new StringRequestCallback<RadioProgramsResponse>() {
            @Override
            public void onRestResponse(Exception e, RadioProgramsResponse response) {
                // Cleared on every answer, success or not, so a later scroll can ask again.
                mLoadingPrograms = false;
                mLoading.setVisibility(View.GONE);
                // Only code 200 counts as success; an exception, a null response or any other code
                // goes to the empty layout, which also drops the pages already shown.
                if (e == null && response != null && response.getCode() == 200) {
                    // Page 1 replaces the list; this covers both the first load and a retry. Later
                    // pages append.
                    if (page == 1) {
                        mPrograms.clear();
                    }
                    mPrograms.addAll(response.getData());
                    // mPage moves only on success, so a failed page is not skipped.
                    mPage = page;
                    // E.g. a page of 7 programs gives false and ends paging; a page of 10 keeps it
                    // on.
                    mHasNext = response.getData().size() >= PAGE_SIZE;
                    mAdapter.notifyDataSetChanged();
                } else {
                    showEmptyLayout();
                }
            }
        }, page);
    }

    /**
     * Like the episodes' empty layout: the list is dropped, and retry starts again from page 1.
     */
    private void showEmptyLayout() {
        mPrograms.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(View.VISIBLE);
    }
}
