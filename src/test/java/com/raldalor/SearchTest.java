/*
 * Robolectric tests of search. A reader opens SearchActivity from its menu, a term is typed and
 * submitted with the keyboard's done action, and result rows are built straight from the list's
 * adapter. The tests cover whole-book results with match counts, and opening a page with the term
 * marked and the marks removed on back. They also cover a term found only in a link address, a
 * search limited to chosen chapters, a locked paid result, the messages for an empty term, no
 * match and no chapter chosen, and the word finder's literal, case-blind matching. Static search
 * flags outlive a single test, so they are reset after each one.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.util.AdsConstant;
import com.example.util.IndexWrapper;
import com.example.util.WholeWordIndexFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void runTasksAtOnce() {
		// Background work of each AsyncTask runs at once on the calling thread. Its results still
		// reach the main looper, which the helpers drain.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void leaveSearchMode() {
		AdsConstant.ISSEARCH = false;
		AdsConstant.ISSEARCHSINGLE = false;
	}

	/**
	 * The menu click only records the intent it started, so SearchActivity is built from that
	 * intent to receive the reader's extras.
	 */
	private SearchActivity openSearch(MainActivity reader) {
		shadowOf(reader).clickMenuItem(R.id.search);
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(reader).getNextStartedActivity())
				.setup().get();
	}

	private void search(SearchActivity search, String term) {
		EditText field = search.findViewById(R.id.edt_search);
		field.setText(term);
		// The done action triggers the field's editor listener, as pressing the keyboard key
		// would.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(ListView list, int position) {
		// A null convert view makes the adapter inflate a fresh row, so the test reads adapter
		// data without needing the list to lay out its children.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void wholeBookSearchListsCountsAndOpensMarkedPage() {
		MainActivity reader = Host.startReader();
		SearchActivity search = openSearch(reader);
		search(search, "citizen");

		ListView list = search.findViewById(R.id.lsv_chapter);
		// Chapters 1, 3 and 6, then the two sub-chapters of chapter 2.
		assertEquals(5, list.getAdapter().getCount());
		// Position 3 is the first sub-chapter row, because chapter rows come before sub-chapter
		// rows.
		View sub = row(list, 3);
		// The title carries the match count in brackets, and the snippet starts at the first
		// match.
		assertEquals("Citizens by Birth (3)", ((TextView) sub.findViewById(R.id.txt_search_title)).getText().toString());
		assertTrue(((TextView) sub.findViewById(R.id.txt_search_content)).getText().toString().startsWith("citizen"));
		assertEquals(View.GONE, sub.findViewById(R.id.imageLock).getVisibility());

		list.performItemClick(sub, 3, 0);
		Intent page = shadowOf(search).getNextStartedActivity();
		// A sub-chapter result tells the page screen so through the "subchapter" extra.
		assertEquals("yes", page.getStringExtra("subchapter"));
		MainActivity marked = Robolectric.buildActivity(MainActivity.class, page).setup().get();
		assertEquals("Citizens by Birth", ((TextView) marked.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(Host.shownPage(marked).contains("<mark>citizen</mark>"));

		// Going back must leave search mode, clearing the flag and redrawing the page without
		// marks.
		marked.onBackPressed();
		assertFalse(AdsConstant.ISSEARCH);
		assertFalse(Host.shownPage(marked).contains("<mark>"));
	}

	@Test
	public void termOnlyInALinkAddressListsTheRowFromThePageStart() {
		SearchActivity search = openSearch(Host.startReader());
		search(search, "media");
		ListView list = search.findViewById(R.id.lsv_chapter);
		View only = row(list, 0);
		// A match only inside a link address still lists the chapter, but with a count of 0 and a
		// snippet taken from the start of the page.
		assertEquals("Chapter 1 - The Supreme Law (0)",
				((TextView) only.findViewById(R.id.txt_search_title)).getText().toString());
		assertTrue(((TextView) only.findViewById(R.id.txt_search_content)).getText().toString().startsWith("The Supreme Law"));
	}

	@Test
	public void chosenChaptersSearchKeepsToThem() {
		SearchActivity search = openSearch(Host.startReader());
		((EditText) search.findViewById(R.id.edt_search)).setText("citizen");
		search.findViewById(R.id.radio_chapters).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking list position 2, the third choice, selects chapter "3", which is then stored as
		// the first single id.
		choose.getListView().performItemClick(null, 2, 0);
		choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = search.findViewById(R.id.lsv_chapter);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Chapter 3 - Rights and Freedoms (1)",
				((TextView) row(list, 0).findViewById(R.id.txt_search_title)).getText().toString());
		// These statics stay set after the search. The after-method clears the flags but not the
		// id array.
		assertTrue(AdsConstant.ISSEARCHSINGLE);
		assertEquals("3", AdsConstant.SINGLEIDS[0]);
	}

	@Test
	public void paidResultIsLockedAndOpensPaidScreen() {
		SearchActivity search = openSearch(Host.startReader());
		search(search, "courts");
		ListView list = search.findViewById(R.id.lsv_chapter);
		View paid = row(list, 0);
		// A paid hit shows the lock, and clicking it opens the paid screen instead of the page.
		assertEquals(View.VISIBLE, paid.findViewById(R.id.imageLock).getVisibility());
		list.performItemClick(paid, 0, 0);
		assertEquals(PaidActivity.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyTermNoChapterAndNoMatchAreTold() {
		SearchActivity search = openSearch(Host.startReader());
		search(search, "");
		assertEquals("Please Enter Search", ShadowToast.getTextOfLatestToast());

		search(search, "parliamentarian");
		assertEquals("Search not found", ShadowToast.getTextOfLatestToast());

		search.findViewById(R.id.radio_chapters).performClick();
		// Confirming the chapter dialog with nothing ticked must give the select-a-chapter
		// message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please Select atleast one chapter", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finderTakesTheTermLiterallyInAnyCaseEverywhere() {
		// The term is matched literally and without regard to case. "a.b" matches at 0 and "A.B"
		// at 4 to 7, an exclusive end, but the dot does not match the X in "aXb".
		List<IndexWrapper> found = new WholeWordIndexFinder("a.b A.B aXb").findIndexesForKeyword("a.b");
		assertEquals(2, found.size());
		assertEquals(4, found.get(1).getStart());
		assertEquals(7, found.get(1).getEnd());
	}
}
