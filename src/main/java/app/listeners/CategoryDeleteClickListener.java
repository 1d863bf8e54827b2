/*
 * Handles two kinds of click, chosen by type. For type 0, a delete tap on a category row counts
 * the category's rows in Transaction_Table and Recurrent_Transaction_Table. With no rows it calls
 * confirmDelete at once; with some it opens a dialog that lets the user delete the transactions or
 * move them to another category. Any other type dismisses the Dialog passed as data. The count is
 * kept in the activity's transactionCount field and the spinner's ids in its categoryNames field,
 * and the dialog's OK button passes the user's choice to CategoryApplyClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalromex.expensemanager.CategoryManageActivity;
import com.jalromex.expensemanager.CategoryManageActivity.CategoryListAdapter;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.CategoryDataList;

import java.util.ArrayList;

/**
 * Click listener with two uses:
 * <ul>
 *   <li>type 0: delete click on a category list row (the view's tag is the position)</li>
 *   <li>other types: dismisses the given dialog</li>
 * </ul>
 */
public final class CategoryDeleteClickListener implements View.OnClickListener {

    /**
     * type selects the branch in onClick, and data must be a CategoryListAdapter for type 0 and a
     * Dialog for any other type, since each branch casts it.
     */
    public final int type;
    public final Object data;

    public CategoryDeleteClickListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                CategoryListAdapter categoryListAdapter = (CategoryListAdapter) this.data;
                // The row's tag must hold its Integer position in filteredCategories, not in
                // allCategories; a missing tag makes the unboxing throw NullPointerException.
                int position = (Integer) view.getTag();

                SQLiteOpenHelper dbHelper = categoryListAdapter.activity.databaseHelper;
                CategoryDataList category = categoryListAdapter.activity.filteredCategories.get(position);
                int categoryId = category.getColumnID();

                // count the category's normal and recurrent transactions
                String formattedSql = "select * from Transaction_Table WHERE Category_Column_Id = '" +
                        categoryId + "'";
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery(formattedSql, null);
                // transactionCount first holds the normal count, then the recurrent count is added
                // to it; for example, 3 normal and 2 recurrent rows give 5.
                categoryListAdapter.activity.transactionCount = cursor.getCount();
                cursor.close();

                Cursor recurrentCursor = dbHelper.getReadableDatabase().rawQuery(
                        "select * from Recurrent_Transaction_Table WHERE Category_Column_Id = '" + categoryId + "'",
                        null);
                CategoryManageActivity activity = categoryListAdapter.activity;
                activity.transactionCount = recurrentCursor.getCount() + activity.transactionCount;
                recurrentCursor.close();

                // Any linked row, normal or recurrent, leads to the choice dialog; only a category
                // with no rows goes straight to confirmDelete.
                if (activity.transactionCount > 0) {
                    // the category is in use: ask whether to delete or move its transactions
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_delete_category);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    TextView textView = dialog.findViewById(R.id.textViewTitle);
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getString(R.string.strDelete)).append(" ");
                    CategoryDataList filteredCat = activity.filteredCategories.get(position);
                    sb.append(filteredCat.getName());
                    sb.append("?");
                    textView.setText(sb.toString());
                    AppCompatRadioButton radioButtonDelete = dialog.findViewById(R.id.radioButtonDelete);
                    AppCompatRadioButton radioButtonMoveAll = dialog.findViewById(R.id.radioButtonMoveAllTransactions);
                    Spinner spinnerCategoryList = dialog.findViewById(R.id.spinnerCategoryList);
                    TextView textViewCancel = dialog.findViewById(R.id.textViewCancel);
                    TextView textViewOK = dialog.findViewById(R.id.textViewOK);

                    // categoryNames gets each other category's column id as a string, in the same
                    // order as the names shown in the spinner, so a spinner index gives the target
                    // id at the same index; the category being deleted is left out of both lists.
                    activity.categoryNames = new ArrayList<>();
                    ArrayList arrayList = new ArrayList();
                    for (CategoryDataList categoryDataList : activity.allCategories) {
                        if (categoryDataList.getColumnID() != activity.filteredCategories.get(position).getColumnID()) {
                            activity.categoryNames.add(String.valueOf(categoryDataList.getColumnID()));
                            arrayList.add(categoryDataList.getName());
                        }
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.suggestion_textview, arrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCategoryList.setAdapter(arrayAdapter);

                    textViewCancel.setOnClickListener(new CancelDismissClickListener(dialog, 1));
                    // The OK listener receives the radio buttons, spinner, position and dialog, so
                    // the choice is read when OK is tapped rather than now.
                    textViewOK.setOnClickListener(new CategoryApplyClickListener(activity, radioButtonDelete, position, radioButtonMoveAll, spinnerCategoryList, dialog));

                    dialog.show();
                } else {
                    activity.confirmDelete(position);
                }
                break;
            }

            // Every non-zero type lands here, and data must be a Dialog for the cast to succeed.
            default: {
                Dialog dialog = (Dialog) this.data;
                dialog.dismiss();
                break;
            }
        }
    }
}
