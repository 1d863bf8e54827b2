/*
 * Deletes one item after a dialog confirmation: a receipt image when kind is 0, otherwise a
 * recurrent transaction. For receipts, owner is a ReceiptGalleryViewPagerActivity. The file is
 * deleted, the transaction's image is cleared in the database, and the entries at position are
 * dropped from its imagePaths and transactionIds lists. For any other kind, owner is a
 * RecurrentTransactionsActivity, and the row is deleted from Recurrent_Transaction_Table and from
 * its transactions list.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.ReceiptGalleryViewPagerActivity;
import com.jalromex.expensemanager.RecurrentTransactionsActivity;
import androidx.appcompat.app.AppCompatActivity;
import app.data.AppUtils;

import java.io.File;

public final class DeleteItemClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 selects receipt deletion; any other value selects recurrent deletion, and owner must
     * be the matching activity type or the cast throws.
     */
    public final int kind;
    public final AppCompatActivity owner;
    public final int position;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ReceiptGalleryViewPagerActivity a = (ReceiptGalleryViewPagerActivity) owner;
                int pos = position;
                // An empty path means there is no receipt, so it returns before touching the file,
                // database or lists.
                if (a.imagePaths.get(pos).equals(""))
                    return;
                String path = Uri.parse(a.imagePaths.get(pos)).getPath();
                File file = new File(path);
                // The database and lists change only when the file deletion succeeds; otherwise an
                // error toast shows and everything stays as it was.
                if (file.delete()) {
                    a.databaseHelper.clearTransactionImage(a.transactionIds.get(pos));
                    Toast.makeText(a, a.getString(R.string.strTransactionReceiptDeleted), Toast.LENGTH_SHORT).show();
                    // Both lists are removed at the same index so they stay aligned; the id is
                    // read for the database call before this removal.
                    a.imagePaths.remove(pos);
                    a.transactionIds.remove(pos);
                    a.changed = true;

                    // We're out of images
                    if (a.transactionIds.size() == 0)
                        a.onBackPressed();
                    else {
                        a.pagerAdapter.notifyDataSetChanged();
                    }
                } else
                    Toast.makeText(a, a.getString(R.string.strError), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            default: {
                RecurrentTransactionsActivity a = (RecurrentTransactionsActivity) owner;
                // The id is read before the list removal below, which shifts later entries down.
                int recurrentId = a.transactions.get(position).getColumnID();
                a.databaseHelper.getWritableDatabase()
                        .delete("Recurrent_Transaction_Table", "Recurrent_Transaction_Column_Id = ? ",
                                new String[]{String.valueOf(recurrentId)});
                a.transactions.remove(position);
                a.listAdapter.notifyDataSetChanged();
                AppUtils.updateWidgets(a);
                if (a.transactions.size() == 0)
                    a.noTransactionsLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public DeleteItemClickListener(AppCompatActivity owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }
}
