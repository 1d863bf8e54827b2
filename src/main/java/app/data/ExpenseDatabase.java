/*
 * Stores the expense manager's data in one SQLite database and exposes it through query and write
 * methods. The helper creates nine tables on first open. When the version number rises, it drops
 * and recreates all of them, so every stored row is lost on upgrade. Read methods either hand back
 * an open Cursor, which the caller must close, or read a single value or total and close their own
 * cursor. Transactions point to accounts, categories and labels through shared id columns, and
 * totals split Transaction_Type 0 from every other type. The integer in
 * Transaction_Account_Remaining_Balance, set on insert and by its own update method, decides which
 * rows getLabelTotals counts.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or getWritableDatabase
 * call and runs onCreate or onUpgrade at that moment, so the constructor itself touches no file.
 */
public final class ExpenseDatabase extends SQLiteOpenHelper{

    /**
     * File name of the database inside the app's database directory; changing it makes the helper
     * start a new empty database.
     */
    private static final String databaseName = "expensemanager.sqlite";
    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the next open call onUpgrade,
     * which wipes every table.
     */
    private static final int databaseVersion = 1;

	/**
	 * A null CursorFactory gives the default cursor type for every query made through this helper.
	 */
	public ExpenseDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Runs once when the database file is created. Every amount, balance and date column is
     * VARCHAR, so values are kept as text and turned into numbers later by getDouble or SUM. IF
     * NOT EXISTS lets onUpgrade call this after its drops without failing on a table that is still
     * present.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The three hide flags hold 0 for shown; the account queries below filter on '0', so any
        // other value removes the account from that list.
        db.execSQL("CREATE TABLE IF NOT EXISTS Account_Table(Account_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Account_Name VARCHAR, Account_Image VARCHAR, Account_Current_Balance VARCHAR, Account_Hide_Transactions INTEGER, Account_Hide_Remaining_Balance INTEGER, Account_Hide_From_Account_Selection INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Label_Table(Label_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Label_Name VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Category_Table(Category_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Category_Name VARCHAR, Category_Icon_Name VARCHAR, Category_Position_In_List INTEGER, Category_Monthly_Budget VARCHAR)");
        // Category_Column_Id, Account_Column_Id and Label_Column_Id reuse the primary key names of
        // their tables, which lets getLabelsWithTotals join with USING.
        // Transaction_Account_Remaining_Balance holds an integer flag, not an amount.
        db.execSQL("CREATE TABLE IF NOT EXISTS Transaction_Table(Transaction_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Transaction_Amount VARCHAR, Transaction_Account_Remaining_Balance VARCHAR, Transaction_Description VARCHAR, Transaction_Date_In_Millis VARCHAR, Transaction_Type INTEGER, Transaction_Payment_Type INTEGER, Transaction_Image VARCHAR, Transaction_TimeStamp VARCHAR, Category_Column_Id INTEGER, Account_Column_Id INTEGER, Label_Column_Id INTEGER)");
        // Mirrors Transaction_Table for scheduled entries. Its type column is named
        // Transaction_Type without the recurrent prefix, so inserts must use that exact name.
        db.execSQL("CREATE TABLE IF NOT EXISTS Recurrent_Transaction_Table(Recurrent_Transaction_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Recurrent_Transaction_Type INTEGER, Recurrent_Transaction_Amount VARCHAR, Recurrent_Transaction_Description VARCHAR, Recurrent_Transaction_Next_Date_In_Millis VARCHAR, Transaction_Type INTEGER, Recurrent_Transaction_Payment_Type INTEGER, Recurrent_Transaction_Image VARCHAR, Recurrent_Transaction_TimeStamp VARCHAR, Category_Column_Id INTEGER, Account_Column_Id INTEGER, Label_Column_Id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Suggestion_Description_Table(Suggestion_Description_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Suggestion_Description_Name VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Backup_Table(Backup_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Backup_Month VARCHAR, Backup_Updated_Flag INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Widget_Table(Widget_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Widget_Widget_Id INTEGER, Widget_Period INTEGER, Widget_Payment_Type INTEGER, Widget_Account_Id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Reminder_Table(Reminder_Column_Id INTEGER PRIMARY KEY AUTOINCREMENT, Reminder_Title VARCHAR, Reminder_Description VARCHAR, Reminder_Due_Date_Time VARCHAR, Reminder_Remind_Before_Minutes INTEGER, Reminder_Remind_Date_Time VARCHAR, Reminder_Completed_Date_Time VARCHAR, Reminder_Created_Date_Time VARCHAR, Reminder_Modified_Date_Time VARCHAR, Reminder_Extra_Field VARCHAR)");
    }
    /**
     * Ignores both version numbers: any version change drops all nine tables with their rows, then
     * rebuilds them empty through onCreate.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS Account_Table");
        db.execSQL("DROP TABLE IF EXISTS Label_Table");
        db.execSQL("DROP TABLE IF EXISTS Category_Table");
        db.execSQL("DROP TABLE IF EXISTS Transaction_Table");
        db.execSQL("DROP TABLE IF EXISTS Recurrent_Transaction_Table");
        db.execSQL("DROP TABLE IF EXISTS Suggestion_Description_Table");
        db.execSQL("DROP TABLE IF EXISTS Backup_Table");
        db.execSQL("DROP TABLE IF EXISTS Widget_Table");
        // The drop list must name the same tables as onCreate; a table left out here would keep
        // its old schema, because onCreate skips tables that already exist.
        db.execSQL("DROP TABLE IF EXISTS Reminder_Table");

        // Create tables again
        onCreate(db);
    }
    /**
     * Returns an open cursor over every account sorted by name; the caller closes it.
     */
    public final Cursor getAllAccounts(){
        return getReadableDatabase().rawQuery("select * from Account_Table ORDER BY Account_Name ASC",null);
    }
    /**
     * Lists accounts whose Account_Hide_From_Account_Selection is 0, sorted by name. The text '0'
     * is compared with an INTEGER column, and SQLite's column affinity turns it into the number 0
     * before comparing.
     */
    public final Cursor getAccountsForSelection(){
        return getReadableDatabase().rawQuery("select * from Account_Table WHERE Account_Hide_From_Account_Selection = '0' ORDER BY Account_Name ASC",null);
    }
    /**
     * Same filter pattern on Account_Hide_Transactions, the column that insertAccount fills from
     * hideAccountFromAccounts.
     */
    public final Cursor getVisibleAccounts() {
        return getReadableDatabase().rawQuery("select * from Account_Table WHERE Account_Hide_Transactions = '0' ORDER BY Account_Name ASC", null);
    }
    /**
     * Reads the monthly budget of one category; if no row matches, the result stays 0. The id is
     * the primary key, so at most one row comes back.
     */
    public final double getCategoryMonthlyBudget(int categoryId) {

        double monthlyBudget = 0;

        Cursor categoryMonthlyBudget = getReadableDatabase().rawQuery("select Category_Monthly_Budget from Category_Table WHERE Category_Column_Id = '" + categoryId +"'",
                null);
        if (categoryMonthlyBudget != null) {

            if (categoryMonthlyBudget.moveToFirst()) {
                do {
                    // getDouble converts the stored text, so a value saved as "150.5" comes back
                    // as 150.5.
                    monthlyBudget = categoryMonthlyBudget.getDouble(categoryMonthlyBudget.getColumnIndexOrThrow("Category_Monthly_Budget"));
                } while (categoryMonthlyBudget.moveToNext());
            }

            categoryMonthlyBudget.close();
        }

        return monthlyBudget;
    }
    /**
     * Returns the account's name, or an empty string when no row has that id.
     */
    public final String getAccountName(int selectedAccountId){
        String accountName ="";
        Cursor account = getReadableDatabase().rawQuery("select Account_Name from Account_Table WHERE Account_Column_Id = '"+selectedAccountId+"'",null);
        if (account != null) {
            if (account.moveToFirst()) {
                accountName = account.getString(0);
            }
            account.close();
        }
        return accountName;
    }
    /**
     * Matches the exact, case-sensitive name through a bound argument. With duplicate names the
     * first row returned wins, and -1 means no match.
     */
    public final int getAccountIdByName(String name){
        int accountId = -1;
        Cursor account = getReadableDatabase().rawQuery("select Account_Column_Id from Account_Table WHERE Account_Name = ?",new String[] { String.valueOf(name) });
        if (account != null) {
            if (account.moveToFirst()) {
                accountId = account.getInt(0);
            }
            account.close();
        }
        return accountId;
    }
    /**
     * Finds the account a transaction belongs to, or -1 when the id is unknown. The id is the
     * primary key, so at most one row comes back and moveToLast lands on it.
     */
    public final int getAccountIdByTransactionId(int transactionID){
        int accountId =-1;
        Cursor account = getReadableDatabase().rawQuery("select Account_Column_Id from Transaction_Table WHERE Transaction_Column_Id = '"+transactionID+"'",null);
        if (account != null) {
            if (account.moveToLast()) {
                do {
                    accountId = account.getInt(account.getColumnIndexOrThrow("Account_Column_Id"));
                } while (account.moveToNext());
            }
            account.close();
        }
        return accountId;
    }
    /**
     * Open cursor with all columns of the category, empty when the id is unknown; the caller
     * closes it.
     */
    public final Cursor getCategory(int categoryId){
        return getReadableDatabase().rawQuery("select * from Category_Table WHERE Category_Column_Id='"+categoryId+"'",null);
    }

    /**
     * Sums one category's transactions dated from timeSpan[0] to timeSpan[1], both ends included,
     * for the listed accounts only. Index 0 collects Transaction_Type 0 and index 1 every other
     * type; both stay 0 when nothing matches. Example: type 0 rows of 20 and 5 and a type 1 row of
     * 7, all in listed accounts, give {25, 7}.
     */
    public final double[] getCategoryTotals(long[] timeSpan, int categoryId, ArrayList<String> visibleAccountIds){
        double[] categoryTotals = new double[2];
       
        Cursor categoryTotalCursor = getReadableDatabase().query("Transaction_Table",
                new String[] { "Account_Column_Id","Transaction_Amount","Transaction_Type" },
                "Category_Column_Id = ? AND Transaction_Date_In_Millis >= ? AND Transaction_Date_In_Millis <= ?",
                new String[] { String.valueOf(categoryId), String.valueOf(timeSpan[0]),String.valueOf(timeSpan[1]) },
                null, null, null);

        if (categoryTotalCursor != null) {

            if (categoryTotalCursor.moveToFirst()) {
                do {
                    // Accounts are filtered here in Java, not in SQL. The id is read as a string,
                    // so visibleAccountIds must hold ids in that form, such as "3".
                    if(visibleAccountIds.contains(categoryTotalCursor.getString(categoryTotalCursor.getColumnIndexOrThrow("Account_Column_Id")))){
                        if ((categoryTotalCursor.getInt(categoryTotalCursor.getColumnIndexOrThrow("Transaction_Type"))) == 0) {
                            categoryTotals[0] += categoryTotalCursor.getDouble(categoryTotalCursor.getColumnIndexOrThrow("Transaction_Amount"));
                        } else {
                            categoryTotals[1] += categoryTotalCursor.getDouble(categoryTotalCursor.getColumnIndexOrThrow("Transaction_Amount"));
                        }
                    }

                } while (categoryTotalCursor.moveToNext());
            }
            categoryTotalCursor.close();
        }

        return categoryTotals;
    }
	
	/**
	 * Sums one account's transactions of one type dated at or before date, and returns 0 when none
	 * exist. Since a single account is selected, GROUP BY yields at most one row, and its
	 * TotalLabelAmount is the sum.
	 */
	public final double getTotalUntilDate(int account, int type, long date){

        double balance = 0;

        Cursor amount = getReadableDatabase().rawQuery("select *,SUM(Transaction_Amount) as TotalLabelAmount from Transaction_Table WHERE Transaction_Date_In_Millis <= '" + date +"' AND Account_Column_Id = '"+ account + "' AND Transaction_Type = '" + type + "' GROUP BY Account_Column_Id ORDER BY Transaction_Date_In_Millis ASC",
                null);

        if (amount != null) {
            if(amount.moveToFirst()){
                do{
                    balance = amount.getDouble(amount.getColumnIndexOrThrow("TotalLabelAmount"));
                }while(amount.moveToNext());
            }
            amount.close();
        }

        return balance;
    }
