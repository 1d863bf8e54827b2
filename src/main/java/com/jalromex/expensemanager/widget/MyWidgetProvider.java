/*
 * Home-screen widget showing income, expense and balance for an account choice and a period saved
 * per widget in Widget_Table. onUpdate reads each widget's settings, collects the account ids,
 * sums their transactions from the database and pushes a RemoteViews layout whose taps send
 * broadcasts back to this class. onReceive turns those broadcasts into activity launches and then
 * redraws every widget of this provider. onDeleted removes the saved settings. Totals, period and
 * account name live in instance fields that each pass of the widget loop resets or overwrites, so
 * they only hold values for the widget being drawn.
 */
package com.jalromex.expensemanager.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.jalromex.expensemanager.settings.NavigationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyWidgetProvider extends AppWidgetProvider implements AppConstants {

    public ExpenseDatabase dbHelper;
    /**
     * totalIncome and totalExpense only count rows whose transfer column is -1, while balance
     * counts every row plus any opening balance.
     */
    public double totalIncome = 0;
    public double totalExpense = 0;
    public double balance = 0;
    /**
     * Holds a period spinner position from the configuration screen, 0 to 4. It keeps its previous
     * value when a widget has no saved row, which is 2 on a fresh instance.
     */
    public int period = 2;
    /**
     * Index 0 is the range start, used for the opening balance and for the daily, monthly and
     * yearly labels.
     */
    public long periodRange[];
    public String accountName = "";

    @Override
    public final void onDeleted(final Context context, final int[] appWidgetIds) {
        dbHelper = new ExpenseDatabase(context);
        for (final int widgetId : appWidgetIds) {
            if (dbHelper != null) {
                // Each deleted widget's saved row is removed by its id.
                dbHelper.getWritableDatabase().delete("Widget_Table", "Widget_Widget_Id = ? ", new String[]{String.valueOf(widgetId)});
            }
        }
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        dbHelper = new ExpenseDatabase(context);
        for (final int widgetId : appWidgetIds) {
            // Reset for each widget because these fields are shared across loop passes; period and
            // accountName are not reset here.
            totalIncome = 0;
            totalExpense = 0;
            balance = 0;
            Cursor widgetCursor = dbHelper.getReadableDatabase().rawQuery("select * from Widget_Table WHERE Widget_Widget_Id='" + widgetId + "'", null);
            // Stays 0 when no settings row exists, which sends it to the single-account branch
            // with id 0.
            int accountID = 0;
            if (widgetCursor != null) {
                if (widgetCursor.moveToFirst()) {
                    period = widgetCursor.getInt(widgetCursor.getColumnIndexOrThrow("Widget_Period"));
                    accountID = widgetCursor.getInt(widgetCursor.getColumnIndexOrThrow("Widget_Account_Id"));
                }
                widgetCursor.close();
            }
            ArrayList<Integer> accounts = new ArrayList<>();
            // -1 and -2 are the last two choices saved by the configuration screen. -1 reads
            // getVisibleAccounts and -2 reads getAllAccounts, and both drop accounts whose
            // Account_Hide_Transactions is nonzero.
            if (accountID == -1) {
                accountName = context.getString(R.string.strAll);
                accounts = new ArrayList<>();
                Cursor allAccounts = dbHelper.getVisibleAccounts();
                if (allAccounts != null) {
                    if (allAccounts.moveToFirst()) {
                        do {
                            int accountId = allAccounts.getInt(allAccounts.getColumnIndexOrThrow("Account_Column_Id"));
                            int hideTransactions = allAccounts.getInt(allAccounts.getColumnIndexOrThrow("Account_Hide_Transactions"));
                            if (hideTransactions == 0) {
                                accounts.add(accountId);
                            }
                        } while (allAccounts.moveToNext());
                    }
                    allAccounts.close();
                }
            } else if (accountID == -2) {
                accountName = context.getString(R.string.strAll);
                accounts = new ArrayList<>();
                Cursor allAccounts = dbHelper.getAllAccounts();
                if (allAccounts != null) {
                    if (allAccounts.moveToFirst()) {
                        do {
                            int accountId = allAccounts.getInt(allAccounts.getColumnIndexOrThrow("Account_Column_Id"));
                            int hideTransactions = allAccounts.getInt(allAccounts.getColumnIndexOrThrow("Account_Hide_Transactions"));
                            if (hideTransactions == 0) {
                                accounts.add(accountId);
                            }
                        } while (allAccounts.moveToNext());
                    }
                    allAccounts.close();
                }
            } else {
                accountName = dbHelper.getAccountName(accountID);
                accounts.add(accountID);
            }
            // Period maps to a range code: 1 to 0, 2 to 1, 4 to 6, and any other value to 3. It is
            // set for each widget, also when no account qualifies.
            periodRange = AppUtils.getPeriodRange(context, 3);
            if (period == 1) {
                periodRange = AppUtils.getPeriodRange(context, 0);
            } else if (period == 2) {
                periodRange = AppUtils.getPeriodRange(context, 1);
            } else if (period == 4) {
                periodRange = AppUtils.getPeriodRange(context, 6);
            }
            for (Integer account : accounts) {
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from Transaction_Table WHERE Account_Column_Id = '" + account + "' ORDER BY Transaction_Date_In_Millis ASC", null);
                // Period 0 keeps every transaction of the account with no opening balance.
                // Otherwise only the range's transactions count, after an opening balance.
                if (period != 0) {
                    String[] args = {String.valueOf(account)};
                    // The full-history cursor is closed before the range-limited cursor replaces
                    // it.
                    cursor.close();
                    cursor = dbHelper.getTransactionsByDateAndAccounts(periodRange, args);
                    // Type 0 is expense and 1 is income. With 500 income and 200 expense before
                    // the range start, balance gains 300 before the range's own rows are added.
                    double expenseBefore = dbHelper.getTotalBeforeDate(account, 0, periodRange[0]);
                    double incomeBefore = dbHelper.getTotalBeforeDate(account, 1, periodRange[0]);
                    balance = (balance + incomeBefore) - expenseBefore;
                }
                double expense = 0;
                double income = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            final String amountText = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Amount"));
                            final int type = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                            final int transferId = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));
                            // Amounts are stored as text; non-numeric text makes parseDouble throw
                            // and ends the whole update.
                            final double amount = Double.parseDouble(amountText);

                            // Type 0 counts as expense and every other type as income.
                            if (type == 0) {
                                expense = expense + amount;
                            } else {
                                income = income + amount;
                            }

                            // Only rows holding -1 in this column reach the displayed income and
                            // expense totals, while every row moves the balance. A 50 expense with
                            // another value here lowers balance by 50 but leaves totalExpense
                            // unchanged.
                            if (transferId == -1) {
                                if (type == 0) {
                                    totalExpense = totalExpense + Double.parseDouble(amountText);
                                } else {
                                    totalIncome = totalIncome + Double.parseDouble(amountText);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // Balance keeps adding across accounts, so for -1 or -2 it is the sum over all
                // collected accounts.
                balance = (balance + income) - expense;
            }

            // Update the widget layout for the configured widget id
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2);

            final String currency = AppUtils.getStringPref(context, "pref_currency_symbol", "$");
            remoteViews.setTextViewText(R.id.textViewAccountName, accountName + ":");
            String periodText = "";
            // Periods 1, 3 and 4 read periodRange[0], set above the account loop.
            if (period == 0) {
                periodText = context.getString(R.string.strAllTime);
            } else if (period == 1) { //day
                periodText = AppUtils.formatMillisToDate(String.valueOf(periodRange[0]));
            } else if (period == 2) { //week
                periodText = context.getString(R.string.strThisWeek);
            } else if (period == 3) { //month
                String tStart = String.valueOf(periodRange[0]);
                Date date = new Date(Long.parseLong(tStart));
                // Locale.ENGLISH gives English month names whatever the device locale is.
                SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                periodText = df.format(date);
            } else if (period == 4) {//year
                String tStart = String.valueOf(periodRange[0]);
                Date date = new Date(Long.parseLong(tStart));
                SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                periodText = df.format(date);
            } else {
                periodText = context.getString(R.string.strThisMonth);
            }
            remoteViews.setTextViewText(R.id.textViewTimePeriod, periodText);
            remoteViews.setTextViewText(R.id.textViewIncome, currency + AppUtils.formatAmount(totalIncome));
            remoteViews.setTextViewText(R.id.textViewExpense, currency + AppUtils.formatAmount(totalExpense));
            // A negative balance is shown with a " - " prefix and its absolute value, so -12.5
            // becomes " - " + currency + formatAmount(12.5).
            remoteViews.setTextViewText(R.id.textViewBalance, (balance < 0 ? " - " : "") + currency + AppUtils.formatAmount(Math.abs(balance)));
            remoteViews.setTextViewText(R.id.textViewBalanceTag, context.getString(R.string.strBalance));
            remoteViews.setTextViewText(R.id.textViewExpenseTag, context.getString(R.string.strExpense));
            remoteViews.setTextViewText(R.id.textViewIncomeTag, context.getString(R.string.strIncome));
            // Both PendingIntents use request code 0, so the widget id in the action keeps them
            // distinct per widget and lets onReceive read it back.
            remoteViews.setOnClickPendingIntent(R.id.layWidgetMain, createPendingIntent(context, "MAIN_ACTIVITY" + widgetId));
            remoteViews.setOnClickPendingIntent(R.id.imageViewAddTransaction, createPendingIntent(context, "ADD_TRANSACTION_ACTIVITY" + widgetId));

            remoteViews.setInt(R.id.imageViewAddTransaction, "setColorFilter", ContextCompat.getColor(context, R.color.textColorDark));
            remoteViews.setInt(R.id.imageViewExpenseArrow, "setColorFilter", ContextCompat.getColor(context, R.color.colorExpense));
            remoteViews.setInt(R.id.imageViewIncomeArrow, "setColorFilter", ContextCompat.getColor(context, R.color.colorIncome));
            // tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public final PendingIntent createPendingIntent(final Context context, final String action) {
        // Explicit broadcast to this provider's class. FLAG_IMMUTABLE is added on Android M and
        // later, and FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        final Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);

        return PendingIntent.getBroadcast(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().startsWith("MAIN_ACTIVITY")) {
                // Removing the prefix leaves the widget id as text, passed on as a String extra.
                String widgetIdText = intent.getAction().replace("MAIN_ACTIVITY", "");
                final Intent appIntent = new Intent(context, NavigationActivity.class);
                appIntent.putExtra("WIDGET_ID", widgetIdText);
                // Required to start an activity from a receiver context.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            } else if (intent.getAction().startsWith("ADD_TRANSACTION_ACTIVITY")) {
                String widgetIdText = intent.getAction().replace("ADD_TRANSACTION_ACTIVITY", "");
                final Intent appIntent = new Intent(context, TransactionAddActivity.class);
                appIntent.putExtra("WIDGET_ID", widgetIdText);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            }
        }
        // Refresh all widgets of this provider
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName cn = new ComponentName(context, MyWidgetProvider.class);
        int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(cn);
        if (mAppWidgetIds.length > 0) {
            // Every broadcast, taps included, redraws all placed widgets through a new instance.
            // For an update broadcast, super.onReceive then calls onUpdate again for the ids it
            // carries.
            new MyWidgetProvider().onUpdate(context, appWidgetManager, mAppWidgetIds);
        }
        super.onReceive(context, intent);
    }
}
