/*
 * On boot, reads every kept reminder from ReminderDatabase and hands AlarmReceiver its next due
 * time, its row id and a one-day interval, so each daily alarm is set again.
 */
package com.example.reminder;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Arms the kept reminders again after the device boots.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        for (ReminderItem reminder : new ReminderDatabase(context).getAllReminders()) {
            alarmReceiver.setRepeatAlarm(context, reminder.getNextTime(), reminder.getID(),
                    AlarmManager.INTERVAL_DAY);
        }
    }
}
