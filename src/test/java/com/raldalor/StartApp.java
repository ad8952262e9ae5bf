package com.raldalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part (the store answers the billing bind), starts the launcher
 * activity as a device would, and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
				new UnpaidStoreService());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewPager pager = activity.findViewById(R.id.content_slider);
		String page = shadowOf((android.webkit.WebView) pager.findViewWithTag("myview" + pager.getCurrentItem())
				.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data;
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.txt_title)).getText());
		System.out.println("Page: " + Html.fromHtml(page.substring(page.indexOf("<body>"))).toString().trim());
		ListView drawer = activity.findViewById(R.id.left_drawer);
		StringBuilder rows = new StringBuilder("Drawer:");
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			rows.append(" [").append(((com.example.item.Item_Drawer) drawer.getAdapter().getItem(i)).getCategoryName()).append("]");
		}
		System.out.println(rows);
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		StringBuilder menu = new StringBuilder("Menu:");
		for (int i = 0; i < toolbar.getMenu().size(); i++) {
			menu.append(" [").append(toolbar.getMenu().getItem(i).getTitle()).append("]");
		}
		System.out.println(menu);
	}
}
