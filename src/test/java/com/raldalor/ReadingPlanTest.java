/*
 * Robolectric tests of the reading plan screen. The first test ticks chapter rows, recreates the
 * activity, and checks that the ticks and the read share persist, both on screen and in the
 * application holder, until reset clears them. The second test sets a daily reminder through the
 * time picker and checks its alarm schedule. It then fires the alarm to check the notification,
 * and checks that a boot re-arms the reminder while cancel stops it for good. The helpers read the
 * screen as one string, keep only reminder alarms, and deliver a boot broadcast.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.example.reminder.AlarmReceiver;
import com.example.util.ApplicationContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingPlanTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Lists each checked row position followed by a space, then appends the progress text. With
	 * rows 0 and 5 ticked this gives "0 5 33% of the book read". With nothing ticked only the text
	 * remains.
	 */
	private static String shown(ReadingPlanActivity plan) {
		ListView list = plan.findViewById(R.id.lsv_plan);
		String ticked = "";
		for (int i = 0; i < list.getCount(); i++) {
			ticked += list.isItemChecked(i) ? i + " " : "";
		}
		return ticked + ((TextView) plan.findViewById(R.id.txt_plan_progress)).getText();
	}

	/**
	 * Other parts of the app schedule alarms too, so only alarms whose saved intent targets
	 * AlarmReceiver are counted as reminders.
	 */
	private List<ShadowAlarmManager.ScheduledAlarm> reminders() {
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/**
	 * The broadcast is delivered through the main looper, so it is drained before anyone counts
	 * the re-armed alarms.
	 */
	private void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ticksStayAndTheShareFollows() {
		Intent intent = SettingsBackupTest.drawer(Host.startReader(), "Reading Plan");
		ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class, intent).setup().get();
		ListView list = plan.findViewById(R.id.lsv_plan);
		// Clicking row 3 a second time un-ticks it, so rows 0 and 5 stay ticked. Two ticks giving
		// about 33.3 means each tick adds about 16.7 percent.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 5, 5);
		list.performItemClick(null, 3, 3);
		// The second activity is built from the same intent after the first has finished, so its
		// ticks must come from storage rather than from the old view.
		plan.finish();

		plan = Robolectric.buildActivity(ReadingPlanActivity.class, intent).setup().get();
		assertEquals("0 5 33% of the book read", shown(plan));
		assertEquals(33.3f, ApplicationContextHolder.getAppInstance().getReadingPlan(), 0.1f);
		plan.findViewById(R.id.btn_reset).performClick();
		assertEquals("0% of the book read", shown(plan));
		assertEquals(0f, ApplicationContextHolder.getAppInstance().getReadingPlan(), 0f);
		// A freshly built activity also shows 0%, which proves the reset was stored and not just
		// drawn.
		assertEquals("0% of the book read", shown(Robolectric.buildActivity(ReadingPlanActivity.class, intent).setup().get()));
	}

	@Test
	public void reminderNotifiesDailySurvivesBootAndCancels() {
		ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
		plan.findViewById(R.id.btn_reminder).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the looper lets the work posted by the positive button schedule the alarm.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager.ScheduledAlarm alarm = reminders().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		Calendar due = Calendar.getInstance();
		// the test's clocks move a few milliseconds apart: read the due time to the nearest minute
		due.add(Calendar.MILLISECOND, (int) (alarm.triggerAtTime - SystemClock.elapsedRealtime()) + 30000);
		// Adding the milliseconds still to wait to the wall clock gives the wall time of the
		// trigger. The extra half minute rounds it: 7:14:59.998 becomes 7:15:29.998 and reads 15,
		// while 7:15:00.004 reads 15 either way. The minute is not zero-padded.
		assertEquals("7:15", due.get(Calendar.HOUR_OF_DAY) + ":" + due.get(Calendar.MINUTE));
		// Firing sends the saved pending intent, and the idle lets AlarmReceiver post the
		// notification.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Time to read the next chapter", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's tap intent must open the reader's main screen.
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		// The alarm was removed straight from AlarmManager, so after the boot exactly one reminder
		// must come back, from the stored time and without a duplicate.
		boot();
		assertEquals(1, reminders().size());

		plan.findViewById(R.id.btn_cancel_reminder).performClick();
		assertTrue(reminders().isEmpty());
		// After cancel, a boot must not re-arm the reminder, so cancel has to clear whatever the
		// boot path reads.
		boot();
		assertTrue(reminders().isEmpty());
	}
}
