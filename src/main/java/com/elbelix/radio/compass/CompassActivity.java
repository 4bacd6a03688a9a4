package com.elbelix.radio.compass;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;

public class CompassActivity extends AppCompatActivity implements SensorEventListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backbutton)
    LinearLayout backbutton;
    @BindView(R.id.img_compass)
    ImageView mImageCompass;
    // record the compass picture angle turned
    private float currentDegree = 0f;
    // device sensor manager
    private SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewObjectListener();
        // initialize your android device sensor capabilities
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Listening runs only while the activity is in the foreground. Every registration here is
     * paired with the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register for the system's orientation sensor
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // to stop the listener and save battery
        mSensorManager.unregisterListener(this);
    }

    /**
     * The layout is inflated again for the new configuration, so the view fields have to be bound
     * again to point at the new views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bindViewObjectListener();
    }

    @OnClick(R.id.backbutton)
    public void backButtonClicked() {
        onBackPressed();
    }

    /**
     * Order matters: the views are null until ButterKnife.bind runs, and bind needs the content
     * view set first.
     */
    private void bindViewObjectListener() {
        setContentView(R.layout.activity_compass);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.compass_title));
        backbutton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Turns the compass image to follow the device heading, animating from the last target angle
     * to the new one on every sensor reading.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle in degree
        float degree = Math.round(event.values[0]);
        // Negated so the dial turns against the device's rotation and its north mark keeps
        // pointing north. For example, a heading of 90 rotates the image to -90.
        degree = -degree;
        // Both pivots at 0.5 relative to the image itself, so it spins about its own centre.
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // how long the animation will take
        ra.setDuration(210);
        // keep the final rotation after the animation ends
        ra.setFillAfter(true);
        // start animation
        mImageCompass.startAnimation(ra);
        // the angle of rotation previously set to the current angle of rotation
        currentDegree = degree;
    }

}
