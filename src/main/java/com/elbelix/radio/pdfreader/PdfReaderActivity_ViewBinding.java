/*
 * Connects PdfReaderActivity's annotated fields to the views of its layout and wires ivRightIcon's
 * click to ivRightIconClicked. ButterKnife.bind(activity) creates it, and unbind reverses each
 * assignment so the activity no longer holds the views.
 */
package com.elbelix.radio.pdfreader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.natasa.progressviews.CircleProgressBar;

public class PdfReaderActivity_ViewBinding implements Unbinder {
  private PdfReaderActivity target;

  private View ivRightIconView;

  @UiThread
  public PdfReaderActivity_ViewBinding(PdfReaderActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfReaderActivity_ViewBinding(final PdfReaderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to be present with the given type; the quoted text names the
    // field in the error reported when it is not.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_pdf_link, "field 'mProgressBar'", ProgressBar.class);
    target._mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_mToolbar'", Toolbar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backbutton, "field 'backButton'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textNoInternetView = Utils.findRequiredViewAsType(source, R.id.no_internet_view, "field 'textNoInternetView'", TextView.class);
    target.mPDFView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'mPDFView'", PDFView.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.mScrollbar = Utils.findRequiredViewAsType(source, R.id.scrollBar, "field 'mScrollbar'", RecyclerView.class);
    // The raw view is kept in ivRightIconView so unbind can remove the click listener set on it.
    view = Utils.findRequiredView(source, R.id.ivRightIcon, "field 'ivRightIcon' and method 'ivRightIconClicked'");
    target.ivRightIcon = Utils.castView(view, R.id.ivRightIcon, "field 'ivRightIcon'", TextView.class);
    ivRightIconView = view;
    // The debouncing listener drops clicks that follow too closely, so a double tap opens the
    // headings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRightIconClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfReaderActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target._mToolbar = null;
    target.backButton = null;
    target.title = null;
    target.textNoInternetView = null;
    target.mPDFView = null;
    target.mCircleProgressBar = null;
    target.mScrollbar = null;
    target.ivRightIcon = null;

    // Removing the listener drops the reference from the view back to the activity.
    ivRightIconView.setOnClickListener(null);
    ivRightIconView = null;
  }
}
