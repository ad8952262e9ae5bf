/*
 * Robolectric tests of the reader: page order and titles, font size and day or night colors in the
 * web view, the arrows and their bounds, and the title link to the list a page belongs to. They
 * also cover the saved position restored on a new start, and DataBaseHelper's content order and
 * position lookup. The helpers find the shown page's web view through the pager tag built from the
 * page index.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStoreService;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	static ApplicationContextHolder app() {
		return ApplicationContextHolder.getAppInstance();
	}

	static String title(MainActivity a) {
		return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
	}

	static ViewPager pager(MainActivity a) {
		return a.findViewById(R.id.content_slider);
	}

	static WebView web(MainActivity a) {
		ViewPager p = pager(a);
		// Each pager page is tagged "myview" plus its index, e.g. myview2 for page 2.
		return p.findViewWithTag("myview" + p.getCurrentItem()).findViewById(R.id.content_web);
	}

	@Test
	public void readsTheBookInOrderWithItsSettings() {
		// Saved before starting, so the first page is built with font 22 and night colors.
		app().saveFont(22);
		app().saveNight(1);
		MainActivity a = Host.startReader();
		assertEquals("Chapter 1 - The Supreme Law", title(a));
		String page = Host.shownPage(a);
		// Night mode writes white text into the page's style.
		assertTrue(page.contains("<h3>The Supreme Law</h3>") && page.contains("color: #ffffff"));
		assertEquals(22, web(a).getSettings().getDefaultFontSize());
		assertEquals(Color.BLACK, shadowOf(web(a)).getBackgroundColor());

		a.findViewById(R.id.img_next).performClick();
		assertEquals("Citizens by Birth", title(a));
		pager(a).setCurrentItem(2);
		assertEquals("Citizens by Registration", title(a));
		pager(a).setCurrentItem(3);
		// Prev from page 3 moves back to page 2.
		a.findViewById(R.id.img_prev).performClick();
		assertEquals("Citizens by Registration", title(a));

		// A new reader opens at page 2, the last one shown, because that position was saved.
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, pager(b).getCurrentItem());
		assertEquals("Citizens by Registration", title(b));
		assertTrue(Host.shownPage(b).contains("<h3>Citizens by Registration</h3>"));
	}

	@Test
	public void aLongBookOpensPastItsSubChapters() {
		SQLiteDatabase book = new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Each of the 20000 repeats adds 46 characters, so every chapter page carries about 920000
		// characters of text.
		String page = "<p>" + "Every citizen shall uphold this Constitution. ".repeat(20000) + "</p>";
		// Only rows with IsSubChapter '0' are enlarged, i.e. the chapter pages 0, 3, 4 and 7.
		book.execSQL("UPDATE Chapter SET ChapterContent = ? WHERE IsSubChapter = '0'", new Object[]{page});
		book.close();
		app().saveLastPosition(7);
		assertEquals("Chapter 6 - Local Councils", title(Host.startReader()));
	}

	@Test
	public void dayPageUsesDarkTextAndDefaultFont() {
		MainActivity a = Host.startReader();
		assertTrue(Host.shownPage(a).contains("color: #1C1C1C"));
		// With no font saved the web view uses 18, the same default that SettingActivity falls
		// back to.
		assertEquals(18, web(a).getSettings().getDefaultFontSize());
		assertEquals(Color.WHITE, shadowOf(web(a)).getBackgroundColor());
	}

	@Test
	public void titleOpensTheListThePageBelongsTo() {
		MainActivity a = Host.startReader();
		a.findViewById(R.id.txt_title).performClick();
		assertEquals(ChapterActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.img_next).performClick();
		a.findViewById(R.id.txt_title).performClick();
		Intent sub = shadowOf(a).getNextStartedActivity();
		assertEquals(SubChapterActivity.class.getName(), sub.getComponent().getClassName());
		// Page 1 is chapter 2's first sub-chapter, so the list started is chapter 2's, with its id
		// and name as extras.
		assertEquals("2", sub.getStringExtra("chapterid"));
		assertEquals("Chapter 2 - Citizenship", sub.getStringExtra("chaptername"));
	}

	@Test
	public void arrowsStopAtBothEnds() {
		MainActivity a = Host.startReader();
		a.findViewById(R.id.img_prev).performClick();
		// Prev on the first page stays at 0, and next on the last page, 7, stays at 7.
		assertEquals(0, pager(a).getCurrentItem());
		app().saveLastPosition(7);
		MainActivity b = Host.startReader();
		b.findViewById(R.id.img_next).performClick();
		assertEquals(7, pager(b).getCurrentItem());
		assertEquals("Chapter 6 - Local Councils", title(b));
	}

	@Test
	public void contentIsInBookOrder() {
		List<ItemChapter> pages = new DataBaseHelper(RuntimeEnvironment.getApplication()).getContent();
		List<String> keys = new ArrayList<>();
		for (ItemChapter c : pages) {
			keys.add(c.getisSubChapter() + "/" + c.getId());
		}
		// Each key is kind/id, where kind is 0 for a chapter and the parent chapter's id for a
		// sub-chapter, so sub-chapters follow their parent; e.g. 2/1 and 2/2 sit at pages 1 and 2.
		assertEquals("[0/1, 2/1, 2/2, 0/3, 0/4, 5/3, 5/4, 0/6]", keys.toString());
	}

	@Test
	public void chapterByPositionOpensTheListedPage() {
		Host.bindStore(new UnpaidStoreService());
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		// getChapterByPosition turns a stored position into a pager index; here "54" gives 7, the
		// last page.
		assertEquals(7, db.getChapterByPosition("54"));
		Intent sub = new Intent().putExtra("subchapter", "yes").putExtra("position", db.getChapterByPosition("22"));
		MainActivity a = Robolectric.buildActivity(MainActivity.class, sub).setup().get();
		assertEquals("Citizens by Registration", title(a));
		// With subchapter "no", position 6 lands on pager page 7, which is also saved as the last
		// position.
		Intent chapter = new Intent().putExtra("subchapter", "no").putExtra("position", 6);
		MainActivity b = Robolectric.buildActivity(MainActivity.class, chapter).setup().get();
		assertEquals(7, pager(b).getCurrentItem());
		assertEquals(7, app().getLastPosition());
		assertEquals("Chapter 6 - Local Councils", title(b));
	}
}
