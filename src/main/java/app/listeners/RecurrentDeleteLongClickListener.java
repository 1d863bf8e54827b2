/*
 * A long press on a recurrent transaction opens a confirmation dialog that names the transaction
 * and its amount. Only the Yes button hands the position to DeleteItemClickListener with kind 1.
 */
package app.listeners;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppUtils;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.RecurrentTransactionsActivity;

public final class RecurrentDeleteLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  public final RecurrentTransactionsActivity activity;
  
  public RecurrentDeleteLongClickListener(RecurrentTransactionsActivity activity)
  {
    this.activity = activity;
  }
  
  // Asks for confirmation before deleting the long-pressed recurrent transaction
  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The description and the amount with its currency symbol are bolded through HTML. getAmount()
    // must hold text that Double.parseDouble accepts, or a NumberFormatException ends the long
    // press before any dialog appears.
    Spanned message = Html.fromHtml(activity.getString(R.string.strAreYouSureYouWantToDelete)
        .concat(" <b>")
        .concat(activity.transactions.get(position).getDescription())
        .concat("</b> ")
        .concat(activity.getString(R.string.strOf))
        .concat(" <b>")
        .concat(activity.currencySymbol)
        .concat(AppUtils.formatAmount(Double.parseDouble(activity.transactions.get(position).getAmount())))
        .concat("</b> ")
        .concat(activity.getString(R.string.strFromRecurrentTransactionsList)));
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    String str = activity.getString(R.string.strDelete);
    builder.setTitle(str);
    builder.setMessage(message);
    // The positive button deletes index position; the list must not change while the dialog is
    // open, or another item would be removed.
    builder.setPositiveButton(android.R.string.yes, new DeleteItemClickListener(activity, position, 1));
    // A null listener for No lets the dialog simply close.
    builder.setNegativeButton(android.R.string.no, null);
    builder.show();
    // Returning true consumes the long press, so no regular item click follows it.
    return true;
  }
}
