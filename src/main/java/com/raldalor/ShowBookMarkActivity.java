/*
 * Lists every bookmark in one list: chapter bookmarks come first, and sub-chapter ones are
 * appended after them. The base list screen supplies db and lsv_list, and the filter box text is
 * handed to the adapter.
 */
package com.raldalor;

import android.os.Bundle;

import com.example.adapter.BookMarkAdapter;
import com.example.item.ItemChapter;

import java.util.List;

/**
 * The bookmarked chapters and sub-chapters with their dates.
 */
public class ShowBookMarkActivity extends ListScreenActivity {

	BookMarkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpList("Bookmarks");
		List<ItemChapter> bookmarks = db.getBookMarkChapter();
		bookmarks.addAll(db.getBookMarkSubChapter());
		adapter = new BookMarkAdapter(this, R.layout.row_date, bookmarks);
		lsv_list.setAdapter(adapter);
	}

	@Override
	void filter(String text) {
		adapter.filter(text);
	}
}
