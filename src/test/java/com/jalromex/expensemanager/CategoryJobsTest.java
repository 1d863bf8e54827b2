/*
 * Robolectric checks of the category screens: the manage list's name order and search, adding and
 * editing through CategoryAddNewActivity, deleting a category with or without its transactions,
 * and picking a category for TransactionAddActivity. setUp seeds three categories and one
 * transaction before building the manage screen, so every test starts from the same list;
 * background tasks run inline and idle() delivers their results on the main looper.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.ExpenseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    private final ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
    private CategoryManageActivity manage;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Inserted in this order the categories get ids 1, 2 and 3: Food, Fuel, Clothing.
        db.insertCategory(100, "Food", "icn_category_food");
        db.insertCategory(200, "Fuel", "icn_category_fuel");
        db.insertCategory(300, "Clothing", "icn_category_clothing");
        // Category 2 makes this Fuel's only transaction, which the delete tests look for.
        db.insertTransaction(0, 0, 2, 1, 0, -1, "5", "", "1000", "", "1");  // Fuel
        // Built after seeding, so its first load already sees all three categories.
        manage = Robolectric.buildActivity(CategoryManageActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(ListView list, int pos) {
        // Lays out the list's children before a row view is taken from the adapter.
        shadowOf(list).populateItems();
        return list.getAdapter().getView(pos, null, list);
    }

    private Cursor query(String sql) {
        return db.getReadableDatabase().rawQuery(sql, null);
    }

    private String names() {
        // Reads the screen's filtered list, each name followed by ';', so expected strings end in
        // ';'.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < manage.filteredCategories.size(); i++) {
            sb.append(manage.filteredCategories.get(i).getName()).append(';');
        }
        return sb.toString();
    }

    private CategoryAddNewActivity openEditor() {
        // Takes the next intent started for result and builds the editor from it, keeping any
        // extras the manage screen set.
        Intent intent = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(CategoryAddNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryAddNewActivity.class, intent).setup().get();
    }

    private void save(CategoryAddNewActivity editor, String name, String budget) {
        editor.nameInput.setText(name);
        editor.budgetInput.setText(budget);
        GridView grid = editor.findViewById(R.id.gridView1);
        // Clicking the first icon cell sets an icon name, which one test checks starts with
        // icn_category_.
        grid.performItemClick(null, 0, 0);
        editor.findViewById(R.id.btnSave).performClick();
        // Drains the looper so any dialog or result from Save is in place before the caller
        // asserts.
        idle();
    }

    @Test
    public void listIsSortedByNameAndSearchFiltersIt() {
        // Sorted by name, not by insertion order.
        assertEquals("Clothing;Food;Fuel;", names());
        ((EditText) manage.findViewById(R.id.editTextSearch)).setText("fu");
        // fu matches Fuel despite its capital letter, and leaves out Food, which does not contain
        // fu.
        assertEquals("Fuel;", names());
        assertEquals(1, ((ListView) manage.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void addedCategoryIsStoredWithItsBudgetAndListed() {
        manage.findViewById(R.id.addNewCategory).performClick();
        CategoryAddNewActivity editor = openEditor();
        save(editor, "Books", "75.50");
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Cursor c = query("select * from Category_Table where Category_Name = 'Books'");
        assertTrue(c.moveToFirst());
        assertEquals(75.5, c.getDouble(c.getColumnIndexOrThrow("Category_Monthly_Budget")), 0);
        assertTrue(c.getString(c.getColumnIndexOrThrow("Category_Icon_Name")).startsWith("icn_category_"));
        // The reply is built here with the editor's component; on RESULT_OK the list reloads and
        // Books sorts first.
        shadowOf(manage).receiveResult(new Intent(manage, CategoryAddNewActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals("Books;Clothing;Food;Fuel;", names());
    }

    @Test
    public void duplicateNameIsRefusedWhateverItsCase() {
        manage.findViewById(R.id.addNewCategory).performClick();
        CategoryAddNewActivity editor = openEditor();
        // fOOD differs from Food only in case, yet the editor shows an alert, adds no row and
        // stays open.
        save(editor, "fOOD", "10");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(3, query("select * from Category_Table").getCount());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void editedCategoryIsUpdatedInPlace() {
        ListView list = manage.findViewById(R.id.listView1);
        // Position 1 of the sorted list is Food.
        list.performItemClick(row(list, 1), 1, 1);   // Food
        CategoryAddNewActivity editor = openEditor();
        assertEquals("Food", editor.nameInput.getText().toString());
        save(editor, "Groceries", "150");
        Cursor c = query("select * from Category_Table where Category_Name = 'Groceries'");
        assertTrue(c.moveToFirst());
        assertEquals(150, c.getDouble(c.getColumnIndexOrThrow("Category_Monthly_Budget")), 0);
        // Still three rows, so the save renamed Food in place rather than adding Groceries.
        assertEquals(3, query("select * from Category_Table").getCount());
    }

    @Test
    public void deleteWithTransactionsRemovesThemToo() {
        ListView list = manage.findViewById(R.id.listView1);
        // Position 2 is Fuel, the category holding the seeded transaction.
        row(list, 2).findViewById(R.id.imageViewDeleteLabel).performClick();   // Fuel
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonDelete)).setChecked(true);
        // OK with the delete option opens a confirming alert, whose positive button does the work.
        dialog.findViewById(R.id.textViewOK).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Clothing;Food;", names());
        // Fuel's transaction went with it.
        assertEquals(0, query("select * from Transaction_Table").getCount());
    }

    @Test
    public void deleteMovingTransactionsReassignsThemToThePickedCategory() {
        ListView list = manage.findViewById(R.id.listView1);
        row(list, 2).findViewById(R.id.imageViewDeleteLabel).performClick();   // Fuel
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButtonMoveAllTransactions)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.spinnerCategoryList)).setSelection(1);   // Food
        dialog.findViewById(R.id.textViewOK).performClick();
        idle();
        assertEquals("Clothing;Food;", names());
        Cursor c = query("select Category_Column_Id from Transaction_Table");
        assertTrue(c.moveToFirst());
        // The transaction now has category 1, Food's id.
        assertEquals(1, c.getInt(0));
    }

    @Test
    public void pickedCategoryIsReturnedToTheTransactionScreen() {
        TransactionAddActivity add = Robolectric.buildActivity(TransactionAddActivity.class).setup().get();
        // The category row starts CategorySelectActivity for result.
        add.findViewById(R.id.layCategory).performClick();
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        CategorySelectActivity select = Robolectric.buildActivity(CategorySelectActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.listView1);
        list.performItemClick(row(list, 2), 2, 2);   // Fuel
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The selector's result intent is handed back to the adding screen by hand, since each
        // activity here is built on its own.
        shadowOf(add).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Fuel", ((TextView) add.findViewById(R.id.textViewCategory)).getText().toString());
        // Fuel's id is 2, set along with the shown name.
        assertEquals(2, add.categoryColumnId);
    }
}
