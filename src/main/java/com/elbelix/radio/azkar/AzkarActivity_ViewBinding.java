/*
 * Looks up AzkarActivity's views under a root view, stores them in its fields and routes
 * back-button clicks to onClick; unbind clears them again.
 */
package com.elbelix.radio.azkar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class AzkarActivity_ViewBinding implements Unbinder {
  private AzkarActivity target;

  private View backbuttonView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public AzkarActivity_ViewBinding(AzkarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AzkarActivity_ViewBinding(final AzkarActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'onClick'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    backbuttonView = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSpinnerAzkar = Utils.findRequiredViewAsType(source, R.id.spinner_azkar_category, "field 'mSpinnerAzkar'", Spinner.class);
    target.mAzkarListView = Utils.findRequiredViewAsType(source, R.id.lv_azkar, "field 'mAzkarListView'", ListView.class);
    // Unlike the views above, which throw when missing, mLoading is left null if the layout has no
    // R.id.loading.
    target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AzkarActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.backbutton = null;
    target.mSpinnerAzkar = null;
    target.mAzkarListView = null;
    target.mLoading = null;

    // Detaching the listener stops the view from keeping the activity reachable.
    backbuttonView.setOnClickListener(null);
    backbuttonView = null;
  }
}
