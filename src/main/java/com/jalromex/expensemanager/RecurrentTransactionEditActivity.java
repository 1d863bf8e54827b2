/*
 * Shows a form for adding a transaction, with an optional repeat, or for editing an existing
 * recurring transaction, and writes the result to SQLite through ExpenseDatabase. onCreate applies
 * the theme, binds the views, fills in defaults and, when a RecurrentTransactionDataList arrives
 * as JSON in the intent, switches to edit mode and pre-fills every field. Picker rows open dialogs
 * or CategorySelectActivity, and their results land in the fields and TextViews that the save
 * branch of onClick reads back. Saving validates the input, then inserts new rows or updates the
 * recurring row, records the description as a suggestion and finishes with RESULT_OK. dirtyFlag,
 * set by every edit, decides whether leaving asks for confirmation.
 */
package com.jalromex.expensemanager;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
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

import com.jalromex.expensemanager.datalist.RecurrentTransactionDataList;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.NegativeButtonClickListener;
import app.listeners.ChoiceDialogListener;
import app.listeners.DialogOptionClickListener;
import app.listeners.RecurrentLabelPickListener;
import app.listeners.RecurrentEditShowTask;
import app.listeners.RecurrentAccountPickListener;
import app.listeners.RecurrentTypeClickListener;
import app.listeners.RateOrReceiptSourceListener;
import app.listeners.TransactionDeleteDialogListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.TwoDecimalsKeyListener;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.ads.AdRequest;

import com.google.gson.Gson;

/**
 * Acts as the click listener for every tappable row, tab, image and the save button, and as the
 * date listener for its own DatePickerDialog, so both callbacks dispatch on view ids or update the
 * date text directly.
 */
