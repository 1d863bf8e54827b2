/*
 * Applies the removal dialog's choice when its apply button is pressed and hands it to the owning
 * AccountsAddNewActivity. The delete radio is checked first, so if both radios were checked,
 * delete wins. The move path starts the activity's DeleteAccountTask with the id of the account
 * picked in the spinner.
 */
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
public final class AccountRemoveApplyClickListener implements View.OnClickListener {
    public final AccountsAddNewActivity activity;
    public final AppCompatRadioButton deleteRadio;
    public final AppCompatRadioButton moveRadio;
    public final Spinner accountSpinner;
    public final Dialog dialog;

    public AccountRemoveApplyClickListener(
            AccountsAddNewActivity activity,
            AppCompatRadioButton deleteRadio,
            AppCompatRadioButton moveRadio,
            Spinner accountSpinner,
            Dialog dialog
    ) {
        this.activity = activity;
        this.deleteRadio = deleteRadio;
        this.moveRadio = moveRadio;
        this.accountSpinner = accountSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (deleteRadio.isChecked()) {
            activity.showDeleteConfirmation();
        } else {
            boolean moveChecked = moveRadio.isChecked();
            if (moveChecked) {
                // The spinner position indexes transferAccountIds, so both must list accounts in
                // the same order.
                Integer[] ids = new Integer[]{activity.transferAccountIds.get(accountSpinner.getSelectedItemPosition())};
                // The target id goes in as a one-element array, the varargs form that execute
                // takes.
                activity.new DeleteAccountTask().execute(ids);
            }
        }

        // The dismissal sits outside both branches, so it runs whichever radio is checked,
        // including when neither is.
        dialog.dismiss();
    }
}
