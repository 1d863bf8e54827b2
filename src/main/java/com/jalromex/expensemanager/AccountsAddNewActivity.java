/*
 * Form screen for adding an account or editing an existing one. It is in edit mode when the
 * launching intent's extras carry the account as JSON under ACCOUNT_DATA. onCreate applies the
 * stored theme, fills the form from the parsed account and counts the transactions linked to it.
 * Saving checks the name against Account_Table, then inserts or updates the row. The delete menu
 * item opens either a choice dialog or a plain confirmation, and DeleteAccountTask moves an
 * account's data to another account before removing it. The shared dataChanged flag decides
 * whether onBackPressed reports RESULT_OK or RESULT_CANCELED to the caller.
 */
package com.jalromex.expensemanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import com.jalromex.expensemanager.datalist.AccountsDataList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AccountAdVisibleCallback;
import app.listeners.AccountCheckChangeListener;
import app.listeners.AccountDeleteDialogListener;
import app.listeners.AccountRemoveApplyClickListener;
import app.listeners.CancelDialogListener;
import app.listeners.ViewActionClickListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import com.google.gson.Gson;

/**
 * Serves as its own click listener for the save button and the transaction-list row; onClick
 * routes on the view id.
 */
public class AccountsAddNewActivity extends AppCompatActivity implements View.OnClickListener, AppConstants {

	public EditText nameInput;
	public TextView nameErrorView;
	public AppCompatCheckBox hideTransactionsCheck, hideBalanceCheck, hideFromSelectionCheck, makeDefaultCheck;
	public Button saveButton;
	/**
	 * Created in onCreate; every query and write on this screen goes through it.
	 */
	public ExpenseDatabase dbHelper;
	/**
	 * Assigned only when a banner is requested, so it stays null when there is no network or the
	 * pro preference is set.
	 */
	public AdView adView;

	/**
	 * Null in add mode; parsed from the intent in edit mode. The edit-only paths (delete,
	 * transaction list, update) dereference it.
	 */
	public AccountsDataList accountData = null;
	/**
	 * Sum of ordinary and recurrent transactions tied to the account, kept by
	 * refreshTransactionCount. Above zero, the delete action opens the move-or-delete dialog
	 * instead of the plain confirmation.
	 */
	public int transactionCount = 0;

	/**
	 * Set by a save, by the delete task and by an OK result from the transaction list;
	 * onBackPressed turns it into the result code.
	 */
	public boolean dataChanged = false;
	/**
	 * Parallel to the spinner built in the delete dialog: spinner position i shows the name of the
	 * account whose id is at index i here.
	 */
	public ArrayList<Integer> transferAccountIds = new ArrayList<>();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Primary colour preference, falling back to the resource colour; used later to tint the
		// save button.
		int selectedPrimaryColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color");
		// Theme numbers 0 to 24 each select a style, and 0 is the default; any other value leaves
		// the activity's declared theme. setTheme has to run before setContentView so the layout
		// inflates with that style.
		int selectedThemeForAll = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
		if (selectedThemeForAll == 0)
			setTheme(R.style.AppThemeForAll);
		if (selectedThemeForAll == 1)
			setTheme(R.style.AppThemeForAll1);
		if (selectedThemeForAll == 2)
			setTheme(R.style.AppThemeForAll2);
		if (selectedThemeForAll == 3)
			setTheme(R.style.AppThemeForAll3);
		if (selectedThemeForAll == 4)
			setTheme(R.style.AppThemeForAll4);
		if (selectedThemeForAll == 5)
			setTheme(R.style.AppThemeForAll5);
		if (selectedThemeForAll == 6)
			setTheme(R.style.AppThemeForAll6);
		if (selectedThemeForAll == 7)
			setTheme(R.style.AppThemeForAll7);
		if (selectedThemeForAll == 8)
			setTheme(R.style.AppThemeForAll8);
		if (selectedThemeForAll == 9)
			setTheme(R.style.AppThemeForAll9);
		if (selectedThemeForAll == 10)
			setTheme(R.style.AppThemeForAll10);
		if (selectedThemeForAll == 11)
			setTheme(R.style.AppThemeForAll11);
		if (selectedThemeForAll == 12)
			setTheme(R.style.AppThemeForAll12);
		if (selectedThemeForAll == 13)
			setTheme(R.style.AppThemeForAll13);
		if (selectedThemeForAll == 14)
			setTheme(R.style.AppThemeForAll14);
		if (selectedThemeForAll == 15)
			setTheme(R.style.AppThemeForAll15);
		if (selectedThemeForAll == 16)
			setTheme(R.style.AppThemeForAll16);
		if (selectedThemeForAll == 17)
			setTheme(R.style.AppThemeForAll17);
		if (selectedThemeForAll == 18)
			setTheme(R.style.AppThemeForAll18);
		if (selectedThemeForAll == 19)
			setTheme(R.style.AppThemeForAll19);
		if (selectedThemeForAll == 20)
			setTheme(R.style.AppThemeForAll20);
		if (selectedThemeForAll == 21)
			setTheme(R.style.AppThemeForAll21);
		if (selectedThemeForAll == 22)
			setTheme(R.style.AppThemeForAll22);
		if (selectedThemeForAll == 23)
			setTheme(R.style.AppThemeForAll23);
		if (selectedThemeForAll == 24)
			setTheme(R.style.AppThemeForAll24);
		setContentView(R.layout.activity_accounts_add_new);
		//Show up back button
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(getString(R.string.strAddNewAccount));

