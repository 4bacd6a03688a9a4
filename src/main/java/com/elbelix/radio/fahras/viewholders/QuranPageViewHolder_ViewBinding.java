/*
 * Assigns a QuranPageViewHolder's page and title fields from views found by id in the row view,
 * and nulls them again in unbind.
 */
package com.elbelix.radio.fahras.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class QuranPageViewHolder_ViewBinding implements Unbinder {
  private QuranPageViewHolder target;

  @UiThread
  public QuranPageViewHolder_ViewBinding(QuranPageViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks either id or holds something other than a TextView there.
    target.page = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'page'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The cleared target makes a repeated unbind throw rather than silently do nothing.
    QuranPageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page = null;
    target.title = null;
  }
}
