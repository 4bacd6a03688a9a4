/*
 * Builds the screen once in onCreate, then keeps the radio control in step with playback while the
 * screen is visible. A tap on the radio button only asks the RadioManager singleton to toggle. The
 * new state comes back as local broadcasts from RadioService, which mRadioStateReceiver turns into
 * an icon and a text through showRadioState. The receiver exists only between onStart and onStop,
 * so onStart also reads the current state directly. The banners come from LookupsManager, which
 * the splash screen fills when it can load them.
 */
package com.elbelix.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elbelix.radio.azkar.AzkarActivity;
import com.elbelix.radio.compass.CompassActivity;
import com.elbelix.radio.home.PicassoImageLoadingService;
import com.elbelix.radio.home.model.Banner;
import com.elbelix.radio.managers.LookupsManager;
import com.elbelix.radio.managers.RadioManager;
import com.elbelix.radio.managers.exoplayer.RadioService;
import com.elbelix.radio.near_mosque.NearMosqueActicity;
import com.elbelix.radio.pdfreader.PdfReaderActivity;
import com.elbelix.radio.prayer_time.PrayerActivity;
import com.elbelix.radio.progarmarchive.ProgramArchiveActivity;
import com.elbelix.radio.programSchedules.ProgramScheduleActivity;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.Slider;

/**
 * Home: the banner slider, the live radio play/pause control and one entry to each screen.
 */
public class QuranHomeActivity extends AppCompatActivity {

    /**
     * Shows the pause icon while the radio plays and the play icon otherwise, so the icon names
     * the action a tap will take.
     */
    private ImageButton mBtnRadio;
    private TextView mTxtRadioState;

    /**
     * Follows RadioService's player state while the screen is visible.
     */
    private final BroadcastReceiver mRadioStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Buffering and error both show the play icon with their own text; any other action is
            // ignored and leaves the views as they were.
            String action = intent.getAction();
            if (RadioService.ACTION_AUDIO_PLAYING.equals(action)) {
                showRadioState(true, R.string.radio_playing);
            } else if (RadioService.ACTION_AUDIO_PAUSED.equals(action)) {
                showRadioState(false, R.string.radio_paused);
            } else if (RadioService.ACTION_STATE_BUFFERING.equals(action)) {
                showRadioState(false, R.string.radio_buffering);
            } else if (RadioService.ACTION_PLAYER_ERROR.equals(action)) {
                showRadioState(false, R.string.radio_error);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the image loader is set before the layout holding the
        // banner slider is inflated.
        Slider.init(new PicassoImageLoadingService(this));
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        initBannerSlider();

        mBtnRadio = findViewById(R.id.btn_radio);
        mTxtRadioState = findViewById(R.id.txt_radio_state);
        // The icon and text do not change on the tap itself, only when RadioService broadcasts the
        // state that results from it.
        mBtnRadio.setOnClickListener(v -> onRadioClicked());

        openOnClick(R.id.btn_holy_quran, PdfReaderActivity.class);
        openOnClick(R.id.btn_azkar, AzkarActivity.class);
        openOnClick(R.id.btn_prayer_times, PrayerActivity.class);
        openOnClick(R.id.btn_qibla, CompassActivity.class);
        openOnClick(R.id.btn_near_mosques, NearMosqueActicity.class);
        openOnClick(R.id.btn_program_schedule, ProgramScheduleActivity.class);
        openOnClick(R.id.btn_program_archive, ProgramArchiveActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RadioService.ACTION_AUDIO_PLAYING);
        filter.addAction(RadioService.ACTION_AUDIO_PAUSED);
        filter.addAction(RadioService.ACTION_STATE_BUFFERING);
        filter.addAction(RadioService.ACTION_PLAYER_ERROR);
        // Registered here and removed in onStop, so each start adds one registration and no update
        // reaches the views of a stopped screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRadioStateReceiver, filter);

        // Broadcasts sent while the screen was stopped were not received, so the state is read
        // directly; anything not playing, buffering included, shows as paused until the next
        // broadcast.
        if (RadioManager.getInstance().isPlaying()) {
            showRadioState(true, R.string.radio_playing);
        } else {
            showRadioState(false, R.string.radio_paused);
        }
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRadioStateReceiver);
        super.onStop();
    }

    /**
     * getBanner throws while no banners were ever loaded, and the slider is then left hidden.
     */
    private void initBannerSlider() {
        Slider slider = findViewById(R.id.banner_slider);
        List<Banner> banners = null;
        try {
            banners = LookupsManager.getInstance().getBanner();
        } catch (NullPointerException e) {
            // nothing cached yet
        }
        if (banners == null || banners.isEmpty()) {
            slider.setVisibility(View.GONE);
            return;
        }
        // One URL per banner, in the order LookupsManager returns them; a null image URL is passed
        // on as it is.
        List<String> urls = new ArrayList<>();
        for (Banner banner : banners) {
            urls.add(banner.getBannerImage());
        }
        slider.setImageUrls(urls);
    }

    /**
     * The toggle also starts the radio when the service is new, as nothing plays yet.
     */
    private void onRadioClicked() {
        RadioManager.getInstance().handlePlayPauseAction();
    }

    private void showRadioState(boolean playing, int stateText) {
        mBtnRadio.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        mTxtRadioState.setText(stateText);
    }

    private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
        // Inside the lambda, this is the activity, so each tap starts a new instance of the screen
        // on top of the home, which stays on the back stack.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
