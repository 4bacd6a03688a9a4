/*
 * Binds and releases the thumbnail view of a PdfIndexHolder. The constructor looks up the image
 * view by id as optional, so thumbnail may be null. unbind clears it once, and a second call
 * throws IllegalStateException.
 */
package com.elbelix.radio.pdfreader;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class PdfIndexHolder_ViewBinding implements Unbinder {
  private PdfIndexHolder target;

  public PdfIndexHolder_ViewBinding(PdfIndexHolder target, View source) {
    this.target = target;

    target.thumbnail = Utils.findOptionalViewAsType(source, R.id.page_title, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    PdfIndexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
  }
}
