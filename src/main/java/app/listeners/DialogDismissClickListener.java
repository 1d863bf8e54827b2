package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * {@link View.OnClickListener} that dismisses a {@link Dialog} when clicked.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; every view using this listener closes the same dialog.
        dialog.dismiss();
    }

    /** The dialog to dismiss. */
    public final Dialog dialog;
}
