/*
 * Fills a ListView with one day's program schedule rows and lets the user toggle a reminder on
 * each row. Tapping the row's clock icon either schedules an exact alarm that broadcasts to
 * AlarmReceiver and saves a Reminder record, or cancels that alarm and deletes the record. In both
 * cases the schedule item's reminder flag and the icon are updated in place. The day index passed
 * to the constructor selects which stored reminders are loaded and is part of every alarm's
 * request code and time.
 */
package com.elbelix.radio.programSchedules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.common.Constants;
import com.elbelix.radio.database.Reminder;
import com.elbelix.radio.programSchedules.model.ProgramSchedule;
import com.elbelix.radio.programSchedules.schedule_alarm.AlarmReceiver;
import com.elbelix.radio.utils.DateUtils;
import com.elbelix.radio.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProgramsScheduleAdapter extends BaseAdapter {
    /**
     * Base of the PendingIntent request code; setReminder shows how the program id and day are
     * added to it.
     */
    public static final int PROGRAM_ALARM_CODE = 1232;
    private List<ProgramSchedule> list = new ArrayList<>();
    /**
     * Holds a copy of the given list's elements; the count, the items and the click handler all
     * read from it.
     */
    private List<ProgramSchedule> filterList = new ArrayList<>();

    private Context mContext;

    private String mLocal = "en";

    private ImageButton btnReminderSet;

    private int dayIndex;

    Reminder mReminder;

    private List<Reminder> reminderList;

    public ProgramsScheduleAdapter(Context context, ArrayList<ProgramSchedule> programSchedules, final int dayIndex) {
        mContext = context;
        list = programSchedules;
        mLocal = AppPreferences.getInstance().getLocaleLanguage(context);
        filterList.addAll(list);
        this.dayIndex = dayIndex;
        // Loads the reminders saved for this day only, matching the DAYID column to the day index.
        reminderList = Reminder.find(Reminder.class, "DAYID=?", String.valueOf(dayIndex));
    }

    /**
     * Chooses by the item's flag: 0 schedules a reminder, and any other value removes it.
     */
    private void updateReminder(final ProgramSchedule programSchedule, int position, View view) {
        if (filterList.get(position).getReminderSet() == 0)
            setReminder(programSchedule, view);
        else removeReminder(programSchedule, view);
    }

    private void setReminder(ProgramSchedule schedule, View view) {
        Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
        if (AppPreferences.getInstance().getLocaleLanguage(mContext).equalsIgnoreCase("ar")) {
            alarmIntent.putExtra(Constants.PROGRAM_NAME_ALARM, schedule.getProgramNameAr());
        } else {
            alarmIntent.putExtra(Constants.PROGRAM_NAME_ALARM, schedule.getProgramNameEn());
        }
        alarmIntent.putExtra(Constants.PROGRAM_ID_ALARM, String.valueOf(schedule.getProgramId()));

        // The request code is 1232 + programId * 10 + dayIndex, so program 5 on day 3 gives 1285.
        // removeReminder builds the same code, which is how it finds this alarm to cancel.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, PROGRAM_ALARM_CODE + schedule.getProgramId() * 10 + dayIndex,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        String scheduleTime = schedule.getScheduleStart();
        // The start time must have three numeric parts separated by colons, so "20:30:00" gives
        // 20, 30 and 0; fewer parts or non-numbers throw here.
        String[] scheduleDate = scheduleTime.split(":");

        long alarmTime = DateUtils.getDateOfWeekDay(dayIndex,
                Integer.valueOf(scheduleDate[0]),
                Integer.valueOf(scheduleDate[1]),
                Integer.valueOf(scheduleDate[2])).getTime();

        if (alarmManager != null) {
            // On API 23 and later, setAlarmClock fires at the exact time even in Doze. Older
            // releases use setExact with RTC_WAKEUP, which wakes the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
            // The record, the flag and the icon change only after an alarm was set, so a missing
            // AlarmManager leaves the row unchanged.
            mReminder = new Reminder(schedule.getProgramId(), dayIndex);
            mReminder.save();
            schedule.setReminderSet(1);
            ImageButton imageButton = view.findViewById(R.id.reminderSetIcon);
            imageButton.setImageResource(R.drawable.ic_watch_red);
            Toast.makeText(mContext, mContext.getString(R.string.reminderSetTemplate), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when a stored reminder was found, the alarm was cancelled and the first
     * matching record was deleted. The intent carries different extras from setReminder, but
     * PendingIntent matching ignores extras, so the same target class and request code still pick
     * out the scheduled alarm.
     */
    private boolean removeReminder(ProgramSchedule schedule, View view) {
        List<Reminder> list = Reminder.find(Reminder.class,
                "DAYID=? AND PROGRAMID=?",
                String.valueOf(dayIndex), String.valueOf(schedule.getProgramId()));
        if (list != null && list.size() > 0) {
            Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
            alarmIntent.putExtra(Constants.ALARM_TAG, schedule);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, PROGRAM_ALARM_CODE + schedule.getProgramId() * 10 + dayIndex,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            if (manager == null) {
                return false;
            }
            try {
                manager.cancel(pendingIntent);
                // The flag and icon are reset before the record is deleted, so they change even
                // when the delete returns false.
                schedule.setReminderSet(0);
                ImageButton imageButton = view.findViewById(R.id.reminderSetIcon);
                imageButton.setImageResource(R.drawable.ic_watch_grey);
                Toast.makeText(mContext, mContext.getString(R.string.reminderRemovedTemplate), Toast.LENGTH_SHORT).show();
                return list.get(0).delete();
            } catch (Exception e) {
                return false;
            }
        } else
            return false;
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ProgramSchedule getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates a fresh row on every call and does not reuse the recycled view.
        View row = LayoutInflater.from(mContext).inflate(R.layout.schedule_row_view, null);
        ProgramSchedule model = getItem(position);
        TextView titleLabel = row.findViewById(R.id.programName);
        TextView subTitleLabel = row.findViewById(R.id.programTime);
        ImageView reminderSetLabel = row.findViewById(R.id.reminderSetIcon);
        ImageView programImg = row.findViewById(R.id.programImage);
        String imageUrl = model.getProgramPicture();
        if (mLocal.equalsIgnoreCase("ar"))
            titleLabel.setText(model.getProgramNameAr());
        else titleLabel.setText(model.getProgramNameEn());

        subTitleLabel.setText(Utils.getFormattedProgramScheduleTime(model.getScheduleStart(), model.getScheduleEnd(), mLocal));

        if (model.getProgramPicture() != null) {
            Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.ic_program_placeholder).error(R.drawable.ic_program_placeholder).into(programImg);
        }

        row.findViewById(R.id.reminderSetIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked icon as the view, so setReminder and removeReminder update
                // this row's icon directly.
                updateReminder(filterList.get(position), position, view);
            }
        });

        try {
            ImageButton imageButton = row.findViewById(R.id.reminderSetIcon);
            // The initial icon comes from the flag of the item at this position in the original
            // list: 1 shows red and anything else grey. An exception here is printed and the icon
            // is left unchanged.
            imageButton.setImageResource((list.get(position).getReminderSet() == 1) ? R.drawable.ic_watch_red : R.drawable.ic_watch_grey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
}
