/*
 * Creates or edits a single money transaction and writes it through ExpenseDatabase. The type is 0
 * for expense, 1 for income and -1 for a transfer between two accounts. onCreate applies the
 * theme, wires the views and fills in defaults: today's date, the default account, the no-label
 * label and a second account for transfers. When a TRANSACTION_DATA JSON extra is present,
 * onCreate switches to edit mode. The current choices live in fields and in TextViews holding ids
 * as text; the click handlers, onDateSet and onActivityResult change them, and picker dialogs hand
 * the activity to listener objects. Saving validates the choices, then inserts, schedules a
 * recurrence, writes both legs of a transfer or updates existing rows, records the description as
 * a suggestion, refreshes widgets and returns RESULT_OK.
 */
package com.jalromex.expensemanager;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import support.IntTextReader;

import androidx.core.content.ContextCompat;

import com.jalromex.expensemanager.datalist.AccountTransactionDataList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.listeners.NegativeButtonClickListener;
import app.listeners.DialogOptionClickListener;
import app.listeners.ImageChooserClickListener;
import app.listeners.RepeatOptionClickListener;
import app.listeners.TransactionAddAdShowTask;
import app.listeners.TransactionAccountPickListener;
import app.listeners.TransactionToAccountPickListener;
import app.listeners.TransactionDeleteDialogListener;
import app.listeners.TransactionLabelPickListener;
import app.listeners.TransactionPaymentTypePickListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.TwoDecimalsKeyListener;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.Gson;

/**
 * Every tappable row, label, image and the save button share the single onClick switch below, and
 * the date picker reports back through onDateSet. DATE_FORMAT is used unqualified because it is
 * inherited from AppConstants, and the same format both writes and parses the date text.
 */
