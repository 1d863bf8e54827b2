/*
 * Launches the Play Billing purchase flow for the pro upgrade product, and also reloads a calendar
 * fragment's data and handles a menu click on the passcode login screen, choosing the role by
 * casting the stored host. a() walks the loaded ProductDetails, builds and validates
 * BillingFlowParams for each matching product, then checks the billing client's flags in turn. The
 * first unmet requirement yields a failure BillingResult and a logged event; otherwise a
 * buy-intent callable runs through the client and its answer is awaited for at most 5000 ms. A
 * successful answer opens ProxyBillingActivity with the returned pending intent, and on every path
 * the response code ends in MainActivity.handleBillingResult.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.settings.PasscodeLoginActivity;
import com.jalromex.expensemanager.settings.SecurityQuestionForgetActivity;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.u_2;

import app.billing.BillingEventFactory;
import app.billing.BillingResultRunnable;
import app.billing.BuyIntentCallable;
import app.billing.BuyIntentExtraParamsCallable;
import app.budget.CalendarFragment;
import app.data.AppUtils;
import collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One listener class for three hosts. a() casts host to MainActivity, refreshCurrencySymbol() to
 * CalendarFragment and onMenuItemClick() to PasscodeLoginActivity, so each instance works only for
 * the method matching its host; the others throw ClassCastException.
 */
