/*
 * Injects the ScheduleMainFragment views when ButterKnife.bind runs: the constructor looks up each
 * of the four ids in the inflated tree and assigns the matching field, and unbind clears them
 * again.
 */
package com.elbelix.radio.programSchedules;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbelix.radio.R;
import com.google.android.material.tabs.TabLayout;

public class ScheduleMainFragment_ViewBinding implements Unbinder {
  private ScheduleMainFragment target;

  @UiThread
  public ScheduleMainFragment_ViewBinding(ScheduleMainFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.txt_program_name, "field 'mProgramName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleMainFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mShadowView = null;
    target.mProgramName = null;
  }
}
