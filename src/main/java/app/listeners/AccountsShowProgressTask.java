package app.listeners;

import com.jalromex.expensemanager.AccountsActivity;

public final class AccountsShowProgressTask extends n4.c_2 {
    public final AccountsActivity activity;

    public AccountsShowProgressTask(AccountsActivity accountsActivity) {
        this.activity = accountsActivity;
    }

    @Override // n4.c_2
    public final void d() {
        // 0 is View.VISIBLE, so the ad view is shown when d() is called.
        this.activity.adView.setVisibility(0);
    }
}
