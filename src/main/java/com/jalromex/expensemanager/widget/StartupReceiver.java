package com.jalromex.expensemanager.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any received broadcast sends an explicit intent naming MyWidgetProviderSmall to startService.
 */
public class StartupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Intent service = new Intent(context, MyWidgetProviderSmall.class);
        context.startService(service);
    }
}
