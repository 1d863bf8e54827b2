package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.AccountsActivity;

public final class AccountsShowProgressTask extends AdListener {
    public final AccountsActivity activity;

    public AccountsShowProgressTask(AccountsActivity accountsActivity) {
        this.activity = accountsActivity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        // 0 is View.VISIBLE, so the ad view is shown when onAdLoaded() is called.
        this.activity.adView.setVisibility(0);
    }
}
