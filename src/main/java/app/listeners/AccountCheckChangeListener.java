/*
 * Ties three hide options to one checkbox: checking it clears and disables the hide-transactions,
 * hide-from-selection and hide-balance boxes, and unchecking enables them again. The listener
 * reaches the activity only through its public checkbox fields.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jalromex.expensemanager.AccountsAddNewActivity;

public final class AccountCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountsAddNewActivity activity;

    public AccountCheckChangeListener(AccountsAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatCheckBox checkBox;
        boolean enabled;

        // Boxes are unchecked before they are disabled, so no hidden choice stays set. Unchecking
        // later re-enables them but leaves them cleared.
        if (isChecked) {
            checkBox = activity.hideTransactionsCheck;
            enabled = false;
            checkBox.setChecked(false);

            checkBox = activity.hideFromSelectionCheck;
            checkBox.setChecked(false);

            checkBox = activity.hideBalanceCheck;
            checkBox.setChecked(false);
        } else {
            enabled = true;
        }

        checkBox = activity.hideTransactionsCheck;
        checkBox.setEnabled(enabled);

        checkBox = activity.hideFromSelectionCheck;
        checkBox.setEnabled(enabled);

        checkBox = activity.hideBalanceCheck;
        checkBox.setEnabled(enabled);
    }
}
