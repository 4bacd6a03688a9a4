package com.elbelix.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.managers.LookupsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ss.com.bannerslider.Slider;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheLookupsAndOpensTheHomeWithItsEntries() {
        TestSupport.server();
        ActivityController<QuranSplashScreenActivity> splash = Robolectric.buildActivity(QuranSplashScreenActivity.class).setup();
        TestSupport.waitFor("the home to be opened", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(QuranHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertEquals("http://app-backend.example/files/stream.wav", AppPreferences.getInstance().getRadioLink(splash.get()));
        assertEquals(6, LookupsManager.getInstance().getQuranPages().size());

        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class, next).setup().get();
        Slider slider = home.findViewById(R.id.banner_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(3, slider.getSlideCount());
        for (int id : new int[]{R.id.btn_holy_quran, R.id.btn_azkar, R.id.btn_prayer_times, R.id.btn_qibla,
                R.id.btn_near_mosques, R.id.btn_program_schedule, R.id.btn_program_archive, R.id.btn_radio}) {
            assertNotNull(home.findViewById(id));
        }
    }
}
