package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.AccountsTransactionListActivity;

/**
 * Makes the banner ad view of {@link AccountsTransactionListActivity} visible when the ad
 * callback fires.
 */
public final class AdVisibilityCallbackForTransactions extends AdListener {

    @Override
    public void onAdLoaded() {
        // activity.adView is read when the callback fires, so the activity must have set it by
        // then.
        activity.adView.setVisibility(View.VISIBLE);
    }

    public AdVisibilityCallbackForTransactions(AccountsTransactionListActivity activity) {
        this.activity = activity;
    }

    /** The activity whose banner is revealed. */
    public final AccountsTransactionListActivity activity;
}
