/*
 * Holds one recurrent transaction as a flat record, together with the display values of the
 * category, account and label it uses. Everything arrives through a single twenty-argument
 * constructor and is read back through getters; nothing here can change a value after
 * construction.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One recurrent transaction with its category, account and label display values.
 * Travels as JSON (RECURRENT_TRANSACTION_DATA), so the field names must stay as they are.
 */
public class RecurrentTransactionDataList {
	/**
	 * recurrentType and timeStamp are stored but have no getters in this class. Display code gets
	 * the recurrence through recurrentTypeString instead.
	 */
	int columnID, recurrentType, transactionType, paymentType, categoryID, categoryColor, accountID, labelID, labelColor;
	/**
	 * The amount is held as text, so any arithmetic on it needs the caller to parse it first.
	 */
	String recurrentTypeString, amount, description, transactionNextDateInDisplayFormat, transactionImage, timeStamp, categoryName, categoryIconName, accountName, labelName;
	/**
	 * The next date is held twice, as epoch milliseconds here and as display text in
	 * transactionNextDateInDisplayFormat. The constructor takes both and does not check that they
	 * agree.
	 */
	long transactionNextDateInMilliseconds;

	/**
	 * The arguments follow a display grouping rather than the field declaration order. They run
	 * recurrence, amount, description, the two next-date forms, transaction and payment type,
	 * image, timestamp, then category, account and label. Several neighbouring ints, such as
	 * transaction type and payment type or a colour and an id, can be swapped without a compile
	 * error, so call sites must match this order exactly.
	 */
	public RecurrentTransactionDataList(int mColumnID, int mRecurrentType, String mRecurrentTypeString, String mAmount, String mDescription, long mTransactionNextDateInMilliseconds, String mTransactionNextDateInDisplayFormat, int mTransactionType, int mPaymentType, String mTransactionImage, String mTimeStamp, int mCategoryID, String mCategoryName, int mCategoryColor, String mCategoryIconName, int mAccountID, String mAccountName, int mLabelID, String mLabelName, int mLabelColor) {
		this.columnID = mColumnID;
		this.recurrentType = mRecurrentType;
		this.recurrentTypeString = mRecurrentTypeString;
		this.amount = mAmount;
		this.description = mDescription;
		this.transactionNextDateInMilliseconds = mTransactionNextDateInMilliseconds;
		this.transactionNextDateInDisplayFormat = mTransactionNextDateInDisplayFormat;
		this.transactionType = mTransactionType;
		this.paymentType = mPaymentType;
		this.transactionImage = mTransactionImage;
		this.timeStamp = mTimeStamp;
		this.categoryID = mCategoryID;
		this.categoryName = mCategoryName;
		this.categoryColor = mCategoryColor;
		this.categoryIconName = mCategoryIconName;
		this.accountID = mAccountID;
		this.accountName = mAccountName;
		this.labelID = mLabelID;
		this.labelName = mLabelName;
		this.labelColor = mLabelColor;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getRecurrentTypeString() {
		return recurrentTypeString;
	}

	public String getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public long getTransactionNextDateInMilliseconds() {
		return transactionNextDateInMilliseconds;
	}

	public String getTransactionNextDateInDisplayFormat() {
		return transactionNextDateInDisplayFormat;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public String getTransactionImage() {
		return transactionImage;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCategoryColor() {
		return categoryColor;
	}

	public String getCategoryIconName() {
		return categoryIconName;
	}

	public int getAccountID() {
		return accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public int getLabelID() {
		return labelID;
	}

	public String getLabelName() {
		return labelName;
	}

	public int getLabelColor() {
		return labelColor;
	}
}
