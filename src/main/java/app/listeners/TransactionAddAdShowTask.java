/*
 * Ad listener for the add-transaction screen; it overrides no other callback, so a failed load
 * leaves the ad view unchanged.
 */
package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.TransactionAddActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the add-transaction screen's ad view visible only after its ad has loaded.
 */
public final class TransactionAddAdShowTask extends AdListener {
    public final TransactionAddActivity activity;

    public TransactionAddAdShowTask(TransactionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
