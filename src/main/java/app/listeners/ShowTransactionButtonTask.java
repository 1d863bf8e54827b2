package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.TransactionAddActivity;

import ads.AdCallback;

/**
 * Makes the add-transaction screen's ad view visible only after its ad has loaded.
 */
public final class ShowTransactionButtonTask extends AdCallback {
    public final TransactionAddActivity activity;

    public ShowTransactionButtonTask(TransactionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
