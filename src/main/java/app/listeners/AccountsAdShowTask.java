/*
 * Reveals AccountsActivity's banner once its ad has loaded; until then the view keeps whatever
 * visibility the activity gave it.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.AccountsActivity;

public final class AccountsAdShowTask extends AdListener {
    public final AccountsActivity activity;

    public AccountsAdShowTask(AccountsActivity accountsActivity) {
        this.activity = accountsActivity;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        this.activity.adView.setVisibility(View.VISIBLE);
    }
}
