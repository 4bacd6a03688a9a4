/*
 * Connects ProgramScheduleActivity's view fields and its back-button click to views found under a
 * root view, and undoes this in unbind. The one-argument constructor uses the window's decor view
 * as that root.
 */
package com.elbelix.radio.programSchedules;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class ProgramScheduleActivity_ViewBinding implements Unbinder {
  private ProgramScheduleActivity target;

  private View view2131230796;

  public ProgramScheduleActivity_ViewBinding(ProgramScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProgramScheduleActivity_ViewBinding(final ProgramScheduleActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The same view serves as the click source and as the backbutton field; it is kept in
    // view2131230796 so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.backbutton, "method 'onClickBackButton'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackButton(v);
      }
    });
    // The loading bar is optional, so mLoading may be left null if the layout lacks it.
    target.mLoading = Utils.findOptionalViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgramScheduleActivity target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.backbutton = null;
    target.mLoading = null;

    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
