/*
 * Takes one of three paths from onCreate: the lookup calls, a direct jump to the home, or a wait
 * on the connectivity broadcast. The three request callbacks store what they got, and each then
 * counts one answer in onCallAnswered, which opens the home when the count reaches LOOKUP_CALLS.
 * The waitingForNetwork flag is true exactly while the network receiver is registered, so the
 * receiver is removed once, either on connect or in onDestroy.
 */
package com.elbelix.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.home.model.HomeBannerResponse;
import com.elbelix.radio.managers.LookupsManager;
import com.elbelix.radio.pdfreader.model.QuranPagesResponse;
import com.elbelix.radio.radio.RadioResponse;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.rest_api.RestClient;

/**
 * Loads the lookups the other screens read (stream link, Quran index, banners), then opens the
 * home once all three calls have answered, whatever the outcome. Offline it opens the home at once
 * when an earlier launch stored the lookups; on a first launch it shows the no-internet text and
 * loads them when the connectivity broadcast reports a connection.
 */
public class QuranSplashScreenActivity extends AppCompatActivity {

    /**
     * Must equal the number of requests loadLookups sends: with a higher value the home would
     * never open, and with a lower one it would open before the last answer.
     */
    private static final int LOOKUP_CALLS = 3;

    private int answeredCalls = 0;

    private boolean waitingForNetwork = false;

    private final BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A broadcast that does not report a connected network is ignored, and the wait goes
            // on.
            if (waitingForNetwork && ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                waitingForNetwork = false;
                // The flag is cleared and the receiver removed first, so a second connected
                // broadcast cannot send the calls again and onDestroy does not unregister it
                // twice.
                unregisterReceiver(this);
                findViewById(R.id.no_internet_view).setVisibility(View.GONE);
                loadLookups();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (ActivityExtensionsKt.isNetworkConnected(this)) {
            loadLookups();
        } else if (AppPreferences.getInstance().getRadioLink(this) != null) {
            openHome();
        } else {
            findViewById(R.id.no_internet_view).setVisibility(View.VISIBLE);
            waitingForNetwork = true;
            registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitingForNetwork) {
            unregisterReceiver(networkStateReceiver);
        }
    }

    private void loadLookups() {
        RestClient restClient = QuranRadioApplication.getRestClient();

        restClient.doGetRadioLink(new RequestCallback<RadioResponse>() {
            @Override
            public void onRestResponse(Exception e, RadioResponse response) {
                // Only this call also requires code 200; a failed call stores nothing but is still
                // counted. Example: the link call fails while the index and banners succeed, the
                // count still reaches 3, and the home opens with no stored link.
                if (e == null && response != null && response.getCode() == 200) {
                    AppPreferences.getInstance().saveRadioLink(QuranSplashScreenActivity.this, response.getData().getLink());
                }
                onCallAnswered();
            }
        });

        restClient.getQuranFahras(new RequestCallback<QuranPagesResponse>() {
            @Override
            public void onRestResponse(Exception e, QuranPagesResponse response) {
                if (e == null && response != null) {
                    LookupsManager.initQuranPagesResponse(response);
                }
                onCallAnswered();
            }
        });

        restClient.doGetMainBanner(new RequestCallback<HomeBannerResponse>() {
            @Override
            public void onRestResponse(Exception e, HomeBannerResponse response) {
                if (e == null && response != null) {
                    LookupsManager.initHomeBannerResponse(response);
                }
                onCallAnswered();
            }
        });
    }

    private void onCallAnswered() {
        answeredCalls++;
        if (answeredCalls == LOOKUP_CALLS) {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, QuranHomeActivity.class));
        // finish removes the splash, so Back from the home does not return here.
        finish();
    }
}
