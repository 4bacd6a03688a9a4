/*
 * Shows the weekly program schedule. On creation it either reuses schedule data already fetched in
 * this process or requests it from the REST client, then places a ScheduleMainFragment in the
 * container. The schedule is held in a static field, so once a request succeeds every later
 * instance of the screen skips the network and shows the cached data at once. The response
 * callback stores the data, hands it to DataUtils.updateScheduleData and pushes the fragment.
 * pushFragment replaces whatever the container holds.
 */
package com.elbelix.radio.programSchedules;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.programSchedules.model.ProgramsScheduleResponse;
import com.elbelix.radio.programSchedules.model.ScheduleData;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.utils.DataUtils;

public class ProgramScheduleActivity extends AppCompatActivity {
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.backbutton)
    LinearLayout backbutton;

    /**
     * Static, so it outlives this activity and is shared by all instances in the process; null
     * means no successful fetch yet.
     */
    private static ScheduleData mScheduleData;
    private boolean isFiltered = false;

    @BindView(R.id.loading)
    ProgressBar mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        if (mScheduleData == null) {
            getSchedules();
        } else {
            pushFragment(ScheduleMainFragment.newInstance(mScheduleData),false,false, AnimType.DEFAULT);
        }
    }

    @OnClick(R.id.backbutton)
    public void onClickBackButton(View v) {
        super.onBackPressed();
    }

    private void getSchedules() {
        if (ActivityExtensionsKt.isNetworkConnected(this)) {
            // The spinner is shown only on the network path; without a connection only a toast
            // appears and the container stays empty.
            mLoading.setVisibility(View.VISIBLE);
            QuranRadioApplication.getRestClient().doGetProgramsSchedule(new RequestCallback<ProgramsScheduleResponse>() {
                @Override
                public void onRestResponse(Exception e, ProgramsScheduleResponse programsScheduleResponse) {
                    // A response with a non-200 code or null data still hides the spinner, but it
                    // pushes no fragment and shows no message.
                    if (e == null && programsScheduleResponse != null) {
                        if (programsScheduleResponse.getCode() == 200) {
                            mScheduleData = programsScheduleResponse.getData();
                            if (mScheduleData != null) {
                                DataUtils.updateScheduleData(mScheduleData);
                                ScheduleMainFragment fragment = ScheduleMainFragment.newInstance(mScheduleData);
                                pushFragment(fragment, false, false, AnimType.DEFAULT);
                            }
                        }
                        mLoading.setVisibility(View.GONE);
                    } else {
                        // A failed request hides the spinner and says so.
                        mLoading.setVisibility(View.GONE);
                        Toast.makeText(ProgramScheduleActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else Toast.makeText(this, this.getString(R.string.no_internet_connection),Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the container's fragment in one transaction. Custom slide animations apply only
     * when isAnimated is true and type is non-null, and with shouldAddToBackStack the swap can be
     * undone with Back. commitAllowingStateLoss lets the commit run even after the activity's
     * state has been saved, for example when the network reply lands while the activity is
     * stopped, and an IllegalStateException from it is ignored.
     */
    public void pushFragment(Fragment fragment,  boolean shouldAddToBackStack , boolean isAnimated , AnimType type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (isAnimated && type != null) {
            switch (type) {
                case DEFAULT:
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_out_right, R.anim.slide_in_right);
                    break;
            }
        }

        if (shouldAddToBackStack) {
            transaction.addToBackStack("TAG");
        }
        try {
            transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
        }
    }

    public enum AnimType {
        DEFAULT
    }
}
