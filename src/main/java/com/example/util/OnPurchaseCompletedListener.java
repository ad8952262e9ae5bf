package com.example.util;

public interface OnPurchaseCompletedListener {

    /**
     * Called with the bought product id, or with null when the purchase failed.
     */
    void onPurchaseCompleted(String productId);
}