/**
 * Same as getTotalUntilDate but with a strict < on the date, so transactions at exactly date are
 * left out. Example: amounts 10 at 100 and 4 at 200 with date 200 give 10 here and 14 from
 * getTotalUntilDate.
 */
public final double getTotalBeforeDate(int account, int type, long date){

        double balance = 0;

        Cursor amount = getReadableDatabase().rawQuery("select *,SUM(Transaction_Amount) as TotalLabelAmount from Transaction_Table WHERE Transaction_Date_In_Millis < '" + date +"' AND Account_Column_Id = '"+ account + "' AND Transaction_Type = '" + type + "' GROUP BY Account_Column_Id ORDER BY Transaction_Date_In_Millis ASC",
                null);

        if (amount != null) {
            if(amount.moveToFirst()){
                do{
                    balance = amount.getDouble(amount.getColumnIndexOrThrow("TotalLabelAmount"));
                }while(amount.moveToNext());
            }
            amount.close();
        }

        return balance;
    }
	
	/**
	 * Works like getCategoryTotals but selects by label. It also counts only rows whose
	 * Transaction_Account_Remaining_Balance equals -1, so rows written with another flag never
	 * reach these totals.
	 */
	public final double[] getLabelTotals(long[] timeSpan, int label, ArrayList<String> visibleAccountIds) {
        double[] totals = new double[2];
       
	   Cursor cursor = getReadableDatabase().query("Transaction_Table",
                new String[]{ "Account_Column_Id", "Transaction_Amount", "Transaction_Type"},
                "Label_Column_Id = ? AND Transaction_Date_In_Millis >= ? AND Transaction_Date_In_Millis <= ? AND Transaction_Account_Remaining_Balance = ?",
                new String[]{ String.valueOf(label), String.valueOf(timeSpan[0]),String.valueOf(timeSpan[1]), String.valueOf(-1)},
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if(visibleAccountIds.contains(cursor.getString(cursor.getColumnIndexOrThrow("Account_Column_Id")))){
                        if ((cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"))) == 0) {
                            totals[0] += cursor.getDouble(cursor.getColumnIndexOrThrow("Transaction_Amount"));
                        } else {
                            totals[1] += cursor.getDouble(cursor.getColumnIndexOrThrow("Transaction_Amount"));
                        }
                    }
                 } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return totals;
    }
   
    /**
     * LEFT JOIN keeps labels that have no transactions; for them TotalTransactionsAmount is NULL.
     * The sum adds every transaction type together and ignores dates and accounts. The caller
     * closes the cursor.
     */
    public final Cursor getLabelsWithTotals(){
        return getReadableDatabase().rawQuery("select *,SUM(tableTransaction.Transaction_Amount) as TotalTransactionsAmount from Label_Table tableLabel LEFT JOIN Transaction_Table tableTransaction  USING(Label_Column_Id) GROUP BY tableLabel.Label_Column_Id ORDER BY tableLabel.Label_Name ASC", null);
    }
    /**
     * Returns the id of the last row with that exact name. It returns 0 when none matches, not the
     * -1 that the account lookups use.
     */
    public final int getLabelIdByName(String name){
        int labelId = 0;
        Cursor label = getReadableDatabase().rawQuery("select Label_Column_Id from Label_Table WHERE Label_Name = ?",new String[] { String.valueOf(name) });
        if (label != null) {

            if (label.moveToFirst()) {
                do {
                    labelId = label.getInt(label.getColumnIndexOrThrow("Label_Column_Id"));
                } while (label.moveToNext());
            }
            label.close();
        }
        return labelId;
    }
    /**
     * Returns the label's name, or an empty string for an unknown id.
     */
    public final String getLabelNameById(int labelId){
        String labelName = "";
        Cursor label = getReadableDatabase().rawQuery("select Label_Name from Label_Table WHERE Label_Column_Id = '"+ labelId + "'",null);
        if (label != null) {

            if (label.moveToFirst()) {
                do {
                    labelName = label.getString(label.getColumnIndexOrThrow("Label_Name"));
                } while (label.moveToNext());
            }
            label.close();
        }
        return labelName;
    }
    /**
     * Returns the id on the last row of the result, or -1 when Transaction_Table has no rows.
     */
    public final int getLastTransactionId(){
        int lastId = -1;

        Cursor transaction = getReadableDatabase().rawQuery("select Transaction_Column_Id from Transaction_Table",null);
        if (transaction != null) {

            if (transaction.moveToLast()) {
                do {
                    lastId =transaction.getInt(transaction.getColumnIndexOrThrow("Transaction_Column_Id"));
                } while (transaction.moveToNext());
            }
            transaction.close();
        }
        return lastId;
    }
    /**
     * Selects transactions inside timeSpan, both ends included, that belong to any listed account,
     * newest first. timeSpan must hold exactly two values, because the selection has two date
     * placeholders followed by one per account. Example: timeSpan {100, 200} and ids {"3","5"} add
     * " AND (Account_Column_Id = ? OR Account_Column_Id = ?)" with arguments 100, 200, 3, 5.
     */
    public final Cursor getTransactionsByDateAndAccounts(long[] timeSpan, String[] visibleAccountIds){
        StringBuilder innerSelect = new StringBuilder("Transaction_Date_In_Millis >= ? AND Transaction_Date_In_Millis <= ?");

        // Arguments must follow placeholder order: the dates first, then the account ids starting
        // at offset timeSpan.length.
        String[] selectionArgs = new String[timeSpan.length + visibleAccountIds.length];
        for (int currentElement = 0; currentElement < timeSpan.length; currentElement++) {
            selectionArgs[currentElement] = String.valueOf(timeSpan[currentElement]);
        }

        for (int i = 0; i < visibleAccountIds.length; i++) {
            if (i == 0) {
                innerSelect.append(" AND (Account_Column_Id = ?");
            } else {
                innerSelect.append(" OR Account_Column_Id = ?");
            }
            selectionArgs[i + timeSpan.length] = visibleAccountIds[i];
        }

        // Closes the parenthesis opened before the first account placeholder.
        innerSelect.append(")");

        return getReadableDatabase().query("Transaction_Table",
                null,
                innerSelect.toString(),
                selectionArgs,
                null, null, "Transaction_Date_In_Millis DESC");
    }

    /**
     * Open cursor with every transaction of the account; the caller closes it.
     */
    public final Cursor getTransactionsByAccount(int accountId) {
        return getReadableDatabase().rawQuery("select * from Transaction_Table WHERE Account_Column_Id = '" + accountId + "'", null);
    }

    /**
     * Adds an account with its three visibility flags, where 0 keeps it in the matching list.
     * Image and current balance are not set and stay NULL. SQLiteDatabase.insert reports failure
     * by returning -1 rather than throwing, and that return value is not kept here.
     */
    public final void insertAccount( int hideAccountFromAccounts, int hideAccountValueRemaining,int hideAccountFromAddTransaction, String accountName){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Account_Name",accountName);

        // insert value in Hide Account?
        values.put("Account_Hide_Transactions",hideAccountFromAccounts);
        // insert value in Hide Account valueRemaining?
        values.put("Account_Hide_Remaining_Balance",hideAccountValueRemaining);
        // insert value in Hide Account Account Selection?
        values.put("Account_Hide_From_Account_Selection",hideAccountFromAddTransaction);

        // insert row
        db.insert("Account_Table", null, values);
    }
    public final void insertLabel(String label){
        // Inserting Row
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Label_Name",label);

        //note that value for Label_Column_Id will be inserted by SQLite automatically
        //since the PRIMARY KEY column for the table is set to auto-increment
        db.insert("Label_Table",null,values);
    }
    /**
     * Every new category starts at list position 0. The budget double is stored in a VARCHAR
     * column and read back by getCategoryMonthlyBudget.
     */
    public final void insertCategory(double monthlyBudget, String categoryName, String categoryIcon){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Category_Name",categoryName);
        values.put("Category_Icon_Name",categoryIcon);
        values.put("Category_Position_In_List",0);
        values.put("Category_Monthly_Budget",monthlyBudget);

        db.insert("Category_Table",null,values);
    }
/**
 * Stores a recurring entry whose due date is kept as millisecond text;
 * updateRecurrentTransactionNextDate later moves that date forward.
 */
public final void insertRecurrentTransaction(int recurrentTransactionType, int transactionType, int paymentType, int idCategory, int idAccount, int idLabel, String amount, String note, String nextPaidDate, String image,String currentMillis){


        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Recurrent_Transaction_Type", recurrentTransactionType);
        values.put("Recurrent_Transaction_Amount", amount);
        values.put("Recurrent_Transaction_Description", note);
        values.put("Recurrent_Transaction_Next_Date_In_Millis", nextPaidDate);
        values.put("Transaction_Type", transactionType);
        values.put("Recurrent_Transaction_Payment_Type", paymentType);
        values.put("Recurrent_Transaction_Image", image);
        values.put("Recurrent_Transaction_TimeStamp", currentMillis);
        values.put("Category_Column_Id", idCategory);
        values.put("Account_Column_Id", idAccount);
        values.put("Label_Column_Id", idLabel);

    // insert row
        db.insert("Recurrent_Transaction_Table", null, values);

}
    /**
     * remainingBalance goes into Transaction_Account_Remaining_Balance as a flag, and passing -1
     * makes the row count in getLabelTotals. Amount and dates arrive as strings and are stored as
     * given.
     */
    public final void insertTransaction(int type, int paymentType, int idCategory, int idAccount, int idLabel, int remainingBalance, String amount, String note, String datePaid, String image,String currentMillis){


        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Transaction_Amount", amount);
        values.put("Transaction_Description", note);
        values.put("Transaction_Date_In_Millis", datePaid);
        values.put("Transaction_Type", type);
        values.put("Transaction_Payment_Type", paymentType);
        values.put("Transaction_Image", image);
        values.put("Transaction_TimeStamp", currentMillis);
        values.put("Category_Column_Id", idCategory);
        values.put("Account_Column_Id", idAccount);
        values.put("Label_Column_Id", idLabel);
        values.put("Transaction_Account_Remaining_Balance", remainingBalance);


        // insert row
        db.insert("Transaction_Table", null, values);

    }

    /**
     * Ties an app widget id to a period and an account; the payment type always starts as 0.
     */
    public final void insertWidget(int widgetId, int widgetPeriod, int widgetAccount){


        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Widget_Widget_Id", widgetId);
        values.put("Widget_Period", widgetPeriod);
        values.put("Widget_Payment_Type", 0);
        values.put("Widget_Account_Id", widgetAccount);

        // insert row
        db.insert("Widget_Table", null, values);
    }
        /**
         * Checks whether the description already exists. COLLATE NOCASE ignores ASCII letter case,
         * so "Coffee" matches "coffee". The cursor is closed on both the found and the not-found
         * path.
         */
        public final boolean hasSuggestionDescription(String description) {

        Cursor suggestionDescriptions = getReadableDatabase().rawQuery("select Suggestion_Description_Name from Suggestion_Description_Table WHERE Suggestion_Description_Name = ?  COLLATE NOCASE",
                new String[] { String.valueOf(description) });

        if (suggestionDescriptions != null) {
            if (suggestionDescriptions.moveToFirst()) {
                suggestionDescriptions.close();
                return true;
            }
            suggestionDescriptions.close();
        }
        return false;
    }

    /**
     * Changes only the next due date of one recurring row; all other columns keep their values.
     */
    public final void updateRecurrentTransactionNextDate(String nextPaidDate, int recurrentTransactionId){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Recurrent_Transaction_Next_Date_In_Millis", nextPaidDate);
        // updating row
        db.update("Recurrent_Transaction_Table", values, "Recurrent_Transaction_Column_Id = ? ", new String[] { String.valueOf(recurrentTransactionId) });

    }

    /**
     * Rewrites every editable column of one transaction but leaves
     * Transaction_Account_Remaining_Balance alone, so the flag set at insert survives an edit;
     * updateTransactionRemainingBalance changes it.
     */
    public final void updateTransaction(int id, int type, int paymentType, int idCategory, int idAccount, int idLabel, String amount, String note, String datePaid, String image,String currentMillis){


        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Transaction_Amount", amount);
        values.put("Transaction_Description", note);
        values.put("Transaction_Date_In_Millis", datePaid);
        values.put("Transaction_Type", type);
        values.put("Transaction_Payment_Type", paymentType);
        values.put("Transaction_Image", image);
        values.put("Transaction_TimeStamp", currentMillis);
        values.put("Category_Column_Id", idCategory);
        values.put("Account_Column_Id", idAccount);
        values.put("Label_Column_Id", idLabel);

// updating row
        db.update("Transaction_Table", values, "Transaction_Column_Id = ? ", new String[] { String.valueOf(id) });

    }

    /**
     * Deletes by primary key; an unknown id deletes nothing and raises no error.
     */
    public final void deleteTransaction(int transactionColumnId){

        getWritableDatabase().delete("Transaction_Table","Transaction_Column_Id = ? ",new String[] { String.valueOf(transactionColumnId) });

    }

    /**
     * Reassigns every transaction of originalAccount to newAccount in one UPDATE. Only
     * Transaction_Table changes; the account rows are left as they are.
     */
    public final void moveTransactionsToAccount(int originalAccount, int newAccount){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Account_Column_Id", newAccount);

// updating row
        db.update("Transaction_Table", values, "Account_Column_Id = ? ", new String[] { String.valueOf(originalAccount) });


    }

    /**
     * Sets the image column to an empty string rather than NULL.
     */
    public final void clearTransactionImage(int transactionId){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Transaction_Image", "");
        db.update("Transaction_Table", values, "Transaction_Column_Id = ? ", new String[] { String.valueOf(transactionId) });
    }

    /**
     * Sets the flag that getLabelTotals checks. Writing -1 makes the transaction count there, and
     * any other value leaves it out.
     */
    public final void updateTransactionRemainingBalance(int transactionID, int remainingBalanceFlag){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Transaction_Account_Remaining_Balance", remainingBalanceFlag);

        db.update("Transaction_Table", values, "Transaction_Column_Id = ? ", new String[] { String.valueOf(transactionID) });
    }

}
