package com.raldalor;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;

/**
 * Base of the chapter, sub-chapter, bookmark and note lists: the day or night layout, a toolbar
 * with a back arrow, a title filter, and a row click that hands on the chosen item.
 */
abstract class ListScreenActivity extends NetworkCheckActivity implements TextWatcher,
		AdapterView.OnItemClickListener {

	DataBaseHelper db;
	ListView lsv_list;

	void setUpList(String title) {
		setContentView(ApplicationContextHolder.getAppInstance().getNight() == 1 ? R.layout.activity_list_n
				: R.layout.activity_list);
		setUpToolbar(title);
		db = new DataBaseHelper(getApplicationContext());
		lsv_list = findViewById(R.id.lsv_list);
		lsv_list.setOnItemClickListener(this);
		((EditText) findViewById(R.id.edt_filter)).addTextChangedListener(this);
	}

	/** Keeps the rows whose title holds the text, through the adapter's filter. */
	abstract void filter(String text);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemChosen((ItemChapter) parent.getItemAtPosition(position));
	}

	/**
	 * By default a row opens its chapter or sub-chapter page in the reader as SearchActivity does,
	 * behind the same paid check.
	 */
	void onItemChosen(ItemChapter item) {
		boolean isChapter = item.getisSubChapter().equals("0");
		if (PaidUtil.isChapterIsPaid(isChapter ? item.getId() : item.getisSubChapter())
				&& !ApplicationContextHolder.getAppInstance().isPurchased()) {
			Intent intent = new Intent(this, PaidActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, MainActivity.class);
		if (isChapter) {
			intent.putExtra("subchapter", "no");
			intent.putExtra("position", Integer.parseInt(item.getId()));
		} else {
			intent.putExtra("subchapter", "yes");
			intent.putExtra("position", db.getChapterByPosition(item.getisSubChapter() + item.getId()));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable text) {
		filter(text.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
