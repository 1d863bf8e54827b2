/*
 * Shows every stored account in a grid with its income, expense, transfer and balance, plus header
 * totals across all accounts. onCreate applies the saved theme, binds views and starts
 * LoadAccountsTask, which reads accounts and their transactions off the main thread. Its
 * onPostExecute then swaps the new list and totals into the activity's fields and attaches
 * AccountsAdapter, which reads that shared accounts field on every draw. Adding an account goes
 * through a child activity under request code 1. An OK result reloads the data and sets
 * accountsChanged, which onBackPressed reports back as RESULT_OK or RESULT_CANCELED.
 */
package com.jalromex.expensemanager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalromex.expensemanager.datalist.AccountsDataList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.AccountsItemClickListener;
import app.listeners.AccountsAdShowTask;

import java.util.ArrayList;

public class AccountsActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * One adapter instance is reused across reloads. It holds no list of its own and reads the
	 * activity's accounts field, so replacing that field and calling setAdapter again is what
	 * refreshes the grid.
	 */
	public final AccountsAdapter adapter = new AccountsAdapter();
	public ExpenseDatabase dbHelper;
	public GridView accountsGrid;
	public TextView incomeView, expenseView, balanceView;
	/**
	 * Replaced whole by LoadAccountsTask.onPostExecute; it stays empty until the first load
	 * finishes, so the grid shows no rows before then.
	 */
	public ArrayList<AccountsDataList> accounts = new ArrayList<AccountsDataList>();
	public ProgressBar progressBar;
	/**
	 * Fallback until onCreate reads pref_currency_symbol, whose default is also "$".
	 */
	public String currencySymbol = "$";
	public AdView adView;
	/**
	 * Set once any add returns RESULT_OK and never cleared, so it records whether anything changed
	 * during this visit.
	 */
	public boolean accountsChanged = false;
	/**
	 * Header totals copied from the last finished load; they count only transactions whose
	 * remaining-balance flag is -1.
	 */
	public double totalIncome = 0.0;
	public double totalExpense = 0.0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set app theme
		final int currentThemeNumber = AppUtils.getIntPref(DEFAULT_VALUE, AccountsActivity.this, "pref_app_theme_color_number");
		// setTheme must run before setContentView so the inflated views pick up the style. Values
		// 0 to 24 each pick one style; any other stored number matches no branch and the manifest
		// theme stays.
		if(currentThemeNumber == 0) setTheme(R.style.AppThemeForAll);
		if(currentThemeNumber == 1) setTheme(R.style.AppThemeForAll1);
		if(currentThemeNumber == 2) setTheme(R.style.AppThemeForAll2);
		if(currentThemeNumber == 3) setTheme(R.style.AppThemeForAll3);
		if(currentThemeNumber == 4) setTheme(R.style.AppThemeForAll4);
		if(currentThemeNumber == 5) setTheme(R.style.AppThemeForAll5);
		if(currentThemeNumber == 6) setTheme(R.style.AppThemeForAll6);
		if(currentThemeNumber == 7) setTheme(R.style.AppThemeForAll7);
		if(currentThemeNumber == 8) setTheme(R.style.AppThemeForAll8);
		if(currentThemeNumber == 9) setTheme(R.style.AppThemeForAll9);
		if(currentThemeNumber == 10) setTheme(R.style.AppThemeForAll10);
		if(currentThemeNumber == 11) setTheme(R.style.AppThemeForAll11);
		if(currentThemeNumber == 12) setTheme(R.style.AppThemeForAll12);
		if(currentThemeNumber == 13) setTheme(R.style.AppThemeForAll13);
		if(currentThemeNumber == 14) setTheme(R.style.AppThemeForAll14);
		if(currentThemeNumber == 15) setTheme(R.style.AppThemeForAll15);
		if(currentThemeNumber == 16) setTheme(R.style.AppThemeForAll16);
		if(currentThemeNumber == 17) setTheme(R.style.AppThemeForAll17);
		if(currentThemeNumber == 18) setTheme(R.style.AppThemeForAll18);
		if(currentThemeNumber == 19) setTheme(R.style.AppThemeForAll19);
		if(currentThemeNumber == 20) setTheme(R.style.AppThemeForAll20);
		if(currentThemeNumber == 21) setTheme(R.style.AppThemeForAll21);
		if(currentThemeNumber == 22) setTheme(R.style.AppThemeForAll22);
		if(currentThemeNumber == 23) setTheme(R.style.AppThemeForAll23);
		if(currentThemeNumber == 24) setTheme(R.style.AppThemeForAll24);

		// Set app UI
		setContentView(R.layout.activity_accounts);
		// getSupportActionBar returns null when the theme has no action bar, so the up arrow and
		// flat elevation are set only when one exists.
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setElevation(0);
		}
		this.setTitle(getString(R.string.strAccounts));

		// Initialize
		dbHelper = new ExpenseDatabase(AccountsActivity.this);
		progressBar = findViewById(R.id.progressBar1);
		accountsGrid = findViewById(R.id.listViewAccounts);
		balanceView = findViewById(R.id.textViewBalance);
		incomeView = findViewById(R.id.textViewIncome);
		expenseView = findViewById(R.id.textViewExpense);
		FloatingActionButton fabButton = findViewById(R.id.fabAddNew);
		// The button tint uses the stored pref_app_theme_color, falling back to colorPrimary when
		// none is saved.
		fabButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getIntPref(ContextCompat.getColor(AccountsActivity.this, R.color.colorPrimary), AccountsActivity.this, "pref_app_theme_color")));
		fabButton.setOnClickListener(this);
		LinearLayout headerLayout = findViewById(R.id.layMainHeader);
		// Theme 24 always gets the fixed colorPrimary24 header; every other theme uses the stored
		// colour with colorPrimary as fallback, matching the button tint.
		headerLayout.setBackgroundColor(AppUtils.getIntPref(DEFAULT_VALUE, AccountsActivity.this, "pref_app_theme_color_number") == 24 ? ContextCompat.getColor(AccountsActivity.this, R.color.colorPrimary24) : AppUtils.getIntPref(ContextCompat.getColor(AccountsActivity.this, R.color.colorPrimary), AccountsActivity.this, "pref_app_theme_color"));
		accountsGrid.setOnItemClickListener(new AccountsItemClickListener(0, AccountsActivity.this));
		// Read before the load starts so the task and the adapter format amounts with the user's
		// symbol.
		currencySymbol = AppUtils.getStringPref(AccountsActivity.this, "pref_currency_symbol", "$");

		// Load user data
		new LoadAccountsTask().execute();

		// Load AdMob Ads
		if(AppUtils.isNetworkAvailable(AccountsActivity.this) && AppUtils.getStringPref(AccountsActivity.this, "pref_pro_app_purchased", "").equals("")) {
			// Ads are requested only when a network is available and pref_pro_app_purchased still
			// matches its default; otherwise adView stays null.
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();
			adView = findViewById(R.id.adView);
			adView.loadAd(adRequest);
			adView.setAdListener(new AccountsAdShowTask(AccountsActivity.this));
		}
	}

	@Override
	public void onClick(View view) {
		// Request code 1 here is the one onActivityResult checks before reloading.
		if(view.getId() == R.id.fabAddNew) {
			Intent accountsAddIntent = new Intent(AccountsActivity.this, AccountsAddNewActivity.class);
			startActivityForResult(accountsAddIntent, 1);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the add screen triggers a reload; a cancel leaves the grid and
		// accountsChanged as they were.
		if(requestCode == 1) {
			if(resultCode == RESULT_OK) {
				accountsChanged = true;
				new LoadAccountsTask().execute();
			}
		}
	}

	@Override
	public final void onBackPressed() {
		if(accountsChanged) {
			// The launching activity receives RESULT_OK only if an account was added during this
			// visit; an empty Intent is sent either way.
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_CANCELED, new Intent());
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow goes through onBackPressed, so it returns the same result as the
		// system back key.
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Each reload creates a fresh task instance, since an AsyncTask instance can execute only
	 * once.
	 */
	public final class LoadAccountsTask extends AsyncTask<Void, Void, Boolean> {
		// This load's own list and totals. The background pass fills them and onPostExecute hands
		// them to the screen on the main thread, so the grid never reads a half-built list.
		public ArrayList<AccountsDataList> accounts;
		public double totalIncome, totalExpense;

		@Override
		public final void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			// The task's list is replaced rather than cleared; the grid keeps the screen's list
			// until onPostExecute.
			accounts = new ArrayList<AccountsDataList>();
			super.onPreExecute();
		}

		@Override
		public final Boolean doInBackground(Void... unused) {

			// Initialize
			double accountIncome = 0, accountExpense = 0, accountTransfer = 0;
			// This run's list and totals start empty.
			accounts = new ArrayList<AccountsDataList>();
			totalIncome = 0;
			totalExpense = 0;

			// Load all the accounts
			Cursor accountCursor = dbHelper.getAllAccounts();
			// A null cursor yields an empty list and zero totals, which still reach the screen.
			if(accountCursor != null) {
				if (accountCursor.moveToFirst()) {
					do {
						int accountId = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Column_Id"));
						String accountName = accountCursor.getString(accountCursor.getColumnIndexOrThrow("Account_Name"));
						int hideTransactions = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Hide_Transactions"));
						int hideRemainingBalance = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Hide_Remaining_Balance"));
						int hideFromAccountSelection = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Hide_From_Account_Selection"));

						// Calculate the accounts balance
						accountIncome = 0;
						accountExpense = 0;
						accountTransfer = 0;
						// The per-account sums are reset above for each account, while totalIncome
						// and totalExpense keep accumulating across all accounts.
						Cursor transactionCursor = dbHelper.getTransactionsByAccount(accountId);
						if (transactionCursor != null && transactionCursor.moveToFirst()) {
							do {
								int type = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Type"));
								String amount = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Amount"));
								int transferId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));

								// Type 0 is an expense; a remaining balance flag of -1 counts toward income/expense, otherwise it is a transfer
								if (type == 0) {
									// A flag of -1 counts toward the account's income or expense
									// and the header totals; any other value goes to the transfer
									// sum only. A type 0 amount "12.50" with flag 5 lowers
									// accountTransfer by 12.50 and leaves totalExpense unchanged.
									if(transferId == -1) {
										accountExpense = accountExpense + Double.parseDouble(amount);
										totalExpense = totalExpense + Double.parseDouble(amount);
									} else {
										accountTransfer = accountTransfer - Double.parseDouble(amount);
									}
								} else {
									// Any type other than 0 is treated as income. With flag -1 it
									// adds to the account and header income; otherwise it raises
									// accountTransfer, so "40" of type 1 with flag 3 adds 40 to
									// accountTransfer only.
									if(transferId == -1) {
										accountIncome = accountIncome + Double.parseDouble(amount);
										totalIncome = totalIncome + Double.parseDouble(amount);
									} else {
										accountTransfer = accountTransfer + Double.parseDouble(amount);
									}
								}
							} while (transactionCursor.moveToNext());
						}
						// Closed after each account, so at most one transaction cursor is open at
						// a time alongside the outer account cursor.
						if (transactionCursor != null) {
							transactionCursor.close();
						}

						// Each account is stored with its three separate sums; the balance shown
						// in the grid is derived from them later in getView.
						accounts.add(new AccountsDataList(accountId, accountName, hideTransactions, hideRemainingBalance, hideFromAccountSelection, accountIncome, accountExpense, accountTransfer));
					} while (accountCursor.moveToNext());
				}
				accountCursor.close();
			}

			return true;
		}

		@Override
		public final void onPostExecute(Boolean result) {
			// Runs on the main thread, so the swap and the setAdapter below complete before the
			// grid next reads accounts.
			AccountsActivity.this.accounts = accounts;
			AccountsActivity.this.totalIncome = totalIncome;
			AccountsActivity.this.totalExpense = totalExpense;
			try {
				accountsGrid.setAdapter(adapter);
				incomeView.setText(currencySymbol.concat(AppUtils.formatAmount(totalIncome)));
				expenseView.setText(currencySymbol.concat(AppUtils.formatAmount(totalExpense)));
				// The header balance is totalIncome minus totalExpense and leaves out transfers;
				// income 200 and expense 50 show the symbol followed by formatAmount(150).
				balanceView.setText(currencySymbol.concat(AppUtils.formatAmount(totalIncome - totalExpense)));
				progressBar.setVisibility(View.GONE);
			} catch (Exception ignored) {}
			super.onPostExecute(result);
		}
	}

	public final class AccountsAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			// Counts the activity's current list, so the row count follows the list swapped in by
			// onPostExecute.
			return accounts.size();
		}

		@Override
		public final Object getItem(int pos) {
			return null;
		}

		@Override
		public final long getItemId(int pos) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Recycled rows reuse the ViewHolder stored in their tag, skipping inflation and the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AccountsActivity.this).inflate(R.layout.activity_accounts_list_items, parent, false);
				holder.nameView = convertView.findViewById(R.id.textViewAccountName);
				holder.balanceView = convertView.findViewById(R.id.textViewCurrentBalance);
				holder.incomeView = convertView.findViewById(R.id.textViewIncome);
				holder.expenseView = convertView.findViewById(R.id.textViewExpense);
				holder.transferView = convertView.findViewById(R.id.textViewTransfer);
				holder.defaultTagView = convertView.findViewById(R.id.textViewAccountDefaultTag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Default account
			if(AppUtils.getStringPref(AccountsActivity.this, "pref_default_account_name", getString(R.string.strWallet)).equals(accounts.get(position).getName())) {
				// The tag shows when the account's name equals pref_default_account_name, which
				// falls back to the strWallet string, so matching is by name rather than id.
				holder.defaultTagView.setVisibility(View.VISIBLE);
			} else {
				holder.defaultTagView.setVisibility(View.GONE);
			}

			// Bind the data
			holder.nameView.setText(accounts.get(position).getName());
			// Balance is income minus expense plus transfer. A negative result prints " -" before
			// the symbol and the absolute value, so income 100, expense 150 and transfer 20 give
			// -30 and show strBalance, " -", the symbol and formatAmount(30).
			holder.balanceView.setText(getString(R.string.strBalance).concat(((accounts.get(position).getIncome() - accounts.get(position).getExpense()) + accounts.get(position).getTransfer()) < 0 ? ((" -").concat(currencySymbol.concat(AppUtils.formatAmount(Math.abs((accounts.get(position).getIncome() - accounts.get(position).getExpense()) + accounts.get(position).getTransfer()))))) : (" ").concat(currencySymbol.concat(AppUtils.formatAmount((accounts.get(position).getIncome() - accounts.get(position).getExpense()) + accounts.get(position).getTransfer())))));
			holder.incomeView.setText(getString(R.string.strIncome).concat(" ").concat(currencySymbol.concat(AppUtils.formatAmount(accounts.get(position).getIncome()))));
			holder.expenseView.setText(getString(R.string.strExpense).concat(" ").concat(currencySymbol.concat(AppUtils.formatAmount(accounts.get(position).getExpense()))));
			// Same sign handling as the balance: a negative transfer puts the minus ahead of the
			// currency symbol and formats the absolute value.
			if(accounts.get(position).getTransfer() < 0) {
				holder.transferView.setText(getString(R.string.strTransfer).concat(" -").concat(currencySymbol.concat(AppUtils.formatAmount(Math.abs(accounts.get(position).getTransfer())))));
			} else {
				holder.transferView.setText(getString(R.string.strTransfer).concat(" ").concat(currencySymbol.concat(AppUtils.formatAmount(accounts.get(position).getTransfer()))));
			}

			return convertView;
		}

		/**
		 * Caches one row's text views so getView looks them up only when a row is first inflated.
		 */
		public final class ViewHolder {
			public TextView nameView;
			public TextView balanceView;
			public TextView incomeView;
			public TextView expenseView;
			public TextView transferView;
			public TextView defaultTagView;
		}

	}

}
