package com.raldalor;

import android.content.Intent;
import android.os.Bundle;

import com.example.adapter.ChapterAdapter;
import com.example.item.ItemChapter;

/**
 * All chapters; a chapter with sub-chapters opens their list, any other its page.
 */
public class ChapterActivity extends ListScreenActivity {

	ChapterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpList("Chapters");
		adapter = new ChapterAdapter(this, R.layout.row_chapter, db.getChapter());
		lsv_list.setAdapter(adapter);
	}

	@Override
	void filter(String text) {
		adapter.filter(text);
	}

	@Override
	void onItemChosen(ItemChapter item) {
		// In the Chapter table IsSubChapter is "1" for a chapter that is split into sub-chapters.
		if (item.getisSubChapter().equals("1")) {
			Intent intent = new Intent(this, SubChapterActivity.class);
			intent.putExtra("chapterid", item.getId());
			intent.putExtra("chaptername", item.getTitle());
			startActivity(intent);
		} else {
			super.onItemChosen(item);
		}
	}
}
