/*
 * A week of program slots, one list per day, parsed by Gson from the keys Sunday through Saturday
 * and passed between screens as a Parcelable. The Parcel constructor and writeToParcel handle the
 * days in the same Sunday-to-Saturday order, each list through ProgramSchedule.CREATOR.
 * ScheduleMainFragment reads each day through its getter to fill one tab.
 */
package com.elbelix.radio.programSchedules.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleData implements Parcelable {
    @Expose
    @SerializedName("Sunday")
    private ArrayList<ProgramSchedule> Sunday = new ArrayList<>();
    @Expose
    @SerializedName("Monday")
    private ArrayList<ProgramSchedule> Monday = new ArrayList<>();
    @Expose
    @SerializedName("Tuesday")
    private ArrayList<ProgramSchedule> Tuesday = new ArrayList<>();
    @Expose
    @SerializedName("Wednesday")
    private ArrayList<ProgramSchedule> Wednesday = new ArrayList<>();
    @Expose
    @SerializedName("Thursday")
    private ArrayList<ProgramSchedule> Thursday = new ArrayList<>();
    @Expose
    @SerializedName("Friday")
    private ArrayList<ProgramSchedule> Friday = new ArrayList<>();
    @Expose
    @SerializedName("Saturday")
    private ArrayList<ProgramSchedule> Saturday = new ArrayList<>();

    /**
     * Reads the seven lists in the same order writeToParcel writes them. A null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected ScheduleData(Parcel in) {
        Sunday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Monday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Tuesday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Wednesday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Thursday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Friday = in.createTypedArrayList(ProgramSchedule.CREATOR);
        Saturday = in.createTypedArrayList(ProgramSchedule.CREATOR);
    }

    public static final Creator<ScheduleData> CREATOR = new Creator<ScheduleData>() {
        @Override
        public ScheduleData createFromParcel(Parcel in) {
            return new ScheduleData(in);
        }

        @Override
        public ScheduleData[] newArray(int size) {
            return new ScheduleData[size];
        }
    };

    /**
     * Getters return the stored list itself, so a caller that adds or removes items changes this
     * object.
     */
    public ArrayList<ProgramSchedule> getSunday() {
        return Sunday;
    }

    public void setSunday(ArrayList<ProgramSchedule> Sunday) {
        this.Sunday = Sunday;
    }

    public ArrayList<ProgramSchedule> getMonday() {
        return Monday;
    }

    public void setMonday(ArrayList<ProgramSchedule> Monday) {
        this.Monday = Monday;
    }

    public ArrayList<ProgramSchedule> getTuesday() {
        return Tuesday;
    }

    public void setTuesday(ArrayList<ProgramSchedule> Tuesday) {
        this.Tuesday = Tuesday;
    }

    public ArrayList<ProgramSchedule> getWednesday() {
        return Wednesday;
    }

    public void setWednesday(ArrayList<ProgramSchedule> Wednesday) {
        this.Wednesday = Wednesday;
    }

    public ArrayList<ProgramSchedule> getThursday() {
        return Thursday;
    }

    public void setThursday(ArrayList<ProgramSchedule> Thursday) {
        this.Thursday = Thursday;
    }

    public ArrayList<ProgramSchedule> getFriday() {
        return Friday;
    }

    public void setFriday(ArrayList<ProgramSchedule> Friday) {
        this.Friday = Friday;
    }

    public ArrayList<ProgramSchedule> getSaturday() {
        return Saturday;
    }

    public void setSaturday(ArrayList<ProgramSchedule> Saturday) {
        this.Saturday = Saturday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count, then each ProgramSchedule through its own
        // writeToParcel.
        dest.writeTypedList(Sunday);
        dest.writeTypedList(Monday);
        dest.writeTypedList(Tuesday);
        dest.writeTypedList(Wednesday);
        dest.writeTypedList(Thursday);
        dest.writeTypedList(Friday);
        dest.writeTypedList(Saturday);
    }
}
