/*
 * Robolectric tests of the settings screen, the daily backup and restore, boot rescheduling, the
 * bookmark, note and plan records, and a rejected backup file. Settings chosen on the settings
 * screen must reach the reader's page when the user goes back. A backup fired by its alarm must
 * later restore the saved state over any changes made since. The drawer helper is shared with the
 * reading plan tests, and the ids helper condenses chapter lists into comparable strings.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.backup.BackupUtil;
import com.example.backup.Boot_Receiver;
import com.example.db.DataBaseHelper;
import com.example.item.Item_Drawer;
import com.example.item.ItemChapter;
import com.example.item.UpdateCategoryRecord;
import com.example.util.ApplicationContextHolder;
import com.example.util.ExportImportUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ApplicationContextHolder appC = ApplicationContextHolder.getAppInstance();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Clicks every drawer row whose name matches and returns the next intent started. If no row
	 * matches, nothing is clicked and no new intent comes from this call.
	 */
	static Intent drawer(MainActivity main, String row) {
		ListView list = main.findViewById(R.id.left_drawer);
		for (int i = 0; i < list.getCount(); i++) {
			if (((Item_Drawer) list.getItemAtPosition(i)).getCategoryName().equals(row)) {
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes each item as its id, or as "id:note" when it has a note. A null note or "0" counts as
	 * none, so a chapter with id 3 and no note gives "3". Clearing a note writes "0".
	 */
	private static List<String> ids(List<ItemChapter> items) {
		List<String> ids = new ArrayList<String>();
		for (ItemChapter item : items) {
			ids.add(item.getId() + (item.getNote() == null || item.getNote().equals("0") ? "" : ":" + item.getNote()));
		}
		return ids;
	}

	@Test
	public void settingsChangeTheReader() {
		MainActivity main = Host.startReader();
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class, drawer(main, "Settings")).setup().get();
		RadioGroup font = set.findViewById(R.id.rg_font);
		// The font buttons are found by tag, so "22" picks the button for size 22.
		font.findViewWithTag("22").performClick();
		set.findViewById(R.id.chk_night).performClick();
		set.findViewById(R.id.chk_keep).performClick();
		set.onBackPressed();

		Intent back = shadowOf(set).getNextStartedActivity();
		MainActivity reader = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		ViewPager pager = reader.findViewById(R.id.content_slider);
		// Each page view is tagged "myview" plus its index, so this finds the web view of the page
		// being shown.
		WebView web = pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(R.id.content_web);
		assertEquals(22, web.getSettings().getDefaultFontSize());
		assertEquals(Color.BLACK, shadowOf(web).getBackgroundColor());
		assertTrue(Host.shownPage(reader).contains("color: #ffffff"));
		// Only the keep-screen-on bit is tested, whatever other window flags are set.
		assertNotEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void scheduledBackupIsRestored() throws Exception {
		Host.startReader();
		DataBaseHelper db = new DataBaseHelper(app);
		db.updateFavDel("Chapter", "id", 1, 3, "2026-01-02 10:00");
		// The note holds double quotes and an apostrophe, so the round trip also checks that these
		// characters survive the backup.
		db.updateNoteDel("SubChapter", "SubChapterId", "Bring \"ID\" card's copy", 2, "2026-01-03 11:00");
		db.addReadingPlan("6");
		appC.saveFont(26);

		// Starting the reader scheduled this daily backup, and firing it must write a non-empty
		// backup file.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		alarms.fireAlarm(alarm);
		idle();
		assertTrue(ExportImportUtil.getInstance(app).isFile().length() > 0);

		// Every saved value is now changed: bookmark 3 is cleared with a 0 and an empty date,
		// bookmark 1 is added, the note is cleared, plan 6 becomes 1, the font becomes 14 and
		// night mode is turned on.
		db.updateFavDel("Chapter", "id", 0, 3, "");
		db.updateFavDel("Chapter", "id", 1, 1, "2026-02-01 09:00");
		db.updateNoteDel("SubChapter", "SubChapterId", "0", 2, "");
		db.removeReadingPlan("6");
		db.addReadingPlan("1");
		appC.saveFont(14);
		appC.saveNight(1);

		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((TextView) set.findViewById(R.id.txt_backup)).getText().toString().startsWith("Last backup: "));
		set.findViewById(R.id.btn_restore).performClick();
		idle();
		// Restore replaces rather than merges, so bookmark 1 is gone and bookmark 3 keeps its old
		// date. Night mode returns to 0, as it was when the backup ran.
		assertEquals("[3]", ids(db.getBookMarkChapter()).toString());
		assertEquals("2026-01-02 10:00", db.getBookMarkChapter().get(0).getBookmarkdate());
		assertEquals("[2:Bring \"ID\" card's copy]", ids(db.getNoteSubChapter()).toString());
		assertEquals("[6]", ids(db.getReadingPlanSelected()).toString());
		assertEquals(26, appC.getFont());
		assertEquals(0, appC.getNight());
		// The restored font of 26 must also check the largest-font button on the open screen.
		assertEquals(R.id.font_largest, ((RadioGroup) set.findViewById(R.id.rg_font)).getCheckedRadioButtonId());
	}

	@Test
	public void bootSchedulesTheBackupAgain() {
		Host.startReader();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.getNextScheduledAlarm().operation);
		Host.startReader();
		// Starting the reader again must not re-arm the backup, so only the boot receiver can
		// bring it back.
		assertNull(alarms.peekNextScheduledAlarm());
		new Boot_Receiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The boot path schedules by wall-clock time and targets BackupUtil.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(BackupUtil.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void restoreWithoutBackupSaysSo() {
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("No backup yet", ((TextView) set.findViewById(R.id.txt_backup)).getText().toString());
		set.findViewById(R.id.btn_restore).performClick();
		assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordsClearAndComeBack() {
		DataBaseHelper db = new DataBaseHelper(app);
		db.updateFavDel("Chapter", "id", 1, 2, "2026-01-02 10:00");
		db.updateNoteDel("Chapter", "id", "It's here", 4, "2026-01-03 11:00");
		db.addReadingPlan("5");
		List<UpdateCategoryRecord> kept = db.getUpdateRecords();
		// One update record exists for each of the bookmark, the note and the plan entry.
		assertEquals(3, kept.size());

		db.updateRecordsDelete(kept);
		assertTrue(db.getBookMarkChapter().isEmpty() && db.getNoteChapter().isEmpty());
		// Writing the kept records back must restore every entry with its note.
		db.updateRecords(kept);
		assertEquals("[2]", ids(db.getBookMarkChapter()).toString());
		assertEquals("[4:It's here]", ids(db.getNoteChapter()).toString());
		assertEquals("[5]", ids(db.getReadingPlanSelected()).toString());
	}

	@Test
	public void unreadableBackupIsRefused() throws Exception {
		File file = new File(app.getExternalFilesDir(null), "bad.setting");
		FileWriter writer = new FileWriter(file);
		writer.write("not a backup");
		writer.close();
		// Plain text is not a backup, so reading it yields an empty list and a message.
		assertTrue(ExportImportUtil.getInstance(app).readArray(file).isEmpty());
		assertEquals("Your selected file does not supported.", ShadowToast.getTextOfLatestToast());
	}
}
