/*
 * The list shows db.getReadingPlan, and the ids from getReadingPlanSelected decide which rows
 * start checked. Each click writes the row's new checked state to the database, and the reset
 * button clears both the database and the checks. After each change, showProgress recomputes the
 * share and stores it in the application holder. A time from the picker replaces any kept
 * reminder: the old alarms and rows are removed, a new row is added, and its id is given to
 * AlarmReceiver for a daily alarm.
 */
package com.raldalor;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.adapter.ReadingPlanAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.reminder.AlarmReceiver;
import com.example.reminder.ReminderDatabase;
import com.example.reminder.ReminderItem;
import com.example.util.ApplicationContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every chapter as a check row, checked once read, with the share read and a daily reminder.
 */
public class ReadingPlanActivity extends NetworkCheckActivity {

	private ApplicationContextHolder AppC;
	DataBaseHelper db;
	ReminderDatabase reminderDb;
	List<ItemChapter> arrayofChapter;
	ListView lsv_plan;
	TextView txt_plan_progress;
	ReadingPlanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_plan);
		setUpToolbar("Reading Plan");
		AppC = ApplicationContextHolder.getAppInstance();
		db = new DataBaseHelper(getApplicationContext());
		reminderDb = new ReminderDatabase(getApplicationContext());
		txt_plan_progress = findViewById(R.id.txt_plan_progress);
		lsv_plan = findViewById(R.id.lsv_plan);

		arrayofChapter = db.getReadingPlan();
		adapter = new ReadingPlanAdapter(this, R.layout.row_reading_plan, arrayofChapter);
		lsv_plan.setAdapter(adapter);
		List<String> readIds = new ArrayList<String>();
		for (ItemChapter read : db.getReadingPlanSelected()) {
			readIds.add(read.getId());
		}
		// Checks are matched by chapter id rather than by position, since the selected list holds
		// only the chapters already read.
		for (int i = 0; i < arrayofChapter.size(); i++) {
			lsv_plan.setItemChecked(i, readIds.contains(arrayofChapter.get(i).getId()));
		}
		showProgress();

		lsv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String chapterId = arrayofChapter.get(position).getId();
				// By the time this listener runs, the ListView has already toggled the row, so
				// isItemChecked gives the new state.
				if (lsv_plan.isItemChecked(position)) {
					db.addReadingPlan(chapterId);
				} else {
					db.removeReadingPlan(chapterId);
				}
				showProgress();
			}
		});
		findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.removeReadingPlanAll();
				// clearChoices only resets the ListView's state, and notifyDataSetChanged redraws
				// the rows so their checks disappear.
				lsv_plan.clearChoices();
				adapter.notifyDataSetChanged();
				showProgress();
			}
		});
		findViewById(R.id.btn_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(ReadingPlanActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						setReminder(hourOfDay, minute);
					}
				}, 20, 0, true).show();
			}
		});
		findViewById(R.id.btn_cancel_reminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelReminders();
				Toast.makeText(ReadingPlanActivity.this, "Reminder cancelled", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Saves the share of chapters read, in percent, and shows it. */
	private void showProgress() {
		// Example: 12 of 40 chapters read gives 12 * 100 / 40 = 30, shown as 30%.
		float share = db.getReadingPlanSelected().size() * 100f / db.getTotal();
		AppC.setReadingPlan(share);
		txt_plan_progress.setText(String.format(Locale.getDefault(), "%.0f%% of the book read", share));
	}

	/** One daily reminder at a time: a new time replaces the kept one. */
	void setReminder(int hourOfDay, int minute) {
		// Cancelling first removes every kept reminder and its alarm, so only the new one remains.
		cancelReminders();
		ReminderItem reminder = new ReminderItem(0, "Time to read the next chapter", hourOfDay, minute);
		// The database id doubles as the alarm id, which is how cancelReminders and BootReceiver
		// reach this alarm again.
		int id = reminderDb.addReminder(reminder);
		new AlarmReceiver().setRepeatAlarm(this, reminder.getNextTime(), id, AlarmManager.INTERVAL_DAY);
		Toast.makeText(this, String.format(Locale.getDefault(), "Reminder set for %02d:%02d", hourOfDay,
				minute), Toast.LENGTH_SHORT).show();
	}

	private void cancelReminders() {
		AlarmReceiver alarmReceiver = new AlarmReceiver();
		for (ReminderItem reminder : reminderDb.getAllReminders()) {
			// The alarm is cancelled before its row is deleted, using the same id it was set with.
			alarmReceiver.cancelAlarm(this, reminder.getID());
			reminderDb.deleteReminder(reminder);
		}
	}
}
