/*
 * Handles a list item tap for one of two hosts, chosen by kind. Kind 0 opens the account editor
 * for the tapped account, passing it as JSON under ACCOUNT_DATA and starting it for a result with
 * request code 1. Any other kind treats the host as a calendar fragment. Tapping a real day cell
 * selects its date, redraws the grid, filters that day's transactions and rebuilds the pager while
 * staying on the same page.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.AccountsActivity;
import com.jalromex.expensemanager.AccountsAddNewActivity;

import app.budget.CalendarFragment;

public final class AccountsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final Object host;

    public AccountsItemClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                AccountsActivity accountsActivity = (AccountsActivity) host;
                Intent intent = new Intent(accountsActivity, AccountsAddNewActivity.class);
                // position indexes accounts directly, so that list must be in the same order as
                // the rows shown.
                intent.putExtra("ACCOUNT_DATA", new com.google.gson.Gson().toJson(accountsActivity.accounts.get(position)));
                accountsActivity.startActivityForResult(intent, 1);
                return;
            default:
                CalendarFragment calendarFragment = (CalendarFragment) host;
                // Empty cells pad the month grid and cannot be selected
                if (!calendarFragment.calendarDays.get(position).getDayNumber().equals("")) {
                    calendarFragment.selectedDate = calendarFragment.calendarDays.get(position).getDate();
                    calendarFragment.calendarAdapter.notifyDataSetChanged();
                    calendarFragment.filterDayTransactions();
                    // setupPager rebuilds the pager, so the current page index is saved first and
                    // restored afterwards to keep the user where they were.
                    int currentItem = calendarFragment.pager.getCurrentItem();
                    calendarFragment.setupPager();
                    calendarFragment.pager.setCurrentItem(currentItem);
                    return;
                }
                return;
        }
    }
}
