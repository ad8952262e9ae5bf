/*
 * Schedules a daily wake-up broadcast to BackupUtil at the hour and minute held in resources,
 * whatever broadcast triggers it.
 */
package com.example.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldalor.R;

import java.util.Calendar;

public class Boot_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        // Set the alarm here.
        Intent intent = new Intent(context, BackupUtil.class);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        Calendar calendarnow = Calendar.getInstance();//now time
        // The time is set on today's date, and milliseconds keep their current value. Example:
        // with 2:30 configured and the clock at 10:00, 2:30 today is past, so a day is added and
        // the first backup runs at 2:30 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, (context.getResources().getInteger(R.integer.hour)));
        calendar.set(Calendar.MINUTE, (context.getResources().getInteger(R.integer.minute)));
        calendar.set(Calendar.SECOND, 0);
        long calendarnowL = calendarnow.getTimeInMillis();
        long calendarl = calendar.getTimeInMillis();
        if (calendarl < calendarnowL) {
            calendar.add(Calendar.DATE, 1);
            calendarl = calendar.getTimeInMillis();
        }
        // The same intent and request code 0 give the same PendingIntent each time, so a later
        // call replaces this alarm instead of adding another.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarl, AlarmManager.INTERVAL_DAY, pendingIntent);

    }
}
