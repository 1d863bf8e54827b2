/*
 * Configuration screen for the summary widget, shown as a dialog with a period spinner and an
 * account spinner. On OK it saves the widget id, the period position and the account id with
 * insertWidget, returns RESULT_OK with the id, refreshes the widgets and finishes. The account
 * list comes from the database, which is first seeded with two default accounts if empty, followed
 * by the -1 and -2 choices that MyWidgetProvider reads as all visible accounts or all accounts.
 */
package com.jalromex.expensemanager.widget;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import com.jalromex.expensemanager.R;

import java.util.ArrayList;

import listener.WidgetDismissListener;

public class WidgetConfigurationActivity extends AppCompatActivity implements View.OnClickListener, AppConstants {


	public Spinner periodSpinner;
    /**
     * Parallel to accountIds, so the same index gives an account's name and its id; onClick maps
     * the spinner position through accountIds.
     */
    public ArrayList<String> accountNames = new ArrayList<>();
	public ArrayList<Integer> accountIds = new ArrayList<>();
    public Spinner accountSpinner;
	public int widgetId;
    public ExpenseDatabase dbHelper;
	/**
	 * Widget id used when the launching intent carries none.
	 */
	public static final int DEFAULT_VALUE = 0;

	@Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.dbHelper = new ExpenseDatabase(this);
        final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_configuration_activity);
		final TextView cancel = dialog.findViewById(R.id.textViewCancel);
		final TextView ok = dialog.findViewById(R.id.textViewOk);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);

		accountSpinner = dialog.findViewById(R.id.spinnerAccount);
        periodSpinner = dialog.findViewById(R.id.spinnerPeriod);

		// The position is saved as the widget's period, so this order, all time then daily,
		// weekly, monthly and yearly as 0 to 4, must match the period checks in MyWidgetProvider.
		ArrayList<String> periods = new ArrayList<>();
		periods.add(this.getString(R.string.strAll));
		periods.add(this.getString(R.string.strDaily));
		periods.add(this.getString(R.string.strWeekly));
		periods.add(this.getString(R.string.strMonthly));
		periods.add(this.getString(R.string.strYearly));

        accountNames = new ArrayList<>();
		accountIds = new ArrayList<>();
		final Cursor existing = this.dbHelper.getAllAccounts();
		final int existingCount = existing.getCount();
		existing.close();
		// An empty account table gets Wallet and Credit Card and a default account name before the
		// list is read, so the spinner always has real accounts.
		if(existingCount == 0){
			this.dbHelper.insertAccount(0, 0, 0, this.getString(R.string.strWallet));
			this.dbHelper.insertAccount(0, 0, 0, this.getString(R.string.strCreditCard));
			AppUtils.putStringPref(this, "pref_default_account_name", this.getString(R.string.strWallet));
		}
		final Cursor accounts = this.dbHelper.getAllAccounts();
		if (accounts != null) {
			if (accounts.moveToFirst()) {
				do {
					final int accountId = accounts.getInt(accounts.getColumnIndexOrThrow("Account_Column_Id"));
					final String accountName = accounts.getString(accounts.getColumnIndexOrThrow("Account_Name"));
                    this.accountNames.add(accountName);
					this.accountIds.add(accountId);
				} while (accounts.moveToNext());
			}
			accounts.close();
		}
        // Added after the real accounts, so -1 and -2 always take the last two positions.
        this.accountNames.add(this.getString(R.string.strAllVisibleAccounts));
		this.accountIds.add(-1);
        this.accountNames.add(this.getString(R.string.strAllAccounts));
		this.accountIds.add(-2);

		final ArrayAdapter<String> periodsAdapter = new ArrayAdapter<>(this, R.layout.widget_configuration_activity_spinner_list_items, periods);
		periodSpinner.setAdapter(periodsAdapter);
		// Position 3 preselects monthly.
		periodSpinner.setSelection(3);

        final ArrayAdapter<String> accountsAdapter = new ArrayAdapter<>(this, R.layout.widget_configuration_activity_spinner_list_items, this.accountNames);
        accountSpinner.setAdapter(accountsAdapter);

		// Stays 0 when there are no extras or the extras lack the widget id.
		this.widgetId = DEFAULT_VALUE;
		final Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_VALUE);
		}
		Log.d("WIDGET ID", String.valueOf(this.widgetId));

		dialog.setOnDismissListener(new WidgetDismissListener(this));
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Cancel saves nothing and sets no result, then falls through to finish.
		if (id == R.id.textViewCancel) {
			// cancel only closes the activity
		} else if (id == R.id.textViewOk) {

			int period = this.periodSpinner.getSelectedItemPosition();
			// With Wallet as id 1 and Credit Card as id 2, position 2 maps to -1, all visible
			// accounts.
			int account = this.accountIds.get(this.accountSpinner.getSelectedItemPosition());

			this.dbHelper.insertWidget(widgetId, period, account);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			this.setResult(RESULT_OK, resultValue);

			// Redraws the widgets so the new settings take effect right away.
			AppUtils.updateWidgets(this);
		} else {
			// Clicks from any other view leave the activity open.
			return;
		}
		this.finish();
	}
}
