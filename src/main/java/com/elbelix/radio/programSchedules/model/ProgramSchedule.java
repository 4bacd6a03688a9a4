/*
 * One scheduled program slot, filled by Gson from the named JSON keys and passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel move the same seven fields
 * in the same order. CREATOR is what ScheduleData uses to rebuild its day lists from a Parcel.
 */
package com.elbelix.radio.programSchedules.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no public constructor. Gson, finding no no-argument constructor, allocates instances
 * without running one.
 */
public class ProgramSchedule implements Parcelable {
    @Expose
    @SerializedName("program_name_en")
    private String programNameEn;
    @Expose
    @SerializedName("program_name_ar")
    private String programNameAr;
    @Expose
    @SerializedName("program_picture")
    private String programPicture;
    @Expose
    @SerializedName("schedule_start")
    private String scheduleStart;
    @Expose
    @SerializedName("schedule_end")
    private String scheduleEnd;
    @Expose
    @SerializedName("program_id")
    private int programId;
    /**
     * An int, so Gson expects a JSON number under reminder_set.
     */
    @Expose
    @SerializedName("reminder_set")
    private int reminderSet;

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then programId, then
     * reminderSet. A new field must go at the same position on both sides, or every later field
     * reads the wrong value.
     */
    protected ProgramSchedule(Parcel in) {
        programNameEn = in.readString();
        programNameAr = in.readString();
        programPicture = in.readString();
        scheduleStart = in.readString();
        scheduleEnd = in.readString();
        programId = in.readInt();
        reminderSet = in.readInt();
    }

    /**
     * Parcelable requires a static field with this exact name; Android looks it up by reflection
     * to rebuild instances.
     */
    public static final Creator<ProgramSchedule> CREATOR = new Creator<ProgramSchedule>() {
        @Override
        public ProgramSchedule createFromParcel(Parcel in) {
            return new ProgramSchedule(in);
        }

        @Override
        public ProgramSchedule[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ProgramSchedule[size];
        }
    };

    public String getProgramNameEn() {
        return programNameEn;
    }

    public void setProgramNameEn(String programNameEn) {
        this.programNameEn = programNameEn;
    }

    public String getProgramNameAr() {
        return programNameAr;
    }

    public void setProgramNameAr(String programNameAr) {
        this.programNameAr = programNameAr;
    }

    public String getProgramPicture() {
        return programPicture;
    }

    public void setProgramPicture(String programPicture) {
        this.programPicture = programPicture;
    }

    public String getScheduleStart() {
        return scheduleStart;
    }

    public void setScheduleStart(String scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public String getScheduleEnd() {
        return scheduleEnd;
    }

    public void setScheduleEnd(String scheduleEnd) {
        this.scheduleEnd = scheduleEnd;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getReminderSet() {
        return reminderSet;
    }

    public void setReminderSet(int reminderSet) {
        this.reminderSet = reminderSet;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeString(programNameEn);
        dest.writeString(programNameAr);
        dest.writeString(programPicture);
        dest.writeString(scheduleStart);
        dest.writeString(scheduleEnd);
        dest.writeInt(programId);
        dest.writeInt(reminderSet);
    }


}
