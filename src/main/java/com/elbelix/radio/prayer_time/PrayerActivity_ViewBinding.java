/*
 * Connects PrayerActivity's fields to views in its layout and sends clicks on six alarm image
 * buttons to the activity's onPrayerAlarmClick. The constructor looks up every view by resource id
 * and casts each one to its field type, so it must run after the layout is inflated. A missing id
 * or a wrong type fails at once with an exception naming the field. The six clickable views are
 * also kept in this object. That lets unbind, which may be called only once, null the activity's
 * fields and then detach those listeners.
 */
package com.elbelix.radio.prayer_time;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbelix.radio.R;

public class PrayerActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings are live; unbind sets it to null, which is how a second unbind is detected.
   */
  private PrayerActivity target;

  /**
   * Alarm button references are kept here, apart from the activity's fields, so unbind can still
   * reach them to remove listeners after it has nulled those fields.
   */
  private View fajrAlarmButton;
  private View sunriseAlarmButton;
  private View dhuhrAlarmButton;
  private View maghribAlarmButton;
  private View ishaAlarmButton;
  private View asrAlarmButton;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public PrayerActivity_ViewBinding(PrayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrayerActivity_ViewBinding(final PrayerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string appears only in the exception message, raised if the id is absent or the
    // view is not a TextView.
    target.mTextViewFajr = Utils.findRequiredViewAsType(source, R.id.textview_fajr, "field 'mTextViewFajr'", TextView.class);
    target.mTextViewSunset = Utils.findRequiredViewAsType(source, R.id.textview_sunset, "field 'mTextViewSunset'", TextView.class);
    target.mTextViewMaghrib = Utils.findRequiredViewAsType(source, R.id.textview_maghrib, "field 'mTextViewMaghrib'", TextView.class);
    target.mTextViewDhuhr = Utils.findRequiredViewAsType(source, R.id.textview_dhuhr, "field 'mTextViewDhuhr'", TextView.class);
    target.mTextViewAsr = Utils.findRequiredViewAsType(source, R.id.textview_asr, "field 'mTextViewAsr'", TextView.class);
    target.mTextViewIsha = Utils.findRequiredViewAsType(source, R.id.textview_ishaa, "field 'mTextViewIsha'", TextView.class);
    target.mTextViewSunrise = Utils.findRequiredViewAsType(source, R.id.textview_sunrise, "field 'mTextViewSunrise'", TextView.class);
    target.mTextPrayerName = Utils.findRequiredViewAsType(source, R.id.txt_prayer_name, "field 'mTextPrayerName'", TextView.class);
    target.mTextPrayerTime = Utils.findRequiredViewAsType(source, R.id.txt_prayer_time, "field 'mTextPrayerTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Each alarm button is fetched as a plain View first, so the same reference can be cast into
    // the typed field and also given a click listener.
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_fajr, "field 'mImgBtnAlarmFajr' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmFajr = Utils.castView(view, R.id.img_btn_alarm_fajr, "field 'mImgBtnAlarmFajr'", ImageButton.class);
    fajrAlarmButton = view;
    // The debouncing base class drops a rapid repeat click before calling doClick, so a double tap
    // is handled as one click instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six buttons call the same handler with the clicked view, so the activity has to tell
        // them apart from that view, for example by its id.
        target.onPrayerAlarmClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_sunrise, "field 'mImgBtnAlarmSunrise' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmSunrise = Utils.castView(view, R.id.img_btn_alarm_sunrise, "field 'mImgBtnAlarmSunrise'", ImageButton.class);
    sunriseAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrayerAlarmClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_dhuhr, "field 'mImgBtnAlarmDhuhr' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmDhuhr = Utils.castView(view, R.id.img_btn_alarm_dhuhr, "field 'mImgBtnAlarmDhuhr'", ImageButton.class);
    dhuhrAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrayerAlarmClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_maghrib, "field 'mImgBtnAlarmMaghrib' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmMaghrib = Utils.castView(view, R.id.img_btn_alarm_maghrib, "field 'mImgBtnAlarmMaghrib'", ImageButton.class);
    maghribAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrayerAlarmClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_isha, "field 'mImgBtnAlarmIsha' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmIsha = Utils.castView(view, R.id.img_btn_alarm_isha, "field 'mImgBtnAlarmIsha'", ImageButton.class);
    ishaAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrayerAlarmClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_alarm_asr, "field 'mImgBtnAlarmAsr' and method 'onPrayerAlarmClick'");
    target.mImgBtnAlarmAsr = Utils.castView(view, R.id.img_btn_alarm_asr, "field 'mImgBtnAlarmAsr'", ImageButton.class);
    asrAlarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrayerAlarmClick(clicked);
      }
    });
    target.backbutton = Utils.findRequiredViewAsType(source, R.id.backbutton, "field 'backbutton'", LinearLayout.class);
    // Looked up without a cast because the field is a plain View.
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
    target.mTextFajr = Utils.findRequiredViewAsType(source, R.id.text_fajr, "field 'mTextFajr'", TextView.class);
    target.mTextSunrise = Utils.findRequiredViewAsType(source, R.id.text_sunrise, "field 'mTextSunrise'", TextView.class);
    target.mTextDhuhr = Utils.findRequiredViewAsType(source, R.id.text_dhuhr, "field 'mTextDhuhr'", TextView.class);
    target.mTextAsr = Utils.findRequiredViewAsType(source, R.id.text_asr, "field 'mTextAsr'", TextView.class);
    target.mTextMaghrib = Utils.findRequiredViewAsType(source, R.id.text_maghrib, "field 'mTextMaghrib'", TextView.class);
    target.mTextIshaa = Utils.findRequiredViewAsType(source, R.id.text_ishaa, "field 'mTextIshaa'", TextView.class);
    // Typed as CompoundButton, so the layout may use any checked-state widget, such as a Switch or
    // CheckBox, under this id.
    target.mSwitchPrayerReminder = Utils.findRequiredViewAsType(source, R.id.switch_prayer_reminder, "field 'mSwitchPrayerReminder'", CompoundButton.class);
  }

  @Override
  public void unbind() {
    PrayerActivity target = this.target;
    // Clearing target before anything else means a repeated unbind throws here instead of
    // dereferencing the already nulled button fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so the view tree is not
    // kept alive through them.
    target.mTextViewFajr = null;
    target.mTextViewSunset = null;
    target.mTextViewMaghrib = null;
    target.mTextViewDhuhr = null;
    target.mTextViewAsr = null;
    target.mTextViewIsha = null;
    target.mTextViewSunrise = null;
    target.mTextPrayerName = null;
    target.mTextPrayerTime = null;
    target.toolbar = null;
    target.title = null;
    target.mImgBtnAlarmFajr = null;
    target.mImgBtnAlarmSunrise = null;
    target.mImgBtnAlarmDhuhr = null;
    target.mImgBtnAlarmMaghrib = null;
    target.mImgBtnAlarmIsha = null;
    target.mImgBtnAlarmAsr = null;
    target.backbutton = null;
    target.mShadowView = null;
    target.mTextFajr = null;
    target.mTextSunrise = null;
    target.mTextDhuhr = null;
    target.mTextAsr = null;
    target.mTextMaghrib = null;
    target.mTextIshaa = null;
    target.mSwitchPrayerReminder = null;

    // Removing listeners breaks the link from each button to its anonymous listener, which
    // captured the activity as the final target.
    fajrAlarmButton.setOnClickListener(null);
    fajrAlarmButton = null;
    sunriseAlarmButton.setOnClickListener(null);
    sunriseAlarmButton = null;
    dhuhrAlarmButton.setOnClickListener(null);
    dhuhrAlarmButton = null;
    maghribAlarmButton.setOnClickListener(null);
    maghribAlarmButton = null;
    ishaAlarmButton.setOnClickListener(null);
    ishaAlarmButton = null;
    asrAlarmButton.setOnClickListener(null);
    asrAlarmButton = null;
  }
}
