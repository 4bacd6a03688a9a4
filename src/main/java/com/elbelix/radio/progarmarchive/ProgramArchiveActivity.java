package com.elbelix.radio.progarmarchive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
public class ProgramArchiveActivity extends AppCompatActivity implements Reconnect {

    /**
     * As in ArchivedProgramPlayFragment, a page of fewer items is the last one.
     */
    private static final int PAGE_SIZE = 8;

    private TextView mTitle;
    private RecyclerView mProgramsList;
    private ProgressBar mLoading;
    private View mEmptyLayout;
    private View mContainer;

    private final List<RadioProgram> mPrograms = new ArrayList<>();
    private ArchivedProgramAdapter mProgramAdapter;
    private ProgramsAdapter mListAdapter;
    private int mPage = 1;
    private boolean mHasNext = true;
    private boolean mLoadingPrograms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_archive);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTitle = findViewById(R.id.title);
        View backButton = findViewById(R.id.backbutton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackPressed());
        setTitle(getString(R.string.program_archive_title));

        mProgramsList = findViewById(R.id.programs_list);
        mLoading = findViewById(R.id.loading);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mContainer = findViewById(R.id.container);
        // A program restored with the activity stays shown over the list.
        mContainer.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_retry).setOnClickListener(v -> reconnect());

        mProgramAdapter = new ArchivedProgramAdapter(this, mPrograms);
        mListAdapter = new ProgramsAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mProgramsList.setLayoutManager(layoutManager);
        mProgramsList.setAdapter(mListAdapter);
        mProgramsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingPrograms && mHasNext && !mPrograms.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= mPrograms.size() - 1) {
                    loadPrograms(mPage + 1);
                }
            }
        });

        // Back from an open program returns to the list and its title.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                mContainer.setVisibility(View.GONE);
                setTitle(getString(R.string.program_archive_title));
            }
        });

        loadPrograms(1);
    }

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

    private void loadPrograms(final int page) {
        // Offline, the list starts again from the first page once retried.
        if (!ActivityExtensionsKt.isNetworkConnected(this)) {
            showEmptyLayout();
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mProgramsList.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mLoadingPrograms = true;
        QuranRadioApplication.getRestClient().doGetRadioPrograms(new StringRequestCallback<RadioProgramsResponse>() {
            @Override
            public void onRestResponse(Exception e, RadioProgramsResponse response) {
                mLoadingPrograms = false;
                mLoading.setVisibility(View.GONE);
                if (e == null && response != null && response.getCode() == 200) {
                    if (page == 1) {
                        mPrograms.clear();
                    }
                    mPrograms.addAll(response.getData());
                    mPage = page;
                    mHasNext = response.getData().size() >= PAGE_SIZE;
                    mListAdapter.notifyDataSetChanged();
                } else {
                    showEmptyLayout();
                }
            }
        }, page);
    }

    private void showEmptyLayout() {
        mPrograms.clear();
        mListAdapter.notifyDataSetChanged();
        mPage = 1;
        mHasNext = true;
        mProgramsList.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void openProgram(RadioProgram program) {
        mContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ArchivedProgramPlayFragment.newInstance(program))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Puts ArchivedProgramAdapter's rows into the RecyclerView: its row layout, its ViewHolder
     * and its items.
     */
    private class ProgramsAdapter extends RecyclerView.Adapter<ArchivedProgramAdapter.ViewHolder> {

        @NonNull
        @Override
        public ArchivedProgramAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.archived_programs_list_item, parent, false);
            final ArchivedProgramAdapter.ViewHolder holder = mProgramAdapter.new ViewHolder(row);
            row.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    openProgram(mProgramAdapter.getItem(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ArchivedProgramAdapter.ViewHolder holder, int position) {
            holder.updateHolderView(mProgramAdapter.getItem(position));
        }

        @Override
        public int getItemCount() {
            return mProgramAdapter.getCount();
        }
    }
}
