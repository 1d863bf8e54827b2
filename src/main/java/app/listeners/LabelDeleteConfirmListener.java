/*
 * Runs when a label deletion is confirmed in LabelsActivity's list, reaching the activity through
 * the owning LabelAdapter. It rewrites label references in two tables, deletes the label row,
 * drops the label from allLabels and filteredLabels, and refreshes the adapter. Every step reads
 * position again, so it must point at the same filtered item until the end.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.jalromex.expensemanager.LabelsActivity;
import com.jalromex.expensemanager.LabelsActivity.LabelAdapter;

/**
 * Deletes a label: its transactions and recurrent transactions are moved to
 * {@code noLabelId}, then the label is removed from the database and both lists.
 */
public final class LabelDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final LabelAdapter owner;
    /**
     * This is an index into filteredLabels, not allLabels.
     */
    public final int position;

    /**
     * References are moved to noLabelId before the label row is deleted, so no transaction or
     * recurrent transaction is left pointing at a missing label.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LabelsActivity activity = this.owner.activity;
        // The changed flag is set first, before any database work.
        activity.changed = true;
        int oldLabelId = activity.filteredLabels.get(position).getColumnID();
        int newLabelId = activity.noLabelId;
        SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Label_Column_Id", newLabelId);
        // update rewrites every matching row; with oldLabelId 5 and noLabelId 1, each transaction
        // labelled 5 becomes 1.
        db.update("Transaction_Table", values, "Label_Column_Id = ? ",
                new String[]{String.valueOf(oldLabelId)});

        oldLabelId = activity.filteredLabels.get(position).getColumnID();
        newLabelId = activity.noLabelId;
        db = activity.dbHelper.getWritableDatabase();
        values = new ContentValues();
        values.put("Label_Column_Id", newLabelId);
        // The same one-column rewrite is applied to recurrent transactions.
        db.update("Recurrent_Transaction_Table", values, "Label_Column_Id = ? ",
                new String[]{String.valueOf(oldLabelId)});

        oldLabelId = activity.filteredLabels.get(position).getColumnID();
        activity.dbHelper.getWritableDatabase()
                .delete("Label_Table", "Label_Column_Id = ? ", new String[]{String.valueOf(oldLabelId)});

        // This must run before filteredLabels.remove, because it looks up the filtered item at
        // position. indexOf relies on equals, and -1 means the label is absent from allLabels.
        int allIndex = activity.allLabels.indexOf(activity.filteredLabels.get(position));
        // An index of 0 is valid, which is why the test is against -1 and not 0.
        if (allIndex > -1) {
            activity.allLabels.remove(allIndex);
        }

        // The remove(int) overload deletes the entry at position, not an equal object.
        activity.filteredLabels.remove(position);
        // The whole list is redrawn, since an item may have been removed from the middle.
        activity.labelAdapter.notifyDataSetChanged();
    }

    public LabelDeleteConfirmListener(LabelAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
