package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.ReceiptGalleryActivity;

/**
 * kind 0 marks receipts as changed and reloads the gallery before dismissing. Any other value
 * dismisses the AlertDialog held in holder, not the clicked dialog.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object holder;

    public ConfirmClickListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ReceiptGalleryActivity receiptGalleryActivity = (ReceiptGalleryActivity) holder;
                receiptGalleryActivity.receiptsChanged = true;
                receiptGalleryActivity.new ReceiptDeleteTask().execute();
                dialog.dismiss();
                break;
            }
            default: {
                final AlertDialog dialog2 = (AlertDialog) holder;
                dialog2.dismiss();
                break;
            }
        }
    }
}
