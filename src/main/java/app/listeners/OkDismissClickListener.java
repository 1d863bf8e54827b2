/*
 * View click handler that closes a dialog held since construction; the same instance can serve any
 * view of that dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on any click, ignoring the clicked view.
 */
public final class OkDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public OkDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
