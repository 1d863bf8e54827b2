package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalromex.expensemanager.AccountsAddNewActivity;

/**
 * Applies the choice made in the account removal dialog. The first option asks for delete
 * confirmation, the second moves transactions to the account picked in the spinner, and neither
 * changes nothing. The dialog closes in every case.
 */
public final class AccountSaveClickListener implements View.OnClickListener {
    public final AccountsAddNewActivity activity;
    public final AppCompatRadioButton option1;
    public final AppCompatRadioButton option2;
    public final Spinner targetAccount;
    public final Dialog dialog;

    public AccountSaveClickListener(
            AccountsAddNewActivity activity2,
            AppCompatRadioButton option11,
            AppCompatRadioButton option22,
            Spinner targetAccount1,
            Dialog dialog1
    ) {
        this.activity = activity2;
        this.option1 = option11;
        this.option2 = option22;
        this.targetAccount = targetAccount1;
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        if (option1.isChecked()) {
            activity.showDeleteConfirmation();
        } else {
            boolean isOption2 = option2.isChecked();
            if (isOption2) {
                // The spinner position indexes transferAccountIds, so both must list accounts in
                // the same order.
                Integer[] ids = new Integer[]{activity.transferAccountIds.get(targetAccount.getSelectedItemPosition())};
                activity.new DeleteAccountTask().execute(ids);
            }
        }

        dialog.dismiss();
    }
}
