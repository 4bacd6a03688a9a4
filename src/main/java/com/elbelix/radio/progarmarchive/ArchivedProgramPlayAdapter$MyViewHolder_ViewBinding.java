/*
 * Binds the views of an archive play row into ArchivedProgramPlayAdapter.MyViewHolder and routes
 * clicks on the play/pause button to the holder's onClick. The constructor fills each field from
 * the row layout by id and throws if an id is missing or has the wrong type. unbind reverses it,
 * clearing the fields and the button's listener, and may run only once.
 */
package com.elbelix.radio.progarmarchive;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class ArchivedProgramPlayAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ArchivedProgramPlayAdapter.MyViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's own field has been nulled.
   */
  private View buttonPlayPauseView;

  public ArchivedProgramPlayAdapter$MyViewHolder_ViewBinding(
      final ArchivedProgramPlayAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTextViewElapsedTime = Utils.findRequiredViewAsType(source, R.id.textView_elapsedtime, "field 'mTextViewElapsedTime'", TextView.class);
    target.mTextViewTotalTime = Utils.findRequiredViewAsType(source, R.id.textView_totaltime, "field 'mTextViewTotalTime'", TextView.class);
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'mTextViewDate'", TextView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'mTextViewTitle'", TextView.class);
    // The button is looked up once as a plain View, so the same reference serves the field, after
    // a checked cast, and the click listener.
    view = Utils.findRequiredView(source, R.id.imageButton, "field 'buttonPlayPause' and method 'onClick'");
    target.buttonPlayPause = Utils.castView(view, R.id.imageButton, "field 'buttonPlayPause'", ImageButton.class);
    buttonPlayPauseView = view;
    // The debouncing listener filters rapid repeated clicks before handing them to the holder's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The seek bar goes to the field named progressBar and the loading spinner to
    // loadingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'progressBar'", SeekBar.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_audio, "field 'loadingProgressBar'", ProgressBar.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'mContainerLayout'", RelativeLayout.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textView_duration, "field 'textViewDuration'", TextView.class);
    target.details_layout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'details_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArchivedProgramPlayAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewElapsedTime = null;
    target.mTextViewTotalTime = null;
    target.mTextViewDate = null;
    target.mTextViewTitle = null;
    target.buttonPlayPause = null;
    target.progressBar = null;
    target.loadingProgressBar = null;
    target.mProgressLayout = null;
    target.mContainerLayout = null;
    target.textViewDuration = null;
    target.details_layout = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    buttonPlayPauseView.setOnClickListener(null);
    buttonPlayPauseView = null;
  }
}