		// Any extras at all lead to parsing ACCOUNT_DATA into the account record, which switches
		// the screen to edit mode.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Gson mapper = new Gson();
			accountData = mapper.fromJson(getIntent().getStringExtra("ACCOUNT_DATA"), AccountsDataList.class);
		}

		dbHelper = new ExpenseDatabase(AccountsAddNewActivity.this);
		nameInput = findViewById(R.id.editTextAccountName);
		nameErrorView = findViewById(R.id.textViewPleaseEnterAccountName);
		saveButton = findViewById(R.id.btnSave);
		saveButton.setOnClickListener(AccountsAddNewActivity.this);
		saveButton.setBackgroundColor(selectedPrimaryColor);
		CardView cardViewListOfTransactions = findViewById(R.id.cardViewListOfTransactions);
		LinearLayout layListOfTransactions = findViewById(R.id.layListOfTransactions);
		layListOfTransactions.setOnClickListener(AccountsAddNewActivity.this);
		// The transaction-list card only applies to a stored account, so it is hidden when adding.
		if (accountData == null)
			cardViewListOfTransactions.setVisibility(View.GONE);
		hideTransactionsCheck = findViewById(R.id.checkBoxHideTransactions);
		hideBalanceCheck = findViewById(R.id.checkBoxHideRemainingBalance);
		hideFromSelectionCheck = findViewById(R.id.checkBoxHideFromAccountSelection);
		makeDefaultCheck = findViewById(R.id.checkBoxMakeDefault);
		ImageView imageViewListOfTransactions = findViewById(R.id.imageViewListOfTransactions);
		int textColorDark = ContextCompat.getColor(this, R.color.textColorDark);
		imageViewListOfTransactions.setColorFilter(textColorDark);
		if (accountData != null) {
			nameInput.setText(accountData.getName());
			if (accountData.getHideTransactions() == 1)
				hideTransactionsCheck.setChecked(true);
			if (accountData.getHideRemainingBalance() == 1)
				hideBalanceCheck.setChecked(true);
			if (accountData.getHideFromAccountSelection() == 1)
				hideFromSelectionCheck.setChecked(true);

			// The default account is tracked by name in preferences, falling back to the Wallet
			// string. When editing that account, the hide-transactions and hide-from-selection
			// boxes are forced off and locked, and the default box is ticked and locked.
			String defaultAccountName = AppUtils.getStringPref(this, "pref_default_account_name", getString(R.string.strWallet));
			if (defaultAccountName.equals(accountData.getName())) {
				hideTransactionsCheck.setChecked(false);
				hideFromSelectionCheck.setChecked(false);
				makeDefaultCheck.setChecked(true);

				hideTransactionsCheck.setEnabled(false);
				hideFromSelectionCheck.setEnabled(false);
				makeDefaultCheck.setEnabled(false);
			}
		}

		// Attached after the setChecked calls above, so filling the form does not trigger the
		// listener.
		makeDefaultCheck.setOnCheckedChangeListener(new AccountCheckChangeListener(AccountsAddNewActivity.this));
		// In edit mode this also switches the title and button text to the update wording; in add
		// mode it does nothing.
		refreshTransactionCount();

		//Load banner ad
		if (AppUtils.isNetworkAvailable(this)) {
			// A banner is loaded only with a network and while the pro preference is still empty.
			String proThemePurchased = AppUtils.getStringPref(this, "pref_pro_app_purchased", "");
			if (proThemePurchased.equals("")) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView = findViewById(R.id.adView);
				adView.loadAd(adRequest);
				adView.setAdListener(new AccountAdVisibleCallback(AccountsAddNewActivity.this));
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_delete, menu);
		MenuItem deleteAccount = menu.findItem(R.id.actionDelete);
		String defaultAccountName = AppUtils.getStringPref(this, "pref_default_account_name", getString(R.string.strWallet));
		// Delete is hidden when adding and for the default account, matching the locked boxes in
		// onCreate; the name comparison is case-sensitive.
		if (accountData == null || accountData.getName().equals(defaultAccountName)) {
			deleteAccount.setVisible(false);
		} else {
			deleteAccount.setVisible(true);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			case R.id.actionDelete: {
				// Delete Account
				if (transactionCount > 0) {
					final Dialog deleteAccountDialog = new Dialog(AccountsAddNewActivity.this);
					deleteAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					deleteAccountDialog.setContentView(R.layout.dialog_delete_category);
					if (deleteAccountDialog.getWindow() != null)
						deleteAccountDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					final TextView textViewTitle = deleteAccountDialog.findViewById(R.id.textViewTitle);
					String title = getString(R.string.strDelete) + " " + accountData.getName() + "?";
					textViewTitle.setText(title);
					final AppCompatRadioButton radioButtonDelete = deleteAccountDialog.findViewById(R.id.radioButtonDelete);
					final AppCompatRadioButton radioButtonMoveAllTransactions = deleteAccountDialog.findViewById(R.id.radioButtonMoveAllTransactions);
					final Spinner accountListSpinner = deleteAccountDialog.findViewById(R.id.spinnerCategoryList);
					TextView textViewCancel = deleteAccountDialog.findViewById(R.id.textViewCancel);
					TextView textViewOK = deleteAccountDialog.findViewById(R.id.textViewOK);
					// Rebuilt from scratch on each opening so spinner positions and ids stay
					// aligned. Example: accounts 1 Wallet, 2 Bank and 3 Card, while editing 2,
					// give ids [1, 3] and names [Wallet, Card]; picking Card at position 1 maps to
					// id 3.
					transferAccountIds = new ArrayList<>();
					ArrayList<String> accountNameList = new ArrayList<>();
					Cursor cursorAccountList = dbHelper.getAllAccounts();
					if (cursorAccountList != null) {
						if (cursorAccountList.moveToFirst()) {
							do {
								int accountColumnId = cursorAccountList.getInt(cursorAccountList.getColumnIndexOrThrow("Account_Column_Id"));
								String currentAccountName = cursorAccountList.getString(cursorAccountList.getColumnIndexOrThrow("Account_Name"));
								if (accountColumnId != accountData.getId()) {
									transferAccountIds.add(accountColumnId);
									accountNameList.add(currentAccountName);
								}
							} while (cursorAccountList.moveToNext());
						}
						cursorAccountList.close();
					}
					ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(this, R.layout.suggestion_textview, accountNameList);
					accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					accountListSpinner.setAdapter(accountAdapter);

					textViewCancel.setOnClickListener(new ViewActionClickListener(0, deleteAccountDialog));
					textViewOK.setOnClickListener(new AccountRemoveApplyClickListener(AccountsAddNewActivity.this, radioButtonDelete, radioButtonMoveAllTransactions, accountListSpinner, deleteAccountDialog));
					deleteAccountDialog.show();
				} else {
					//No transactions linked to account, so only ask for confirmation
					showDeleteConfirmation();
				}
				break;
			}
			// Unhandled items return false so normal menu processing can continue.
			default:
				return false;
		}
		return true;
	}

	/**
	 * Delete account after confirmation
	 */
	public final void showDeleteConfirmation() {
		String areYouSureYouWantToDelete = getString(R.string.strAreYouSureYouWantToDelete);
		String accountName = " <b>" + accountData.getName();
		String deleteConfirmationDialogMessage = areYouSureYouWantToDelete + accountName + "</b>?";
		Spanned dialogMessage = Html.fromHtml(deleteConfirmationDialogMessage);
		if (transactionCount > 0) {
			dialogMessage = Html.fromHtml(transactionCount + " " + getString(R.string.strTransactionsFoundWith) + " <b>" + accountData.getName() + " </b>" + getString(R.string.strAllTransactionsWillBeDeleted) + " <b>" + accountData.getName() + "</b> " + getString(R.string.strWithAllOfItsTransactions));
		}
		AlertDialog.Builder deleteConfirmationDialogBuilder = new AlertDialog.Builder(AccountsAddNewActivity.this);
		deleteConfirmationDialogBuilder.setMessage(dialogMessage);
		deleteConfirmationDialogBuilder.setPositiveButton(getString(R.string.strDelete), new AccountDeleteDialogListener(AccountsAddNewActivity.this, 0));
		deleteConfirmationDialogBuilder.setNegativeButton(getString(R.string.strCancel), new CancelDialogListener());
		AlertDialog deleteConfirmationAlert = deleteConfirmationDialogBuilder.create();
		deleteConfirmationAlert.show();
	}

	/**
	 * Move transactions to other account
	 */
	public final class DeleteAccountTask extends AsyncTask<Integer, Void, String> {

		public ProgressDialog progressDialog;

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable progress dialog blocks the screen while the background work runs.
			progressDialog = new ProgressDialog(AccountsAddNewActivity.this);
			progressDialog.setMessage(getString(R.string.strPleaseWait));
			progressDialog.setCancelable(false);
			progressDialog.show();
			dataChanged = true;
		}

		@Override
		public final String doInBackground(final Integer... params) {
			int transferAccountId = params[0];

			// Move transactions to transferAccountId
			dbHelper.moveTransactionsToAccount(accountData.getId(), transferAccountId);

			// Update account column id (from accountData) to transferAccountId in recurrent table
			SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Account_Column_Id", transferAccountId);
			// Every recurrent entry that pointed at the removed account now points at the transfer
			// account.
			writableDatabase.update("Recurrent_Transaction_Table", values, "Account_Column_Id = ? ", new String[]{String.valueOf(accountData.getId())});

			// Delete account
			dbHelper.getWritableDatabase().delete("Account_Table", "Account_Column_Id = ? ", new String[]{String.valueOf(accountData.getId())});
			// Home-screen widgets are refreshed once the account is gone so they stop showing it.
			AppUtils.updateWidgets(AccountsAddNewActivity.this);
			return null;
		}

		@Override
		public final void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Dismisses the progress dialog before leaving; onBackPressed then reports RESULT_OK
			// because dataChanged is set. Any exception raised while dismissing or exiting is
			// ignored.
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				dataChanged = true;
				onBackPressed();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Counts the rows from getTransactionsByAccount plus the rows of Recurrent_Transaction_Table
	 * with this account id. For example, 3 transactions and 2 recurrent entries give 5. It runs in
	 * onCreate and after the transaction list returns OK, so the delete path sees the latest
	 * count.
	 */
	public final void refreshTransactionCount() {
		if (accountData != null) {
			Cursor cursorTransactions = dbHelper.getTransactionsByAccount(accountData.getId());
			transactionCount = cursorTransactions.getCount();
			cursorTransactions.close();
			int accountId = accountData.getId();
			String whereClause = "Account_Column_Id = '" + accountId + "'";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursorRecurrentTransactions = db.rawQuery("select * from Recurrent_Transaction_Table WHERE " + whereClause, null);
			transactionCount = transactionCount + cursorRecurrentTransactions.getCount();
			cursorRecurrentTransactions.close();
			setTitle(getString(R.string.strUpdateAccount));
			saveButton.setText(getString(R.string.strUpdate));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnSave: {
				String name = nameInput.getText().toString();
				if (name.isEmpty()) {
					nameErrorView.setText(getString(R.string.strPleaseEnterAccountName));
					nameErrorView.setVisibility(View.VISIBLE);
				} else {
					boolean nameExists = false;
					// The name is bound as a parameter; the query only needs to report whether a
					// matching row exists.
					final String sameNameQuery = "select Account_Name from Account_Table WHERE Account_Name = ?  COLLATE NOCASE";
					final SQLiteDatabase db = dbHelper.getReadableDatabase();
					Cursor cursor = db.rawQuery(sameNameQuery, new String[]{name});
					if (cursor != null) {
						// In edit mode the account's own row, which matches when the name is kept
						// or only its case changes, is no clash.
						if (cursor.moveToFirst()) {
							nameExists = accountData == null || !cursor.getString(0).equals(accountData.getName());
						}
						cursor.close();
					}
					// A match with another account blocks the save, whether adding or editing. The
					// comparison ignores case, and only an empty string is rejected, so a name of
					// spaces passes.
					if (nameExists) {
						nameErrorView.setText(getString(R.string.strAccountNameAlreadyExists));
						nameErrorView.setVisibility(View.VISIBLE);
					} else {
						nameErrorView.setVisibility(View.GONE);
						int hideTransactions = hideTransactionsCheck.isChecked() ? 1 : 0;
						int hideRemainingBalance = hideBalanceCheck.isChecked() ? 1 : 0;
						int hideFromAccountSelection = hideFromSelectionCheck.isChecked() ? 1 : 0;
						// The preference stores a single name, so ticking this makes the saved
						// name the new default. When editing the default account the box is locked
						// on, so a rename also writes the new name here and the account stays
						// default.
						if (makeDefaultCheck.isChecked()) {
							AppUtils.putStringPref(AccountsAddNewActivity.this, "pref_default_account_name", name);
						}
						// With no account record a new row is inserted; otherwise the existing row
						// is updated by its id with the new name and flags.
						if (accountData == null) {
							dbHelper.insertAccount(hideTransactions, hideRemainingBalance, hideFromAccountSelection, name);
						} else {
							SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("Account_Name", name);
							values.put("Account_Hide_Transactions", hideTransactions);
							values.put("Account_Hide_Remaining_Balance", hideRemainingBalance);
							values.put("Account_Hide_From_Account_Selection", hideFromAccountSelection);
							writableDatabase.update("Account_Table", values, "Account_Column_Id = ? ", new String[]{String.valueOf(accountData.getId())});
						}
						// Marks the change so the caller gets RESULT_OK, then leaves the screen.
						dataChanged = true;
						onBackPressed();
					}
				}
				break;
			}
			// Reachable only in edit mode, because the card is hidden when adding. Request code 1
			// is the one checked in onActivityResult.
			case R.id.layListOfTransactions:
				Intent accountsTransactionListIntent = new Intent(this, AccountsTransactionListActivity.class);
				accountsTransactionListIntent.putExtra("ACCOUNT_COLUMN_ID", accountData.getId());
				accountsTransactionListIntent.putExtra("ACCOUNT_NAME", accountData.getName());
				startActivityForResult(accountsTransactionListIntent, 1);
				break;
			default:
				break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the transaction list means the linked transactions may have changed,
		// so the count is recomputed and the caller is told to reload.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			dataChanged = true;
			refreshTransactionCount();
		}
	}

	@Override
	public final void onBackPressed() {
		// RESULT_OK tells the caller that accounts or transactions changed; otherwise
		// RESULT_CANCELED is sent.
		if (dataChanged) {
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_OK, returnIntent);
		} else {
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_CANCELED, returnIntent);
		}
		finish();
		super.onBackPressed();
	}
}
