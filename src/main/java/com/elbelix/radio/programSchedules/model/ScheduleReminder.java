/*
 * Groups one day's program slots with that day's label and index, and the slot list starts empty.
 * Unlike the other model classes, it has no JSON annotations and is not Parcelable.
 */
package com.elbelix.radio.programSchedules.model;

import java.util.ArrayList;
import java.util.List;

public class ScheduleReminder {
    private String dayString;
    private int dayIndex;
    private List<ProgramSchedule> mSchedules = new ArrayList<>();

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }


    public List<ProgramSchedule> getSchedules() {
        return mSchedules;
    }

    /**
     * Replaces the list reference; the getter then returns that same list, not a copy.
     */
    public void setSchedules(List<ProgramSchedule> mSchedules) {
        this.mSchedules = mSchedules;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }
}
