/*
 * When the device is online, builds a new billing client from the MainActivity's billingListener,
 * stores it on the activity, tries to bind the Play Store billing service, then dismisses the
 * dialog. Each path that does not end in a successful bind logs an event through client.o and
 * calls BillingPurchaseListener2.onSetupFinished with a result right away. A successful bind
 * instead leaves that listener inside a BillingServiceConnection. When offline, only an alert is
 * shown and the dialog stays open.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.view.View;

import app.billing.BillingEventFactory;
import app.data.AppUtils;
import app.purchase.BillingBroadcastReceiver;
import app.purchase.BillingHelper;
import app.purchase.BillingServiceConnection;
import com.android.billingclient.api.BillingResult;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.google.android.gms.internal.play_billing.e3_2;

import java.util.List;

public final class BillingConnectClickListener implements View.OnClickListener {
    /**
     * Supplies billingListener and receives the new client in billingClient.
     */
    public final MainActivity activity;
    /**
     * Dismissed after any connection attempt, whatever its outcome.
     */
    public final Dialog dialog;

    public BillingConnectClickListener(MainActivity mainActivity, Dialog alertDialog) {
        activity = mainActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            // Thrown before any client exists, so activity.billingClient keeps its previous value
            // and the dialog is not dismissed.
            if (activity.billingListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            com.android.billingclient.api.a_2 client =
                    new com.android.billingclient.api.a_2(activity, activity.billingListener);
            // Stored before connecting, so the activity holds this client even when setup fails
            // below.
            activity.billingClient = client;
            BillingPurchaseListener2 connectListener = new BillingPurchaseListener2(activity);
            // The labeled block lets a successful bind break out past the shared failure tail at
            // the end of the else branch.
            connect:
            {
                // When client.X() is true, the success event is logged and the listener is called
                // at once, with no bind.
                if (client.X()) {
                    com.google.android.gms.internal.play_billing.u_2.d("BillingClient",
                            "Service connection is valid. No need to re-initialize.");
                    client.o.logSuccess(BillingEventFactory.createSuccessEvent(6));
                    connectListener.onSetupFinished(com.android.billingclient.api.f_2.h);
                } else {
                    // Failure code for the bind path: it stays 1 when the first resolved entry has
                    // a null serviceInfo, and becomes 39, 40 or 41 on the other failures below.
                    int reason = 1;
                    BillingHelper logger;
                    BillingResult result;
                    e3_2 event;
                    // client.j picks the path: 1 fails with code 37, 3 fails with code 38, and any
                    // other value attempts the bind.
                    if (client.j == 1) {
                        com.google.android.gms.internal.play_billing.u_2.e("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        logger = client.o;
                        result = com.android.billingclient.api.f_2.d;
                        event = BillingEventFactory.createFailureEvent(37, 6, result);
                    } else if (client.j != 3) {
                        // Set before binding, so a repeat click takes the code-37 branch unless j
                        // changes; each bind failure below resets it to 0, letting a later click
                        // retry.
                        client.j = 1;
                        BillingHelper broadcastManager = client.m;
                        // The receiver registered below listens for both actions.
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                        BillingBroadcastReceiver receiver = (BillingBroadcastReceiver) broadcastManager.receiver;
                        Context context = (Context) broadcastManager.context;
                        // register the purchases receiver only once
                        if (!receiver.registered) {
                            BillingHelper helper = receiver.helper;
                            // API 33 and later must pass the exported flag; older versions
                            // call registerReceiver without it.
                            if (Build.VERSION.SDK_INT >= 33) {
                                context.registerReceiver(
                                        (BillingBroadcastReceiver) helper.receiver, filter, Context.RECEIVER_EXPORTED);
                            } else {
                                context.registerReceiver((BillingBroadcastReceiver) helper.receiver, filter);
                            }
                            receiver.registered = true;
                        }
                        com.google.android.gms.internal.play_billing.u_2.d("BillingClient",
                                "Starting in-app billing setup.");
                        // A new connection carrying connectListener is kept on the client and
                        // handed to bindService.
                        client.q = new BillingServiceConnection(client, connectListener);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        // Only the first service resolved for the implicit bind intent is used; a
                        // null or empty result gives code 41.
                        List<ResolveInfo> list = client.n.getPackageManager().queryIntentServices(intent, 0);
                        if (list != null && !list.isEmpty()) {
                            ServiceInfo serviceInfo = list.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                // The resolved service must belong to com.android.vending and have
                                // a class name, otherwise code 40.
                                if ("com.android.vending".equals(packageName) && name != null) {
                                    ComponentName componentName = new ComponentName(packageName, name);
                                    // The copy is made explicit with the resolved component and
                                    // carries client.k as the playBillingLibraryVersion extra.
                                    Intent explicitIntent = new Intent(intent);
                                    explicitIntent.setComponent(componentName);
                                    explicitIntent.putExtra("playBillingLibraryVersion", client.k);
                                    // BIND_AUTO_CREATE creates the service if needed; true jumps
                                    // out of the block, false falls through with code 39.
                                    if (client.n.bindService(explicitIntent, client.q, Context.BIND_AUTO_CREATE)) {
                                        com.google.android.gms.internal.play_billing.u_2.d("BillingClient",
                                                "Service was bonded successfully.");
                                        break connect;
                                    }
                                    com.google.android.gms.internal.play_billing.u_2.e("BillingClient",
                                            "Connection to Billing service is blocked.");
                                    reason = 39;
                                } else {
                                    com.google.android.gms.internal.play_billing.u_2.e("BillingClient",
                                            "The device doesn't have valid Play Store.");
                                    reason = 40;
                                }
                            }
                        } else {
                            reason = 41;
                        }
                        client.j = 0;
                        com.google.android.gms.internal.play_billing.u_2.d("BillingClient",
                                "Billing service unavailable on device.");
                        logger = client.o;
                        result = com.android.billingclient.api.f_2.c;
                        event = BillingEventFactory.createFailureEvent(reason, 6, result);
                    } else {
                        com.google.android.gms.internal.play_billing.u_2.e("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        logger = client.o;
                        result = com.android.billingclient.api.f_2.i;
                        event = BillingEventFactory.createFailureEvent(38, 6, result);
                    }
                    // Shared tail for every non-binding branch: the chosen event is logged and the
                    // same result goes to onSetupFinished.
                    logger.logFailure(event);
                    connectListener.onSetupFinished(result);
                }
            }
            // Also runs after a successful bind, so the dialog closes before the asynchronous
            // binding completes.
            dialog.dismiss();
        } else AppUtils.showAlert(activity, activity.getString(R.string.strInternetAppearsToBeOffline));
    }
}
