/*
 * Robolectric tests of recurring entries: booking due occurrences when MainActivity starts,
 * listing, creating from the list and from the add screen, editing, deleting, and the warning
 * shown when a repeat type is chosen. RECURRENT and BOOKED select fixed columns, and rows() dumps
 * them as "|"-joined rows ending in ";" so whole tables can be compared with one string. Most
 * tests open the list through MainActivity's row, so the start-up booking has already run before
 * the list loads.
 */
package com.jalromex.expensemanager;

import static com.jalromex.expensemanager.TransactionJobsTest.confirm;
import static com.jalromex.expensemanager.TransactionJobsTest.db;
import static com.jalromex.expensemanager.TransactionJobsTest.idle;
import static com.jalromex.expensemanager.TransactionJobsTest.list;
import static com.jalromex.expensemanager.TransactionJobsTest.longPress;
import static com.jalromex.expensemanager.TransactionJobsTest.pick;
import static com.jalromex.expensemanager.TransactionJobsTest.rows;
import static com.jalromex.expensemanager.TransactionJobsTest.seed;
import static com.jalromex.expensemanager.TransactionJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RecurrentJobsTest {
    /**
     * Column order here fixes the order of fields in the expected strings, for example
     * type|transactionType|category|account|amount|description|next.
     */
    static final String RECURRENT = "select Recurrent_Transaction_Type, Transaction_Type, Category_Column_Id, Account_Column_Id, Recurrent_Transaction_Amount, Recurrent_Transaction_Description, Recurrent_Transaction_Next_Date_In_Millis from Recurrent_Transaction_Table";
    /**
     * Ordering by date keeps multi-row expectations in chronological order.
     */
    static final String BOOKED = "select Transaction_Type, Category_Column_Id, Account_Column_Id, Transaction_Amount, Transaction_Date_In_Millis from Transaction_Table order by Transaction_Date_In_Millis";

    @Before
    public void setUp() {
        TransactionJobsTest.prepare();
    }

    /**
     * Adding to DAY_OF_MONTH keeps the time of day across daylight-saving changes, where adding 86
     * 400 000 ms per day would not.
     */
    static long plusDays(long millis, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    static void answerWarning(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Opening through MainActivity runs its start-up booking first. The idle lets the list finish
     * loading before it is returned.
     */
    RecurrentTransactionsActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layRecurrentTransactions).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        RecurrentTransactionsActivity screen = Robolectric.buildActivity(RecurrentTransactionsActivity.class, started).setup().get();
        idle();
        return screen;
    }

    /**
     * Every entry built here is a daily Fuel expense of 3 on account 1. A next date two days back
     * books three occurrences.
     */
    void insertRecurrent(String description, long next) {
        db().insertRecurrentTransaction(1, 0, 0, 1, 1, 1, "3", description, String.valueOf(next), "", "1");
    }

    @Test
    public void h1DueOccurrencesAreBookedOnceEachAtStart() {
        seed();
        insertRecurrent("Coffee", plusDays(today(), -2));
        insertRecurrent("Later", plusDays(today(), 1));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Coffee, due two days back, is booked for day -2, day -1 and today. Later, due tomorrow,
        // is not booked.
        String booked = "0|1|1|3|" + plusDays(today(), -2) + ";0|1|1|3|" + plusDays(today(), -1) + ";0|1|1|3|" + today() + ";";
        assertEquals(booked, rows(BOOKED));
        // Both next dates are now tomorrow: Coffee was advanced past today and Later was left as
        // it was.
        assertEquals(plusDays(today(), 1) + ";" + plusDays(today(), 1) + ";", rows("select Recurrent_Transaction_Next_Date_In_Millis from Recurrent_Transaction_Table"));
        // a second start and the list screen book nothing again
        openList();
        assertEquals(booked, rows(BOOKED));
    }

    @Test
    public void h2ListsTheRecurringEntriesWithTheirNames() {
        seed();
        insertRecurrent("Rent", plusDays(today(), 3));
        RecurrentTransactionsActivity screen = openList();
        assertEquals(1, screen.listAdapter.getCount());
        android.view.View row = screen.listAdapter.getView(0, null, list(screen.listView));
        assertEquals("Rent", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
        assertEquals("Fuel", ((TextView) row.findViewById(R.id.textViewCategory)).getText().toString());
        // The amount is shown with a dollar sign and no decimals for a stored "3".
        assertEquals("$3", ((TextView) row.findViewById(R.id.textViewAmount)).getText().toString());
    }

    @Test
    public void h3CreatesFromTheListAndFromTheAddScreen() {
        seed();
        RecurrentTransactionsActivity screen = openList();
        screen.findViewById(R.id.fabAddRecurrentTransaction).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        RecurrentTransactionEditActivity edit = Robolectric.buildActivity(RecurrentTransactionEditActivity.class, started).setup().get();
        edit.findViewById(R.id.layCategory).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("CAT_NAME", "Food").putExtra("CAT_COLUMN_ID", 2));
        edit.findViewById(R.id.layRecurrentType).performClick();
        // On the edit screen, choice 1 is weekly, so the next date is today plus 7 and the stored
        // type is 2.
        pick(1);
        answerWarning(DialogInterface.BUTTON_POSITIVE);
        ((EditText) edit.findViewById(R.id.editTextAmount)).setText("9");
        ((EditText) edit.findViewById(R.id.editTextDescription)).setText("Gym");
        edit.findViewById(R.id.btnSaveTransaction).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("2|0|2|1|9|Gym|" + plusDays(today(), 7) + ";", rows(RECURRENT));
        // Saving a recurring entry that starts today also books today's occurrence at once.
        assertEquals("0|2|1|9|" + today() + ";", rows(BOOKED));
        // the reload's background work leaves the shown list alone until its result reaches the main thread
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so they can be run by hand before the
        // main-thread result is delivered.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent());
        background.forEach(Runnable::run);
        assertEquals(0, screen.listAdapter.getCount());
        idle();
        assertEquals(1, screen.listAdapter.getCount());
        // A direct executor is put back, so later background tasks run immediately again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        TransactionAddActivity add = Robolectric.buildActivity(TransactionAddActivity.class).setup().get();
        add.findViewById(R.id.layCategory).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("CAT_NAME", "Fuel").putExtra("CAT_COLUMN_ID", 1));
        add.findViewById(R.id.layRecurrentType).performClick();
        // On the add screen, choice 1 is daily, giving type 1 and a next date of tomorrow.
        pick(1);
        answerWarning(DialogInterface.BUTTON_POSITIVE);
        // No description is typed, so the new row's description field is empty.
        TransactionJobsTest.save(add, "4");
        assertEquals("2|0|2|1|9|Gym|" + plusDays(today(), 7) + ";1|0|1|1|4||" + plusDays(today(), 1) + ";", rows(RECURRENT));
        assertEquals("0|2|1|9|" + today() + ";0|1|1|4|" + today() + ";", rows(BOOKED));
    }

    @Test
    public void h4EditsAnEntryOpenedFromTheList() {
        seed();
        db().insertRecurrentTransaction(1, 0, 3, 1, 1, 1, "3", "Rent", String.valueOf(plusDays(today(), 3)), "", "1"); // debit card
        RecurrentTransactionsActivity screen = openList();
        list(screen.listView).performItemClick(null, 0, 0);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        RecurrentTransactionEditActivity edit = Robolectric.buildActivity(RecurrentTransactionEditActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.editTextAmount)).setText("30");
        // Tapping Income changes the transaction type from 0 to 1 in the saved row.
        edit.findViewById(R.id.textViewIncome).performClick();
        edit.findViewById(R.id.btnSaveTransaction).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("1|1|1|1|30|Rent|" + plusDays(today(), 3) + ";", rows(RECURRENT));
        // The next date is three days away, so editing books nothing.
        assertEquals("", rows(BOOKED));
        // The payment type set at insert is kept through the edit.
        assertEquals("3;", rows("select Recurrent_Transaction_Payment_Type from Recurrent_Transaction_Table"));
    }

    @Test
    public void h5DeletesFromTheListAndFromTheEditScreen() {
        seed();
        insertRecurrent("Rent", plusDays(today(), 3));
        insertRecurrent("Phone", plusDays(today(), 2));
        RecurrentTransactionsActivity screen = openList();
        // A long press on the first row removes Rent and refreshes the list to one entry.
        longPress(screen.listView, 0);
        assertEquals("Phone;", rows("select Recurrent_Transaction_Description from Recurrent_Transaction_Table"));
        assertEquals(1, screen.listAdapter.getCount());

        list(screen.listView).performItemClick(null, 0, 0);
        RecurrentTransactionEditActivity edit = Robolectric.buildActivity(RecurrentTransactionEditActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(edit).clickMenuItem(R.id.actionDelete);
        // Deleting from the edit screen needs a confirmation, then returns RESULT_OK with the
        // table empty.
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("", rows("select * from Recurrent_Transaction_Table"));
    }

    @Test
    public void h6DontShowAgainStopsTheRepeatWarningOnBothScreens() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", 0);
        androidx.appcompat.app.AppCompatActivity[] screens = {Robolectric.buildActivity(TransactionAddActivity.class).setup().get(),
                Robolectric.buildActivity(RecurrentTransactionEditActivity.class).setup().get()};
        for (androidx.appcompat.app.AppCompatActivity screen : screens) {
            // The stored choice is cleared for each screen, so both screens start with the warning
            // enabled.
            prefs.edit().putString("pref_alert_recurrent", "").commit();
            // The add screen's repeat choices sit one position later than the edit screen's, so
            // monthly is 3 there and 2 here, with weekly one before it.
            int monthly = screen instanceof TransactionAddActivity ? 3 : 2;
            TextView repeat = screen.findViewById(R.id.textViewRecurrentType);
            screen.findViewById(R.id.layRecurrentType).performClick();
            pick(monthly);
            // Negative cancels the choice, and the repeat type stays Never.
            answerWarning(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(screen.getString(R.string.strRTypeNever), repeat.getText().toString());
            screen.findViewById(R.id.layRecurrentType).performClick();
            pick(monthly);
            // Neutral keeps the monthly choice and stores "never", which turns the warning off.
            answerWarning(DialogInterface.BUTTON_NEUTRAL);
            assertEquals("never", prefs.getString("pref_alert_recurrent", ""));
            assertEquals(screen.getString(R.string.strRTypeMonthly), repeat.getText().toString());
            // a later pick shows only the list of choices, no warning
            int shown = ShadowDialog.getShownDialogs().size();
            screen.findViewById(R.id.layRecurrentType).performClick();
            pick(monthly - 1);
            // Exactly one new dialog, the choice list, proves that no warning followed the pick.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(screen.getString(R.string.strRTypeWeekly), repeat.getText().toString());
        }
    }
}
