/*
 * Robolectric tests of the chapter and sub-chapter lists. They check that rows open the right
 * reader page or the next list, and that rows in the paid part start the paid screen until the
 * store reports the product as owned. They also check that the filter narrows rows by title
 * regardless of case and that night mode colors the rows.
 */
package com.raldalor;

import static com.raldalor.BookmarkTest.next;
import static com.raldalor.BookmarkTest.opens;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStoreService;
import com.example.util.ApplicationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chapter and sub-chapter lists, their paid check and filter. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

	private static SubChapterActivity subChapters(String id, String name) {
		// Builds the sub-chapter list directly from the two extras SubChapterActivity reads,
		// without passing through the chapter list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubChapterActivity.class)
				.putExtra("chapterid", id).putExtra("chaptername", name);
		return Robolectric.buildActivity(SubChapterActivity.class, intent).setup().get();
	}

	@Test
	public void chapterAndSubChapterListsOpenTheirPages() {
		MainActivity reader = Host.startReader();
		BookmarkTest.menu(reader, R.id.menu_chapter);
		ChapterActivity chapters = next(reader, ChapterActivity.class).get();
		// Six chapters are listed though only four are pages, since chapters 2 and 5 hold
		// sub-chapters instead.
		assertEquals(6, chapters.lsv_list.getCount());
		// Row 2 is chapter 3, which is pager page 3 because chapter 2's two sub-chapters take
		// pages 1 and 2.
		opens(chapters, 2, 3, "Chapter 3 - Rights and Freedoms");
		// Row 1 is chapter 2, which has sub-chapters, so it opens their list rather than the
		// reader.
		chapters.lsv_list.performItemClick(null, 1, 0);
		SubChapterActivity subs = next(chapters, SubChapterActivity.class).get();
		assertEquals("Chapter 2 - Citizenship", subs.getSupportActionBar().getTitle());
		assertEquals(2, subs.lsv_list.getCount());
		opens(subs, 1, 2, "Citizens by Registration");
	}

	@Test
	public void paidRowsOpenPaidActivityUntilBought() {
		Host.startReader();
		ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
		// Row 3 is chapter 4, which is refused while the store lists nothing as owned.
		chapters.lsv_list.performItemClick(null, 3, 0);
		next(chapters, PaidActivity.class);
		// A sub-chapter is paid through its chapter, 5.
		SubChapterActivity subs = subChapters("5", "Chapter 5 - The Courts");
		subs.lsv_list.performItemClick(null, 0, 0);
		next(subs, PaidActivity.class);

		// Starting the reader again with a store that owns the product is enough for the lists
		// already open to start opening these pages.
		Host.bindStore(new PaidStore(true));
		Robolectric.buildActivity(MainActivity.class).setup();
		opens(chapters, 3, 4, "Chapter 4 - The Assembly");
		// Sub-chapter row 0 of chapter 5 is pager page 5, key 5/3 in book order.
		opens(subs, 0, 5, "The Final Court");
	}

	@Test
	public void filterKeepsMatchingTitlesAndEmptiesOnNoMatch() {
		Host.bindStore(new UnpaidStoreService());
		SubChapterActivity subs = subChapters("2", "Chapter 2 - Citizenship");
		EditText filter = subs.findViewById(R.id.edt_filter);
		// Upper-case text still matches the mixed-case title, so the filter ignores case.
		filter.setText("REGISTRATION");
		assertEquals(1, subs.lsv_list.getCount());
		opens(subs, 0, 2, "Citizens by Registration");
		filter.setText("no such title");
		assertEquals(0, subs.lsv_list.getCount());
		// Empty text brings back both rows.
		filter.setText("");
		assertEquals(2, subs.lsv_list.getCount());
	}

	@Test
	public void nightModeShowsWhiteRowsOnDark() {
		// Saved before the list is built, so its rows are created in night colors.
		ApplicationContextHolder.getAppInstance().saveNight(1);
		ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
		View row = chapters.lsv_list.getAdapter().getView(0, null, chapters.lsv_list);
		assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.txt_row_chapter)).getCurrentTextColor());
		// The background is read from the list's parent view, which must carry a plain color
		// drawable.
		assertEquals(Color.BLACK, ((ColorDrawable) ((View) chapters.lsv_list.getParent()).getBackground()).getColor());
	}
}
