package com.raldalor;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.item.Item_Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part (the unpaid store answers the billing bind), starts the launcher
 * activity as a device would, and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Host.startReader();
		String page = Host.shownPage(activity);
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.txt_title)).getText());
		System.out.println("Page: " + Html.fromHtml(page.substring(page.indexOf("<body>"))).toString().trim());
		ListAdapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
		StringBuilder rows = new StringBuilder("Drawer:");
		for (int i = 0; i < drawer.getCount(); i++) {
			rows.append(" [").append(((Item_Drawer) drawer.getItem(i)).getCategoryName()).append("]");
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
