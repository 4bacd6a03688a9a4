/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes clicks on
 * the retry button to reloadPrograms. The constructor looks up each view once: the content and
 * empty layouts use plain findViewById and may end up null, while the other views are required and
 * make binding fail when absent. unbind undoes this by nulling every field and removing the click
 * listener, and it may run only once.
 */
package com.elbelix.radio.progarmarchive;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class ArchivedProgramPlayFragment_ViewBinding implements Unbinder {
  private ArchivedProgramPlayFragment target;

  /**
   * Retry button kept so unbind can detach its click listener.
   */
  private View view7f080059;

  public ArchivedProgramPlayFragment_ViewBinding(final ArchivedProgramPlayFragment target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_programnowlist, "field 'mListView'", ListView.class);
    target.mProgramImageView = Utils.findRequiredViewAsType(source, R.id.programImage, "field 'mProgramImageView'", ImageView.class);
    target.mProgressBarArchivedPrograms = Utils.findRequiredViewAsType(source, R.id.progress_bar_archive_programs, "field 'mProgressBarArchivedPrograms'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'reloadPrograms'");
    target.mButtonRetry = Utils.castView(view, R.id.button_retry, "field 'mButtonRetry'", Button.class);
    view7f080059 = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reloadPrograms(clicked);
      }
    });
    target.mContainerLayout = source.findViewById(R.id.content_container);
    target.mEmptyLayout = source.findViewById(R.id.empty_layout);
  }

  @Override
  public void unbind() {
    ArchivedProgramPlayFragment target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgramImageView = null;
    target.mProgressBarArchivedPrograms = null;
    target.swipeRefreshLayout = null;
    target.mButtonRetry = null;
    target.mContainerLayout = null;
    target.mEmptyLayout = null;

    view7f080059.setOnClickListener(null);
    view7f080059 = null;
  }
}
