/*
 * Opens the category expenses screen when a summary row is tapped, sending that row's category id,
 * name, icon name and budget plus the fragment's selected dates as extras. It is started for a
 * result with request code 1 from the hosting activity, so the result reaches that activity.
 */
package app.budget.summary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

public final class SummaryItemClickListener implements AdapterView.OnItemClickListener {
    public final CalendarCategoriesFragment fragment;

    public SummaryItemClickListener(CalendarCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.requireActivity(), BudgetSummaryCategoryExpensesActivity.class);
        // position indexes summaries directly, so the list must stay in the adapter's row order.
        intent.putExtra("CATEGORY_ID", fragment.summaries.get(position).getCategoryID());
        intent.putExtra("CATEGORY_NAME", fragment.summaries.get(position).getCategoryName());
        intent.putExtra("CATEGORY_ICON_NAME", fragment.summaries.get(position).getCategoryIconName());
        intent.putExtra("CATEGORY_BUDGET", fragment.summaries.get(position).getCategoryBudget());
        intent.putExtra("SELECTED_DATE_OPTION", 0);
        intent.putExtra("SELECTED_DATES", fragment.selectedDates);
        fragment.requireActivity().startActivityForResult(intent, 1);
    }
}
