/*
 * The constructor starts binding at once, and the service arrives later through
 * onServiceConnected. A makePurchase call before that callback is reported as a failure. The
 * owning activity must pass its onActivityResult calls to handleIntentResult and call
 * stopBillingService when it is destroyed. Every failure path ends in purchaseFailed, which shows
 * a toast and calls the listener with null.
 */
package com.example.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a product through the store's billing service (API v3): binds the service itself, starts
 * the store's buy intent and reads its result, then tells the listener the bought product id, or
 * null when the purchase failed.
 */
public class InAppPurchaseUtil implements ServiceConnection {

    private static final int REQUEST_CODE_PURCHASE = 1001;
    private final Activity activity;
    private final OnPurchaseCompletedListener listener;
    private IInAppBillingService billingService;
    /**
     * Records whether bindService accepted the binding, so unbindService is called only when it
     * did.
     */
    private boolean bound;

    public InAppPurchaseUtil(Activity activity, OnPurchaseCompletedListener listener) {
        this.activity = activity;
        this.listener = listener;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when the billing service cannot be bound, and then
        // onServiceConnected never sets billingService.
        bound = activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    public void makePurchase(String sku) {
        try {
            if (billingService != null) {
                Bundle buyIntentBundle = billingService.getBuyIntent(3,
                        activity.getPackageName(), sku, "inapp", "");
                // A response code of 0 means success in the billing API, and any other code falls
                // through to purchaseFailed.
                if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            REQUEST_CODE_PURCHASE, new Intent(), 0, 0, 0);
                    // On success the outcome arrives later through handleIntentResult, so
                    // purchaseFailed must not run here.
                    return;
                }
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        purchaseFailed();
    }

    /**
     * Returns false for results of other requests, which the activity handles itself.
     */
    public boolean handleIntentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PURCHASE) {
            return false;
        }
        // data may be null, so the purchase data is read only from an intent that is present.
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && purchaseData != null
                && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
            try {
                listener.onPurchaseCompleted(new JSONObject(purchaseData).getString("productId"));
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A cancelled, refused or unparsable purchase still returns true, since the request code
        // was this class's own.
        purchaseFailed();
        return true;
    }

    public void stopBillingService() {
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        // Cleared even when not bound, so a later makePurchase reports failure instead of using a
        // stale service.
        billingService = null;
    }

    private void purchaseFailed() {
        Toast.makeText(activity, "Purchase failed", Toast.LENGTH_SHORT).show();
        listener.onPurchaseCompleted(null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }
}
