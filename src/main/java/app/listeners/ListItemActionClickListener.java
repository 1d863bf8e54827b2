/*
 * Handles three kinds of clicks picked by caseIndex: saving a category form, opening a rename
 * dialog for a label row, and confirming deletion of a backup row. The category path checks the
 * fields, looks for a same-named category in the database, then inserts or updates and finishes
 * with RESULT_OK. The label and backup paths read an Integer from the clicked view's tag and pass
 * it to further listeners.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.LabelsActivity;
import com.jalromex.expensemanager.LabelsActivity.LabelAdapter;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.LabelDataList;

import app.backup.BackupListAdapter;
import app.backup.DeleteClickListener;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

public final class ListItemActionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;

    public ListItemActionClickListener(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0: {
                CategoryAddNewActivity activity = (CategoryAddNewActivity) owner;
                // Checks run in the order name, budget, icon. The first missing field shows a
                // short toast and stops the save.
                String name = activity.nameInput.getText().toString();
                String budgetStr = activity.budgetInput.getText().toString();
                // isEmpty catches only empty text; a name made only of spaces passes.
                boolean missingName = name.isEmpty();
                if (missingName) {
                    String message = activity.getString(R.string.strPleaseEnterCategoryName);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean missingBudget = budgetStr.isEmpty();
                if (missingBudget) {
                    String message = activity.getString(R.string.strPleaseAddCategoryMonthlyBudget);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                // selectedIconName must be non-null here, because isEmpty is called on it
                // directly.
                String icon = activity.selectedIconName;
                boolean iconEmpty = icon.isEmpty();
                if (iconEmpty) {
                    String message = activity.getString(R.string.strPleaseSelectCategoryIcon);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                ExpenseDatabase database = activity.dbHelper;
                SQLiteDatabase readableDb = database.getReadableDatabase();
                // COLLATE NOCASE makes the lookup ignore letter case, so typing food matches a
                // stored Food.
                String query = "select Category_Icon_Name from Category_Table WHERE Category_Name = ?  COLLATE NOCASE";
                Cursor cursor = readableDb.rawQuery(query, new String[]{name});
                // Only whether a row exists matters. The icon column is never read, and the cursor
                // is closed at once.
                boolean exists = cursor != null && cursor.moveToFirst();
                if (cursor != null) {
                    cursor.close();
                }

                // A match always blocks adding a new category. When editing, it blocks only if the
                // name was changed; keeping the edited category's own name, in any letter case,
                // passes.
                boolean differs = activity.editingCategory == null
                        || !name.equalsIgnoreCase(activity.editingCategory.getName());
                if (exists && differs) {
                    String message = activity.getString(R.string.strCategoryAlreadyExists);
                    AppUtils.showNotice(activity, message);
                    return;
                }

                // A null editingCategory means a new category. When it is set, it selects the
                // update path and supplies the row id.
                if (activity.editingCategory == null) {
                    ExpenseDatabase db2 = activity.dbHelper;
                    String iconName = activity.selectedIconName;
                    // Double.parseDouble throws NumberFormatException on text it cannot read,
                    // before anything is written.
                    double budget = Double.parseDouble(budgetStr);
                    db2.insertCategory(budget, name, iconName);
                } else {
                    // Editing updates the row by Category_Column_Id directly through the helper,
                    // not through an ExpenseDatabase method.
                    SQLiteOpenHelper helper = activity.dbHelper;
                    String iconName = activity.selectedIconName;
                    double budget = Double.parseDouble(budgetStr);
                    int columnId = activity.editingCategory.getColumnID();
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("Category_Name", name);
                    values.put("Category_Icon_Name", iconName);
                    values.put("Category_Monthly_Budget", Double.valueOf(budget));
                    String where = "Category_Column_Id = ? ";
                    String[] args = {String.valueOf(columnId)};
                    // All three columns are rewritten, so the name, icon and budget from the form
                    // replace the stored ones even when unchanged.
                    db.update("Category_Table", values, where, args);
                }

                Intent intent = new Intent();
                // RESULT_OK tells the caller to reload its list.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            case 1: {
                LabelAdapter adapter = (LabelAdapter) owner;
                // The tag holds the row position in filteredLabels, the filtered list, so the
                // label edited is the one shown at that row.
                int position = ((Integer) view.getTag()).intValue();
                LabelsActivity activity = adapter.activity;
                // get throws if the position is outside filteredLabels, so the tag must match the
                // list currently shown.
                LabelDataList label = activity.filteredLabels.get(position);

                Dialog dialog = new Dialog(activity);
                // requestWindowFeature must come before setContentView; Android throws if a
                // feature is requested after content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_edittext);

                // getWindow can return null, so the full width and the visible keyboard are
                // applied only when a window exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }

                TextView title = dialog.findViewById(R.id.textViewTitle);
                String titleText = activity.getString(R.string.strUpdateLabel);
                title.setText(titleText);

                EditText input = dialog.findViewById(R.id.editTextName);
                String currentName = label.getLabelName();
                input.setText(currentName);
                // The current name is selected on focus, so typing replaces it at once.
                input.setSelectAllOnFocus(true);
                input.requestFocus();

                TextView cancelBtn = dialog.findViewById(R.id.textViewCancel);
                TextView updateBtn = dialog.findViewById(R.id.textViewUpdate);

                cancelBtn.setOnClickListener(new DialogDismissClickListener(dialog));
                // The update button gets a LabelRenameClickListener holding the adapter, input
                // field, row position, label and dialog.
                updateBtn.setOnClickListener(new LabelRenameClickListener(adapter, input, position, label, dialog));

                dialog.show();
                return;
            }
            default: {
                BackupListAdapter adapter = (BackupListAdapter) owner;
                Context context = adapter.context;

                // Deletion is refused while offline, before any confirmation is shown.
                boolean online = AppUtils.isNetworkAvailable(context);
                if (!online) {
                    String title = context.getResources().getString(R.string.strInternetAppearsToBeOffline);
                    AppUtils.showAlert(context, title);
                    return;
                }

                // Here the tag holds the backup's id, not a row position.
                int backupId = ((Integer) view.getTag()).intValue();

                // The positive button passes the adapter and backup id to a DeleteClickListener,
                // so nothing is deleted until that button is pressed.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.strAreYouSureYouWantToDeleteThisBackupFile))
                        .setPositiveButton(context.getString(R.string.strDelete),
                                new DeleteClickListener(adapter, backupId))
                        .setNegativeButton(android.R.string.no, new DialogDismissListener(1))
                        .show();
            }
        }
    }
}
