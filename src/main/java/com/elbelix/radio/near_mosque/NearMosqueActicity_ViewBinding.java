/*
 * Binds the four annotated views of NearMosqueActicity: the constructor looks each one up by id
 * under the source view and assigns it to the activity field, and unbind clears those fields once.
 */
package com.elbelix.radio.near_mosque;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbelix.radio.R;
import com.elbelix.radio.ui.CustomProgressBar;
import com.elbelix.radio.ui.CustomTextView;

public class NearMosqueActicity_ViewBinding implements Unbinder {
  private NearMosqueActicity target;

  public NearMosqueActicity_ViewBinding(NearMosqueActicity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public NearMosqueActicity_ViewBinding(NearMosqueActicity target, View source) {
    this.target = target;

    // Fails when the view is missing or of another type; the quoted string names the field in that
    // error.
    target._toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_toolBar'", Toolbar.class);
    target.backbutton = Utils.findRequiredViewAsType(source, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    target.locationloader = Utils.findRequiredViewAsType(source, R.id.locationloader, "field 'locationloader'", CustomProgressBar.class);
    target.no_internet_view = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'no_internet_view'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    NearMosqueActicity target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolBar = null;
    target.backbutton = null;
    target.locationloader = null;
    target.no_internet_view = null;
  }
}
