/*
 * Shows today's prayer timings, the next prayer, one alarm toggle per prayer and a reminder
 * switch. onCreate binds the views first and then calls updatePrayerTimings. That method either
 * fills the views from timings cached in AppPreferences, when the stored date is today, or fetches
 * fresh timings over the network. A successful response is saved as JSON with today's date, and
 * the views are then filled by reading that saved copy back from preferences. Each alarm button
 * flips one stored sound flag, redraws its icon red or grey and reschedules alarms through
 * PrayerUtils, while the reminder switch writes its state straight to preferences.
 */
package com.elbelix.radio.prayer_time;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.prayer_time.model.prayer.Prayer;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.prayer_time.model.prayer.Timings;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.utils.PrayerType;
import com.elbelix.radio.utils.PrayerUtils;
import com.elbelix.radio.utils.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrayerActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    RequestQueue mRequestQueue;

    /**
     * Made visible and given this activity as its click listener in bindViewObjectListener, so a
     * press reaches onClick and runs onBackPressed.
     */
    @BindView(R.id.backbutton)
    LinearLayout backbutton;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each prayer has a pair of views. The textview_ field receives its time from the cached
     * timings, and the text_ field is only restyled here. updatePrayerTimingsViews bolds both
     * views of the pair for the current prayer.
     */
    @BindView(R.id.textview_fajr)
    TextView mTextViewFajr;
    @BindView(R.id.text_fajr)
    TextView mTextFajr;
    @BindView(R.id.textview_sunrise)
    TextView mTextViewSunrise;
    /**
     * The alarm buttons show ic_watch_red when that prayer's sound preference is on and
     * ic_watch_grey when it is off. Sunset has no alarm button among these fields.
     */
    @BindView(R.id.img_btn_alarm_fajr)
    ImageButton mImgBtnAlarmFajr;
    @BindView(R.id.text_sunrise)
    TextView mTextSunrise;
    @BindView(R.id.textview_dhuhr)
    TextView mTextViewDhuhr;
    @BindView(R.id.text_dhuhr)
    TextView mTextDhuhr;
    @BindView(R.id.textview_asr)
    TextView mTextViewAsr;
    @BindView(R.id.text_asr)
    TextView mTextAsr;
    @BindView(R.id.textview_maghrib)
    TextView mTextViewMaghrib;
    @BindView(R.id.text_maghrib)
    TextView mTextMaghrib;
    @BindView(R.id.textview_ishaa)
    TextView mTextViewIsha;
    @BindView(R.id.text_ishaa)
    TextView mTextIshaa;
    @BindView(R.id.img_btn_alarm_isha)
    ImageButton mImgBtnAlarmIsha;
    @BindView(R.id.img_btn_alarm_maghrib)
    ImageButton mImgBtnAlarmMaghrib;
    @BindView(R.id.img_btn_alarm_asr)
    ImageButton mImgBtnAlarmAsr;
    @BindView(R.id.img_btn_alarm_dhuhr)
    ImageButton mImgBtnAlarmDhuhr;
    @BindView(R.id.img_btn_alarm_sunrise)
    ImageButton mImgBtnAlarmSunrise;
    /**
     * These two views are filled once in bindViewObjectListener from Utils.getNextPrayer and keep
     * their layout text when that call returns null.
     */
    @BindView(R.id.txt_prayer_time)
    TextView mTextPrayerTime;
    @BindView(R.id.txt_prayer_name)
    TextView mTextPrayerName;
    /**
     * Receives the gradient built in bindViewObjectListener as its background.
     */
    @BindView(R.id.shadow_view)
    View mShadowView;
    /**
     * Receives the sunset time, but it has no alarm toggle and no case in the highlight switch, so
     * it is never bolded.
     */
    @BindView(R.id.textview_sunset)
    TextView mTextViewSunset;
    /**
     * The checked state mirrors the reminder status stored in AppPreferences, and onCheckedChanged
     * writes every user change back to it.
     */
    @BindView(R.id.switch_prayer_reminder)
    CompoundButton mSwitchPrayerReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because it inflates the layout and lets ButterKnife fill the fields
        // that the next two calls write into.
        bindViewObjectListener();
        mRequestQueue = Volley.newRequestQueue(this);
        // This either fills the timing views now from the cache or starts a fetch whose callback
        // fills them. Until then the views keep their layout text.
        updatePrayerTimings();
        updateAlarmControllerView();

    }

    /**
     * Sets each of the six alarm icons from its stored sound flag, using red for enabled and grey
     * for disabled. It runs at creation so the icons match preferences saved in earlier sessions.
     */
    private void updateAlarmControllerView() {

        if (AppPreferences.getInstance().isSoundEnabledForFajr(this)) {
            mImgBtnAlarmFajr.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmFajr.setImageResource(R.drawable.ic_watch_grey);
        }

        if (AppPreferences.getInstance().isSoundEnabledForSunrise(this)) {
            mImgBtnAlarmSunrise.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmSunrise.setImageResource(R.drawable.ic_watch_grey);
        }
        if (AppPreferences.getInstance().isSoundEnabledForDhuhr(this)) {
            mImgBtnAlarmDhuhr.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmDhuhr.setImageResource(R.drawable.ic_watch_grey);
        }
        if (AppPreferences.getInstance().isSoundEnabledForAsr(this)) {
            mImgBtnAlarmAsr.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmAsr.setImageResource(R.drawable.ic_watch_grey);
        }
        if (AppPreferences.getInstance().isSoundEnabledForMaghrib(this)) {
            mImgBtnAlarmMaghrib.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmMaghrib.setImageResource(R.drawable.ic_watch_grey);
        }
        if (AppPreferences.getInstance().isSoundEnabledForIsha(this)) {
            mImgBtnAlarmIsha.setImageResource(R.drawable.ic_watch_red);
        } else {
            mImgBtnAlarmIsha.setImageResource(R.drawable.ic_watch_grey);
        }
    }

    /**
     * Inflates the layout and binds the ButterKnife fields, so no field is usable before this
     * runs. It then sets up the toolbar, back button, title, reminder switch, next-prayer text and
     * shadow background.
     */
    private void bindViewObjectListener() {
        setContentView(R.layout.prayer_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        backbutton.setVisibility(View.VISIBLE);
        backbutton.setOnClickListener(this);
        title.setText(getString(R.string.prayer_timing_title));
        // Set before the listener is registered, so showing the stored state saves nothing.
        mSwitchPrayerReminder.setChecked(AppPreferences.getInstance().getReminderStatus(this));
        mSwitchPrayerReminder.setOnCheckedChangeListener(this);
        // The next prayer comes from Utils rather than from the timings fetched in this class. It
        // is set only here, so it stays the same while the screen remains open.
        Prayer nextPrayer = Utils.getNextPrayer(this);
        if (nextPrayer != null) {
            mTextPrayerName.setText(nextPrayer.getPrayerName());
            mTextPrayerTime.setText(nextPrayer.getTime());
        }
        // Builds a top-to-bottom GradientDrawable from the listed ARGB color stops, in the order
        // given, for the shadow view.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFEFEFEF, 0xFFEDEDED, 0xFFEEEEEE, 0xFFEFEFEF, 0xDBF0F0F0, 0xBCF2F2F2, 0xBAF3F3F3, 0xAAF4F4F4,
                        0x95F5F5F5, 0x80F6F6F6, 0x75F7F7F7, 0x60F8F8F8, 0x45F9F9F9, 0x35FAFAFA, 0x30FBFBFB, 0x20FCFCFC,
                        0x15FDFDFD, 0x10FEFEFE});

        mShadowView.setBackground(drawable);

    }

    /**
     * Each case flips one prayer's stored sound flag and then reads the flag back to choose the
     * icon, so the icon shows what was actually saved. For example, with Fajr enabled a click
     * stores false and the reread picks ic_watch_grey.
     */
    @OnClick({R.id.img_btn_alarm_fajr, R.id.img_btn_alarm_sunrise, R.id.img_btn_alarm_dhuhr, R.id.img_btn_alarm_asr, R.id.img_btn_alarm_maghrib, R.id.img_btn_alarm_isha})
    public void onPrayerAlarmClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_alarm_fajr:

                AppPreferences.getInstance().enableDisableSoundForFajr(this, !AppPreferences.getInstance().isSoundEnabledForFajr(this));
                mImgBtnAlarmFajr.setImageResource(AppPreferences.getInstance().isSoundEnabledForFajr(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;
            case R.id.img_btn_alarm_sunrise:
                AppPreferences.getInstance().enableDisableSoundForSunrise(this, !AppPreferences.getInstance().isSoundEnabledForSunrise(this));
                mImgBtnAlarmSunrise.setImageResource(AppPreferences.getInstance().isSoundEnabledForSunrise(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;
            case R.id.img_btn_alarm_dhuhr:
                AppPreferences.getInstance().enableDisableSoundForDhuhr(this, !AppPreferences.getInstance().isSoundEnabledForDhuhr(this));
                mImgBtnAlarmDhuhr.setImageResource(AppPreferences.getInstance().isSoundEnabledForDhuhr(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;
            case R.id.img_btn_alarm_asr:
                AppPreferences.getInstance().enableDisableSoundForAsr(this, !AppPreferences.getInstance().isSoundEnabledForAsr(this));
                mImgBtnAlarmAsr.setImageResource(AppPreferences.getInstance().isSoundEnabledForAsr(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;
            case R.id.img_btn_alarm_maghrib:
                AppPreferences.getInstance().enableDisableSoundForMaghrib(this, !AppPreferences.getInstance().isSoundEnabledForMaghrib(this));
                mImgBtnAlarmMaghrib.setImageResource(AppPreferences.getInstance().isSoundEnabledForMaghrib(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;
            case R.id.img_btn_alarm_isha:
                AppPreferences.getInstance().enableDisableSoundForIsha(this, !AppPreferences.getInstance().isSoundEnabledForIsha(this));
                mImgBtnAlarmIsha.setImageResource(AppPreferences.getInstance().isSoundEnabledForIsha(this)
                        ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
                break;

        }

        // Runs after every toggle, whichever button was pressed, so the scheduled alarms are
        // rebuilt with the new sound flags.
        updatePrayerAlarms();
    }

    private void updatePrayerAlarms() {
        // Only this context is passed, so whatever setPrayerAlarm schedules comes from state it
        // reads for itself.
        PrayerUtils.setPrayerAlarm(this);
    }

    private void getTimings() {
        // When offline nothing is requested, so the views and the stored date stay as they were
        // and no retry is scheduled.
        if (ActivityExtensionsKt.isNetworkConnected(this)) {
            QuranRadioApplication.getRestClient().doGetPrayerTimings(new RequestCallback<PrayerTimingsResponse>() {

                @Override
                public void onRestResponse(Exception error, PrayerTimingsResponse response) {

                    if (error == null && response != null) {
                        // The response is accepted only when there is no error, the response is
                        // non-null, the code is 200 and the message equals "success". Any other
                        // outcome is dropped without touching the cache.
                        if (response.getCode() == 200 && response.getMessage().equals("success")) {
                            handlePrayerTimingsResult(response);
                        }

                    }
                }
            });
        }
    }

    /**
     * The save must come before the redraw, because updatePrayerTimingsViews reads the timings
     * back from preferences rather than from this response object. The date stamp then marks the
     * cache as belonging to today.
     */
    private void handlePrayerTimingsResult(PrayerTimingsResponse response) {
        AppPreferences.getInstance().savePrayerTimings(this, new Gson().toJson(response));
        updatePrayerDate();
        updatePrayerTimingsViews();
    }

    private void updatePrayerTimingsViews() {
        // The timings come from the cached JSON, so this needs an earlier successful save.
        // updatePrayerTimings calls it only when a date is stored and matches today.
        PrayerTimingsResponse prayerTimings = AppPreferences.getInstance().getPrayerTimings(this);
        Timings timings = prayerTimings.getData().getTimings();
        prayerTimings.getData().getDate().getReadable();
        mTextViewFajr.setText(timings.getFajr());
        mTextViewSunrise.setText(timings.getSunrise());
        mTextViewSunset.setText(timings.getSunset());
        mTextViewMaghrib.setText(timings.getMaghrib());
        mTextViewDhuhr.setText(timings.getDhuhr());
        mTextViewAsr.setText(timings.getAsr());
        mTextViewIsha.setText(timings.getIsha());

        /**highlight the previous (current) prayer**/
        PrayerType previousPrayer = Utils.getPreviousPrayer(this);
        // A null result from getPreviousPrayer leaves every view unbolded. Each bold is applied on
        // top of the current typeface and nothing here clears it, so repeated calls only ever add
        // bold.
        if (previousPrayer != null) {
            switch (previousPrayer) {
                case FAJR:
                    mTextFajr.setTypeface(mTextFajr.getTypeface(), Typeface.BOLD);
                    mTextViewFajr.setTypeface(mTextViewFajr.getTypeface(), Typeface.BOLD);
                    break;
                case SUNRISE:
                    mTextSunrise.setTypeface(mTextSunrise.getTypeface(), Typeface.BOLD);
                    mTextViewSunrise.setTypeface(mTextViewSunrise.getTypeface(), Typeface.BOLD);
                    break;
                case DHUHR:
                    mTextDhuhr.setTypeface(mTextDhuhr.getTypeface(), Typeface.BOLD);
                    mTextViewDhuhr.setTypeface(mTextViewDhuhr.getTypeface(), Typeface.BOLD);
                    break;
                case ASR:
                    mTextAsr.setTypeface(mTextAsr.getTypeface(), Typeface.BOLD);
                    mTextViewAsr.setTypeface(mTextViewAsr.getTypeface(), Typeface.BOLD);
                    break;
                case MAGHRIB:
                    mTextMaghrib.setTypeface(mTextMaghrib.getTypeface(), Typeface.BOLD);
                    mTextViewMaghrib.setTypeface(mTextViewMaghrib.getTypeface(), Typeface.BOLD);
                    break;
                case ISHAA:
                    mTextIshaa.setTypeface(mTextIshaa.getTypeface(), Typeface.BOLD);
                    mTextViewIsha.setTypeface(mTextViewIsha.getTypeface(), Typeface.BOLD);
                    break;

            }
        }
    }

    /**
     * The stored date, in dd-MMM-yyyy form with English month abbreviations, is compared with
     * today by year and day of year. A date saved yesterday differs in DAY_OF_YEAR and triggers a
     * fetch, while one saved earlier today skips the network and shows the cache.
     */
    private void updatePrayerTimings() {

        // No stored date: timings are fetched, and today is saved with them once they arrive.
        if (AppPreferences.getInstance().getPrayerDate(this) == null) {
            // first launch of the app, or no date stored in the preferences
            getTimings();
        } else {

            try {

                Calendar storedDate = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                // Parsing uses the same pattern and English locale as updatePrayerDate, so the
                // stored text round-trips regardless of the device locale. A malformed value
                // throws here.
                storedDate.setTime(dateFormat.parse(AppPreferences.getInstance().getPrayerDate(this)));
                boolean sameDay = storedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        storedDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);

                if (!sameDay) {
                    getTimings();
                } else {
                    updatePrayerTimingsViews();
                }

            } catch (Exception exception) {
                // Any parse failure ends here. Nothing is fetched or displayed and the error is
                // only printed, so the timing views keep their layout text.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Stores today's date in the pattern that updatePrayerTimings parses, so the two formats must
     * stay identical. It is called only after a successful fetch.
     */
    private void updatePrayerDate() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        String formattedDate = dateFormat.format(calendar.getTime());

        AppPreferences.getInstance().savePrayerDate(this, formattedDate);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this activity as its click listener, so any other id is
        // ignored.
        int id = view.getId();
        if (id == R.id.backbutton) {
            onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toast appears only when the reminder is turned on, but both on and off are saved to
        // preferences.
        if (isChecked) {
            Toast.makeText(this, getString(R.string.reminder_message_text), Toast.LENGTH_SHORT).show();
        }
        AppPreferences.getInstance().setReminderStatus(this, isChecked);
    }
}
