/*
 * Tests the home-screen widgets against Robolectric's AppWidgetManager: the configuration screen,
 * the totals each widget draws for its period and account, the clicks on a drawn widget, and the
 * broadcasts that delete or redraw widgets. Helpers write accounts, transactions and widget rows
 * straight into ExpenseDatabase, and text() reads the views the shadow manager renders for a
 * widget id. A widget row pairs the widget id with a period code and an account id, where -1 means
 * all visible accounts. Widgets are redrawn by an update broadcast, by the boot broadcast or by
 * saving a transaction.
 */
package com.jalromex.expensemanager.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.jalromex.expensemanager.settings.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.AppUtils;
import app.data.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    /**
     * Milliseconds in a day, used to place transactions just outside a period's ends.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExpenseDatabase db = new ExpenseDatabase(app);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int account(String name, int hidden) {
        // The first argument is the hidden flag; the id comes from a lookup by name, so each test
        // gives its accounts distinct names.
        db.insertAccount(hidden, 0, 0, name);
        return db.getAccountIdByName(name);
    }

    private void add(int account, int type, String amount, long date) {
        // The widget counts type 1 as income and 0 as expense; the date goes into both date
        // columns.
        db.insertTransaction(type, 0, 1, account, 0, -1, amount, "", String.valueOf(date), "", String.valueOf(date));
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private String rows(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            // Columns are joined by '|' and each row ends in ';', so one widget row reads like
            // "5|2|3;".
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
            sb.append(";");
        }
        c.close();
        return sb.toString();
    }

    private int widget(int period, int account) {
        // Period codes as these tests show them: 0 all time, 1 the day starting at
        // getPeriodRange(app, 0)[0], 2 this week, 3 the current month. The widget draws them only
        // on the next update.
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout_2);
        db.insertWidget(id, period, account);
        return id;
    }

    private void redraw() {
        // The explicit component sends the update to this provider only; idle lets it run.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, MyWidgetProvider.class)));
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void n1ConfiguresANewWidgetsPeriodAndAccountOrCancels() {
        account(app.getString(R.string.strWallet), 0);
        int bank = account("Bank", 0);
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout_2);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetConfigurationActivity screen = Robolectric.buildActivity(WidgetConfigurationActivity.class, configure).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The period spinner starts at position 3.
        assertEquals(3, screen.periodSpinner.getSelectedItemPosition());
        screen.periodSpinner.setSelection(2);
        screen.accountSpinner.setSelection(screen.accountNames.indexOf("Bank"));
        dialog.findViewById(R.id.textViewOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The saved row keeps the id, the chosen period 2 and the Bank account's id.
        assertEquals(id + "|2|" + bank + ";", rows("select Widget_Widget_Id, Widget_Period, Widget_Account_Id from Widget_Table"));
        assertEquals("Bank:", text(id, R.id.textViewAccountName));
        assertEquals(app.getString(R.string.strThisWeek), text(id, R.id.textViewTimePeriod));

        WidgetConfigurationActivity cancelled = Robolectric.buildActivity(WidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 1)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertEquals(1, db.getReadableDatabase().rawQuery("select * from Widget_Table", null).getCount());
    }

    @Test
    public void n2ThisWeekCountsTheWeekAndRedrawsAfterASave() {
        int wallet = account(app.getString(R.string.strWallet), 0);
        int id = widget(2, wallet);
        // week holds this week's [start, end]; half holds the range getPeriodRange gives for 2.
        long[] week = AppUtils.getPeriodRange(app, 1);
        long[] half = AppUtils.getPeriodRange(app, 2);
        add(wallet, 1, "100", week[0] - DAY);
        add(wallet, 0, "1", week[0]);
        add(wallet, 1, "2", week[1]);
        add(wallet, 0, "50", week[1] + 2 * DAY);
        // 100 - 1 + 2 from the rows up to the week's end; the 50 two days after it is not counted.
        double balance = 101;
        // The half-month range's ends that are outside the week must not count in its totals.
        for (long end : half) {
            if (end < week[0] || end > week[1]) {
                add(wallet, 0, "1000", end);
                balance -= end < week[0] ? 1000 : 0;
            }
        }
        TransactionAddActivity save = Robolectric.buildActivity(TransactionAddActivity.class).setup().get();
        save.findViewById(R.id.layCategory).performClick();
        // Fakes the category picker's answer so the form can be saved.
        shadowOf(save).receiveResult(shadowOf(save).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("CAT_NAME", "Fuel").putExtra("CAT_COLUMN_ID", 4));
        ((EditText) save.findViewById(R.id.editTextAmount)).setText("10");
        // Saving redraws the widget by itself; no redraw() comes before the asserts.
        save.findViewById(R.id.btnSaveTransaction).performClick();
        assertEquals(app.getString(R.string.strThisWeek), text(id, R.id.textViewTimePeriod));
        // Income is only the 2 inside the week; expense is 1 plus the saved 10, which gives 11.
        assertEquals("$2", text(id, R.id.textViewIncome));
        assertEquals("$11", text(id, R.id.textViewExpense));
        // The balance runs up to the week's end and includes the saved 10: with no half-month end
        // outside the week, 101 - 10 gives "$91"; with one before the week, 101 - 1000 - 10 shows
        // as " - $" followed by 909 formatted.
        assertEquals((balance - 10 < 0 ? " - " : "") + "$" + AppUtils.formatAmount(Math.abs(balance - 10)), text(id, R.id.textViewBalance));
    }

    @Test
    public void allVisibleAccountsSumTheVisibleAccountsOfAllTimeButNotTransfers() {
        int wallet = account(app.getString(R.string.strWallet), 0);
        int bank = account("Bank", 0);
        int hidden = account("Hidden", 1);
        // Three days before today's start, so these rows fall outside the day widget's period but
        // inside all time.
        long before = AppUtils.getPeriodRange(app, 0)[0] - 3 * DAY;
        add(wallet, 1, "30", before);
        add(bank, 0, "4.5", before);
        add(hidden, 0, "500", before);
        // A Bank row with 7 where add passes -1: the totals below leave it out of income and
        // expense but take its 20 off the balance.
        db.insertTransaction(0, 0, 1, bank, 0, 7, "20", "", String.valueOf(before), "", "1");
        int all = widget(0, -1);
        int daily = widget(1, bank);
        redraw();
        assertEquals(app.getString(R.string.strAll) + ":", text(all, R.id.textViewAccountName));
        assertEquals(app.getString(R.string.strAllTime), text(all, R.id.textViewTimePeriod));
        assertEquals("$30", text(all, R.id.textViewIncome));
        assertEquals("$4.5", text(all, R.id.textViewExpense));
        // 30 - 4.5 - 20 gives 5.5; the hidden account's 500 is left out.
        assertEquals("$5.5", text(all, R.id.textViewBalance));
        assertEquals("Bank:", text(daily, R.id.textViewAccountName));
        assertEquals(AppUtils.formatMillisToDate(String.valueOf(AppUtils.getPeriodRange(app, 0)[0])), text(daily, R.id.textViewTimePeriod));
        // The day widget's balance carries everything before the day, -4.5 - 20 = -24.5, while its
        // expense for the day is $0.
        assertEquals(" - $24.5", text(daily, R.id.textViewBalance));
        assertEquals("$0", text(daily, R.id.textViewExpense));
    }

    @Test
    public void allVisibleAccountsWithNoneVisibleShowTheMonthWithNoTotals() {
        account("Hidden", 1);
        int id = widget(3, -1);
        redraw();
        // The month is written in English as "MMMM yyyy", and with no visible account the balance
        // is $0.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()), text(id, R.id.textViewTimePeriod));
        assertEquals("$0", text(id, R.id.textViewBalance));
    }

    @Test
    public void n3TheWidgetBodyOpensTheApp() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout_2);
        widgets.getViewFor(id).findViewById(R.id.layWidgetMain).performClick();
        idle();
        Intent started = nextStarted();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        // The widget id is passed as a string extra.
        assertEquals(String.valueOf(id), started.getStringExtra("WIDGET_ID"));
    }

    @Test
    public void n4ThePlusAndTheSmallWidgetOpenTheAddScreen() {
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout_2);
        widgets.getViewFor(id).findViewById(R.id.imageViewAddTransaction).performClick();
        idle();
        assertEquals(TransactionAddActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The small widget's body opens the add screen as well.
        int small = widgets.createWidget(MyWidgetProviderSmall.class, R.layout.widget_layout_small);
        widgets.getViewFor(small).findViewById(R.id.layWidgetMain).performClick();
        idle();
        assertEquals(TransactionAddActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void n5ARemovedWidgetsRowIsDeleted() {
        account(app.getString(R.string.strWallet), 0);
        int id = widget(3, -1);
        // The deleted broadcast carries the widget's id, and the provider drops that row.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, MyWidgetProvider.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        assertEquals("", rows("select Widget_Widget_Id, Widget_Period from Widget_Table"));
    }

    @Test
    public void n6TheBootBroadcastRedrawsTheWidgets() {
        int wallet = account(app.getString(R.string.strWallet), 0);
        int id = widget(0, wallet);
        // Dated 1000 ms after the epoch, which is still inside all time.
        add(wallet, 1, "8", 1000);
        // The boot broadcast goes to StartupReceiver, which redraws the existing widgets from
        // their rows.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(app, StartupReceiver.class)));
        idle();
        assertEquals("$8", text(id, R.id.textViewIncome));
    }
}
