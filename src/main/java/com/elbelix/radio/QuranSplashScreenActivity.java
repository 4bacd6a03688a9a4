package com.elbelix.radio;

import android.content.Intent;
import android.os.Bundle;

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
 * home. Offline, or once all three calls have answered whatever the outcome, it moves on.
 */
public class QuranSplashScreenActivity extends AppCompatActivity {

    private static final int LOOKUP_CALLS = 3;

    private int answeredCalls = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (ActivityExtensionsKt.isNetworkConnected(this)) {
            loadLookups();
        } else {
            openHome();
        }
    }

    private void loadLookups() {
        RestClient restClient = QuranRadioApplication.getRestClient();

        restClient.doGetRadioLink(new RequestCallback<RadioResponse>() {
            @Override
            public void onRestResponse(Exception e, RadioResponse response) {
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
        finish();
    }
}
