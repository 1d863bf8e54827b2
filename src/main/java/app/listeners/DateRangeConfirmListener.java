package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.R;

import app.data.AppUtils;

public final class DateRangeConfirmListener implements View.OnClickListener {
    public final BudgetSummaryCategoryExpensesActivity activity;
    public final Dialog dialog;
    public final long[] range;

    public DateRangeConfirmListener(BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity, long[] range, Dialog dialog) {
        this.activity = budgetSummaryCategoryExpensesActivity;
        this.range = range;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int budgetDefaultIndex = BudgetSummaryCategoryExpensesActivity.DEFAULT_INDEX;
        BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity = this.activity;
        long[] dates = this.range;
        // A start later than the end is refused. Equal values are accepted.
        if (dates[0] > dates[1]) {
            budgetSummaryCategoryExpensesActivity.updateNavigationButtons();
            AppUtils.showNotice(budgetSummaryCategoryExpensesActivity, budgetSummaryCategoryExpensesActivity.getString(R.string.strImproperDateRange));
        } else {
            // Cloned so that later edits to the dialog's array do not change the applied range.
            budgetSummaryCategoryExpensesActivity.selectedDates = (long[]) dates.clone();
            // 7 marks a custom date range.
            budgetSummaryCategoryExpensesActivity.selectedDateOption = 7;
            budgetSummaryCategoryExpensesActivity.updateNavigationButtons();
            budgetSummaryCategoryExpensesActivity.updateDateLabel();
            budgetSummaryCategoryExpensesActivity.new SummaryLoadTask().execute(new Void[0]);
        }
        // The dialog closes whether or not the range was accepted.
        this.dialog.dismiss();
    }
}
