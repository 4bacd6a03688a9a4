/*
 * Connects a CompassActivity's view fields to views found by id in a source view and routes taps
 * on the back button to backButtonClicked, then undoes all of it in unbind. The constructor looks
 * up each required view, failing if it is absent or of the wrong type, and keeps the back button
 * view so unbind can detach its listener later.
 */
package com.elbelix.radio.compass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class CompassActivity_ViewBinding implements Unbinder {
  private CompassActivity target;

  private View backbuttonView;

  @UiThread
  public CompassActivity_ViewBinding(CompassActivity target) {
    // The one-argument form searches the activity's whole decor view, so the content layout must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompassActivity_ViewBinding(final CompassActivity target, View source) {
    this.target = target;

    View view;
    target.mImageCompass = Utils.findRequiredViewAsType(source, R.id.img_compass, "field 'mImageCompass'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up untyped first because the same view feeds both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'backButtonClicked'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    backbuttonView = view;
    // A debouncing listener filters rapid repeated taps, so one burst of taps leads to one back
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompassActivity target = this.target;
    // The first unbind clears target, so a second call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCompass = null;
    target.title = null;
    target.toolbar = null;
    target.backbutton = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    backbuttonView.setOnClickListener(null);
    backbuttonView = null;
  }
}
