/*
 * Confirms a custom date range on the budget expenses screen. If from is after to, it redraws the
 * navigation buttons and shows a notice. Otherwise it copies the range onto the activity, selects
 * custom option 7, updates the label and starts a summary reload. Either way the dialog closes.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.R;

import app.data.AppUtils;

public final class DateRangeConfirmListener implements View.OnClickListener {
    public final BudgetSummaryCategoryExpensesActivity activity;
    public final Dialog dialog;
    public final long[] dates;

    public DateRangeConfirmListener(BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity, long[] dates, Dialog dialog) {
        this.activity = budgetSummaryCategoryExpensesActivity;
        this.dates = dates;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (dates[0] > dates[1]) {
            activity.updateNavigationButtons();
            AppUtils.showNotice(activity, activity.getString(R.string.strImproperDateRange));
        } else {
            // A copy is stored so that later writes to the dialog's dates array do not change the
            // applied range.
            activity.selectedDates = dates.clone();
            activity.selectedDateOption = 7;
            activity.updateNavigationButtons();
            activity.updateDateLabel();
            activity.new SummaryLoadTask().execute();
        }
        this.dialog.dismiss();
    }
}
