package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.budget.summary.CalendarLabelsFragment;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * One item-click handler shared by three screens; kind picks the screen and target must be that
 * screen's object: 0 accounts list, 1 category icon picker, anything else calendar budget.
 */
public final class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final int kind;
  public final Object target;
  
  public ListItemClickListener(int kind, Object target)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (kind != 0)
    {
      if (kind != 1)
      {
        // Opens the expenses of the tapped label for the selected dates
        CalendarLabelsFragment fragment = (CalendarLabelsFragment)target;
        Intent intent = new Intent(fragment.requireActivity(), LabelsExpensesActivity.class);
        // position indexes fragment.summaries directly, so the adapter must list labels in the same
        // order and count.
        intent.putExtra("LABEL_COLUMN_ID", fragment.summaries.get(position).getColumnID());
        intent.putExtra("LABEL_NAME", fragment.summaries.get(position).getLabelName());
        intent.putExtra("SELECTED_DATE_OPTION", 0);
        intent.putExtra("SELECTED_DATES", fragment.selectedDates);
        fragment.requireActivity().startActivityForResult(intent, 1);
        return;
      }
      CategoryAddNewActivity activity = (CategoryAddNewActivity)target;
      // The form is marked changed before the icon is swapped, then the grid and preview are
      // redrawn so the new choice shows.
      activity.hasChanges = true;
      activity.selectedIconName = activity.categories.get(position).getIconName();
      activity.adapter.notifyDataSetChanged();
      activity.updateIconPreview();
      return;
    }
    AccountsTransactionListActivity activity = (AccountsTransactionListActivity)target;
    Intent intent = new Intent(activity, TransactionAddActivity.class);
    // The tapped transaction is passed through Gson's toJson() under TRANSACTION_DATA; the add screen
    // must read that same key.
    intent.putExtra("TRANSACTION_DATA", new com.google.gson.Gson().toJson(activity.filteredTransactions.get(position)));
    activity.startActivityForResult(intent, 1);
  }
}
