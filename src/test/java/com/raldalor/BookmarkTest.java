/*
 * Robolectric tests of the toolbar bookmark and the bookmark list, plus static helpers that the
 * other test classes import. next follows the screen an activity just started, menu and drawer
 * drive the reader, and opens and row check a list screen's rows. Each test starts the reader with
 * the unpaid store bound and marks pages from the start of the book.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.db.DataBaseHelper;
import com.example.item.Item_Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The toolbar bookmark and the bookmark list. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/** Builds the activity that a started last, which must be of class c. */
	static <T extends Activity> ActivityController<T> next(Activity a, Class<T> c) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
		// the one started after it.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so its views and list are
		// ready to use.
		return Robolectric.buildActivity(c, intent).setup();
	}

	static void menu(MainActivity reader, int id) {
		reader.toolbar.getMenu().performIdentifierAction(id, 0);
	}

	static void drawer(MainActivity reader, int name) {
		ListView rows = reader.findViewById(R.id.left_drawer);
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by their shown name rather than by position, and every row that
			// matches is clicked.
			if (((Item_Drawer) rows.getItemAtPosition(i)).getCategoryName().equals(reader.getString(name))) {
				rows.performItemClick(null, i, 0);
			}
		}
	}

	/** Taps row i of a list screen and checks the reader started from it shows page p titled t. */
	static void opens(ListScreenActivity list, int i, int p, String t) {
		list.lsv_list.performItemClick(null, i, 0);
		MainActivity reader = next(list, MainActivity.class).get();
		// p is the pager index, e.g. bookmark row 1 must open page 2.
		assertEquals(p, reader.content_pager.getCurrentItem());
		assertEquals(t, ((TextView) reader.findViewById(R.id.txt_title)).getText().toString());
	}

	/** Title and date of row i as the list shows them. */
	static void row(ListScreenActivity list, int i, String title) {
		View row = list.lsv_list.getAdapter().getView(i, null, list.lsv_list);
		assertEquals(title, ((TextView) row.findViewById(R.id.txt_row_chapter)).getText().toString());
		String date = ((TextView) row.findViewById(R.id.txt_row_date)).getText().toString();
		// The date must be a four-digit year, then two-digit month and day, then hour and minute.
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	private static int icon(MenuItem item) {
		// Icons are compared by the resource they were created from, since drawables are not
		// compared by value.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void toolbarBookmarkAddsAndRemovesTheShownPage() {
		MainActivity reader = Host.startReader();
		MenuItem mark = reader.toolbar.getMenu().findItem(R.id.menu_bookmark);
		menu(reader, R.id.menu_bookmark);
		assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark_hover, icon(mark));
		// Sub-chapter 1 shares id 1 with chapter 1 but keeps its own bookmark.
		reader.content_pager.setCurrentItem(1);
		// Page 1 is a sub-chapter that has not been marked, so the icon must switch back to the
		// plain one.
		assertEquals(R.drawable.bookmark, icon(mark));
		menu(reader, R.id.menu_bookmark);
		assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
		reader.content_pager.setCurrentItem(0);
		assertEquals(R.drawable.bookmark_hover, icon(mark));
		// A second tap on an already marked page removes its bookmark.
		menu(reader, R.id.menu_bookmark);
		assertEquals("Removed from Bookmark", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark, icon(mark));
		DataBaseHelper db = new DataBaseHelper(reader);
		// Only the sub-chapter bookmark is left: chapter 1's was removed and sub-chapter 1's was
		// kept.
		assertEquals(0, db.getBookMarkChapter().size());
		assertEquals("Citizens by Birth", db.getBookMarkSubChapter().get(0).getTitle());
	}

	@Test
	public void bookmarkListShowsDatedRowsThatOpenTheirPages() {
		MainActivity reader = Host.startReader();
		// Page 2 is a sub-chapter and page 3 a chapter, so the list holds one of each.
		reader.content_pager.setCurrentItem(2);
		menu(reader, R.id.menu_bookmark);
		reader.content_pager.setCurrentItem(3);
		menu(reader, R.id.menu_bookmark);
		drawer(reader, R.string.menu_showbookmark);
		ShowBookMarkActivity list = next(reader, ShowBookMarkActivity.class).get();
		assertEquals(2, list.lsv_list.getCount());
		// The chapter row comes first even though it was marked second, because chapter bookmarks
		// are listed before sub-chapter ones.
		row(list, 0, "Chapter 3 - Rights and Freedoms");
		row(list, 1, "Citizens by Registration");
		opens(list, 1, 2, "Citizens by Registration");
		opens(list, 0, 3, "Chapter 3 - Rights and Freedoms");
	}
}
