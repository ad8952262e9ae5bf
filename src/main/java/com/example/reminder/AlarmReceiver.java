/*
 * Schedules reminder alarms and turns each firing into a notification. setAlarm and setRepeatAlarm
 * register a broadcast back to this receiver that carries the reminder id as a string extra and
 * uses it as the request code; both enable BootReceiver. cancelAlarm removes the alarm for an id
 * and disables BootReceiver. On firing, onReceive loads the reminder title from ReminderDatabase
 * and posts a notification under the same id.
 */
package com.example.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.raldalor.MainActivity;
import com.raldalor.R;

import java.util.Calendar;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    AlarmManager mAlarmManager;
    PendingIntent mPendingIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must be the decimal string written by setAlarm or setRepeatAlarm. A missing or
        // non-numeric value makes parseInt throw before any notification is built.
        int reminderId = Integer.parseInt(intent.getStringExtra("Reminder_ID"));
        Log.e("Alaram","Yes" + reminderId);
        ReminderDatabase rb = new ReminderDatabase(context);
        ReminderItem item = rb.getReminder(reminderId);
        String reminderTitle = item.getTitle();

        // Using the reminder id as the request code keeps each reminder's tap intent separate, and
        // FLAG_UPDATE_CURRENT reuses any existing one for that id.
        PendingIntent pintent = PendingIntent.getActivity(context, reminderId, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.notification_channel_name);
        // Channels exist only from Android 8.0. Creating one with an id that already exists adds
        // no duplicate, so this can run on every alarm.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
            notificationManager.createNotificationChannel(channel);
        }

        // On older versions the sound set here applies in place of the channel's. Auto-cancel
        // clears the notification when it is tapped, and only-alert-once keeps an update to a
        // shown notification silent.
        NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(context, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getResources().getString(R.string.app_name)).setTicker(reminderTitle).
                        setContentText(reminderTitle)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pintent).setAutoCancel(true).setOnlyAlertOnce(true);
        Notification notification = builderCompat.build();
        // Posting under the reminder id replaces any earlier notification for the same reminder
        // instead of stacking them.
        notificationManager.notify(reminderId, notification);
    }

    public void setAlarm(Context context, Calendar calendar, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", Integer.toString(ID));
        // Create a PendingIntent
        mPendingIntent = PendingIntent.getBroadcast(context,
                ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Find out current time to set an alarm from current time
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        // Converts the wall-clock target into an elapsed-realtime trigger. Example: a 15:00 target
        // at 14:45 gives diffTime 900000 ms, so the alarm fires after 15 minutes of uptime. A past
        // target gives a negative offset, and the alarm fires at once.
        long diffTime = calendar.getTimeInMillis() - currentTime;

        // Set the alarm using AlarmManager object
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + diffTime, mPendingIntent);

        // Restart alarm if device is rebooted
        ComponentName component = new ComponentName(context, BootReceiver.class);

        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void setRepeatAlarm(Context context, Calendar calendar, int ID, long RepeatTime) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_ID", Integer.toString(ID));
        mPendingIntent = PendingIntent.getBroadcast(context,
                ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;

        // The first trigger is found as in setAlarm, and later ones follow every RepeatTime
        // milliseconds.
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + diffTime, RepeatTime, mPendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A PendingIntent matches on its intent and request code but not its extras, so this bare
        // intent finds the alarm that was set for ID.
        mPendingIntent = PendingIntent.getBroadcast(context,
                ID, new Intent(context, AlarmReceiver.class), 0);
        mAlarmManager.cancel(mPendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // BootReceiver is switched off on every cancel and switched back on by the next setAlarm
        // or setRepeatAlarm.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
