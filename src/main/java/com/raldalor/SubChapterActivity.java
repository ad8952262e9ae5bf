/*
 * Titles the base list screen with the chapter name from the intent and fills it with the
 * sub-chapters the database returns for the intent's chapter id. Filter text goes straight to the
 * adapter.
 */
package com.raldalor;

import android.os.Bundle;

import com.example.adapter.SubChapterAdapter;

/**
 * The sub-chapters of the chapter in the extras chapterid and chaptername.
 */
public class SubChapterActivity extends ListScreenActivity {

	SubChapterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpList(getIntent().getStringExtra("chaptername"));
		adapter = new SubChapterAdapter(this, R.layout.row_chapter,
				db.getSubChapter(getIntent().getStringExtra("chapterid")));
		lsv_list.setAdapter(adapter);
	}

	@Override
	void filter(String text) {
		adapter.filter(text);
	}
}
