/*
 * Handles the second step of copy or transfer. When the user taps a target account in a list
 * dialog, that dialog is dismissed and replaced by a confirmation. It shows how many rows are in
 * filteredTransactions, plus the source accountName and the name picked from names. The confirm
 * button passes ids, the picked index and type to TransactionCopyMoveClickListener. Cancel gets a
 * CancelDialogClickListener built with the first dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.R;

/**
 * Asks for final confirmation to copy or transfer all listed transactions to another account. which
 * selects the target account. type 0 means copy, and any other value means transfer.
 */
public final class TransferConfirmListener implements DialogInterface.OnClickListener {
    public final AccountsTransactionListActivity activity;
    public final int type;
    public final String[] names;
    public final Integer[] ids;

    public TransferConfirmListener(AccountsTransactionListActivity activity, int type, String[] names, Integer[] ids) {
        this.activity = activity;
        this.type = type;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        final AccountsTransactionListActivity outer = activity;

        Spanned message;

        // The two messages differ only in their opening string. With 12 listed rows, each states
        // the bold count 12 followed by the strTransactions text.
        if (type == 0) {
            message = Html.fromHtml(
                    outer.getString(R.string.strAreYouSureYouWantToCopy)
                            .concat(" <b>")
                            .concat(String.valueOf(outer.filteredTransactions.size()).concat(" " + outer.getString(R.string.strTransactions)).concat("</b> "))
                            .concat(outer.getString(R.string.strFrom).concat(" <b>").concat(outer.accountName).concat("</b> "))
                            .concat(
                                    outer.getString(R.string.strTo).concat(" <b>").concat(names[which])
                                            .concat("</b>?")
                            )
            );
        } else {
            message = Html.fromHtml(
                    outer.getString(R.string.strAreYouSureYouWantToTransfer)
                            .concat(" <b>")
                            .concat(String.valueOf(outer.filteredTransactions.size()).concat(" " + outer.getString(R.string.strTransactions)).concat("</b> "))
                            .concat(outer.getString(R.string.strFrom).concat(" <b>").concat(outer.accountName).concat("</b> "))
                            .concat(
                                    outer.getString(R.string.strTo).concat(" <b>").concat(names[which])
                                            .concat("</b>?")
                            )
            );
        }
        // The list dialog is closed before the new one is built, but it is still handed to the
        // cancel listener below.
        dialogInterface.dismiss();
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(outer);

        alertDialogBuilder.setMessage(message);

        String positiveText;
        if (type == 0) {
            positiveText = outer.getString(R.string.strCopy);
        } else {
            positiveText = outer.getString(R.string.strTransfer);
        }

        // names and ids must be parallel arrays. which picks the name shown above and, through
        // TransactionCopyMoveClickListener, the matching id.
        alertDialogBuilder
                .setPositiveButton(positiveText, new TransactionCopyMoveClickListener(outer, ids, which, type));
        // The cancel listener receives the already-dismissed account-list dialog, not the new one.
        alertDialogBuilder.setNegativeButton(outer.getString(R.string.strCancel), new CancelDialogClickListener(dialogInterface));
        AlertDialog outDialog = alertDialogBuilder.create();
        outDialog.show();
    }
}
