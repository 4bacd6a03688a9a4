/*
 * Stores a reminder as a Sugar ORM record keyed by a program id and a day id, and checks whether a
 * list of reminders already holds the same pair.
 */
package com.elbelix.radio.database;

import com.orm.SugarRecord;

import java.util.List;

public class Reminder extends SugarRecord {

    int program_id = 0;
    int day_id = 0;

    /**
     * The empty constructor lets the ORM build instances when loading rows.
     */
    public Reminder() {
    }

    public Reminder(int program_id,int day_id) {
        this.program_id = program_id;
        this.day_id = day_id;
    }

    public int getProgram_id() {
        return program_id;
    }

    /**
     * Matches on program_id and day_id together. A null or empty list gives false.
     */
    public boolean isReminderSetForSchedule(List<Reminder> reminderList) {
        if(reminderList != null) {
            for (Reminder reminder:reminderList){
                // Only the two ids are compared; the record's own id is ignored.
                if (reminder.program_id == this.program_id && reminder.day_id == this.day_id) {
                    return true;
                }
            }
        }
        return false;
    }
}
