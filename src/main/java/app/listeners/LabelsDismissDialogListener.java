package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalromex.expensemanager.LabelsExpensesActivity;

/**
 * Closes the given dialog on any click, with no other effect.
 */
public final class LabelsDismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public LabelsDismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int labelsZero = LabelsExpensesActivity.ZERO;
        this.dialog.dismiss();
    }
}
