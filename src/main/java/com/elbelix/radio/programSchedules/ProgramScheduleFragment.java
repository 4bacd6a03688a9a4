/*
 * Displays one day's program schedule as a list. newInstance packs the schedules and a day index
 * into the fragment arguments, and onViewCreated reads them back and builds a
 * ProgramsScheduleAdapter. The adapter uses the day index for reminder lookups and alarm
 * scheduling.
 */
package com.elbelix.radio.programSchedules;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elbelix.radio.R;
import com.elbelix.radio.programSchedules.model.ProgramSchedule;

import java.util.ArrayList;

public class ProgramScheduleFragment extends Fragment {
    private static final String SCHEDULES = "schedules";
    private static final String DAY_INDEX = "day_index";
    private int dayIndex;

    public ProgramsScheduleAdapter mScheduleAdapter;

    private ArrayList<ProgramSchedule> mProgramSchedules = new ArrayList<>();
    private ListView listView;
    private boolean isPerformFiltering = false;

    public ProgramScheduleFragment() {
    }

    /**
     * Arguments survive recreation of the fragment by the system, unlike fields set directly, so
     * data passed here is still there after a rotation.
     */
    public static ProgramScheduleFragment newInstance(ArrayList<ProgramSchedule> schedules, int index) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(SCHEDULES, schedules);
        args.putInt(DAY_INDEX, index);
        ProgramScheduleFragment scheduleFragment = new ProgramScheduleFragment();
        scheduleFragment.setArguments(args);
        return scheduleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the list stays empty and dayIndex stays 0.
        if (args != null && args.containsKey(SCHEDULES)) {
            mProgramSchedules = args.getParcelableArrayList(SCHEDULES);
        }
        if (args != null && args.containsKey(DAY_INDEX)) {
            dayIndex = args.getInt(DAY_INDEX);
        }
        listView = view.findViewById(R.id.listView);
        // A new adapter is made each time the view is created, so the day's reminders are queried
        // from the database again at that point.
        mScheduleAdapter = new ProgramsScheduleAdapter(getActivity(), mProgramSchedules, dayIndex);
        listView.setAdapter(mScheduleAdapter);
        mScheduleAdapter.notifyDataSetChanged();
    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 16 dp at a
     * density of 2.0 gives 32.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
