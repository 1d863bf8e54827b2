/*
 * Wraps a single target object that is used in two ways: a() treats it as an i4.u_2, and
 * handlePurchases() treats it as MainActivity, so the caller must pass the type that matches the
 * method it will call. handlePurchases() unlocks the pro version for each qualifying purchase,
 * shows a confirmation and tries to acknowledge purchases not yet acknowledged. Error codes show
 * an alert instead.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.data.AppUtils;

import com.android.billingclient.api.Purchase;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.google.android.gms.internal.ads.gm1;
import com.google.android.gms.internal.play_billing.e3_2;

import java.util.List;

import org.json.JSONObject;

public final class PurchaseUpdateListener
  implements k4.b_2.a_2
{
  public final Object target;
  
  public PurchaseUpdateListener(Object paramObject)
  {
    target = paramObject;
  }
  
  @Override
  public final Object a()
  {
    i4.u_2 localObject = (i4.u_2)target;
    // Each item returned by b.p() is passed to c.b with the argument 1; a() always returns null.
    for (c4.s_2 item : localObject.b.p()) {
      localObject.c.b(item, 1);
    }
    return null;
  }
  
  public final void handlePurchases(com.android.billingclient.api.BillingResult paramResult, List paramList)
  {
    MainActivity activity = (MainActivity)target;
    int i = MainActivity.DEFAULT_VALUE;
    int code = paramResult.a;
    // Purchases are processed only when the code is 0 and the list is non-null. A code of 0 with a
    // null list falls into the else branch and shows the parse-failure message.
    if (code == 0 && paramList != null)
    {
      for (Purchase purchase : (List<Purchase>)paramList)
      {
        // Only completed purchases unlock the pro version
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1)
        {
          AppUtils.putStringPref(activity, "pref_pro_app_purchased", "true");
          activity.hideProViews();
          AppUtils.showAlert(activity, activity.getString(R.string.strPurchaseSuccessful));
          JSONObject json = purchase.c;
          // A missing acknowledged field defaults to true, so only purchases explicitly marked
          // false are acknowledged.
          if (!json.optBoolean("acknowledged", true))
          {
            // Acknowledges the purchase
            String token = json.optString("token", json.optString("purchaseToken"));
            if (token == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            h2.a_2 params = new h2.a_2();
            params.a = token;
            com.android.billingclient.api.a_2 client = activity.billingClient;
            boolean ready = client.X();
            gm1 listener = activity.adRequestBuilder;
            app.purchase.BillingHelper logger;
            e3_2 logEntry;
            // When client.X() returns false, the failure event uses reason 2 and the token is
            // never checked.
            if (!ready)
            {
              logger = client.o;
              logEntry = app.billing.BillingEventFactory.createFailureEvent(2, 3, com.android.billingclient.api.f_2.i);
            }
            else
            {
              com.android.billingclient.api.BillingResult result;
              int reason;
              if (TextUtils.isEmpty(params.a))
              {
                com.google.android.gms.internal.play_billing.u_2.e("BillingClient", "Please provide a valid purchase token.");
                logger = client.o;
                result = com.android.billingclient.api.f_2.f;
                reason = 26;
              }
              else if (!client.u)
              {
                logger = client.o;
                result = com.android.billingclient.api.f_2.b;
                reason = 27;
              }
              else
              {
                // When a0, given a 30000 ms timeout, returns non-null, continue moves on to the
                // next purchase and skips the failure log and the acknowledged message below.
                if (client.a0(new h2.m_2(client, params, listener), 30000L, new h2.n(client, 0, listener), client.Y()) != null) {
                  continue;
                }
                // Otherwise reason 25 is logged, with result f_2.i when client.j is 0 or 3 and
                // f_2.g for any other value.
                result = client.j != 0 && client.j != 3 ? com.android.billingclient.api.f_2.g : com.android.billingclient.api.f_2.i;
                logger = client.o;
                reason = 25;
              }
              logEntry = app.billing.BillingEventFactory.createFailureEvent(reason, 3, result);
            }
            logger.logFailure(logEntry);
            int j = MainActivity.DEFAULT_VALUE;
            Log.d("IN_APP", "Purchase acknowledged!");
          }
        }
      }
    }
    else
    {
      int messageId;
      // Code 1 shows the cancelled message, code 7 is passed to handleBillingResult without an
      // alert, and every other code shows the parse-failure message.
      if (code == 1)
      {
        messageId = R.string.strPurchaseCancelled;
      }
      else
      {
        if (code == 7)
        {
          activity.handleBillingResult(code);
          return;
        }
        messageId = R.string.strFailedToParsePurchaseData;
      }
      AppUtils.showAlert(activity, activity.getString(messageId));
    }
  }
}
