package com.raldalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.util.ApplicationContextHolder;
import com.example.util.InAppPurchaseUtil;
import com.example.util.OnPurchaseCompletedListener;

/**
 * Shown for a page of a paid chapter: offers the purchase that unlocks the paid chapters and
 * removes the ads.
 */
public class PaidActivity extends NetworkCheckActivity implements OnPurchaseCompletedListener {

	/** The same product id as MainActivity.SKU. */
	static final String SKU = "ghanaconstitutionfreeid";
	private InAppPurchaseUtil iapUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		setUpToolbar("Paid chapter");
		((TextView) findViewById(R.id.txt_message)).setText(
				"This chapter is part of the full edition. Buy it once to read every chapter without ads.");
		iapUtil = new InAppPurchaseUtil(this, this);
		Button buy = findViewById(R.id.btn_action);
		buy.setText("Buy");
		buy.setVisibility(View.VISIBLE);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iapUtil.makePurchase(SKU);
			}
		});
	}

	@Override
	public void onPurchaseCompleted(String productId) {
		// A failed purchase was already reported by InAppPurchaseUtil and unlocks nothing.
		if (SKU.equals(productId)) {
			ApplicationContextHolder AppC = ApplicationContextHolder.getAppInstance();
			AppC.setIsPurchased(true);
			AppC.saveIAP(1);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!iapUtil.handleIntentResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iapUtil.stopBillingService();
	}
}
