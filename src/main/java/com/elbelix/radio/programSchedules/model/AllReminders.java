/*
 * Flat record for one reminder row. The JSON-mapped fields describe a program slot, and the three
 * plain fields let a list mark a row as a day header with its label and index. All fields are
 * reached through plain getters and setters that do no checking.
 */
package com.elbelix.radio.programSchedules.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllReminders {
    private int dayIndex = 0;
    private String dayString;
    private boolean isHeader = false;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("reminder_set")
    private int reminderSet;
    @Expose
    @SerializedName("program_id")
    private int programId;
    @Expose
    @SerializedName("schedule_end")
    private String scheduleEnd;
    @Expose
    @SerializedName("schedule_start")
    private String scheduleStart;
    @Expose
    @SerializedName("program_picture")
    private String programPicture;
    @Expose
    @SerializedName("program_name_en")
    private String programName_en;
    @Expose
    @SerializedName("program_name_ar")
    private String programName_ar;

    public String getProgramName_en() {
        return programName_en;
    }

    public void setProgramName_en(String programName_en) {
        this.programName_en = programName_en;
    }

    public String getProgramName_ar() {
        return programName_ar;
    }

    public void setProgramName_ar(String programName_ar) {
        this.programName_ar = programName_ar;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean header) {
        this.isHeader = header;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReminderSet() {
        return reminderSet;
    }

    public void setReminderSet(int reminderSet) {
        this.reminderSet = reminderSet;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getScheduleEnd() {
        return scheduleEnd;
    }

    public void setScheduleEnd(String scheduleEnd) {
        this.scheduleEnd = scheduleEnd;
    }

    public String getScheduleStart() {
        return scheduleStart;
    }

    public void setScheduleStart(String scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public String getProgramPicture() {
        return programPicture;
    }

    public void setProgramPicture(String programPicture) {
        this.programPicture = programPicture;
    }
}
