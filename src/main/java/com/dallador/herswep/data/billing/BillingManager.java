/*
 * Wraps a Play Billing client bound to one activity to buy and restore a subscription. Each
 * billing call goes through runWhenConnected, which starts the connection on first use and runs
 * the action once setup finishes. The constructor queries existing purchases right away. Results
 * of a purchase flow return through onPurchasesUpdated, which acknowledges new purchases and
 * reports to the listener given to subscribe.
 */
package com.dallador.herswep.data.billing;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    public String subscribedSku;
    public Activity activity;
    public BillingClient billingClient;
    public SubscribeListener subscribeListener;
    public boolean connected;
    /**
     * Static, so a result found by one instance is visible through isPurchased on any other and
     * lasts as long as the process.
     */
    public static boolean purchased;

    public BillingManager(Activity activity) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this).build();

        runWhenConnected(this::restorePurchases);
    }

    /**
     * connected becomes true in onBillingSetupFinished whatever the response code, and is reset on
     * disconnect so the next call reconnects first.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    connected = true;
                    runnable.run();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected = false;
                }
            });
        }
    }

    /**
     * Starts an asynchronous acknowledgement for each purchased but unacknowledged item. Returns
     * true at the first purchased item whose SKU equals skuId, so items after that match are not
     * visited; an empty list gives false.
     */
    public final boolean handlePurchases(List<Purchase> purchases, String skuId) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                    !purchase.isAcknowledged()) {
                runWhenConnected(() -> {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> { });
                });
            }
            // If skuId is null, as when no subscribe call preceded the update, equals is false for
            // every purchase.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                    purchase.getSku().equals(skuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The connection is ended and the client dropped only when the client is ready; otherwise the
     * client is kept.
     */
    public void destroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * If subscriptions are unsupported, purchased keeps its previous value. queryPurchases answers
     * synchronously from the purchases the Play Store app has cached.
     */
    public final void restorePurchases() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingConstants.PRODUCT_TYPE);

            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchased = handlePurchases(result.getPurchasesList(), BillingConstants.PRODUCT_ID);
            } else {
                purchased = false;
            }
        }
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Called by the billing client after launchBillingFlow. A cancelled or failed flow, or a null
     * list, reports false to the listener and leaves purchased unchanged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchased = handlePurchases(purchases, subscribedSku);
            if (subscribeListener != null) {
                subscribeListener.onResult(purchased);
            }
        } else {
            if (subscribeListener != null) {
                subscribeListener.onResult(false);
            }
        }
    }

    /**
     * Stores the sku and listener for onPurchasesUpdated, then looks up the SKU details and opens
     * the purchase screen with the first result. If the lookup fails or finds nothing, no flow
     * starts and the listener is never called.
     */
    public void subscribe(String sku, SubscribeListener subscribeListener) {
        subscribedSku = sku;
        this.subscribeListener = subscribeListener;

        runWhenConnected(() -> {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.SUBS)
                    .build();

            billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        skuDetailsList.size() > 0) {
                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    billingClient.launchBillingFlow(activity, purchaseParams);
                }
            });
        });
    }

    public interface SubscribeListener {
        void onResult(boolean success);
    }
}
