/*
 * Finishes the widget configuration activity whenever its dialog is dismissed, whether by a
 * button, the back key or an outside tap. The listener calls finish on the activity it was given
 * at construction.
 */
package listener;

import android.content.DialogInterface;

import com.jalromex.expensemanager.widget.WidgetConfigurationActivity;

/**
 * The whole widget set-up is a dialog, so closing it closes the activity too.
 */
public final class WidgetDismissListener implements DialogInterface.OnDismissListener {
    public final WidgetConfigurationActivity activity;

    public WidgetDismissListener(WidgetConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
