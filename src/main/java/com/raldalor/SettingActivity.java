/*
 * Shows the reader settings kept by the application-wide holder and writes each one back the
 * moment its control changes, so there is no save step. onCreate first loads the stored values
 * into the controls through showSettings and only then attaches the listeners. restore swaps the
 * database records for those in the backup file and calls showSettings again to reflect them. Back
 * starts the reader with FLAG_ACTIVITY_CLEAR_TOP, which clears the screens above it, and closes
 * this one.
 */
package com.raldalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DataBaseHelper;
import com.example.util.ApplicationContextHolder;
import com.example.util.DateFormatUtil;
import com.example.util.ExportImportUtil;

import java.io.File;

/**
 * Font size, night mode and keep-screen-on, each saved at once; the last backup date and the
 * restore of the backup file.
 */
public class SettingActivity extends NetworkCheckActivity {

	private ApplicationContextHolder AppC;
	DataBaseHelper db;
	RadioGroup rg_font;
	CheckBox chk_night, chk_keep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setUpToolbar("Settings");
		AppC = ApplicationContextHolder.getAppInstance();
		db = new DataBaseHelper(getApplicationContext());
		rg_font = findViewById(R.id.rg_font);
		chk_night = findViewById(R.id.chk_night);
		chk_keep = findViewById(R.id.chk_keep);
		// Runs before the listeners are attached, so checking the stored values into the controls
		// does not fire the save callbacks.
		showSettings();

		rg_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each font radio button carries its size as a string tag, e.g. the button tagged
				// "22" saves 22; showSettings looks buttons up by these same tags.
				AppC.saveFont(Integer.parseInt((String) findViewById(checkedId).getTag()));
			}
		});
		chk_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Stored as 1 or 0, the form showSettings compares against when it reloads.
				AppC.saveNight(isChecked ? 1 : 0);
			}
		});
		chk_keep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				AppC.saveKeep(isChecked ? 1 : 0);
			}
		});

		TextView txt_backup = findViewById(R.id.txt_backup);
		if (AppC.isbackUp()) {
			txt_backup.setText("Last backup: "
					+ DateFormatUtil.getInstance().getBookmarkTime(AppC.getLastBackupDate()));
		} else {
			txt_backup.setText("No backup yet");
		}
		findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restore();
			}
		});
	}

	private void showSettings() {
		// A stored font of 0 is treated as unset and replaced by 18, so the button tagged "18" is
		// the one looked up.
		int font = AppC.getFont() == 0 ? 18 : AppC.getFont();
		View fontButton = rg_font.findViewWithTag(String.valueOf(font));
		// A stored size with no matching button leaves the group's check as it is.
		if (fontButton != null) {
			rg_font.check(fontButton.getId());
		}
		chk_night.setChecked(AppC.getNight() == 1);
		chk_keep.setChecked(AppC.getKeep() == 1);
	}

	/**
	 * Clears the current bookmarks, notes and reading plan, then applies those of the backup file
	 * with its settings.
	 */
	private void restore() {
		ExportImportUtil exportImport = ExportImportUtil.getInstance(getApplicationContext());
		File file = exportImport.isFile();
		if (file == null) {
			Toast.makeText(this, "No backup found", Toast.LENGTH_SHORT).show();
			return;
		}
		// Records are cleared before the file's are written, so the import does not mix with what
		// was there before.
		db.updateRecordsDelete(db.getUpdateRecords());
		db.updateRecordsSubDelete(db.getUpdateRecordsSub());
		db.removeReadingPlanAll();
		db.updateRecords(exportImport.readArray(file));
		db.updateRecordsSub(exportImport.readArraySub(file));
		// The listeners are attached by now, so any control whose value changes here saves that
		// value again.
		showSettings();
		Toast.makeText(this, "Backup restored", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns to the reader, built anew with the settings.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
