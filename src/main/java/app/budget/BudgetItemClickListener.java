/*
 * Opens the category expense screen for a tapped budget row, passing that row's category id, name,
 * icon name and budget, plus the month range the fragment is currently showing.
 */
package app.budget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

public final class BudgetItemClickListener implements AdapterView.OnItemClickListener {

	public final BudgetSummaryFragment fragment;
	
    public BudgetItemClickListener(BudgetSummaryFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row data is read from the fragment's categories list by position, because the list
		// adapter renders that same list in the same order. The activity starts the new screen, so
		// the result for request code 1 arrives in the activity's onActivityResult, not in the
		// fragment's.
		Intent intent = new Intent(fragment.requireActivity(), BudgetSummaryCategoryExpensesActivity.class);
		intent.putExtra("CATEGORY_ID", fragment.categories.get(position).getCategoryID());
		intent.putExtra("CATEGORY_NAME", fragment.categories.get(position).getCategoryName());
		intent.putExtra("CATEGORY_ICON_NAME", fragment.categories.get(position).getCategoryIconName());
		intent.putExtra("CATEGORY_BUDGET", fragment.categories.get(position).getCategoryBudget());
		intent.putExtra("SELECTED_DATE_OPTION", 3);
		intent.putExtra("SELECTED_DATES", fragment.dateRange);
		fragment.requireActivity().startActivityForResult(intent, 1);
	}

}
