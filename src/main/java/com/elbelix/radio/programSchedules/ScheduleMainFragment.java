/*
 * Shows a week of program schedules as seven swipeable day tabs, with the current program's name
 * in a text view above them. newInstance stores the ScheduleData both in a static field and in the
 * fragment's arguments, and onViewCreated reloads it from the arguments. setupViewPager then
 * builds one ProgramScheduleFragment per day, hands them to the pager, and selects today's tab
 * once a posted Runnable runs. A page-change listener keeps the tab strip scrolled to the swiped
 * page, and onResume passes the current data to DataUtils each time the fragment resumes.
 * ButterKnife injects the views in onCreateView, so they exist only from that call on.
 */
package com.elbelix.radio.programSchedules;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.programSchedules.model.ScheduleData;
import com.elbelix.radio.utils.DataUtils;
import com.elbelix.radio.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ScheduleMainFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the schedule and onViewCreated reads it back.
     */
    private static final String SCHEDULES = "schedule";
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.shadow_view)
    View mShadowView;
    @BindView(R.id.txt_program_name)
    TextView mProgramName;

    private List<Fragment> tabContents = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private boolean isFiltered = false;
    /**
     * Used only in the Saturday-first (Arabic) ordering, to turn the current-day value into a tab
     * index.
     */
    private static final int MAX_DAY_INDEX = 7;
    /**
     * Static, so every instance shares whichever data the last newInstance call stored. The data
     * is also kept in the fragment's arguments, which a fragment recreated in a new process reads
     * it back from.
     */
    private static ScheduleData mScheduleData;
    private int previousSelectedIndex = 0;

    /**
     * Use this instead of the constructor: the argument Bundle lets the framework rebuild the
     * fragment with the same data.
     */
    public static ScheduleMainFragment newInstance(ScheduleData scheduleData) {
        ScheduleMainFragment.mScheduleData = scheduleData;
        Bundle args = new Bundle();
        args.putParcelable(SCHEDULES, scheduleData);
        ScheduleMainFragment fragment = new ScheduleMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent container; ButterKnife then fills the four @BindView fields from
        // this tree.
        View rootView = inflater.inflate(R.layout.schedule_main_fragment, null, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This replaces the shared static value with this fragment's own argument value, so a
        // restored fragment shows its own data rather than whatever the last newInstance call
        // stored.
        if (getArguments() != null) {
            mScheduleData = getArguments().getParcelable(SCHEDULES);
        }
        setupViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes; selectPage does the same for
                // the jump to today.
                tabLayout.setScrollPosition(position, 0, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // GradientDrawable spreads these ARGB stops evenly from the bottom edge to the top, and
        // the result becomes the shadow view's background.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xDBF0F0F0,
                0xBCF2F2F2, 0xBAF3F3F3, 0xAAF4F4F4, 0x95F5F5F5, 0x80F6F6F6, 0x75F7F7F7, 0x60F8F8F8,
                0x45F9F9F9, 0x35FAFAFA, 0x30FBFBFB, 0x20FCFCFC, 0x15FDFDFD, 0xFFEFEFEF, 0xFFEDEDED, 0xFFEEEEEE,
                0xFFEFEFEF, 0x10FEFEFE});
        mShadowView.setBackground(shape);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Null only if no data was ever stored, in which case DataUtils is not called.
        if (mScheduleData != null) {
            DataUtils.updateScheduleData(mScheduleData);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // This is today's index for the Saturday-first order; the else branch overwrites it for
        // the Sunday-first order. If Utils.getCurrentDay() returns 3, this line gives 7 - 3 = 4
        // and the else branch gives 3 - 1 = 2. In each list that index holds the Tuesday tab.
        int todayTab = MAX_DAY_INDEX - Utils.getCurrentDay();
        // Arabic reverses the tab order to start with Saturday. In both orders each day keeps the
        // same number, 1 to 7, passed to ProgramScheduleFragment.
        if (AppPreferences.getInstance().getLocaleLanguage(getActivity()).equalsIgnoreCase("ar")) {

            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getSaturday(), 7), getString(R.string.saturday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getFriday(), 6), getString(R.string.friday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getThursday(), 5), getString(R.string.thursday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getWednesday(), 4), getString(R.string.wednesday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getTuesday(), 3), getString(R.string.tuesday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getMonday(), 2), getString(R.string.monday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getSunday(), 1), getString(R.string.sunday));
        } else {

            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getSunday(), 1), getString(R.string.sunday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getMonday(), 2), getString(R.string.monday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getTuesday(), 3), getString(R.string.tuesday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getWednesday(), 4), getString(R.string.wednesday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getThursday(), 5), getString(R.string.thursday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getFriday(), 6), getString(R.string.friday));
            adapter.addFragment(ProgramScheduleFragment.newInstance(mScheduleData.getSaturday(), 7), getString(R.string.saturday));
            todayTab = Utils.getCurrentDay() - 1;
        }
        // All seven pages are added before the adapter is set, so the pager sees the full count
        // without a notifyDataSetChanged call.
        viewPager.setAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.transparentTabColor));
        // todayTab is reassigned above, so the Runnable needs this copy that is never reassigned.
        int finalTodayTab = todayTab;
        // Posted to the UI thread's message queue, so setupWithViewPager and today's selection run
        // after onViewCreated returns. setupWithViewPager builds the tabs from the adapter's
        // getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                previousSelectedIndex = finalTodayTab;
                selectPage(finalTodayTab);

            }
        });
        // Shows the current program's name in the app's language, taken from today's schedules in
        // the same data that fills the tabs.
        mProgramName.setText(Utils.getCurrentProgramName(AppPreferences.getInstance().getLocaleLanguage(getActivity()), Utils.getCurrentDaySchedules(mScheduleData)));

    }


    /**
     * Scrolls the tab strip and switches the pager to pageIndex. ViewPager clamps an index outside
     * 0 to 6 to the nearest page.
     */
    void selectPage(int pageIndex) {
        tabLayout.setScrollPosition(pageIndex, 0, true);
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Holds pre-built day fragments and their titles in two lists that addFragment keeps in step,
     * so index i in each refers to the same day.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // Only the visible day's fragment reaches the resumed state.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager rather than building a new one.
            // FragmentPagerAdapter calls this only when its manager has no fragment for that
            // position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
