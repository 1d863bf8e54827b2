/*
 * Handles a dialog choice for one of three targets selected by type. Type 0 stores NEVER under
 * pref_rate_app through the MainActivity and closes the dialog, 1 dismisses the AlertDialog given
 * as target, and any other type applies a date-period choice to a DashboardFragment.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.budget.DashboardFragment;
import app.data.AppUtils;
import com.jalromex.expensemanager.MainActivity;

public final class PrefOptionClickListener implements DialogInterface.OnClickListener {
    /**
     * Determines which class: (0: MainActivity, 1: RecurrentTransactionEditActivity,
     * 2: DashboardFragment)
     */
    public final int type;
    /**
     * Cast in onClick to the class the type implies; a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public PrefOptionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                AppUtils.putStringPref((MainActivity) target, "pref_rate_app", "NEVER");
                dialog.dismiss();
                break;
            case 1:
                ((AlertDialog) target).dismiss();
                break;
            default: {
                DashboardFragment fragment = (DashboardFragment) target;
                // Item 7 opens the custom dates dialog without saving anything; any other index is
                // saved as dateOption and in pref_selected_date_option, the shared
                // AppUtils.dateRange is recomputed from it, and then the dates text, a transaction
                // reload and navigation visibility are updated in that order.
                if (which == 7) {
                    fragment.showCustomDatesDialog();
                } else {
                    fragment.dateOption = which;
                    AppUtils.putIntPref(fragment.dateOption, fragment.requireActivity(), "pref_selected_date_option");
                    AppUtils.dateRange = AppUtils.getPeriodRange(fragment.requireActivity(), fragment.dateOption);
                    fragment.updateDatesText();
                    fragment.new LoadTransactionsTask().execute();
                    fragment.updateNavigationVisibility();
                }
                break;
            }
        }
    }
}
