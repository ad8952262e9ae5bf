package com.raldalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.UnpaidStoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run: the store that answers the billing bind, and the reader as a device
 * starts it.
 */
final class Host {

	private Host() {
	}

	static void bindStore(IInAppBillingService.Stub store) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				store);
	}

	/** Starts the reader with the unpaid store bound. */
	static MainActivity startReader() {
		bindStore(new UnpaidStoreService());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The HTML that the page on show loaded. */
	static String shownPage(MainActivity activity) {
		ViewPager pager = activity.findViewById(R.id.content_slider);
		WebView web = pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(R.id.content_web);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
