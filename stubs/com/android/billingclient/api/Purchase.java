/* Stand-in for the Play Billing library (not served here): a bought sku. See BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String mSku;

    /**
     * Holds the sku alone, where the library's Purchase is built from the purchase's JSON and
     * signature.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchaseList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
