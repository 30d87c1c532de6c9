/*
 * Stand-in for Google Play Billing's client (com.android.billingclient:billing 7.1.1), whose other side, the Play
 * Store's billing service, cannot be had here. This one class takes the place of the library's BillingClient (same
 * name, so that BillingClient.newBuilder(..).build() and billing-ktx's suspend calls reach it); the library's other
 * classes (ProductDetails, Purchase, BillingResult, the params builders) stay the real ones. Called members only.
 * It answers unpaid: details for each product asked (one placeholder price, US$4.99), no purchases, and a purchase
 * flow that ends USER_CANCELED. Only a test's own call to setStandInPaid(true) makes a purchase flow end paid: the
 * purchase is then owned (queryPurchasesAsync lists it) and handed to the PurchasesUpdatedListener. Likewise only a
 * test's own call to setStandInBillingUnavailable(true) makes a purchase flow end BILLING_UNAVAILABLE, as the store
 * answers where it does not sell.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    private static final long PRICE_MICROS = 4_990_000L;
    private static boolean paid = false;
    /** The store's owned purchases (purchase token to purchase JSON), shared by every client like an account. */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static int orders = 0;
    private static boolean unavailable = false;

    /** For tests only: whether the next purchase flows end paid. */
    public static synchronized void setStandInPaid(boolean value) {
        paid = value;
        if (!value) owned.clear();
    }

    /** For tests only: whether the next purchase flows end BILLING_UNAVAILABLE (the store does not sell here). */
    public static synchronized void setStandInBillingUnavailable(boolean value) {
        unavailable = value;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        try {
            for (Object item : params.zza()) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) item;
                details.add(new ProductDetails(detailsJson(product.zza(), product.zzb()).toString()));
            }
        } catch (JSONException e) {
            detailsListener.onProductDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), details);
            return;
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    private static JSONObject detailsJson(String productId, String type) throws JSONException {
        JSONObject price = new JSONObject().put("priceAmountMicros", PRICE_MICROS).put("formattedPrice", "US$4.99")
                .put("priceCurrencyCode", "USD");
        JSONObject json = new JSONObject().put("productId", productId).put("type", type).put("title", productId)
                .put("name", productId).put("description", productId);
        if (ProductType.SUBS.equals(type)) {
            price.put("billingPeriod", "P1M").put("recurrenceMode", 1).put("billingCycleCount", 0);
            json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", "base")
                    .put("offerIdToken", "offer-" + productId).put("pricingPhases", new JSONArray().put(price))
                    .put("offerTags", new JSONArray())));
        } else {
            json.put("oneTimePurchaseOfferDetails", price);
        }
        return json;
    }

    /** Ends at once: billing unavailable or paid when a test asked for it, else cancelled; the outcome reaches the listener on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        List<?> products = params.zzh();
        if (products == null || products.isEmpty()) return result(BillingResponseCode.DEVELOPER_ERROR, "no product");
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) products.get(0)).zza();
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (unavailable) {
                purchases = null;
                outcome = result(BillingResponseCode.BILLING_UNAVAILABLE, "billing is not available in this country");
            } else if (paid) {
                try {
                    String token = "standin-token-" + (++orders);
                    JSONObject json = new JSONObject().put("orderId", "GPA.standin-" + orders)
                            .put("packageName", context.getPackageName()).put("productId", details.getProductId())
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false)
                            .put("autoRenewing", ProductType.SUBS.equals(details.getProductType()));
                    owned.put(token, json);
                    purchases = new ArrayList<>();
                    purchases.add(new Purchase(json.toString(), ""));
                } catch (JSONException e) {
                    return result(BillingResponseCode.ERROR, e.getMessage());
                }
                outcome = result(BillingResponseCode.OK, "");
            } else {
                purchases = null;
                outcome = result(BillingResponseCode.USER_CANCELED, "the purchase was not paid");
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            synchronized (BillingClient.class) {
                for (JSONObject json : owned.values()) {
                    boolean subs = json.optBoolean("autoRenewing");
                    if (subs == ProductType.SUBS.equals(params.zza())) purchases.add(new Purchase(json.toString(), ""));
                }
            }
        } catch (JSONException e) {
            purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.ERROR, e.getMessage()), purchases);
            return;
        }
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        JSONObject json;
        synchronized (BillingClient.class) {
            json = owned.get(params.getPurchaseToken());
            if (json != null) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    json = null;
                }
            }
        }
        ackListener.onAcknowledgePurchaseResponse(json == null
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase") : result(BillingResponseCode.OK, ""));
    }
}
