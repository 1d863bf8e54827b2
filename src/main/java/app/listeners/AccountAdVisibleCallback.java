package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.AccountsAddNewActivity;

import app.ads.AdCallback;

/**
 * Shows the activity's adView once d() runs. Until then its visibility stays as previously set.
 */
public final class AccountAdVisibleCallback extends AdCallback {
    public final AccountsAddNewActivity activity;

    public AccountAdVisibleCallback(AccountsAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
