/*
 * Routes a dialog click to one of five actions picked by caseIndex, with owner cast to the
 * matching type. The actions are cancelling the recurrent edit, quitting transaction editing,
 * choosing the transactions period, returning a currency result, or dismissing an AlertDialog.
 * owner's class must match caseIndex, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.jalromex.expensemanager.settings.CurrencyChangeActivity;

import app.budget.TransactionsFragment;
import app.data.AppUtils;

public final class DialogOptionClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    public DialogOptionClickListener(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseIndex) {
            case 0:
                RecurrentTransactionEditActivity.cancelAndFinish((RecurrentTransactionEditActivity) owner);
                return;
            case 1:
                TransactionAddActivity.quitEditing((TransactionAddActivity) owner);
                return;
            case 2: {
                TransactionsFragment fragment = (TransactionsFragment) owner;
                // Choice 7 opens the custom-dates dialog; any other index becomes the fragment's
                // period.
                if (which == 7) {
                    fragment.showCustomDatesDialog();
                } else {
                    fragment.dateOption = which;
                    // The choice is saved under the same key the budget and search screens use.
                    // The range goes into the static AppUtils.dateRange, so it is shared beyond
                    // this fragment.
                    androidx.fragment.app.FragmentActivity context = fragment.requireActivity();
                    AppUtils.putIntPref(fragment.dateOption, context, "pref_selected_date_option");
                    AppUtils.dateRange = AppUtils.getPeriodRange(fragment.requireActivity(), fragment.dateOption);
                    fragment.updateDateLabel();
                    // Loading runs on the thread pool executor, so it can run alongside other
                    // AsyncTasks instead of waiting behind them on the default serial executor.
                    fragment.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    fragment.updateNavigationVisibility();
                }
                return;
            }
            case 3: {
                CurrencyChangeActivity activity = (CurrencyChangeActivity) owner;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("CURRENCY_SYMBOL", activity.currencySymbol);
                resultIntent.putExtra("CURRENCY_SYMBOL_TEXT", activity.originalSymbolText);
                // The caller receives both the symbol and the original symbol text.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                return;
            }
            default:
                ((androidx.appcompat.app.AlertDialog) owner).dismiss();
        }
    }
}
