/*
 * Robolectric test opens the Qibla compass from the home and feeds it orientation sensor readings.
 * It checks the compass image's rotation animation after each reading, that pausing the screen
 * unregisters its sensor listener, and that the back button finishes it. angle reads the rotation
 * out of the animation's transformation matrix at a given fraction of its duration.
 */
package com.elbelix.radio.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void orientationReadingsTurnTheCompassAgainstTheHeadingAndBackCloses() {
        TestSupport.rearmClicks();
        // The device's orientation sensor.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The shadow sensor manager hands events to registered listeners. Adding the sensor makes
        // the screen find an orientation sensor to register for.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(orientation);

        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_qibla).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class, open).setup();
        CompassActivity compass = controller.get();
        assertEquals(compass.getString(R.string.compass_title), compass.title.getText().toString());

        // An azimuth of 90 degrees in values[0] turns the compass the other way: the animation
        // ends at -90.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals(-90f, angle(compass.mImageCompass.getAnimation(), 1f), 0.01f);
        // The next turn starts where the last one ended, at -90. It ends at -45 rather than -44.6,
        // so the heading is rounded to whole degrees before use.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{44.6f, 0f, 0f}).build());
        Animation turn = compass.mImageCompass.getAnimation();
        assertEquals(-90f, angle(turn, 0f), 0.01f);
        assertEquals(-45f, angle(turn, 1f), 0.01f);

        // Pausing unregisters the screen's sensor listener; resuming puts the screen back before
        // the back button is clicked.
        controller.pause();
        assertFalse(sensors.hasListener(compass));
        controller.resume();
        compass.backbutton.performClick();
        assertTrue(compass.isFinishing());
    }

    /** The image's rotation at the given fraction of the turn. */
    private static float angle(Animation turn, float fraction) {
        Transformation t = new Transformation();
        // An animation needs initialize before getTransformation; the view and parent sizes used
        // here do not change a pure rotation's angle.
        turn.initialize(100, 100, 100, 100);
        // The first call at time 0 fixes the animation's start time, so the next call's time is
        // measured from 0.
        turn.getTransformation(0, t);
        turn.getTransformation((long) (fraction * turn.getDuration()), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // A rotation by θ puts sin θ in MSKEW_Y and cos θ in MSCALE_X, and atan2 gives θ back. For
        // -90 degrees, atan2(-1, 0) is -90.
        return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }
}
