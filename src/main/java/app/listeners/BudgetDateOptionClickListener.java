/*
 * Applies a period picked from a date-option dialog to the budget summary. It saves the choice
 * under the shared pref_selected_date_option key and recomputes the activity's selectedDates from
 * it. It then relabels, reloads the summary in an AsyncTask and refreshes the navigation buttons.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

import app.data.AppUtils;

public final class BudgetDateOptionClickListener implements DialogInterface.OnClickListener {
    public final BudgetSummaryCategoryExpensesActivity activity;

    public BudgetDateOptionClickListener(BudgetSummaryCategoryExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 7 hands off to the custom-dates dialog and changes no state here.
        if (which == 7) {
            activity.showCustomDatesDialog();
        } else {
            activity.selectedDateOption = which;
            AppUtils.putIntPref(which, activity, "pref_selected_date_option");
            activity.selectedDates = AppUtils.getPeriodRange(activity, activity.selectedDateOption);
            activity.updateDateLabel();
            activity.new SummaryLoadTask().execute();
            activity.updateNavigationButtons();
        }
    }
}