public class RecurrentTransactionEditActivity extends AppCompatActivity implements AppConstants, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Used as the initial value for theme preference lookups, list indexes and the day offset of
     * the default date.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * Income and expense tabs are switched together: the selected one gets its colour and its
     * underline view is shown, the other turns grey with its view gone.
     */
    public TextView incomeTab;
    public TextView expenseTab;

    public View incomeView;
    public View expenseView;

    public TextView dateText;
    public TextView categoryText;
    public TextView paymentTypeText;
    /**
     * Holds the visible repeat period text; at save time this text is converted back to an index,
     * so the text itself is the stored state.
     */
    public TextView recurrentTypeText;
    public TextView labelText;
    /**
     * Holds the chosen label id as text; the save branch reads it back with IntTextReader.readInt.
     */
    public TextView labelIdText;
    public TextView accountText;
    /**
     * Holds the chosen account id as text; a value read as -1 makes the save branch report a
     * missing account.
     */
    public TextView accountIdText;
    public TextView amountErrorText;
    public TextView categoryErrorText;
    public TextView accountErrorText;

    public EditText amountEdit;

    public AutoCompleteTextView descriptionEdit;
    public ImageView receiptImage;
    public Button saveButton;

    /**
     * Created once in onCreate and used for every query, insert and update in this activity.
     */
    public ExpenseDatabase dbHelper;

    /**
     * -1 means no category has been picked yet, which blocks saving; it becomes a real id from the
     * category picker result or from the edit data.
     */
    public int categoryId = -1;
    /**
     * 0 is expense and 1 is income, matching the tab handlers and the edit-mode check in onCreate.
     */
    public int transactionType = DEFAULT_ZERO;
    /**
     * Stays null when adding; when non-null the activity is in edit mode, which changes the title,
     * the save path and whether the delete menu item shows.
     */
    public RecurrentTransactionDataList recurrentData = null;

    /**
     * Despite its name this is a Uri; its toString form is what gets stored as the receipt image,
     * and it stays null when no image is attached.
     */
    public Uri mCurrentPhotoPath;

    /**
     * Taken from preferences in onCreate and only used to build the delete confirmation message.
     */
    public String currencySymbol = "$";

    public AdView adView;

    /**
     * Set by text changes, tab switches, date and picker results; read only by onBackPressed to
     * decide whether to ask before leaving.
     */
    public boolean dirtyFlag = false;

    public RecurrentTransactionEditActivity() {
    }

    /**
     * Handles results from the category picker (request 1) and the two receipt image requests (112
     * and 113); non-OK results are ignored, so a cancelled picker changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK){
            // This branch gets the image Uri from the returned intent, decodes it, scales it and
            // saves it to a new media file, keeping the saved file's Uri so saving stores that
            // copy.
            if (requestCode == 112) {
                if (null != data) {
                    Uri imagesUri = data.getData();

                    try {
                        // The form is marked dirty before decoding, so it counts as edited even if
                        // the image cannot be read and the error alert is shown.
                        dirtyFlag = true;
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imagesUri);
                        Log.d("ERROR", "ERROR Creating Bitmap");

                        // mCurrentPhotoPath is replaced only after the scaled copy is written; on
                        // an IOException it keeps its previous value and the alert appears
                        // instead.
                        mCurrentPhotoPath = AppUtils.saveBitmapToFile(AppUtils.scaleBitmap(bitmap), AppUtils.createMediaFile(RecurrentTransactionEditActivity.this));

                        Picasso.get().load(mCurrentPhotoPath).into(receiptImage, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.showAlert(this, getString(R.string.strError));
                    }

                }
            }else if (requestCode == 113){
                dirtyFlag = true;
                Picasso.get().load(mCurrentPhotoPath).into(receiptImage, null);
            }else if (requestCode == 1){
                dirtyFlag = true;
                // Category name and id come back together in the result extras; the id falls back
                // to -1 when absent, which the save validation then rejects.
                String catName = data.getStringExtra("CAT_NAME");
                categoryId = data.getIntExtra("CAT_COLUMN_ID", -1);

                categoryText.setText(catName);
                // A valid pick clears any "select a category" error left over from an earlier save
                // attempt.
                categoryErrorText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With unsaved edits a confirm dialog appears and the activity stays open until a button
     * listener acts; without edits it finishes at once with RESULT_CANCELED and an empty Intent.
     */
    @Override
    public final void onBackPressed() {

        if(dirtyFlag){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.strQuitEditing));
            alertDialogBuilder.setMessage(getString(R.string.strQuitEditingDescription));
            alertDialogBuilder.setPositiveButton(getString(R.string.strQuit), new DialogOptionClickListener(0, this));

            alertDialogBuilder.setNegativeButton(android.R.string.no, new NegativeButtonClickListener(1));

            alertDialogBuilder.show();

        }else{
            this.setResult(RESULT_CANCELED, new Intent());
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Repeats the clean-exit steps of onBackPressed for a given activity instance, so code holding
     * only a reference to the activity can close it the same way.
     */
    public static void cancelAndFinish(RecurrentTransactionEditActivity activity) {
        activity.setResult(RESULT_CANCELED, new Intent());
        activity.finish();
        // A static method cannot call super on another object, so it goes through the private
        // superOnBackPressed helper to reach AppCompatActivity's back handling.
        activity.superOnBackPressed();
    }

    /**
     * One handler for all views registered in onCreate; each arrow case runs alone with no
     * fall-through, and views not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveTransaction -> {
                String description = descriptionEdit.getText().toString();
                String amount;
                String date;
                String receiptImagePath;
                int accountId;
                int timeOffsetInMillis;
                boolean isInputValid = true;

                date = dateText.getText().toString();
                amount = amountEdit.getText().toString();
                // The payment and repeat indexes are worked out from the displayed text, so
                // whatever the pickers or edit-mode setup wrote there decides what gets stored.
                int paymentType = AppUtils.getPaymentTypeIndex(this, paymentTypeText.getText().toString());
                int recurrentType = AppUtils.getRepeatTypeIndex(this, recurrentTypeText.getText().toString());

                //Validate Inputs
                if (categoryId == -1) {
                    isInputValid = false;
                    categoryErrorText.setVisibility(View.VISIBLE);
                } else {
                    categoryErrorText.setVisibility(View.GONE);
                }

                if (amount.equals("")) {
                    isInputValid = false;
                    amountErrorText.setVisibility(View.VISIBLE);
                } else {
                    amountErrorText.setVisibility(View.GONE);
                }

                // An empty string is stored when no receipt image is attached, and edit mode
                // treats an empty image string as no image when it loads.
                receiptImagePath = "";
                if (mCurrentPhotoPath != null) {
                    receiptImagePath = mCurrentPhotoPath.toString();
                }

                accountId = IntTextReader.readInt(accountIdText);

                if (accountId == -1) {
                    isInputValid = false;
                    accountErrorText.setVisibility(View.VISIBLE);
                } else {
                    accountErrorText.setVisibility(View.GONE);
                }

                // The time offset is fixed at -1 for every insert from this screen.
                timeOffsetInMillis = -1;

                if (isInputValid) {
                    // The same timestamp string goes to both inserted rows, or to the updated row,
                    // so rows written by one save share one creation time.
                    String createTimeStampInMillis = String.valueOf(System.currentTimeMillis());
                    if (recurrentData == null) {
                        //Insert Transaction into transactions table

                        dbHelper.insertTransaction(transactionType, paymentType,
                                categoryId, IntTextReader.readInt(accountIdText), IntTextReader.readInt(labelIdText), timeOffsetInMillis,
                                amount, description, AppUtils.parseDateToMillis(date), receiptImagePath, createTimeStampInMillis);
                        //Insert Transaction into Recurrent Transaction Table
                        if (recurrentType != 0) {
                            String nextMillis = AppUtils.addPeriod(AppUtils.parseDateToMillis(date), recurrentType);

                            dbHelper.insertRecurrentTransaction(recurrentType, transactionType, paymentType,
                                    categoryId, IntTextReader.readInt(accountIdText), IntTextReader.readInt(labelIdText), amount, description, nextMillis, receiptImagePath, createTimeStampInMillis);
                        }

                    } else {
                        //Update the existing Recurrent Transaction
                        int columnId = recurrentData.getColumnID();
                        // Unlike the insert path, editing stores the chosen date itself as the
                        // next occurrence, with no period added.
                        String nextMillis = AppUtils.parseDateToMillis(date);
                        int updatedAccountId = IntTextReader.readInt(accountIdText);
                        int updatedLabelId = IntTextReader.readInt(labelIdText);
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // Every editable column is rewritten, including the timestamp, which is
                        // set to the current save time rather than kept from the old row.
                        ContentValues values = new ContentValues();
                        values.put("Recurrent_Transaction_Type", recurrentType);
                        values.put("Recurrent_Transaction_Amount", amount);
                        values.put("Recurrent_Transaction_Description", description);
                        values.put("Recurrent_Transaction_Next_Date_In_Millis", nextMillis);
                        values.put("Transaction_Type", transactionType);
                        values.put("Recurrent_Transaction_Payment_Type", paymentType);
                        values.put("Recurrent_Transaction_Image", receiptImagePath);
                        values.put("Recurrent_Transaction_TimeStamp", createTimeStampInMillis);
                        values.put("Category_Column_Id", categoryId);
                        values.put("Account_Column_Id", updatedAccountId);
                        values.put("Label_Column_Id", updatedLabelId);
                        // The row id is passed as a bound argument and matched on
                        // Recurrent_Transaction_Column_Id, so only the row being edited changes.
                        writableDatabase.update("Recurrent_Transaction_Table", values,
                                "Recurrent_Transaction_Column_Id = ? ", new String[]{String.valueOf(columnId)});
                    }

                    // Single quotes are doubled before the lookup and before storing; onCreate
                    // turns '' back into ' when it loads suggestions, so the list shows the text
                    // as typed.
                    if (!dbHelper.hasSuggestionDescription(description.replace("'", "''"))) {
                        String suggestion = description.replace("'", "''");
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("Suggestion_Description_Name", suggestion);
                        writableDatabase.insert("Suggestion_Description_Table", null, values);
                    }
                    // Widgets are refreshed and RESULT_OK is set only after the writes above; an
                    // invalid form skips this and leaves the activity open.
                    AppUtils.updateWidgets(this);
                    this.setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
            case R.id.layDate -> {
                // The displayed date is parsed on its own for each of year, month and day; a parse
                // failure leaves that part at 0 and the picker opens at that value.
                final String transactionDate = dateText.getText().toString();
                int year = 0;
                try {
                    Date parsedDate = DATE_FORMAT.parse(transactionDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parsedDate);
                    year = cal.get(Calendar.YEAR);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int month = 0;
                try {
                    Date parsedDate = DATE_FORMAT.parse(transactionDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parsedDate);
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month is
                    // passed on unchanged.
                    month = cal.get(Calendar.MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int day = 0;
                try {
                    Date parsedDate = DATE_FORMAT.parse(transactionDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parsedDate);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The activity is the OnDateSetListener, so the picked date comes back through
                // onDateSet.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, year, month, day);
                datePickerDialog.show();
            }
            case R.id.layCategory -> {
                Intent i = new Intent(RecurrentTransactionEditActivity.this, CategorySelectActivity.class);
                // Request code 1 is the one that onActivityResult treats as a category result.
                startActivityForResult(i, 1);
            }
            case R.id.layPaymentType -> {
                // Options are the upper-cased payment names in the same order as the array used in
                // edit mode, so an index maps to the same label in both places.
                String[] payment = {getString(R.string.strCash).toUpperCase(), getString(R.string.strCheque).toUpperCase(), getString(R.string.strCreditCard).toUpperCase(), getString(R.string.strDebitCard).toUpperCase(), getString(R.string.strBankTransfer).toUpperCase()};

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.strPaymentType));
                dialogBuilder.setItems(payment, new ChoiceDialogListener(this, payment, 0));
                dialogBuilder.show();
            }
            case R.id.textViewExpense -> {
                dirtyFlag = true;
                // Switching tabs changes only the type value and the tab look; no other field is
                // reset.
                transactionType = 0;
                incomeTab.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                expenseTab.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
                incomeView.setVisibility(View.GONE);
                expenseView.setVisibility(View.VISIBLE);
            }
            case R.id.textViewIncome -> {
                dirtyFlag = true;
                transactionType = 1;
                incomeTab.setTextColor(ContextCompat.getColor(this, R.color.colorIncome));
                expenseTab.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                incomeView.setVisibility(View.VISIBLE);
                expenseView.setVisibility(View.GONE);
            }
            case R.id.layRecurrentType -> {
                // Offers daily, weekly and monthly; the choice is handled by
                // RecurrentTypeClickListener, which receives the same array.
                String[] recurrentPeriods = {getString(R.string.strRTypeDaily), getString(R.string.strRTypeWeekly), getString(R.string.strRTypeMonthly)};

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.strRepeat));
                dialogBuilder.setItems(recurrentPeriods, new RecurrentTypeClickListener(this, recurrentPeriods));
                dialogBuilder.show();
            }
            case R.id.layLabel -> {
                // A null cursor means no dialog opens; an empty cursor still opens a dialog with
                // no items.
                Cursor cursor = dbHelper.getLabelsWithTotals();
                int index = DEFAULT_ZERO;
                if (cursor != null) {
                    // Both arrays are sized from the cursor count and filled in the same order, so
                    // labels[i] and labelIds[i] describe the same label. The listener receives both
                    // arrays together. With a null cursor no dialog appears.
                    String[] labels = new String[cursor.getCount()];
                    Integer[] labelIds = new Integer[cursor.getCount()];
                    if (cursor.moveToFirst()) {
                        do {
                            int labelId = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));
                            String labelName = cursor.getString(cursor.getColumnIndexOrThrow("Label_Name"));

                            labels[index] = labelName;
                            labelIds[index] = labelId;
                            index++;
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.strLabels));
                    builder.setItems(labels, new RecurrentLabelPickListener(this, labels, labelIds));
                    builder.show();
                }
            }
            case R.id.layAccount -> {
                // Accounts are listed in the same way as labels, building matching name and id
                // arrays.
                Cursor cursor = dbHelper.getAccountsForSelection();
                int index = DEFAULT_ZERO;
                if (cursor != null) {
                    String[] accounts = new String[cursor.getCount()];
                    Integer[] accountIds = new Integer[cursor.getCount()];
                    if (cursor.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                            // missing, instead of silently reading index -1.
                            int accountID = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                            String accountName = cursor.getString(cursor.getColumnIndexOrThrow("Account_Name"));

                            accounts[index] = accountName;
                            accountIds[index] = accountID;
                            index++;
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.strAccounts));
                    builder.setItems(accounts, new RecurrentAccountPickListener(this, accounts, accountIds));
                    builder.show();
                }
            }
            case R.id.imageViewTransactionReceipt -> {
                String[] receiptSource = {getString(R.string.strGallery), getString(R.string.strCamera)};
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.strSelectImage));
                // The dialog offers gallery and camera; the chosen item is handled by
                // RateOrReceiptSourceListener.
                dialogBuilder.setItems(receiptSource, new RateOrReceiptSourceListener(this, 1));
                dialogBuilder.show();

            }
        }
    }

    /**
     * Applies the theme, builds the form, sets defaults, switches to edit mode when data is passed
     * in, and only then attaches the text watchers and ads.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated layout uses it; values 0 to
        // 24 each pick one style, and any other value leaves the activity's default theme.
        int intChosenTheme = AppUtils.getIntPref(DEFAULT_ZERO, this, "pref_app_theme_color_number");

        if (intChosenTheme == 0) {
            this.setTheme(R.style.AppThemeForAll);
        }
        if (intChosenTheme == 1) {
            this.setTheme(R.style.AppThemeForAll1);
        }
        if (intChosenTheme == 2) {
            this.setTheme(R.style.AppThemeForAll2);
        }
        if (intChosenTheme == 3) {
            this.setTheme(R.style.AppThemeForAll3);
        }
        if (intChosenTheme == 4) {
            this.setTheme(R.style.AppThemeForAll4);
        }
        if (intChosenTheme == 5) {
            this.setTheme(R.style.AppThemeForAll5);
        }
        if (intChosenTheme == 6) {
            this.setTheme(R.style.AppThemeForAll6);
        }
        if (intChosenTheme == 7) {
            this.setTheme(R.style.AppThemeForAll7);
        }
        if (intChosenTheme == 8) {
            this.setTheme(R.style.AppThemeForAll8);
        }
        if (intChosenTheme == 9) {
            this.setTheme(R.style.AppThemeForAll9);
        }
        if (intChosenTheme == 10) {
            this.setTheme(R.style.AppThemeForAll10);
        }
        if (intChosenTheme == 11) {
            this.setTheme(R.style.AppThemeForAll11);
        }
        if (intChosenTheme == 12) {
            this.setTheme(R.style.AppThemeForAll12);
        }
        if (intChosenTheme == 13) {
            this.setTheme(R.style.AppThemeForAll13);
        }
        if (intChosenTheme == 14) {
            this.setTheme(R.style.AppThemeForAll14);
        }
        if (intChosenTheme == 15) {
            this.setTheme(R.style.AppThemeForAll15);
        }
        if (intChosenTheme == 16) {
            this.setTheme(R.style.AppThemeForAll16);
        }
        if (intChosenTheme == 17) {
            this.setTheme(R.style.AppThemeForAll17);
        }
        if (intChosenTheme == 18) {
            this.setTheme(R.style.AppThemeForAll18);
        }
        if (intChosenTheme == 19) {
            this.setTheme(R.style.AppThemeForAll19);
        }
        if (intChosenTheme == 20) {
            this.setTheme(R.style.AppThemeForAll20);
        }
        if (intChosenTheme == 21) {
            this.setTheme(R.style.AppThemeForAll21);
        }
        if (intChosenTheme == 22) {
            this.setTheme(R.style.AppThemeForAll22);
        }
        if (intChosenTheme == 23) {
            this.setTheme(R.style.AppThemeForAll23);
        }
        if (intChosenTheme == 24) {
            this.setTheme(R.style.AppThemeForAll24);
        }

        // The add-transaction layout is reused for both adding and editing recurring transactions.
        this.setContentView(R.layout.activity_transaction_add);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The add title is set first and replaced by the edit title later when edit data is
        // present.
        this.setTitle(getString(R.string.strAddTransaction));

        dbHelper = new ExpenseDatabase(this);
        incomeTab = findViewById(R.id.textViewIncome);
        expenseTab = findViewById(R.id.textViewExpense);

        incomeTab.setOnClickListener(this);
        expenseTab.setOnClickListener(this);

        incomeView = findViewById(R.id.viewIncome);
        expenseView = findViewById(R.id.viewExpense);

        amountEdit = findViewById(R.id.editTextAmount);
        amountEdit.setKeyListener(new TwoDecimalsKeyListener());

        descriptionEdit = findViewById(R.id.editTextDescription);
        receiptImage = findViewById(R.id.imageViewTransactionReceipt);

        receiptImage.setOnClickListener(this);

        LinearLayout layDate = findViewById(R.id.layDate);
        LinearLayout layCategory = findViewById(R.id.layCategory);
        LinearLayout layPaymentType = findViewById(R.id.layPaymentType);
        LinearLayout layRepeat = findViewById(R.id.layRecurrentType);
        LinearLayout layLabel = findViewById(R.id.layLabel);
        LinearLayout layAccount = findViewById(R.id.layAccount);

        layDate.setOnClickListener(this);
        layCategory.setOnClickListener(this);
        layPaymentType.setOnClickListener(this);
        layRepeat.setOnClickListener(this);
        layLabel.setOnClickListener(this);
        layAccount.setOnClickListener(this);

        saveButton = findViewById(R.id.btnSaveTransaction);
        saveButton.setOnClickListener(this);

        dateText = findViewById(R.id.textViewDate);
        categoryText = findViewById(R.id.textViewCategory);
        paymentTypeText = findViewById(R.id.textViewPaymentType);
        recurrentTypeText = findViewById(R.id.textViewRecurrentType);
        // Monthly is the default repeat text shown for a new entry.
        recurrentTypeText.setText(getString(R.string.strRTypeMonthly));
        labelText = findViewById(R.id.textViewLabel);
        labelIdText = findViewById(R.id.textViewLabelInteger);
        // The default label id is found by looking up the "no label" name, so a new entry starts
        // with that label's id without a pick.
        labelIdText.setText(String.valueOf(dbHelper.getLabelIdByName(getString(R.string.strNoLabel))));
        accountText = findViewById(R.id.textViewAccount);
        accountIdText = findViewById(R.id.textViewAccountInteger);
        // The default account comes from the saved default account name, falling back to the
        // wallet string, and its id is looked up by that same name so text and id agree.
        accountText
                .setText(AppUtils.getStringPref(this, "pref_default_account_name", getString(R.string.strWallet)));
        accountIdText.setText(String.valueOf(dbHelper.getAccountIdByName(AppUtils.getStringPref(this, "pref_default_account_name",
                getString(R.string.strWallet)))));
        amountErrorText = findViewById(R.id.textViewPleaseEnterAmount);
        categoryErrorText = findViewById(R.id.textViewPleaseSelectCategory);
        accountErrorText = findViewById(R.id.textViewPleaseSelectAccount);

        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // With a zero offset the default date is today.
        int noOfDayInAdvance = DEFAULT_ZERO;
        cal.add(Calendar.DATE, noOfDayInAdvance);
        date = cal.getTime();
        String output = DATE_FORMAT.format(date);
        dateText.setText(output);

        //Get Description list from database and set to AutoCompleteTextView
        ArrayList<String> descriptionList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All stored descriptions are loaded as autocomplete suggestions; a null cursor just
        // leaves the list empty.
        Cursor allDescription = db.rawQuery("select * from Suggestion_Description_Table", null);
        if (allDescription != null) {
            if (allDescription.moveToFirst()) {
                do {
                    String description = allDescription.getString(allDescription.getColumnIndexOrThrow("Suggestion_Description_Name"));
                    description = description.replace("''", "'");
                    descriptionList.add(description);
                } while (allDescription.moveToNext());
            }
            allDescription.close();
        }
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(RecurrentTransactionEditActivity.this, R.layout.suggestion_textview, descriptionList);
        // Suggestions begin after one typed character.
        descriptionEdit.setThreshold(1);
        descriptionEdit.setAdapter(stringArrayAdapter);

        //Default Transaction Type to Expense
        int themeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // The save button uses the saved theme colour, falling back to colorPrimary when none is
        // stored.
        int color = AppUtils.getIntPref(themeColor, this, "pref_app_theme_color");
        incomeTab.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
        expenseTab.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
        incomeView.setVisibility(View.GONE);
        expenseView.setVisibility(View.VISIBLE);
        saveButton.setBackgroundColor(color);

        currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");

        // Edit data arrives as JSON in RECURRENT_TRANSACTION_DATA; if extras exist without that
        // key, getStringExtra gives null and Gson returns null, so the screen stays in add mode.
        if (getIntent().getExtras() != null) {
            Intent data = getIntent();
            Gson jsonMapper = new Gson();
            recurrentData = jsonMapper.fromJson(data.getStringExtra("RECURRENT_TRANSACTION_DATA"), RecurrentTransactionDataList.class);
        }

        if(recurrentData !=null){
            this.setTitle(getString(R.string.strEditRecurrentTransaction));

            // Only a stored type of 1 selects income; any other value is treated as expense, whose
            // look was already set above, so only the expense tab is refreshed.
            if (recurrentData.getTransactionType() == 1) {
                transactionType = 1;
                incomeTab.setTextColor(ContextCompat.getColor(this, R.color.colorIncome));
                expenseTab.setTextColor(ContextCompat.getColor(this, R.color.textColorGrey));
                incomeView.setVisibility(View.VISIBLE);
                expenseView.setVisibility(View.GONE);
            } else {
                transactionType = 0;
                expenseTab.setTextColor(ContextCompat.getColor(this, R.color.colorExpense));
                expenseView.setVisibility(View.VISIBLE);
            }

            // Fields are filled before the text watchers are attached below, so loading edit data
            // does not set dirtyFlag.
            amountEdit.setText(recurrentData.getAmount());
            descriptionEdit.setText(recurrentData.getDescription());
            dateText.setText(recurrentData.getTransactionNextDateInDisplayFormat());
            categoryId = recurrentData.getCategoryID();
            categoryText.setText(recurrentData.getCategoryName());
            recurrentTypeText.setText(recurrentData.getRecurrentTypeString());
            // The stored payment index picks one of five names in the picker's order; an index
            // outside 0 to 4 would throw ArrayIndexOutOfBoundsException.
            paymentTypeText.setText(getString(new int[]{R.string.strCash, R.string.strCheque, R.string.strCreditCard, R.string.strDebitCard, R.string.strBankTransfer}[recurrentData.getPaymentType()]).toUpperCase());
            labelText.setText(recurrentData.getLabelName());
            labelIdText.setText(String.valueOf(recurrentData.getLabelID()));
            accountText.setText(recurrentData.getAccountName());
            accountIdText.setText(String.valueOf(recurrentData.getAccountID()));

            // A non-empty image string is parsed back into a Uri and kept in mCurrentPhotoPath, so
            // saving without a new image writes the same value back.
            if(!recurrentData.getTransactionImage().equals("")){
                mCurrentPhotoPath = Uri.parse(recurrentData.getTransactionImage());
                Picasso.get().load(mCurrentPhotoPath).into(receiptImage, null);
            }

            saveButton.setText(getString(R.string.strUpdate));

        }

        // Any change to the amount marks the form dirty; the before and after callbacks do
        // nothing.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirtyFlag = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Typing a description, or picking a suggestion that replaces the text, marks the form
        // dirty too.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirtyFlag = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Ads load only when a network is available and the pro-purchase preference is empty.
        if (AppUtils.isNetworkAvailable(this) && AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adRequestBuilder);

            // Start loading the ad in the background.
            adView = findViewById(R.id.adView);
            // Loading starts before the ad listener is attached.
            adView.loadAd(adRequest);
            adView.setAdListener(new RecurrentEditShowTask(this));
        }

    }

    /**
     * The up arrow goes through onBackPressed so it gets the same unsaved-changes check as the
     * back button.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home -> {
                onBackPressed();
                return true;
            }
            // This item is shown only in edit mode (see onCreateOptionsMenu), so recurrentData is
            // set when this runs.
            case R.id.actionDelete -> {
                // The description is HTML-escaped before being wrapped in bold tags, and the
                // stored amount is parsed as a double for formatting, so non-numeric text would
                // throw NumberFormatException.
                String desc = getString(R.string.strAreYouSureYouWantToDelete).concat(" <b>").concat(TextUtils.htmlEncode(recurrentData.getDescription())).concat("</b> ").concat(getString(R.string.strOf)).concat(" <b>").concat(currencySymbol).concat(AppUtils.formatAmount(Double.parseDouble(recurrentData.getAmount()))).concat("</b> ").concat(getString(R.string.strFromRecurrentTransactionsList));

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RecurrentTransactionEditActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.strDelete));

                alertDialogBuilder.setMessage(Html.fromHtml(desc));
                // Confirming is handled by TransactionDeleteDialogListener; the negative button
                // has no listener, so it only closes the dialog.
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new TransactionDeleteDialogListener(RecurrentTransactionEditActivity.this, 0));

                alertDialogBuilder.setNegativeButton(android.R.string.no, null);
                alertDialogBuilder.show();

                return true;
            }
            default -> {
                return false;
            }
        }

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        MenuItem item = menu.findItem(R.id.actionDelete);
        // Delete is offered only when editing an existing recurring transaction.
        if (recurrentData == null) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return true;
    }

    /**
     * Only year, month and day are replaced on a current Calendar, then the date is formatted with
     * DATE_FORMAT, the same format the date picker case parses.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        dirtyFlag = true;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = cal.getTime();
        String output = DATE_FORMAT.format(date);
        dateText.setText(output);
    }

    /**
     * Lets the static cancelAndFinish reach the superclass back behaviour, skipping this class's
     * dirty check.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
