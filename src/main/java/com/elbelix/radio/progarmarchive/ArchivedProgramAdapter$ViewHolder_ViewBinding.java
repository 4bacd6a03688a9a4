/*
 * Binds the three views of an archived program row into ArchivedProgramAdapter.ViewHolder by their
 * ids with ButterKnife, and clears them again on unbind.
 */
package com.elbelix.radio.progarmarchive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class ArchivedProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArchivedProgramAdapter.ViewHolder target;

  public ArchivedProgramAdapter$ViewHolder_ViewBinding(ArchivedProgramAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the
    // layout and these holder fields must stay in step.
    target.imageViewProgram = Utils.findRequiredViewAsType(source, R.id.programImage, "field 'imageViewProgram'", ImageView.class);
    target.txtPresenterName = Utils.findRequiredViewAsType(source, R.id.presenterName, "field 'txtPresenterName'", TextView.class);
    target.txtProgramName = Utils.findRequiredViewAsType(source, R.id.programName, "field 'txtProgramName'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchivedProgramAdapter.ViewHolder target = this.target;
    // Because target is nulled just below, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewProgram = null;
    target.txtPresenterName = null;
    target.txtProgramName = null;
  }
}
