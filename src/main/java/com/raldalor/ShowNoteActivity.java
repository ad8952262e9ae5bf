package com.raldalor;

import android.content.Intent;
import android.os.Bundle;

import com.example.adapter.NoteAdapter;
import com.example.item.ItemChapter;

import java.util.List;

/**
 * The notes of chapters and sub-chapters with their dates; a row opens the note for editing.
 */
public class ShowNoteActivity extends ListScreenActivity {

	NoteAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpList("Notes");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time, so notes edited or deleted in AddNoteActivity show as they are now.
		List<ItemChapter> notes = db.getNoteChapter();
		notes.addAll(db.getNoteSubChapter());
		adapter = new NoteAdapter(this, R.layout.row_date, notes);
		lsv_list.setAdapter(adapter);
	}

	@Override
	void filter(String text) {
		adapter.filter(text);
	}

	@Override
	void onItemChosen(ItemChapter item) {
		Intent intent = new Intent(this, AddNoteActivity.class);
		intent.putExtra("id", item.getId());
		intent.putExtra("issub", item.getisSubChapter());
		intent.putExtra("title", item.getTitle());
		startActivity(intent);
	}
}
