package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on any click, ignoring the clicked view.
 */
public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
