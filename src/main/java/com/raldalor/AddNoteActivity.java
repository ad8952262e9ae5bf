/*
 * A page's note is stored in its own Chapter or SubChapter row, so the extras choose the table and
 * key column, and both saving and deleting go through updateNoteDel. A note of "0" stands for no
 * note, which is why loading skips it and deleting writes it.
 */
package com.raldalor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DataBaseHelper;
import com.example.util.DateFormatUtil;

/**
 * The note of one page (extras id, issub, title): shows, saves with its date, or deletes it.
 */
public class AddNoteActivity extends NetworkCheckActivity {

	DataBaseHelper db;
	EditText edt_note;
	String table, column;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note);
		setUpToolbar("Note");

		db = new DataBaseHelper(getApplicationContext());
		// The id extra must be a number string, or parseInt throws.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		// issub is "0" for a chapter and the parent chapter id for a sub-chapter, as in MainActivity.
		if (getIntent().getStringExtra("issub").equals("0")) {
			table = "Chapter";
			column = "id";
		} else {
			table = "SubChapter";
			column = "SubChapterId";
		}
		((TextView) findViewById(R.id.txt_note_title)).setText(getIntent().getStringExtra("title"));
		edt_note = findViewById(R.id.edt_note);
		String note = db.getNoteText(table, column, id);
		if (note != null && !note.equals("0")) {
			edt_note.setText(note);
		}

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String note = edt_note.getText().toString().trim();
				// After trimming, an all-space note is empty too and is refused instead of saved.
				if (note.length() == 0) {
					Toast.makeText(AddNoteActivity.this, "Please write a note", Toast.LENGTH_SHORT).show();
					return;
				}
				db.updateNoteDel(table, column, note, id,
						DateFormatUtil.getInstance().getBookmarkTime(System.currentTimeMillis()));
				Toast.makeText(AddNoteActivity.this, "Note saved", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing "0" makes onCreate treat the page as having no note the next time it
				// opens.
				db.updateNoteDel(table, column, "0", id, "");
				Toast.makeText(AddNoteActivity.this, "Note deleted", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
