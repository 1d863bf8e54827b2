/*
 * The value of kind picks the behaviour. With 0, the holder is a LabelAdapter. The row index is
 * read from the clicked view's tag, and a confirmation is shown asking to delete that label, with
 * its name in bold. Any other value treats the holder as a Dialog and dismisses it, for example
 * closing the add-label dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.jalromex.expensemanager.LabelsActivity.LabelAdapter;
import com.jalromex.expensemanager.R;

public final class LabelDeleteClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;

    public LabelDeleteClickListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                LabelAdapter labelAdapter = (LabelAdapter) holder;
                // The adapter must store an Integer position as the view's tag. The cast unboxes
                // it, so a null or non-Integer tag throws.
                final int pos = (int) v.getTag();

                // The label name is looked up in filteredLabels now. The confirm listener later
                // gets the position, not the name.
                Spanned message =
                        Html.fromHtml(
                                labelAdapter.activity.getString(R.string.strAreYouSureYouWantToDelete)
                                        .concat(" <b>")
                                        .concat(labelAdapter.activity.filteredLabels.get(pos).getLabelName())
                                        .concat("?")
                        );

                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(labelAdapter.activity);
                // Delete hands the same position to LabelDeleteConfirmListener. "No" goes to
                // EmptyDialogClickListener.
                alertDialogBuilder
                        .setMessage(message)
                        .setPositiveButton(
                                labelAdapter.activity.getString(R.string.strDelete),
                                new LabelDeleteConfirmListener(labelAdapter, pos))
                        .setNegativeButton(android.R.string.no, new EmptyDialogClickListener(1)).show();
                break;
            }
            default: {
                Dialog addLabelDialog = (Dialog) holder;
                addLabelDialog.dismiss();
                break;
            }
        }
    }
}
