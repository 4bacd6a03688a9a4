/*
 * Connects FahrasActivity's title, toolbar, back button and page list fields to views found by id,
 * and sends back button taps to backButtonClicked. unbind clears those fields and the listener,
 * and a second call throws.
 */
package com.elbelix.radio.fahras;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class FahrasActivity_ViewBinding implements Unbinder {
  private FahrasActivity target;

  private View backbuttonView;

  @UiThread
  public FahrasActivity_ViewBinding(FahrasActivity target) {
    // Searches the decor view, so setContentView must come first, as bindViewObjectListener
    // ensures.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FahrasActivity_ViewBinding(final FahrasActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view found there has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Kept as a plain View so the same lookup feeds both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'backButtonClicked'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    backbuttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClicked();
      }
    });
    target.rvPages = Utils.findRequiredViewAsType(source, R.id.rvPages, "field 'rvPages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FahrasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.backbutton = null;
    target.rvPages = null;

    // Clearing the listener releases the anonymous class's hold on the activity.
    backbuttonView.setOnClickListener(null);
    backbuttonView = null;
  }
}
