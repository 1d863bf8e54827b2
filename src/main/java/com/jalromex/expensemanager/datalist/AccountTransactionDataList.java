/*
 * Plain holder for one transaction row in an account's list, combining the transaction with its
 * category and label display data and the account's name and running balance. The constructor sets
 * every value at once, and getters read them back. Each setter changes exactly one field and never
 * touches related ones. The fields have package access, so other classes in this package can read
 * and write them without the accessors.
 */
package com.jalromex.expensemanager.datalist;

/**
 * Holds the same transaction fields as TransactionDataList, plus the account name and remaining
 * balance. It is not Parcelable, so it cannot be put into an Intent or Bundle as it is.
 */
public class AccountTransactionDataList {
	/**
	 * IDs, colours and type codes as ints; paymentType and transactionType are stored as given,
	 * with no range check.
	 */
	int columnID, categoryColumnID, accountColumnID, categoryColor, paymentType, transactionType, labelColumnID, labelColor, transferID;
	/**
	 * Any of these strings may be null, since the constructor stores its arguments without checks.
	 */
	String amount, description, dateInDisplayFormat, imagePath, accountName;
	String timeStamp, categoryName, categoryIconName, label;
	/**
	 * The balance is a double while the amount is text, so combining the two requires parsing the
	 * amount first.
	 */
	double accountRemainingBalance;
	/**
	 * Kept next to dateInDisplayFormat; the two are set separately, so changing one leaves the
	 * other as it was.
	 */
	long transactionDateInMillis;

	/**
	 * mAccountName and mAccountRemainingBalance sit between mLabel and mTransferID. In
	 * TransactionDataList, mTransferID follows mLabel directly, so constructor calls cannot be
	 * copied between the two classes unchanged.
	 */
	public AccountTransactionDataList(int mColumnID, int mCategoryColumnID, int mAccountColumnID, int mCategoryColor, String mAmount,
	String mDescription, String mDateInDisplayFormat, int mPaymentType, String mImagePath, String mTimeStamp, String mCategoryName,
	String mCategoryIconName, long mTransactionDateInMillis, int mTransactionType, int mLabelColumnID, int mLabelColor, String mLabel,
	String mAccountName, double mAccountRemainingBalance, int mTransferID){
		// Field-by-field copy: the twenty arguments map one to one onto the fields, with no
		// conversion or validation.
		this.columnID = mColumnID;
		this.categoryColumnID = mCategoryColumnID;
		this.accountColumnID = mAccountColumnID;
		this.categoryColor = mCategoryColor;
		this.amount = mAmount;
		this.description = mDescription;
		this.dateInDisplayFormat = mDateInDisplayFormat;
		this.paymentType = mPaymentType;
		this.imagePath = mImagePath;
		this.timeStamp = mTimeStamp;
		this.categoryName = mCategoryName;
		this.categoryIconName = mCategoryIconName;
		this.transactionDateInMillis = mTransactionDateInMillis;
		this.transactionType = mTransactionType;
		this.labelColumnID = mLabelColumnID;
		this.labelColor = mLabelColor;
		this.label = mLabel;
		this.accountName = mAccountName;
		this.accountRemainingBalance = mAccountRemainingBalance;
		this.transferID = mTransferID;
	}

	/**
	 * The account is known here only by this id and accountName; no account object is held.
	 */
	public int getAccountColumnID() {
		return accountColumnID;
	}

	public String getAccountName() {
		return accountName;
	}

	public double getAccountRemainingBalance() {
		return accountRemainingBalance;
	}

	/**
	 * Returns the amount as stored, as unparsed text.
	 */
	public String getAmount() {
		return amount;
	}

	public int getCategoryColor() {
		return categoryColor;
	}

	public int getCategoryColumnID() {
		return categoryColumnID;
	}

	public String getCategoryIconName() {
		return categoryIconName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getDateInDisplayFormat() {
		return dateInDisplayFormat;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored path text unchanged; nothing checks that a file exists there.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public String getLabel() {
		return label;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public int getLabelColumnID() {
		return labelColumnID;
	}

	public int getPaymentType() {
		return paymentType;
	}

	/**
	 * timeStamp is text, separate from transactionDateInMillis; neither is derived from the other
	 * here.
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	public long getTransactionDateInMillis() {
		return transactionDateInMillis;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public int getTransferID() {
		return transferID;
	}

	public void setAccountColumnID(int accountColumnID) {
		this.accountColumnID = accountColumnID;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Only the balance changes; nothing here recomputes it when the amount changes, or the amount
	 * when it changes.
	 */
	public void setAccountRemainingBalance(double accountRemainingBalance) {
		this.accountRemainingBalance = accountRemainingBalance;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCategoryColor(int categoryColor) {
		this.categoryColor = categoryColor;
	}

	public void setCategoryColumnID(int categoryColumnID) {
		this.categoryColumnID = categoryColumnID;
	}

	public void setCategoryIconName(String categoryIconName) {
		this.categoryIconName = categoryIconName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public void setDateInDisplayFormat(String dateInDisplayFormat) {
		this.dateInDisplayFormat = dateInDisplayFormat;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public void setLabelColumnID(int labelColumnID) {
		this.labelColumnID = labelColumnID;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * dateInDisplayFormat is not updated; both must be set to keep them in step.
	 */
	public void setTransactionDateInMillis(long transactionDateInMillis) {
		this.transactionDateInMillis = transactionDateInMillis;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * Like every setter here, it replaces the value without checking it.
	 */
	public void setTransferID(int transferID) {
		this.transferID = transferID;
	}
}