public class TransactionAddActivity extends AppCompatActivity implements AppConstants, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final int DEFAULT_REQUEST_CODE = 0;

    public ExpenseDatabase database;
    public TextView incomeLabel;
    public TextView expenseLabel;
    public TextView transferLabel;
    public View incomeSection;
    public View expenseSection;
    public View transferSection;
    public View categorySection;
    public View recurrentTypeSection;
    public View toAccountSection;
    public TextView dateText;
    public TextView categoryText;
    public TextView paymentTypeText;
    public TextView recurrentTypeText;
    public TextView labelText;
    /**
     * Holds the chosen label's id as text, not a name. It is read back with IntTextReader.readInt
     * when saving. It starts as the id of the label named by strNoLabel.
     */
    public TextView labelIdText;
    public TextView accountText;
    /**
     * Holds the from-account id as text. The value -1 counts as no account selected and blocks
     * saving. It must be set before selectAccountFromCursor runs, because that method compares
     * against it.
     */
    public TextView accountIdText;
    public TextView pleaseEnterAmountText;
    public TextView pleaseSelectCategoryText;
    public TextView pleaseSelectAccountText;
    public EditText amountEdit;
    public AutoCompleteTextView descriptionEdit;
    public ImageView receiptImage;
    public Button saveButton;
    public LinearLayout categoryLayout;
    public LinearLayout recurrentTypeLayout;
    public LinearLayout toAccountLayout;
    public TextView fromAccountTag;
    public TextView toAccountText;
    /**
     * Holds the to-account id as text. It is read only on the transfer paths of the save handler.
     */
    public TextView toAccountIdText;
    /**
     * -2 means no category chosen yet, and the save check rejects it. -1 is written for transfers,
     * and it also comes back from the category screen when the id extra is missing. Both -1 and a
     * real id pass validation.
     */
    public int categoryColumnId = -2;
    /**
     * 0 is expense, 1 is income and -1 is transfer. The value -1 is never stored as a row type: a
     * transfer is saved as a type 0 row plus a type 1 row.
     */
    public int transactionType = 0;
    /**
     * Null while adding. When non-null, the screen is in edit mode: the title and save button text
     * change, the delete menu item appears, and save takes the update branches instead of
     * inserting.
     */
    public AccountTransactionDataList transactionData = null;
    /**
     * Loaded from the currency preference in onCreate. It is used only to build the delete
     * confirmation message.
     */
    public String currencySymbol = "$";
    /**
     * Set by every user edit: type switch, date, image, category and typing in the amount or
     * description. While true, back navigation asks for confirmation instead of closing.
     */
    public boolean hasUnsavedChanges = false;
    /**
     * Its string form is saved as the image path, and it is empty when null. Request 113 reads
     * this field rather than the result intent.
     */
    public Uri receiptUri;
    /**
     * Assigned only when the ad conditions at the end of onCreate hold, and stays null otherwise.
     */
    public AdView adView;

    // Discards the edits and closes the screen.
    public static void quitEditing(TransactionAddActivity activity) {
        activity.setResult(RESULT_CANCELED, new Intent());
        activity.finish();
        // This calls the private helper that goes straight to the superclass back handling, so the
        // override's unsaved-changes prompt does not appear a second time.
        activity.superOnBackPressed();
    }

    /**
     * Walks every row and writes each account whose id differs from the selected from-account into
     * the to-account fields, so the last such row wins. Example: rows with ids 1, 2, 3 and
     * selected account 1 write 2, then 3, leaving 3. With one account equal to the selection,
     * nothing is written. The cursor is left positioned past the end and is not closed here; the
     * caller owns it.
     */
    public final void selectAccountFromCursor(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                int accountId = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                // The selected id is re-read on every row. It must already be in accountIdText
                // before this method is called, which onCreate does before both of its calls.
                if (accountId != IntTextReader.readInt(this.accountIdText)) {
                    this.toAccountText.setText(cursor.getString(cursor.getColumnIndexOrThrow("Account_Name")));
                    this.toAccountIdText.setText(String.valueOf(accountId));
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Only RESULT_OK results are handled. For 112 the image comes in the intent data. 113
     * carries no data and relies on receiptUri being set before that request was started. 1 is the
     * category picker.
     */
    @Override 
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 112) {
                // A null result intent means no image was picked, so nothing changes and
                // hasUnsavedChanges stays as it was.
                if (intent != null) {
                    Uri imageUri = intent.getData();
                    try {
                        this.hasUnsavedChanges = true;
                        // Decodes the whole picked image from its content URI. Any IOException
                        // here or while saving jumps to the alert below, and receiptUri keeps its
                        // previous value.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Log.d("ERROR", "ERROR Creating Bitmap");
                        // The image is scaled down and written to a new media file, and receiptUri
                        // then points to that copy, not to the gallery item. The copy's URI is
                        // what the save handler stores as the image path.
                        this.receiptUri = AppUtils.saveBitmapToFile(AppUtils.scaleBitmap(bitmap), AppUtils.createMediaFile(this));
                        Picasso imageLoader = Picasso.get();
                        // Picasso loads into the view asynchronously with no callback, so a load
                        // failure leaves the previous image showing.
                        imageLoader.load(this.receiptUri).into(this.receiptImage, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.showAlert(this, getString(R.string.strError));
                    }
                }
            } else if (requestCode == 113) {
                // Only the display is refreshed here; the URI was chosen before the request
                // started.
                this.hasUnsavedChanges = true;
                Picasso imageLoader = Picasso.get();
                imageLoader.load(this.receiptUri).into(this.receiptImage, null);
            } else if (requestCode == 1) {
                this.hasUnsavedChanges = true;
                // Request code 1 is started from the category row in onClick. A missing
                // CAT_COLUMN_ID yields -1, which differs from -2, so saving is then allowed.
                String categoryName = intent.getStringExtra("CAT_NAME");
                this.categoryColumnId = intent.getIntExtra("CAT_COLUMN_ID", -1);
                this.categoryText.setText(categoryName);
                this.pleaseSelectCategoryText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With unsaved changes the user must confirm leaving. Otherwise the screen closes with
     * RESULT_CANCELED.
     */
    @Override public final void onBackPressed() {
        if (this.hasUnsavedChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.strQuitEditing));
            builder.setMessage(getString(R.string.strQuitEditingDescription));
            builder.setPositiveButton(getString(R.string.strQuit), new DialogOptionClickListener(1, this));
            builder.setNegativeButton(android.R.string.no, new NegativeButtonClickListener(2));
            // Returning here keeps the screen open until the user answers the dialog.
            builder.show();
            return;
        }
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each case ends in a return, so no case falls through into the next.
        switch (view.getId()) {
            case R.id.btnSaveTransaction:
                // All inputs are read as the displayed strings at the moment of saving.
                String description = this.descriptionEdit.getText().toString();
                String dateString = this.dateText.getText().toString();
                String amount = this.amountEdit.getText().toString();
                // The payment and repeat indexes are derived back from the displayed text by
                // AppUtils. The strings the pickers and onCreate write therefore decide which
                // index is stored.
                int paymentTypeIndex = AppUtils.getPaymentTypeIndex(this, this.paymentTypeText.getText().toString());
                int repeatTypeIndex = AppUtils.getRepeatTypeIndex(this, this.recurrentTypeText.getText().toString());
                // Without a receipt, the empty string is stored as the image path.
                String imagePath = this.receiptUri != null ? this.receiptUri.toString() : "";
                // For a transfer, category -1 makes the -2 check pass, the repeat is forced to the
                // index of strNever, and no image is kept, whatever the form shows.
                if (this.transactionType == -1) {
                    this.categoryColumnId = -1;
                    repeatTypeIndex = AppUtils.getRepeatTypeIndex(this, getString(R.string.strNever));
                    imagePath = "";
                }
                // All three checks run rather than stopping at the first failure, so every hint
                // updates together. Example: an empty amount and no category show both hints, and
                // the account hint is hidden if an account is set.
                boolean isValid = true;
                if (this.categoryColumnId == -2) {
                    this.pleaseSelectCategoryText.setVisibility(View.VISIBLE);
                    isValid = false;
                } else {
                    this.pleaseSelectCategoryText.setVisibility(View.GONE);
                }
                // Only emptiness is checked here; what can be typed is governed by the key
                // listener set in onCreate.
                if (amount.equals("")) {
                    this.pleaseEnterAmountText.setVisibility(View.VISIBLE);
                    isValid = false;
                } else {
                    this.pleaseEnterAmountText.setVisibility(View.GONE);
                }
                if (IntTextReader.readInt(this.accountIdText) == -1) {
                    this.pleaseSelectAccountText.setVisibility(View.VISIBLE);
                    isValid = false;
                } else {
                    this.pleaseSelectAccountText.setVisibility(View.GONE);
                }
                if (isValid) {
                    // One millisecond timestamp is shared by every row written in this save,
                    // including both legs of a transfer.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    if (this.transactionData == null) {
                        if (repeatTypeIndex != 0) {
                            // parseDateToMillis returns the date's epoch milliseconds as a string,
                            // which is parsed here for comparison with today's midnight.
                            long nextDate = Long.parseLong(AppUtils.parseDateToMillis(dateString));
                            // Midnight at the start of today.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.MILLISECOND, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            // A start date up to today is booked now and the series continues one period later
                            if (nextDate <= calendar.getTimeInMillis()) {
                                this.database.insertTransaction(this.transactionType, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), -1, amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                                // Example: with a daily repeat and today's date, one transaction
                                // is booked for today, and the recurrence is stored with the date
                                // AppUtils.addPeriod gives one period later. With a future date,
                                // no row is booked now and the recurrence keeps the chosen date
                                // itself.
                                nextDate = Long.parseLong(AppUtils.addPeriod(AppUtils.parseDateToMillis(dateString), repeatTypeIndex));
                            }
                            // The recurrence row is written in both cases, carrying the next due
                            // date as a millisecond string.
                            this.database.insertRecurrentTransaction(repeatTypeIndex, this.transactionType, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), amount, description, String.valueOf(nextDate), imagePath, timestamp);
                        } else if (this.transactionType == -1) {
                            // The outgoing leg is written first as type 0 in the from-account with
                            // transfer id -1. Its id is read between the two inserts; reading it
                            // after the second insert would fetch the wrong row. The incoming leg
                            // is then written as type 1 in the to-account, carrying that id as its
                            // transfer id. Both ids then go to updateTransactionRemainingBalance.
                            this.database.insertTransaction(0, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), -1, amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                            int lastTransactionId = this.database.getLastTransactionId();
                            this.database.insertTransaction(1, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.toAccountIdText), IntTextReader.readInt(this.labelIdText), lastTransactionId, amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                            this.database.updateTransactionRemainingBalance(lastTransactionId, this.database.getLastTransactionId());
                        } else {
                            this.database.insertTransaction(this.transactionType, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), -1, amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                        }
                    } else if (this.transactionData.getTransferID() == -1) {
                        // A plain record keeps its row id and takes the current type, so switching
                        // between expense and income while editing changes the stored type.
                        this.database.updateTransaction(this.transactionData.getColumnID(), this.transactionType, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                    } else if (this.transactionData.getTransactionType() == 0) {
                        // The edited row is the outgoing leg, so it stays type 0 in the
                        // from-account. Its partner, found through the transfer id, stays type 1
                        // in the to-account.
                        this.database.updateTransaction(this.transactionData.getColumnID(), 0, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                        this.database.updateTransaction(this.transactionData.getTransferID(), 1, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.toAccountIdText), IntTextReader.readInt(this.labelIdText), amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                    } else {
                        // The edited row is the incoming leg, so it stays type 1 in the to-account
                        // and its partner stays type 0 in the from-account. This matches how
                        // onCreate filled the two account fields for this case.
                        this.database.updateTransaction(this.transactionData.getColumnID(), 1, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.toAccountIdText), IntTextReader.readInt(this.labelIdText), amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                        this.database.updateTransaction(this.transactionData.getTransferID(), 0, paymentTypeIndex, this.categoryColumnId, IntTextReader.readInt(this.accountIdText), IntTextReader.readInt(this.labelIdText), amount, description, AppUtils.parseDateToMillis(dateString), imagePath, timestamp);
                    }
                    // Descriptions are compared and stored with single quotes doubled, and
                    // onCreate undoes this when building the suggestion list. Example: kid's shoes
                    // is stored as kid''s shoes. An empty description goes through the same check
                    // and insert.
                    if (!this.database.hasSuggestionDescription(description.replace("'", "''"))) {
                        String escapedDescription = description.replace("'", "''");
                        // The suggestion is inserted directly into the table through the writable
                        // database rather than through an ExpenseDatabase helper.
                        SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Suggestion_Description_Name", escapedDescription);
                        writableDatabase.insert("Suggestion_Description_Table", null, contentValues);
                    }
                    // Widgets are refreshed after the write. RESULT_OK tells the caller that data
                    // changed.
                    AppUtils.updateWidgets(this);
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                // On failed validation the screen stays open with the hints updated and nothing
                // written.
                return;
            case R.id.imageViewTransactionReceipt:
                // Gallery is item 0 and camera is item 1. The listener receives the activity
                // itself, so it can start the 112 or 113 requests handled in onActivityResult.
                String[] imageSources = {getString(R.string.strGallery), getString(R.string.strCamera)};
                AlertDialog.Builder imageSourceDialog = new AlertDialog.Builder(this);
                imageSourceDialog.setTitle(getString(R.string.strSelectImage));
                imageSourceDialog.setItems(imageSources, new ImageChooserClickListener(this, 2));
                imageSourceDialog.show();
                return;
            case R.id.layAccount:
                // Names and ids are copied into parallel arrays sized to the row count, so dialog
                // position i maps to accountIds[i]. The cursor is closed before the dialog shows
                // because only the arrays are used afterwards. A null cursor shows no dialog.
                Cursor accountsForSelection = this.database.getAccountsForSelection();
                if (accountsForSelection != null) {
                    String[] accountNames = new String[accountsForSelection.getCount()];
                    Integer[] accountIds = new Integer[accountsForSelection.getCount()];
                    if (accountsForSelection.moveToFirst()) {
                        int index = 0;
                        do {
                            int accountId = accountsForSelection.getInt(accountsForSelection.getColumnIndexOrThrow("Account_Column_Id"));
                            accountNames[index] = accountsForSelection.getString(accountsForSelection.getColumnIndexOrThrow("Account_Name"));
                            accountIds[index] = accountId;
                            index++;
                        } while (accountsForSelection.moveToNext());
                    }
                    accountsForSelection.close();
                    AlertDialog.Builder accountDialog = new AlertDialog.Builder(this);
                    accountDialog.setTitle(getString(R.string.strSelectAccount2));
                    accountDialog.setItems(accountNames, new TransactionAccountPickListener(this, accountNames, accountIds));
                    accountDialog.show();
                    return;
                }
                return;
            case R.id.layCategory:
                // Request code 1 matches the category branch in onActivityResult.
                startActivityForResult(new Intent(this, CategorySelectActivity.class), 1);
                return;
            case R.id.layDate:
                // The date is re-parsed from the displayed text instead of being kept in a field,
                // so the picker opens on whatever date the text currently shows.
                String displayedDate = this.dateText.getText().toString();
                int year;
                int month;
                // The month stays 0-based, as DatePickerDialog expects. If the displayed text
                // cannot be parsed, all three fall back to 0.
                int day = 0;
                try {
                    Date date = DATE_FORMAT.parse(displayedDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    year = calendar.get(Calendar.YEAR);
                } catch (ParseException e) {
                    e.printStackTrace();
                    year = 0;
                }
                try {
                    Date date = DATE_FORMAT.parse(displayedDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    month = calendar.get(Calendar.MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                    month = 0;
                }
                try {
                    Date date = DATE_FORMAT.parse(displayedDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The activity is the date listener, so the chosen date arrives in onDateSet.
                new DatePickerDialog(this, this, year, month, day).show();
                return;
            case R.id.layLabel:
                // Uses the same parallel-array pattern as the account picker, with label ids in
                // place of account ids. The cursor is closed before the dialog, and a null cursor
                // does nothing.
                Cursor labelsWithTotals = this.database.getLabelsWithTotals();
                if (labelsWithTotals != null) {
                    String[] labelNames = new String[labelsWithTotals.getCount()];
                    Integer[] labelIds = new Integer[labelsWithTotals.getCount()];
                    if (labelsWithTotals.moveToFirst()) {
                        int index = 0;
                        do {
                            int labelId = labelsWithTotals.getInt(labelsWithTotals.getColumnIndexOrThrow("Label_Column_Id"));
                            labelNames[index] = labelsWithTotals.getString(labelsWithTotals.getColumnIndexOrThrow("Label_Name"));
                            labelIds[index] = labelId;
                            index++;
                        } while (labelsWithTotals.moveToNext());
                    }
                    labelsWithTotals.close();
                    AlertDialog.Builder labelDialog = new AlertDialog.Builder(this);
                    labelDialog.setTitle(getString(R.string.strLabels));
                    labelDialog.setItems(labelNames, new TransactionLabelPickListener(this, labelNames, labelIds));
                    labelDialog.show();
                    return;
                }
                return;
            case R.id.layPaymentType:
                // The five types are uppercased, matching the form onCreate writes in edit mode,
                // so the save handler sees the same text whichever path set it.
                String[] paymentTypes = {getString(R.string.strCash).toUpperCase(), getString(R.string.strCheque).toUpperCase(), getString(R.string.strCreditCard).toUpperCase(), getString(R.string.strDebitCard).toUpperCase(), getString(R.string.strBankTransfer).toUpperCase()};
                AlertDialog.Builder paymentTypeDialog = new AlertDialog.Builder(this);
                paymentTypeDialog.setTitle(getString(R.string.strPaymentType));
                paymentTypeDialog.setItems(paymentTypes, new TransactionPaymentTypePickListener(this, paymentTypes));
                paymentTypeDialog.show();
                return;
            case R.id.layRecurrentType:
                // The order is never, daily, weekly, monthly, and the listener receives the same
                // array it displays.
                String[] recurrentTypes = {getString(R.string.strRTypeNever), getString(R.string.strRTypeDaily), getString(R.string.strRTypeWeekly), getString(R.string.strRTypeMonthly)};
                AlertDialog.Builder recurrentTypeDialog = new AlertDialog.Builder(this);
                recurrentTypeDialog.setTitle(getString(R.string.strRepeat));
                recurrentTypeDialog.setItems(recurrentTypes, new RepeatOptionClickListener(this, recurrentTypes));
                recurrentTypeDialog.show();
                return;
            case R.id.layToAccount:
                // Queries the same account list as the from-account picker, so it also includes
                // the currently selected from-account.
                Cursor toAccountsForSelection = this.database.getAccountsForSelection();
                if (toAccountsForSelection != null) {
                    String[] toAccountNames = new String[toAccountsForSelection.getCount()];
                    Integer[] toAccountIds = new Integer[toAccountsForSelection.getCount()];
                    if (toAccountsForSelection.moveToFirst()) {
                        int index = 0;
                        do {
                            int accountId = toAccountsForSelection.getInt(toAccountsForSelection.getColumnIndexOrThrow("Account_Column_Id"));
                            toAccountNames[index] = toAccountsForSelection.getString(toAccountsForSelection.getColumnIndexOrThrow("Account_Name"));
                            toAccountIds[index] = accountId;
                            index++;
                        } while (toAccountsForSelection.moveToNext());
                    }
                    toAccountsForSelection.close();
                    AlertDialog.Builder toAccountDialog = new AlertDialog.Builder(this);
                    toAccountDialog.setTitle(getString(R.string.strSelectAccount2));
                    toAccountDialog.setItems(toAccountNames, new TransactionToAccountPickListener(this, toAccountNames, toAccountIds));
                    toAccountDialog.show();
                    return;
                }
                return;
            // Besides setting type 0 and the colors, this restores the category and recurrence
            // rows that transfer mode hides.
            case R.id.textViewExpense:
                this.hasUnsavedChanges = true;
                this.transactionType = 0;
                this.fromAccountTag.setText(getString(R.string.strAccount));
                this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
                this.transferLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                this.incomeSection.setVisibility(View.GONE);
                this.expenseSection.setVisibility(View.VISIBLE);
                this.transferSection.setVisibility(View.GONE);
                setCategoryMode(true);
                return;
            // Mirrors the expense case with type 1 and the income color.
            case R.id.textViewIncome:
                this.hasUnsavedChanges = true;
                this.transactionType = 1;
                this.fromAccountTag.setText(getString(R.string.strAccount));
                this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.colorIncome));
                this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                this.transferLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                this.incomeSection.setVisibility(View.VISIBLE);
                this.expenseSection.setVisibility(View.GONE);
                this.transferSection.setVisibility(View.GONE);
                setCategoryMode(true);
                return;
            case R.id.textViewTransfer:
                this.hasUnsavedChanges = true;
                // The flag is set here rather than in setTransferMode, because onCreate also calls
                // that method while loading a transfer.
                setTransferMode();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the screen, then fills in defaults, then overlays an edited record if one was passed.
     * The order matters: the caller's account replaces the default account, and edit data replaces
     * both. The text watchers are attached only at the end, so values loaded here do not count as
     * user edits.
     */
    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each theme number from 0 to 24 selects its own style, and any other number leaves the
        // theme unchanged. The theme is applied before setContentView so the layout inflates with
        // it.
        int themeNumber = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
        if (themeNumber == 0) {
            setTheme(R.style.AppThemeForAll);
        }
        if (themeNumber == 1) {
            setTheme(R.style.AppThemeForAll1);
        }
        if (themeNumber == 2) {
            setTheme(R.style.AppThemeForAll2);
        }
        if (themeNumber == 3) {
            setTheme(R.style.AppThemeForAll3);
        }
        if (themeNumber == 4) {
            setTheme(R.style.AppThemeForAll4);
        }
        if (themeNumber == 5) {
            setTheme(R.style.AppThemeForAll5);
        }
        if (themeNumber == 6) {
            setTheme(R.style.AppThemeForAll6);
        }
        if (themeNumber == 7) {
            setTheme(R.style.AppThemeForAll7);
        }
        if (themeNumber == 8) {
            setTheme(R.style.AppThemeForAll8);
        }
        if (themeNumber == 9) {
            setTheme(R.style.AppThemeForAll9);
        }
        if (themeNumber == 10) {
            setTheme(R.style.AppThemeForAll10);
        }
        if (themeNumber == 11) {
            setTheme(R.style.AppThemeForAll11);
        }
        if (themeNumber == 12) {
            setTheme(R.style.AppThemeForAll12);
        }
        if (themeNumber == 13) {
            setTheme(R.style.AppThemeForAll13);
        }
        if (themeNumber == 14) {
            setTheme(R.style.AppThemeForAll14);
        }
        if (themeNumber == 15) {
            setTheme(R.style.AppThemeForAll15);
        }
        if (themeNumber == 16) {
            setTheme(R.style.AppThemeForAll16);
        }
        if (themeNumber == 17) {
            setTheme(R.style.AppThemeForAll17);
        }
        if (themeNumber == 18) {
            setTheme(R.style.AppThemeForAll18);
        }
        if (themeNumber == 19) {
            setTheme(R.style.AppThemeForAll19);
        }
        if (themeNumber == 20) {
            setTheme(R.style.AppThemeForAll20);
        }
        if (themeNumber == 21) {
            setTheme(R.style.AppThemeForAll21);
        }
        if (themeNumber == 22) {
            setTheme(R.style.AppThemeForAll22);
        }
        if (themeNumber == 23) {
            setTheme(R.style.AppThemeForAll23);
        }
        if (themeNumber == 24) {
            setTheme(R.style.AppThemeForAll24);
        }
        setContentView(R.layout.activity_transaction_add);
        // The dark-mode choice is read from the sharedpreferences file and is applied as the
        // app-wide default night mode, not just for this screen.
        if (getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pref_dark_mode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.strAddTransaction));
        this.database = new ExpenseDatabase(this);
        this.incomeLabel = findViewById(R.id.textViewIncome);
        this.expenseLabel = findViewById(R.id.textViewExpense);
        this.transferLabel = findViewById(R.id.textViewTransfer);
        this.incomeLabel.setOnClickListener(this);
        this.expenseLabel.setOnClickListener(this);
        this.transferLabel.setOnClickListener(this);
        this.incomeSection = findViewById(R.id.viewIncome);
        this.expenseSection = findViewById(R.id.viewExpense);
        this.transferSection = findViewById(R.id.viewTransfer);
        this.amountEdit = findViewById(R.id.editTextAmount);
        this.amountEdit.setKeyListener(new TwoDecimalsKeyListener());
        this.descriptionEdit = findViewById(R.id.editTextDescription);
        this.receiptImage = findViewById(R.id.imageViewTransactionReceipt);
        this.receiptImage.setOnClickListener(this);
        LinearLayout dateLayout = findViewById(R.id.layDate);
        this.categoryLayout = findViewById(R.id.layCategory);
        LinearLayout paymentTypeLayout = findViewById(R.id.layPaymentType);
        this.recurrentTypeLayout = findViewById(R.id.layRecurrentType);
        LinearLayout labelLayout = findViewById(R.id.layLabel);
        LinearLayout accountLayout = findViewById(R.id.layAccount);
        dateLayout.setOnClickListener(this);
        this.categoryLayout.setOnClickListener(this);
        paymentTypeLayout.setOnClickListener(this);
        this.recurrentTypeLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        this.saveButton = findViewById(R.id.btnSaveTransaction);
        this.saveButton.setOnClickListener(this);
        this.dateText = findViewById(R.id.textViewDate);
        this.categoryText = findViewById(R.id.textViewCategory);
        this.paymentTypeText = findViewById(R.id.textViewPaymentType);
        this.recurrentTypeText = findViewById(R.id.textViewRecurrentType);
        this.labelText = findViewById(R.id.textViewLabel);
        this.labelIdText = findViewById(R.id.textViewLabelInteger);
        // The default label is looked up by the localized strNoLabel name, and its id is what gets
        // saved when no label is picked.
        this.labelIdText.setText(String.valueOf(this.database.getLabelIdByName(getString(R.string.strNoLabel))));
        this.accountText = findViewById(R.id.textViewAccount);
        this.accountIdText = findViewById(R.id.textViewAccountInteger);
        LinearLayout incomeLayout = findViewById(R.id.layIncome);
        LinearLayout expenseLayout = findViewById(R.id.layExpense);
        LinearLayout transferLayout = findViewById(R.id.layTransfer);
        this.categoryLayout = findViewById(R.id.layCategory);
        this.recurrentTypeLayout = findViewById(R.id.layRecurrentType);
        this.toAccountLayout = findViewById(R.id.layToAccount);
        this.toAccountLayout.setOnClickListener(this);
        this.categorySection = findViewById(R.id.viewCategory);
        this.recurrentTypeSection = findViewById(R.id.viewRecurrentType);
        this.toAccountSection = findViewById(R.id.viewToAccount);
        this.fromAccountTag = findViewById(R.id.textViewFromAccountTag);
        this.toAccountText = findViewById(R.id.textViewToAccount);
        this.toAccountIdText = findViewById(R.id.textViewToAccountInteger);
        ImageView dateIcon = findViewById(R.id.imageViewDate);
        ImageView categoryIcon = findViewById(R.id.imageViewCategory);
        ImageView recurrentTypeIcon = findViewById(R.id.imageViewRecurrentType);
        ImageView labelIcon = findViewById(R.id.imageViewLabel);
        ImageView accountIcon = findViewById(R.id.imageViewAccount);
        ImageView toAccountIcon = findViewById(R.id.imageViewToAccount);
        dateIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        categoryIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        recurrentTypeIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        labelIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        accountIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        toAccountIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorDark));
        this.accountText.setText(AppUtils.getStringPref(this, "pref_default_account_name", getString(R.string.strWallet)));
        // The preferred account name, falling back to strWallet, is shown, and its id is looked up
        // by that same name.
        this.accountIdText.setText(String.valueOf(this.database.getAccountIdByName(AppUtils.getStringPref(this, "pref_default_account_name", getString(R.string.strWallet)))));
        this.pleaseEnterAmountText = findViewById(R.id.textViewPleaseEnterAmount);
        this.pleaseSelectCategoryText = findViewById(R.id.textViewPleaseSelectCategory);
        this.pleaseSelectAccountText = findViewById(R.id.textViewPleaseSelectAccount);
        Date today = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);
        todayCalendar.add(Calendar.DATE, 0);
        // The date text starts at today in DATE_FORMAT, which is the same format the save handler
        // and the date row parse.
        this.dateText.setText(DATE_FORMAT.format(todayCalendar.getTime()));
        ArrayList<String> suggestions = new ArrayList<>();
        Cursor suggestionCursor = this.database.getReadableDatabase().rawQuery("select * from Suggestion_Description_Table", null);
        if (suggestionCursor != null) {
            if (suggestionCursor.moveToFirst()) {
                do {
                    // Undoes the quote doubling applied when suggestions are stored.
                    suggestions.add(suggestionCursor.getString(suggestionCursor.getColumnIndexOrThrow("Suggestion_Description_Name")).replace("''", "'"));
                } while (suggestionCursor.moveToNext());
            }
            suggestionCursor.close();
        }
        ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<>(this, R.layout.suggestion_textview, suggestions);
        // Suggestions appear after a single typed character.
        this.descriptionEdit.setThreshold(1);
        this.descriptionEdit.setAdapter(suggestionAdapter);
        // The save button takes the stored theme color, falling back to colorPrimary.
        int buttonColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color");
        this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
        this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
        this.incomeSection.setVisibility(View.GONE);
        this.expenseSection.setVisibility(View.VISIBLE);
        this.saveButton.setBackgroundColor(buttonColor);
        Cursor accountsForSelection = this.database.getAccountsForSelection();
        // With zero or one account there is no second account to transfer to, so category mode is
        // forced. Otherwise a to-account different from the current one is preselected. The cursor
        // stays open until after the extras are handled because it may be walked again.
        if (accountsForSelection.getCount() <= 1) {
            setCategoryMode(true);
        } else {
            selectAccountFromCursor(accountsForSelection);
        }
        this.currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ACCOUNT_COLUMN_ID")) {
                // An account passed by the caller replaces the default. The to-account is then
                // re-picked so it still differs from the new from-account.
                int accountColumnId = extras.getInt("ACCOUNT_COLUMN_ID");
                String accountName = extras.getString("ACCOUNT_NAME");
                this.accountText.setText(accountName);
                this.accountIdText.setText(String.valueOf(accountColumnId));
                selectAccountFromCursor(accountsForSelection);
            }
            // The extra is parsed into a record; a non-null result turns on edit mode.
            this.transactionData = new Gson().fromJson(getIntent().getStringExtra("TRANSACTION_DATA"), AccountTransactionDataList.class);
            if (this.transactionData != null) {
                setTitle(getString(R.string.strEditTransaction));
                View selectedSection;
                // Only type 1 shows as income. Any other type, including the outgoing leg of a
                // transfer, shows as expense here, and transfer mode is applied further down.
                if (this.transactionData.getTransactionType() == 1) {
                    this.transactionType = 1;
                    this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                    this.expenseSection.setVisibility(View.GONE);
                    this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.colorIncome));
                    selectedSection = this.incomeSection;
                } else {
                    this.transactionType = 0;
                    this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                    this.incomeSection.setVisibility(View.GONE);
                    this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
                    selectedSection = this.expenseSection;
                }
                selectedSection.setVisibility(View.VISIBLE);
                this.amountEdit.setText(this.transactionData.getAmount());
                this.descriptionEdit.setText(this.transactionData.getDescription());
                this.dateText.setText(this.transactionData.getDateInDisplayFormat());
                this.categoryColumnId = this.transactionData.getCategoryColumnID();
                this.categoryText.setText(this.transactionData.getCategoryName());
                // The stored payment type is an index into these five strings. Example: index 2
                // shows strCreditCard in uppercase.
                this.paymentTypeText.setText(getString(new int[]{R.string.strCash, R.string.strCheque, R.string.strCreditCard, R.string.strDebitCard, R.string.strBankTransfer}[this.transactionData.getPaymentType()]).toUpperCase());
                this.labelText.setText(this.transactionData.getLabel());
                this.labelIdText.setText(String.valueOf(this.transactionData.getLabelColumnID()));
                String accountName = this.database.getAccountName(this.transactionData.getAccountColumnID());
                this.accountText.setText(accountName);
                this.accountIdText.setText(String.valueOf(this.transactionData.getAccountColumnID()));
                if (!this.transactionData.getImagePath().equals("")) {
                    this.receiptUri = Uri.parse(this.transactionData.getImagePath());
                    Picasso imageLoader = Picasso.get();
                    imageLoader.load(this.receiptUri).into(this.receiptImage, null);
                }
                this.saveButton.setText(getString(R.string.strUpdate));
                // For a transfer, the income and expense labels are hidden so the type cannot
                // change. The accounts are then arranged so that the outgoing leg's account is
                // always the from-account.
                if (this.transactionData.getTransferID() != -1) {
                    setCategoryMode(false);
                    setTransferMode();
                    incomeLayout.setVisibility(View.GONE);
                    expenseLayout.setVisibility(View.GONE);
                    int transferAccountId;
                    TextView accountIdTarget;
                    if (this.transactionData.getTransactionType() == 0) {
                        // The edited row is the outgoing leg: the from-account was set above, and
                        // the partner row's account becomes the to-account.
                        transferAccountId = this.database.getAccountIdByTransactionId(this.transactionData.getTransferID());
                        this.toAccountText.setText(this.database.getAccountName(transferAccountId));
                        accountIdTarget = this.toAccountIdText;
                    } else {
                        // The edited row is the incoming leg: its own account becomes the
                        // to-account, and the partner row's account replaces the from-account
                        // filled above.
                        int accountColumnID = this.transactionData.getAccountColumnID();
                        this.toAccountText.setText(this.database.getAccountName(accountColumnID));
                        this.toAccountIdText.setText(String.valueOf(accountColumnID));
                        int accountIdByTransactionId = this.database.getAccountIdByTransactionId(this.transactionData.getTransferID());
                        this.accountText.setText(this.database.getAccountName(accountIdByTransactionId));
                        transferAccountId = accountIdByTransactionId;
                        accountIdTarget = this.accountIdText;
                    }
                    accountIdTarget.setText(String.valueOf(transferAccountId));
                } else {
                    // A plain record can switch between income and expense but not become a
                    // transfer.
                    setCategoryMode(true);
                    transferLayout.setVisibility(View.GONE);
                }
                // Recurrence rows are hidden when editing; the save handler's update branches
                // ignore the repeat index.
                this.recurrentTypeLayout.setVisibility(View.GONE);
                this.recurrentTypeSection.setVisibility(View.GONE);
            }
        }
        accountsForSelection.close();
        // Attached after the edit-mode text is filled, so only later typing or a picked suggestion
        // marks the form as changed.
        this.amountEdit.addTextChangedListener(new TextWatcher() { 
            @Override public final void afterTextChanged(Editable editable) {
            }

            @Override public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                TransactionAddActivity.this.hasUnsavedChanges = true;
            }
        });
        this.descriptionEdit.addTextChangedListener(new TextWatcher() { 
            @Override public final void afterTextChanged(Editable editable) {
            }

            @Override public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                TransactionAddActivity.this.hasUnsavedChanges = true;
            }
        });
        // Ads load only with a network connection and while the purchase preference still holds
        // its empty default.
        if (AppUtils.isNetworkAvailable(this) && AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.build();
            this.adView = findViewById(R.id.adView);
            this.adView.loadAd(adRequest);
            // The listener receives the activity so it can react to ad events on this screen.
            this.adView.setAdListener(new TransactionAddAdShowTask(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar up arrow goes through onBackPressed, so unsaved changes still prompt.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() != R.id.actionDelete) {
            return false;
        } else {
            // The delete item is visible only in edit mode, so transactionData is non-null here.
            // The description is HTML-encoded so any markup in it shows as plain text, and the
            // amount is parsed and reformatted with the currency symbol.
            Spanned message = Html.fromHtml(getString(R.string.strAreYouSureYouWantToDelete) + " <b>" + TextUtils.htmlEncode(this.transactionData.getDescription()) + "</b> " + getString(R.string.strOf) + " <b>" + this.currencySymbol + AppUtils.formatAmount(Double.parseDouble(this.transactionData.getAmount())) + "</b> " + getString(R.string.strFromExpenseList));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.strDelete));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.yes, new TransactionDeleteDialogListener(this, 1));
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
            return true;
        }
    }

    // true shows the category and recurrence rows and hides the to-account row; false does the opposite
    public final void setCategoryMode(boolean categoryMode) {
        int toAccountVisibility = categoryMode ? View.GONE : View.VISIBLE;
        int categoryVisibility = categoryMode ? View.VISIBLE : View.GONE;
        this.toAccountLayout.setVisibility(toAccountVisibility);
        this.toAccountSection.setVisibility(toAccountVisibility);
        this.categorySection.setVisibility(categoryVisibility);
        this.recurrentTypeSection.setVisibility(categoryVisibility);
        this.categoryLayout.setVisibility(categoryVisibility);
        this.recurrentTypeLayout.setVisibility(categoryVisibility);
    }

    /**
     * Sets type -1, relabels the account row as the from-account, highlights the transfer label
     * and hides the category and recurrence rows. It does not mark unsaved changes; user-initiated
     * callers do that themselves.
     */
    public final void setTransferMode() {
        this.transactionType = -1;
        this.fromAccountTag.setText(getString(R.string.strFromAccount));
        this.incomeLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
        this.expenseLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
        this.transferLabel.setTextColor(ContextCompat.getColor(this, R.color.colorTransfer));
        this.incomeSection.setVisibility(View.GONE);
        this.expenseSection.setVisibility(View.GONE);
        this.transferSection.setVisibility(View.VISIBLE);
        setCategoryMode(false);
    }

    /**
     * The delete item is shown only when an existing record is being edited.
     */
    @Override 
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        MenuItem deleteItem = menu.findItem(R.id.actionDelete);
        if (this.transactionData == null) {
            deleteItem.setVisible(false);
            return true;
        }
        deleteItem.setVisible(true);
        return true;
    }

    /**
     * Starts from the current calendar and replaces only the year, the 0-based month and the day,
     * then writes the result back as text in DATE_FORMAT.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.hasUnsavedChanges = true;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.dateText.setText(DATE_FORMAT.format(calendar.getTime()));
    }

    /**
     * Lets the static quitEditing reach the superclass back handling without going through this
     * class's prompting override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
