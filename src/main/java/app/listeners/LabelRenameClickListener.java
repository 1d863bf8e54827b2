/*
 * Handles the confirm click of a label-rename dialog. It checks the typed name against the
 * activity's filteredLabels, ignoring case. If the name is free, it writes the name to
 * Label_Table, renames the label object and refreshes the adapter. A blank or taken name only
 * shows a toast, and the dialog stays open.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalromex.expensemanager.LabelsActivity.LabelAdapter;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.LabelDataList;

/** Renames a label from the rename dialog, rejecting blank and already used names. */
public final class LabelRenameClickListener implements View.OnClickListener {
    public final LabelAdapter owner;
    public final EditText nameEdit;
    /**
     * The database row comes from filteredLabels at position, while the in-memory rename uses
     * label, so both must refer to the same entry.
     */
    public final int position;
    public final LabelDataList label;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        LabelAdapter adapter = this.owner;
        // A name that is empty or made only of spaces is rejected.
        if (!nameEdit.getText().toString().trim().isEmpty()){
            // For example, renaming "Food" to "food" passes because the only match is label
            // itself, but "Travel" is rejected if another label is "travel".
            boolean nameTaken = false;
            search:
            for (LabelDataList other: adapter.activity.filteredLabels) {
                // The label itself is skipped, so a change of letter case alone is allowed.
                if (other != label && other.getLabelName().equalsIgnoreCase(nameEdit.getText().toString())) {
                    Toast.makeText(adapter.activity,adapter.activity.getString(R.string.strLabelNameAlreadyExists), Toast.LENGTH_SHORT).show();
                    nameTaken = true;
                    break search;
                }
            }
            if (!nameTaken) {
                adapter.activity.changed = true;
                int columnId = adapter.activity.filteredLabels.get(position).getColumnID();
                SQLiteDatabase db = adapter.activity.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The stored name is the untrimmed text; trim is used only for the blank check.
                values.put("Label_Name", nameEdit.getText().toString());
                db.update("Label_Table", values, "Label_Column_Id = ? ",
                        new String[]{String.valueOf(columnId)});
                // The label object is renamed only after the database update, so the adapter shows
                // the stored name.
                label.setLabelName(nameEdit.getText().toString());
                adapter.activity.labelAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.strLabelNameCanNotBeBlank), Toast.LENGTH_SHORT).show();
        }
    }

    public LabelRenameClickListener(LabelAdapter owner, EditText nameEdit, int position, LabelDataList label,
                                    Dialog dialog) {
        this.owner = owner;
        this.nameEdit = nameEdit;
        this.position = position;
        this.label = label;
        this.dialog = dialog;
    }
}
