package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.AccountsAddNewActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the activity's adView once onAdLoaded() runs. Until then its visibility stays as previously set.
 */
public final class AccountAdVisibleCallback extends AdListener {
    public final AccountsAddNewActivity activity;

    public AccountAdVisibleCallback(AccountsAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
