/*
 * Robolectric checks of exporting an account statement to an Excel sheet and then opening or
 * sharing the file. setUp runs AccountJobsTest's setup on its own instance, seeds Wallet with two
 * expenses and one income, and opens Wallet's statement; export() answers the create-document
 * request with a cache file that the tests read back with jxl.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import app.data.ExpenseDatabase;
import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {
    final AccountJobsTest fixture = new AccountJobsTest();
    final ExpenseDatabase db = fixture.db;
    final File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.xls");
    AccountsTransactionListActivity statement;

    @Before
    public void setUp() {
        fixture.setUp();
        // Also cleared before seeding, since @After only runs once a test has ended.
        forgetFileProviderRoots();
        db.insertAccount(0, 0, 0, "Wallet");
        db.insertCategory(0, "Food", "icn_category_food");
        db.insertCategory(0, "Fuel", "icn_category_fuel");
        // Label 1, which all three transactions carry, shares its name with category Food, so Food
        // appears in both the label and the category sections.
        db.insertLabel("Food"); // a label named like a category
        long day = fixture.start + AccountJobsTest.DAY;
        // Lunch (Food, 30), Gas (Fuel, 20) and Salary (Food, income 50) fall on the first three
        // days after start.
        db.insertTransaction(0, 0, 1, 1, 1, -1, "30", "Lunch", String.valueOf(day), "", "0");
        db.insertTransaction(0, 0, 2, 1, 1, -1, "20", "Gas", String.valueOf(day + AccountJobsTest.DAY), "", "0");
        db.insertTransaction(1, 0, 1, 1, 1, -1, "50", "Salary", String.valueOf(day + 2 * AccountJobsTest.DAY), "", "0");
        statement = fixture.statement("Wallet");
    }

    /**
     * FileProvider keeps the external-files root of the first test in a static cache, while each
     * test has its own temporary external storage.
     */
    @After
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    void export() {
        // The export item asks for a document to create; the reply hands back picked's Uri as the
        // chosen place.
        shadowOf(statement).clickMenuItem(R.id.actionExport);
        ShadowActivity.IntentForResult pick = shadowOf(statement).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT + "|application/vnd.ms-excel", pick.intent.getAction() + "|" + pick.intent.getType());
        shadowOf(statement).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    static String row(Sheet sheet, int row) {
        StringBuilder sb = new StringBuilder(sheet.getCell(0, row).getContents());
        // Rows before 14 are read as four cells and later rows as seven, joined by '|'.
        for (int col = 1; col < (row < 14 ? 4 : 7); col++) sb.append("|").append(sheet.getCell(col, row).getContents());
        return sb.toString();
    }

    @Test
    public void m8ExportsTheStatementToAnExcelFile() throws Exception {
        export();
        Sheet sheet = Workbook.getWorkbook(picked).getSheet(0);
        assertEquals("Report for|Wallet||", row(sheet, 0));
        // Expense 50 is Lunch 30 plus Gas 20.
        assertEquals("Income|$50|Expense|$50", row(sheet, 2));
        assertEquals("Wallet|3 Transactions|$50|$50", row(sheet, 5));
        // All three transactions carry the label Food, so this row counts 3, while the category
        // row for Food below counts 2.
        assertEquals("Food|3 Transactions|$50|$50", row(sheet, 8));
        assertEquals("Category|Transaction Count|Income|Expense", row(sheet, 10));
        assertEquals("Food|2 Transactions|$50|$30", row(sheet, 11));
        assertEquals("Fuel|1 Transaction|$0|$20", row(sheet, 12));
        // The first cell is cut off before comparing.
        assertEquals("Food|Income|Salary|Food|$50|Wallet", row(sheet, 15).substring(row(sheet, 15).indexOf('|') + 1));
        // Rows 15 to 17 hold the three transactions, so the sheet ends at 18 rows.
        assertEquals(18, sheet.getRows());
    }

    /** An export that fails shows the error toast and no dialog offering the file. */
    void exportFails(int toasts) {
        Dialog before = ShadowDialog.getLatestDialog();
        export();
        // The same latest dialog means the failed export opened none.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m8AFailedExportReportsAnErrorAndCopiesNothing() {
        // A folder stands where the report is built
        File local = new File(statement.getExternalFilesDir(null), "Wallet.xls");
        // A directory under the report's name in the app's external files keeps the report from
        // being built.
        assertTrue(local.mkdir());
        exportFails(1);
        assertFalse(picked.exists());
        // The report is built, but a folder stands where the picked file should be written
        assertTrue(local.delete() && picked.mkdir());
        // The second failure adds a second error toast.
        exportFails(2);
    }

    @Test
    public void m9OpensTheExportedFile() {
        export();
        AccountJobsTest.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(statement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + "|application/vnd.ms-excel", view.getAction() + "|" + view.getType());
        // The view intent carries the FileProvider Uri of the report kept in external files, which
        // must not be empty.
        assertEquals("content://com.jalromex.expensemanager.provider/external_files/Wallet.xls", view.getData().toString());
        assertTrue(new File(statement.getExternalFilesDir(null), "Wallet.xls").length() > 0);
    }

    @Test
    public void m10SharesTheExportedFile() {
        export();
        // The negative button shares the same file instead of opening it.
        AccountJobsTest.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent send = shadowOf(statement).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.jalromex.expensemanager.provider/external_files/Wallet.xls", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Expense Record", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
