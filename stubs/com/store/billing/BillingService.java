// Plain stand-in for the app store's billing service, which cannot be had here: every purchase
// is answered unpaid. Only a test's own call to answerPaid makes it answer paid.
package com.store.billing;

public class BillingService {

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    private boolean paid;

    public void purchase(String productId, PurchaseListener listener) {
        listener.onPurchaseResult(productId, paid);
    }

    public void answerPaid() {
        paid = true;
    }
}
