/*
 * Handles a pick in the add-transaction form's payment type list: the clicked index selects a
 * string from items and shows it, and no separate id is stored, so the field holds only the
 * display text.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * Puts the picked payment type into the form and marks it unsaved.
 */
public final class TransactionPaymentTypePickListener implements DialogInterface.OnClickListener {
    public final TransactionAddActivity activity;
    public final String[] items;

    public TransactionPaymentTypePickListener(TransactionAddActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hasUnsavedChanges = true;
        // which must be a valid index into items.
        activity.paymentTypeText.setText(items[which]);
    }
}
