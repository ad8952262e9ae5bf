/*
 * Runs a text search over chapter data from DataBaseHelper and lists the matches. A radio group
 * picks the scope: index 0 searches every chapter, and index 1 opens a multi-choice dialog so only
 * the checked chapters are searched. Both the radio change and the keyboard Done action go through
 * the same checks, then call SearchAllChapter or SearchOnly. Each search runs two queries off the
 * UI thread and appends both results to arrayofSearch, which backs the list. Tapping a result
 * checks paid status, stores search state in static AdsConstant fields and opens MainActivity.
 */
package com.raldalor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.SearchAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.AdsConstant;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;
import com.example.util.PopUpAds;
import com.example.util.PopUpAdsSearchClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are shared between the listeners and the background tasks: search and ids are read by the
 * tasks when they run, and objBean holds the result last tapped.
 */
public class SearchActivity extends NetworkCheckActivity {

	private ApplicationContextHolder AppC;
	EditText edt_search;
	/**
	 * arrayofSearch is the list shown by the adapter; arrayofSearch1 and arrayofSearch2 hold the
	 * two query results before they are merged.
	 */
	List<ItemChapter> arrayofSearch, arrayofSearch1, arrayofSearch2,
			arrayofCategory;
	SearchAdapter adapter;
	DataBaseHelper db;
	ItemChapter objBean;
	ListView lsv_search;
	String search;
	/**
	 * itemsChecked records the dialog taps and is what the Search button reads, while clicked is
	 * only passed to the dialog as its check state; both are fields, so choices carry over when
	 * the dialog is opened again.
	 */
	boolean[] itemsChecked;
	ArrayList<String> itemList;
	String[] ids, items;
	boolean[] clicked;
	RadioGroup rSearchGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppC = ApplicationContextHolder.getAppInstance();
		setContentView(AppC.getNight() == 1 ? R.layout.activity_search_n : R.layout.activity_search);
		PopUpAds.LoadInterstitialAds(getApplicationContext());
		PopUpAdsSearchClick.LoadInterstitialAds(getApplicationContext());
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Search");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		lsv_search = findViewById(R.id.lsv_chapter);
		rSearchGroup = findViewById(R.id.radioGroup1);
		

		edt_search = findViewById(R.id.edt_search);
		arrayofSearch = new ArrayList<ItemChapter>();
		arrayofSearch1 = new ArrayList<ItemChapter>();
		arrayofSearch2 = new ArrayList<ItemChapter>();
		arrayofCategory = new ArrayList<ItemChapter>();
		itemList = new ArrayList<String>();
		// A zero-length array makes toArray allocate a new one of the list's size, so after the
		// loop items holds every chapter title in arrayofCategory order, or stays empty if there
		// are no chapters.
		items = new String[itemList.size()];

		db = new DataBaseHelper(getApplicationContext());
		arrayofCategory = db.getChapter();
		for (int i = 0; i < arrayofCategory.size(); i++) {
			objBean = arrayofCategory.get(i);
			itemList.add(objBean.getTitle());
			items = itemList.toArray(items);

		}

		// Both flag arrays match items by index, so index i in the dialog maps back to
		// arrayofCategory.get(i) when ids are built.
		itemsChecked = new boolean[items.length];
		clicked = new boolean[items.length];

		rSearchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switches on the checked button's position among the group's children, not on its
				// id, so reordering the buttons in the layout changes which search runs.
				switch (rSearchGroup.indexOfChild(findViewById(checkedId))) {
				case 0:
					search = edt_search.getText().toString();
					if (search.length() > 0) {
						// The lists are cleared first because onPostExecute appends to
						// arrayofSearch rather than replacing it.
						arrayofSearch.clear();
						arrayofSearch1.clear();
						arrayofSearch2.clear();

						SearchAllChapter();
					} else {
						Toast.makeText(SearchActivity.this,
								"Please Enter Search", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SearchActivity.this);
					builder.setTitle("Select Chapter");
					builder.setMultiChoiceItems(items, clicked,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									itemsChecked[which] = isChecked;
								}
							});
					builder.setPositiveButton("Search",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// collect the ids of the checked chapters
									ArrayList<String> selection = new ArrayList<String>();
									// Starts ids as empty; toArray then sizes it to the selection.
									// For example, checking rows 0 and 2 gives ids holding the ids
									// of those two chapters, and checking none leaves ids empty,
									// which shows the "select at least one" message.
									ids = new String[selection.size()];
									for (int i = 0; i < items.length; i++) {
										if (itemsChecked[i]) {

											selection.add(arrayofCategory
													.get(i).getId());
										}
									}
									// Every pass of this loop produces the same array; it only
									// matters that toArray runs once when the selection is not
									// empty.
									for (int j = 0; j < selection.size(); j++) {
										ids = selection.toArray(ids);

									}
									if (ids.length > 0) {
										search = edt_search.getText()
												.toString();
										if (search.length() > 0) {
											arrayofSearch.clear();
											arrayofSearch1.clear();
											arrayofSearch2.clear();
											SearchOnly();
										} else {
											Toast.makeText(
													SearchActivity.this,
													"Please Enter Search",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												SearchActivity.this,
												"Please Select atleast one chapter",
												Toast.LENGTH_SHORT).show();

									}
								}
							});
					builder.show();
					break;

				default:
					break;
				}
			}
		});

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Masking with IME_MASK_ACTION compares only the action bits, so extra IME option
				// flags do not stop Done from matching.
				if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
					if (edt_search.getText().toString()
							.equalsIgnoreCase("")) {
						Toast.makeText(SearchActivity.this,
								"Please Enter Search", Toast.LENGTH_SHORT).show();
					} else {
						int checkedId = rSearchGroup
								.getCheckedRadioButtonId();
						// With no button checked, the id is -1, findViewById returns null and
						// indexOfChild gives -1, so the default case does nothing.
						switch (rSearchGroup.indexOfChild(findViewById(checkedId))) {
						case 0:
							search = edt_search.getText().toString();
							if (search.length() > 0) {
								arrayofSearch.clear();
								arrayofSearch1.clear();
								arrayofSearch2.clear();

								SearchAllChapter();
							} else {
								Toast.makeText(SearchActivity.this,
										"Please Enter Search",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SearchActivity.this);
							builder.setTitle("Select Chapter");
							builder.setMultiChoiceItems(items, clicked,
									new DialogInterface.OnMultiChoiceClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which, boolean isChecked) {
											itemsChecked[which] = isChecked;
										}
									});
							builder.setPositiveButton("Search",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// collect the ids of the checked chapters
											ArrayList<String> selection = new ArrayList<String>();
											ids = new String[selection.size()];
											for (int i = 0; i < items.length; i++) {
												if (itemsChecked[i]) {

													selection
															.add(arrayofCategory
																	.get(i)
																	.getId());
												}
											}
											for (int j = 0; j < selection
													.size(); j++) {
												ids = selection.toArray(ids);

											}
											if (ids.length > 0) {
												search = edt_search.getText()
														.toString();
												if (search.length() > 0) {
													arrayofSearch.clear();
													arrayofSearch1.clear();
													arrayofSearch2.clear();
													SearchOnly();
												} else {
													Toast.makeText(
															SearchActivity.this,
															"Please Enter Search",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(
														SearchActivity.this,
														"Please Select atleast one chapter",
														Toast.LENGTH_SHORT)
														.show();

											}
										}
									});
							builder.show();
							break;

						default:
							break;
						}
					}
				}
				// Returning false lets the editor's default Done handling still run.
				return false;
			}
		});

		lsv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position indexes arrayofSearch, the same list the adapter was given, so the
				// two must not get out of step.
				objBean = arrayofSearch.get(position);
				if (PaidUtil
						.isChapterIsPaid(objBean.getisSubChapter().equals("0") ? objBean
								.getId() : objBean.getisSubChapter())) {
					if (ApplicationContextHolder.getAppInstance()
							.isPurchased()) {
						nextActivity();
					} else {
						Intent intent = new Intent(SearchActivity.this,
								PaidActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					nextActivity();
				}
				// The click interstitial is requested in every branch, after the next screen has
				// been started.
				PopUpAdsSearchClick.ShowInterstitialAds(SearchActivity.this);
			}

		});

	}

	private void nextActivity() {
		// The query text and search flag go into static fields before MainActivity starts.
		AdsConstant.ISSEARCH = true;
		AdsConstant.SEARCH = search;
		if (objBean.getisSubChapter().equals("0")) {
			Intent intent = new Intent(SearchActivity.this, MainActivity.class);
			intent.putExtra("subchapter", "no");
			// parseInt throws NumberFormatException if the id is not numeric.
			intent.putExtra("position", Integer.parseInt(objBean.getId()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {
			// The lookup key joins the two strings without a separator, so a getisSubChapter of
			// "3" and an id of "12" give "312", which is resolved to a position through the
			// database.
			String chapter = objBean.getisSubChapter() + objBean.getId();
			int position = db.getChapterByPosition(chapter);
			Intent intent = new Intent(SearchActivity.this, MainActivity.class);
			intent.putExtra("subchapter", "yes");
			intent.putExtra("position", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow goes through onBackPressed, so it also triggers the back-press
		// interstitial.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void SearchAllChapter() {
		// The non-cancelable dialog blocks input while doInBackground replaces the two result
		// lists on a worker thread; onPostExecute, on the UI thread, puts chapter matches ahead of
		// the other matches.
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(SearchActivity.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				arrayofSearch1 = db.getSearchChapter(search);
				arrayofSearch2 = db.getSearch(search);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				arrayofSearch.addAll(arrayofSearch1);
				arrayofSearch.addAll(arrayofSearch2);
				if (arrayofSearch.size() != 0) {
					// A false value marks this as a whole-book search; SearchOnly sets it to true
					// and also stores the chapter ids.
					AdsConstant.ISSEARCHSINGLE = false;
					adapter = new SearchAdapter(SearchActivity.this,AppC.getNight()==1?R.layout.row_search_n:R.layout.row_search, arrayofSearch, search);
					lsv_search.setAdapter(adapter);
				} else {
					Toast.makeText(SearchActivity.this, "Search not found",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void SearchOnly() {
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(SearchActivity.this);
				pDialog.setMessage("Loading...");
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// Reads the ids field as it is when the task runs, so both queries are limited to
				// the chapters checked in the dialog.
				arrayofSearch1 = db.getSearchChapterOnly(search, ids);
				arrayofSearch2 = db.getSearchOnly(search, ids);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				arrayofSearch.addAll(arrayofSearch1);
				arrayofSearch.addAll(arrayofSearch2);
				if (arrayofSearch.size() != 0) {
					AdsConstant.ISSEARCHSINGLE = true;
					// Stores a reference to the same ids array, not a copy.
					AdsConstant.SINGLEIDS = ids;
					SearchAdapter adapter = new SearchAdapter(SearchActivity.this,AppC.getNight()==1?R.layout.row_search_n:R.layout.row_search, arrayofSearch, search);
					lsv_search.setAdapter(adapter);
				} else {
					Toast.makeText(SearchActivity.this, "Search not found",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is requested after super.onBackPressed has begun finishing this
		// activity.
		PopUpAds.ShowInterstitialAds(this);
	}
}
