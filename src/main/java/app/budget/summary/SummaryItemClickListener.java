package app.budget.summary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

/**
 * Opens the expense list for the tapped category. It passes the category's id, name, icon and
 * budget, and the fragment's selected dates.
 */
public final class SummaryItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarCategoriesFragment fragment;

    public SummaryItemClickListener(CalendarCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        CalendarCategoriesFragment summaryFragment = this.fragment;
        Intent intent = new Intent(summaryFragment.requireActivity(), BudgetSummaryCategoryExpensesActivity.class);
        // The click position indexes summaries directly, the same way SummaryAdapter maps
        // positions to rows.
        intent.putExtra("CATEGORY_ID", summaryFragment.summaries.get(i).getCategoryID());
        intent.putExtra("CATEGORY_NAME", summaryFragment.summaries.get(i).getCategoryName());
        intent.putExtra("CATEGORY_ICON_NAME", summaryFragment.summaries.get(i).getCategoryIconName());
        intent.putExtra("CATEGORY_BUDGET", summaryFragment.summaries.get(i).getCategoryBudget());
        intent.putExtra("SELECTED_DATE_OPTION", 0);
        intent.putExtra("SELECTED_DATES", summaryFragment.selectedDates);
        // Request code 1 identifies this launch when its result comes back.
        summaryFragment.requireActivity().startActivityForResult(intent, 1);
    }
}
