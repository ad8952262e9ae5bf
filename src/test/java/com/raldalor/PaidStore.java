/*
 * A fake billing service for tests. getPurchases lists the product only while owned is true, and
 * getBuyIntent returns a pending intent for a dummy action so that a purchase can start. Both
 * reply with response code 0.
 */
package com.raldalor;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A store that sells the product, and lists it as owned once {@code owned} is set. */
class PaidStore extends IInAppBillingService.Stub {
	/**
	 * Left mutable so a test can turn a finished purchase into ownership before the next inventory
	 * query.
	 */
	boolean owned;

	PaidStore(boolean owned) {
		this.owned = owned;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		ArrayList<String> items = new ArrayList<>();
		if (owned) {
			items.add("ghanaconstitutionfreeid");
		}
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
				new Intent("buy"), 0));
		return b;
	}
}
