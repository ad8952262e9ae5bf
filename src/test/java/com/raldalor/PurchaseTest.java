/*
 * Robolectric tests of the paid pages and the remove-ads purchase, run against the unpaid store
 * and against PaidStore. They check that moving onto a paid page starts the paid screen and leaves
 * the reader where it was. They also check that stale purchase flags are reset or kept after the
 * inventory check, and that a result with request code 1001 and RESULT_OK drops the remove-ads
 * drawer row and the banner. The static helpers tap next, read and click the first drawer row, and
 * build the purchase result data.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.item.Item_Drawer;
import com.example.util.ApplicationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	static ApplicationContextHolder app() {
		return ApplicationContextHolder.getAppInstance();
	}

	static MainActivity restart() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps next and returns the activity intent it started, or null. */
	static Intent next(MainActivity a) {
		a.findViewById(R.id.img_next).performClick();
		// Returns null when the tap only moved the pager without starting another screen.
		return shadowOf(a).getNextStartedActivity();
	}

	static int firstDrawerRow(MainActivity a) {
		ListView drawer = a.findViewById(R.id.left_drawer);
		// The first row's category id shows what heads the drawer: 1 while the remove-ads row is
		// present, 2 once it has gone.
		return ((Item_Drawer) drawer.getAdapter().getItem(0)).getCategoryId();
	}

	static void clickFirstDrawerRow(MainActivity a) {
		ListView drawer = a.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, 0, 0);
		// Idling the main looper lets work posted by the click run before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent bought() {
		// Result data naming the same product id that PaidStore lists as owned.
		return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ghanaconstitutionfreeid\"}");
	}

	static boolean bannerShown(MainActivity a) {
		View banner = a.getSupportFragmentManager().findFragmentById(R.id.adFragment).getView();
		// Both checks are needed, because isShown is also false when a parent view is hidden.
		return banner.getVisibility() == View.VISIBLE && banner.isShown();
	}

	@Test
	public void paidPageIsRefusedAndItsPurchaseFails() {
		// Page 3 is chapter 3, so next would move onto page 4, chapter 4, which is paid.
		app().saveLastPosition(3);
		MainActivity a = Host.startReader();
		Intent paid = next(a);
		assertEquals(PaidActivity.class.getName(), paid.getComponent().getClassName());
		// The refused move leaves both the pager and the saved position on page 3.
		assertEquals(3, ReaderTest.pager(a).getCurrentItem());
		assertEquals("Chapter 3 - Rights and Freedoms", ReaderTest.title(a));
		assertEquals(3, app().getLastPosition());

		PaidActivity p = Robolectric.buildActivity(PaidActivity.class, paid).setup().get();
		p.findViewById(R.id.btn_action).performClick();
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing() || app().isPurchased());
		// No intent sender was started, so the purchase failed before any purchase screen was
		// shown.
		assertNull(shadowOf(p).getLastIntentSenderRequest());
		assertEquals(PaidActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void swipeAndPreviousOntoAPaidSubChapterAreRefused() {
		// Page 7 is chapter 6, and pages 5 and 6 are chapter 5's paid sub-chapters.
		app().saveLastPosition(7);
		MainActivity a = Host.startReader();
		// The swipe to page 6 is refused, and the pager goes back to 7.
		ReaderTest.pager(a).setCurrentItem(6);
		assertEquals(PaidActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(7, ReaderTest.pager(a).getCurrentItem());
		a.findViewById(R.id.img_prev).performClick();
		assertEquals(PaidActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(7, ReaderTest.pager(a).getCurrentItem());
		assertEquals("Chapter 6 - Local Councils", ReaderTest.title(a));
	}

	@Test
	public void removeAdsFailsOnTheUnpaidStore() {
		MainActivity a = Host.startReader();
		assertEquals(1, firstDrawerRow(a));
		assertTrue(bannerShown(a));
		clickFirstDrawerRow(a);
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app().getIAP());
		assertEquals(1, firstDrawerRow(restart()));
	}

	@Test
	public void unpaidInventoryClearsStaleFlags() {
		// Both flags are set as if bought, then reset by the start because the unpaid store's
		// inventory lacks the product.
		app().saveIAP(1);
		app().setIsPurchased(true);
		Host.startReader();
		assertEquals(0, app().getIAP());
		assertFalse(app().isPurchased());
		// With video ads set, the next start reports purchased while IAP stays 0, so the two flags
		// are tracked separately.
		app().setVideoAds(true);
		Host.startReader();
		assertTrue(app().isPurchased());
		assertEquals(0, app().getIAP());
	}

	@Test
	public void removeAdsPurchaseDropsTheRowAndTheBanner() {
		Host.bindStore(new PaidStore(false));
		app().saveLastPosition(3);
		MainActivity a = restart();
		clickFirstDrawerRow(a);
		assertTrue(shadowOf(a).getLastIntentSenderRequest() != null);
		// A cancelled result counts as failed even with purchase data present, and the row stays.
		a.onActivityResult(1001, Activity.RESULT_CANCELED, bought());
		assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
		assertEquals(1, firstDrawerRow(a));

		a.onActivityResult(1001, Activity.RESULT_OK, bought());
		// Idle so any work the result posted runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("successful purchase", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app().getIAP());
		assertEquals(2, firstDrawerRow(a));
		assertFalse(bannerShown(a));

		// The same purchase also unlocks the paid pages, so next moves from page 3 onto chapter 4.
		next(a);
		assertEquals("Chapter 4 - The Assembly", ReaderTest.title(a));
	}

	@Test
	public void paidActivityPurchaseOpensThePaidPages() {
		PaidStore store = new PaidStore(false);
		Host.bindStore(store);
		app().saveLastPosition(3);
		Intent paid = next(restart());
		PaidActivity p = Robolectric.buildActivity(PaidActivity.class, paid).setup().get();
		p.findViewById(R.id.btn_action).performClick();
		p.onActivityResult(1001, Activity.RESULT_OK, bought());
		// The successful result finishes the paid screen and marks the app as purchased.
		assertTrue(p.isFinishing() && app().isPurchased());
		assertEquals(1, app().getIAP());

		// The store now lists the product, so the next reader start sees it as owned.
		store.owned = true;
		MainActivity a = restart();
		next(a);
		assertEquals(4, ReaderTest.pager(a).getCurrentItem());
		assertEquals("Chapter 4 - The Assembly", ReaderTest.title(a));
		assertTrue(Host.shownPage(a).contains("<h3>The Assembly</h3>"));
		assertEquals(2, firstDrawerRow(a));
		assertFalse(bannerShown(a));
	}
}
