/*
 * Binds one azkar row's views to an AzkarHolder. The constructor finds each required view in the
 * row, stores it in the holder's fields, and wires the three buttons. Each button's clicks reach
 * its own holder handler (play/pause, share, info) through a debouncing listener, and all of their
 * touches reach the holder's single onTouch. The button views are also kept here so unbind can
 * detach their listeners later. unbind works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.elbelix.radio.azkar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class AzkarAdapter$AzkarHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private AzkarAdapter.AzkarHolder target;

  /**
   * Kept only so unbind can remove both listeners from the play/pause button.
   */
  private View view7f080055;

  private View view7f080056;

  private View view7f080054;

  public AzkarAdapter$AzkarHolder_ViewBinding(AzkarAdapter.AzkarHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted text names the field in that error.
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mAzkarStart = Utils.findRequiredViewAsType(source, R.id.tv_azkar_start, "field 'mAzkarStart'", TextView.class);
    target.mAzkarDua = Utils.findRequiredViewAsType(source, R.id.tv_azkar_dua, "field 'mAzkarDua'", TextView.class);
    target.mAzkarBenifits = Utils.findRequiredViewAsType(source, R.id.tv_azkar_benifits, "field 'mAzkarBenifits'", TextView.class);
    // The view is found once and then serves three roles: the cast field, the click target and the
    // touch target.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'mBtnPlayPause', method 'onPlayPauseAzkar', and method 'onTouch'");
    target.mBtnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'mBtnPlayPause'", ImageButton.class);
    view7f080055 = view;
    // The click is debounced, so a quick repeat tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseAzkar(p0);
      }
    });
    // The holder's result is returned as is; the holder returns false, so the touch is not
    // consumed and the click listener above still fires.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare', method 'onShareAzkar', and method 'onTouch'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageButton.class);
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareAzkar(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "field 'mBtnInfo', method 'showInfo', and method 'onTouch'");
    target.mBtnInfo = Utils.castView(view, R.id.btn_info, "field 'mBtnInfo'", ImageButton.class);
    view7f080054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // The progress bar has no listener, so unbind only needs to null its field.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.progressbar_audio, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AzkarAdapter.AzkarHolder target = this.target;
    // Guards against a second unbind, after which the stored button views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCount = null;
    target.mAzkarStart = null;
    target.mAzkarDua = null;
    target.mAzkarBenifits = null;
    target.mBtnPlayPause = null;
    target.mBtnShare = null;
    target.mBtnInfo = null;
    target.mLoading = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a holder whose fields are now null.
    view7f080055.setOnClickListener(null);
    view7f080055.setOnTouchListener(null);
    view7f080055 = null;
    view7f080056.setOnClickListener(null);
    view7f080056.setOnTouchListener(null);
    view7f080056 = null;
    view7f080054.setOnClickListener(null);
    view7f080054.setOnTouchListener(null);
    view7f080054 = null;
  }
}