public final class BillingPurchaseListener implements MainActivity.ReloadListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Host whose runtime type decides which callback may be used; it is cast inside each callback
     * rather than checked in the constructor, so a wrong host only fails when the mismatched
     * callback fires.
     */
    public final Object host;

    public BillingPurchaseListener(Object host) {
        this.host = host;
    }

    // Starts the purchase flow for the pro upgrade product found in the loaded product details
    public final void a(ArrayList arrayList) {
        // The cast happens before the loop, so a non-MainActivity host throws even when the list
        // holds no matching product.
        MainActivity activity = (MainActivity) this.host;

        // Only products with the id "expense_manager_pro_upgrade" start a flow, each match its
        // own. If the list has no match, nothing happens and handleBillingResult is not called.
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ProductDetails next = (ProductDetails) iterator.next();
            if (next.c.equals("expense_manager_pro_upgrade")) {
                BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                builder.a = next;
                // When next.a() returns null, builder.b stays null and the offerToken check below
                // throws NullPointerException, ending a() before any flow starts for this or any
                // later product.
                if (next.a() != null) {
                    builder.b = next.a().a;
                }
                if (builder.a == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (builder.b == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                }

                ImmutableList singleParams = ImmutableList.of(new BillingFlowParams.ProductDetailsParams(builder));
                ArrayList paramsList = new ArrayList<>(singleParams);
                boolean hasProducts = !paramsList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) paramsList.get(0);
                // Every entry after the first must share the first entry's product type unless its
                // own type is "play_pass_subs"; for example a "subs" entry after an "inapp" first
                // entry throws IllegalArgumentException.
                for (int index = 0; index < paramsList.size(); index++) {
                    BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) paramsList.get(index);
                    if (params == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (index != 0) {
                        ProductDetails details = params.a;
                        if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                // Each entry's packageName must equal the first entry's, but the comparison is
                // skipped whenever the first or the current entry has type "play_pass_subs".
                String packageName = firstParams.a.b.optString("packageName");
                for (Object item : paramsList) {
                    BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) item;
                    if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                            && !packageName.equals(params.a.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }

                BillingFlowParams flowParams = new BillingFlowParams();
                // True only when the first product carries a non-empty packageName; this flag
                // later decides whether extra buy-intent params are needed.
                flowParams.a = hasProducts && !((BillingFlowParams.ProductDetailsParams) paramsList.get(0)).a.b
                        .optString("packageName").isEmpty();
                flowParams.b = null;
                flowParams.c = null;
                // no old purchase token/id and no external transaction id are given here
                boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Every update and personalization field is left at null, 0 or false, and
                // flowParams.f is a fresh empty list, so the SkuDetails-based branches further
                // down never receive entries from this caller.
                BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                updateParams.a = null;
                updateParams.c = 0;
                updateParams.d = 0;
                updateParams.b = null;
                flowParams.d = updateParams;
                flowParams.f = new ArrayList<>();
                flowParams.g = false;
                flowParams.e = ImmutableList.o(paramsList);

                // From here the outcome goes into result and, for failures found before or while
                // sending the request, into logEvent; the Handler taken from the client is the one
                // that later receives the BillingResultRunnable posts.
                a_2 client = activity.billingClient;
                boolean ready = client.X();
                Handler handler = client.l;
                BillingResult result = null;
                // event to log for a failed launch; stays null when nothing more has to be reported
                e3_2 logEvent = null;

                // The first argument to createFailureEvent differs for each failure: 2 here, then
                // 9, 18, 19, 20, 21, 4 and 5 below, and 3 for an error response; the second
                // argument is 2 each time.
                if (!ready) {
                    result = f_2.i;
                    logEvent = BillingEventFactory.createFailureEvent(2, 2, result);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(flowParams.f);
                    ImmutableList productParamsList = flowParams.e;
                    Iterator skuIterator = skuDetailsList.iterator();
                    // skuDetailsList was filled from the empty flowParams.f, so skuDetails is null
                    // and the throw that follows is not reached.
                    SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    Iterator productIterator = productParamsList.iterator();
                    BillingFlowParams.ProductDetailsParams firstProduct = (BillingFlowParams.ProductDetailsParams) (productIterator.hasNext()
                            ? productIterator.next() : null);
                    if (skuDetails != null) {
                        throw null;
                    }
                    // firstProduct is dereferenced without a null check, so flowParams.e must hold
                    // at least one entry once the client is ready.
                    ProductDetails productDetails = firstProduct.a;
                    String productId = productDetails.c;
                    String productType = productDetails.d;

                    // A product of type "subs" needs client.r; with it false the flow stops here
                    // with f_2.k.
                    if (productType.equals("subs") && !client.r) {
                        u_2.e("BillingClient", "Current client doesn't support subscriptions.");
                        result = f_2.k;
                        logEvent = BillingEventFactory.createFailureEvent(9, 2, result);
                    } else {
                        BillingFlowParams.SubscriptionUpdateParams update = flowParams.d;
                        // With the values set above only flowParams.a can make this true, so a
                        // product with a non-empty packageName gives hasExtraParams true, and a
                        // false client.t then ends the flow with f_2.e.
                        boolean hasExtraParams = !(flowParams.b == null && flowParams.c == null && update.b == null
                                && update.c == 0 && update.d == 0 && !flowParams.a && !flowParams.g);
                        if (hasExtraParams && !client.t) {
                            u_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = f_2.e;
                            logEvent = BillingEventFactory.createFailureEvent(18, 2, result);
                        } else if (skuDetailsList.size() > 1 && !client.x) {
                            u_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = f_2.l;
                            logEvent = BillingEventFactory.createFailureEvent(19, 2, result);
                        } else if (productParamsList.isEmpty() || client.y) {
                            Callable callable = null;
                            // When client.t is false the simpler BuyIntentCallable is used and
                            // none of the bundle entries built below are sent.
                            if (client.t) {
                                boolean enablePendingPurchases = client.u;
                                boolean enableAlternativeBilling = client.A;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", client.k);
                                BillingFlowParams.SubscriptionUpdateParams subscriptionUpdate = flowParams.d;
                                // A non-zero d takes precedence over c for "prorationMode"; both
                                // were set to 0 above, so the key is left out.
                                if (subscriptionUpdate.d != 0) {
                                    bundle.putInt("prorationMode", subscriptionUpdate.d);
                                } else if (subscriptionUpdate.c != 0) {
                                    bundle.putInt("prorationMode", subscriptionUpdate.c);
                                }
                                // Optional keys are added only when their value is non-empty or
                                // true, so the bundle carries just what was set; the checks on a
                                // literal null never add anything.
                                if (!TextUtils.isEmpty(flowParams.b)) {
                                    bundle.putString("accountId", flowParams.b);
                                }
                                if (!TextUtils.isEmpty(flowParams.c)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.c);
                                }
                                if (flowParams.g) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.d.a)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(flowParams.d.b)) {
                                    bundle.putString("originalExternalTransactionId", flowParams.d.b);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                if (enablePendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (enableAlternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }

                                if (!skuDetailsList.isEmpty()) {
                                    // SkuDetails based purchases never occur here: the list above is always empty
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    Iterator tokenIterator = skuDetailsList.iterator();
                                    if (tokenIterator.hasNext()) {
                                        tokenIterator.next();
                                        throw null;
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        if (1 < skuDetailsList.size()) {
                                            skuDetailsList.get(1);
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Builds parallel lists from every product: an offer token for
                                    // each, skuDetailsTokens and doc ids only when non-empty, and
                                    // additionalSkus and their types for entries after the first,
                                    // because the first product is passed to the callable as
                                    // productId and productType. For example, three products give
                                    // three offer tokens and two additional SKUs.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    for (int index = 0; index < productParamsList.size(); index++) {
                                        BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productParamsList.get(index);
                                        ProductDetails details = params.a;
                                        if (!details.f.isEmpty()) {
                                            skuDetailsTokens.add(details.f);
                                        }
                                        offerIdTokens.add(params.b);
                                        String docId = details.g;
                                        if (!TextUtils.isEmpty(docId)) {
                                            serializedDocIds.add(docId);
                                        }
                                        if (index > 0) {
                                            additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(index)).a.c);
                                            additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(index)).a.d);
                                        }
                                    }
                                    // This key is always put in this branch, so the check below
                                    // requires client.v whenever ProductDetails are used.
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!serializedDocIds.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }

                                // Without client.v a bundle carrying offer tokens is rejected with
                                // f_2.m before any request is made, and callable stays null.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.v) {
                                    result = f_2.m;
                                    logEvent = BillingEventFactory.createFailureEvent(21, 2, result);
                                } else {
                                    if (skuDetails != null) {
                                        throw null;
                                    }
                                    ProductDetails launchDetails = firstProduct.a;
                                    boolean hasSkuPackage;
                                    // hasSkuPackage records whether "skuPackageName" was sent; it
                                    // feeds the API version choice below.
                                    if (!TextUtils.isEmpty(launchDetails.b.optString("packageName"))) {
                                        bundle.putString("skuPackageName", launchDetails.b.optString("packageName"));
                                        hasSkuPackage = true;
                                    } else {
                                        hasSkuPackage = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // When the launching activity's intent has a "PROXY_PACKAGE"
                                    // extra, that name and its installed versionName are
                                    // forwarded; a package that is not installed is sent as
                                    // "package not found" instead of failing the launch.
                                    Intent activityIntent = activity.getIntent();
                                    if (activityIntent == null) {
                                        u_2.e("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    client.n.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // Picks the first match: 17 when client.y holds and products
                                    // exist, else 15 when client.w holds and a package name was
                                    // sent, else 9 when client.u holds, else 6. Reaching this
                                    // branch with a non-empty product list already required
                                    // client.y, so such a list always gets 17.
                                    int apiVersion = client.y && !productParamsList.isEmpty() ? 17
                                            : client.w && hasSkuPackage ? 15 : client.u ? 9 : 6;
                                    callable = new BuyIntentExtraParamsCallable(client, apiVersion, productId, productType,
                                            flowParams, bundle);
                                }
                            } else {
                                // This callable gets only the id and type, with no bundle.
                                callable = new BuyIntentCallable(client, productId, productType);
                            }

                            if (callable != null) {
                                // client.a0 returns a Future for the callable, and get blocks the
                                // calling thread for at most 5000 ms.
                                Future future = client.a0(callable, 5000L, null, handler);
                                try {
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    // The response code and debug message are both read from the
                                    // returned bundle.
                                    int responseCode = u_2.a(response, "BillingClient");
                                    String debugMessage = u_2.c(response, "BillingClient");
                                    // A non-zero code becomes a new BillingResult carrying that
                                    // code and the debug message; it is logged and posted right
                                    // here, so logEvent stays null and the shared logging step
                                    // after the chain does not repeat it.
                                    if (responseCode != 0) {
                                        u_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = new BillingResult();
                                        result.a = responseCode;
                                        result.b = debugMessage;
                                        client.o.logFailure(BillingEventFactory.createFailureEvent(3, 2, result));
                                        // Posting is skipped when Thread.interrupted() reports an
                                        // interrupt, and that call also clears the thread's
                                        // interrupt flag.
                                        if (!Thread.interrupted()) {
                                            handler.post(new BillingResultRunnable(client, 0, result));
                                        }
                                    } else {
                                        // On success the BUY_INTENT PendingIntent from the
                                        // response is handed to ProxyBillingActivity, which the
                                        // host activity starts; result then becomes f_2.h.
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                        result = f_2.h;
                                    }
                                } catch (TimeoutException | CancellationException e) {
                                    // A timeout or cancellation maps to f_2.j, while any other
                                    // exception from the wait maps to f_2.i below.
                                    u_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    result = f_2.j;
                                    logEvent = BillingEventFactory.createFailureEvent(4, 2, result);
                                } catch (Exception e) {
                                    u_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    result = f_2.i;
                                    logEvent = BillingEventFactory.createFailureEvent(5, 2, result);
                                }
                            }
                        } else {
                            u_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            result = f_2.n;
                            logEvent = BillingEventFactory.createFailureEvent(20, 2, result);
                        }
                    }
                }

                // Failures found before or while sending the request are logged through client.o
                // and, unless the thread was interrupted, posted to the handler as a
                // BillingResultRunnable.
                if (logEvent != null) {
                    client.o.logFailure(logEvent);
                    if (!Thread.interrupted()) {
                        handler.post(new BillingResultRunnable(client, 0, result));
                    }
                }
                // result is set on every path through the chain above, so the host always gets a
                // response code, once for each matching product.
                activity.handleBillingResult(result.a);
            }
        }
    }

    // Reloads the fragment's data with the current currency symbol and page
    @Override
    public final void refreshCurrencySymbol() {
        CalendarFragment fragment = (CalendarFragment) this.host;
        int requestCode = CalendarFragment.defaultIndex;
        // The symbol comes from the "pref_currency_symbol" preference, defaulting to "$", and the
        // pager's current item is stored as well; both fragment fields are set before LoadDataTask
        // is started.
        fragment.currencySymbol = AppUtils.getStringPref(fragment.requireActivity(), "pref_currency_symbol", "$");
        fragment.currentPage = fragment.pager.getCurrentItem();
        fragment.new LoadDataTask().execute(new Void[0]);
    }

    // Opens the security question screen from the forgot-passcode menu; the host must be a
    // PasscodeLoginActivity.
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PasscodeLoginActivity activity = (PasscodeLoginActivity) this.host;
        activity.startActivity(new Intent(activity, SecurityQuestionForgetActivity.class));
        // Returning true reports the menu click as handled.
        return true;
    }
}
