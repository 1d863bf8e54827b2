/*
 * Calls AppUtils.updateWidgets for any broadcast it receives, without reading the intent's action
 * or extras.
 */
package com.jalromex.expensemanager.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data.AppUtils;

/**
 * Any received broadcast redraws the summary widgets.
 */
public class StartupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        AppUtils.updateWidgets(context);
    }
}
