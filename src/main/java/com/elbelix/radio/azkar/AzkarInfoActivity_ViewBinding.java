/*
 * Links AzkarInfoActivity's fields to views in its layout and sends back-button clicks, through a
 * debouncing listener, to onBackClicked. The one-argument constructor searches the window's decor
 * view, so the content view must already be set when it runs. unbind clears the fields and the
 * click listener and throws if called a second time.
 */
package com.elbelix.radio.azkar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class AzkarInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null to mark the bindings as cleared.
   */
  private AzkarInfoActivity target;

  /**
   * Back button view, kept only so unbind can remove its click listener.
   */
  private View view7f08004c;

  public AzkarInfoActivity_ViewBinding(AzkarInfoActivity target) {
    // The decor view holds the whole window's view tree, so any view in the content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AzkarInfoActivity_ViewBinding(AzkarInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTVBenefitDetail = Utils.findRequiredViewAsType(source, R.id.azkar_benifit_detail, "field 'mTVBenefitDetail'", TextView.class);
    // The shadow is bound as a plain View, so no type check is made for it.
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
    // Any missing required view makes the lookup throw, with the quoted field and method names in
    // the message.
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'mBackButton' and method 'onBackClicked'");
    target.mBackButton = Utils.castView(view, R.id.backbutton, "field 'mBackButton'", LinearLayout.class);
    view7f08004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AzkarInfoActivity target = this.target;
    // A second unbind fails here, before anything is touched, since the back button view would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVBenefitDetail = null;
    target.mShadowView = null;
    target.mBackButton = null;
    target.title = null;
    target.toolbar = null;

    // The listener is detached so a late click cannot call onBackClicked on an activity whose
    // fields are now null.
    view7f08004c.setOnClickListener(null);
    view7f08004c = null;
  }
}
