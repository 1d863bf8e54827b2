/*
 * Holds one transaction row (ids, category and label display data, amount, dates, payment and
 * transaction types, image path and transfer id) and lets it travel between Android components as
 * a Parcelable. writeToParcel writes the eighteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. A field added here
 * must be written and read at the same position with the same type in both methods.
 */
package com.jalromex.expensemanager.datalist;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionDataList implements Parcelable {
	/**
	 * These fields have package access, so classes in the same package can read or change them
	 * without the getters and setters.
	 */
	int columnID, categoryColumnID, accountColumnID, categoryColor, paymentType, transactionType, labelColumnID, labelColor, transferID;
	/**
	 * amount is kept as text, so this class does no parsing, rounding or currency formatting;
	 * whatever string the caller supplies is stored and sent as is.
	 */
	String amount, description, dateInDisplayFormat, imagePath, timeStamp, categoryName, categoryIconName, label;
	/**
	 * transactionDateInMillis is the only long field and is sent with writeLong, while the display
	 * date travels separately as a preformatted string.
	 */
	long transactionDateInMillis;

	/**
	 * The parameter order is not the field declaration order, so callers must match this
	 * signature. Nothing is validated, and null strings are stored as given.
	 */
	public TransactionDataList(int mColumnID, int mCategoryColumnID, int mAccountColumnID, int mCategoryColor, String mAmount, String mDescription,
	String mDateInDisplayFormat, int mPaymentType, String mImagePath, String mTimeStamp, String mCategoryName, String mCategoryIconName,
	long mTransactionDateInMillis, int mTransactionType, int mLabelColumnID, int mLabelColor, String mLabel, int mTransferID){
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
		this.transferID = mTransferID;
	}

	public int getAccountColumnID() {
		return accountColumnID;
	}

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

	public void setTransactionDateInMillis(long transactionDateInMillis) {
		this.transactionDateInMillis = transactionDateInMillis;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public void setTransferID(int transferID) {
		this.transferID = transferID;
	}

	/**
	 * Android uses this CREATOR to rebuild objects from a Parcel; newArray only allocates an array
	 * of the requested size with every slot null.
	 */
	public static final Creator<TransactionDataList> CREATOR = new Creator<TransactionDataList>() {
		@Override
		public TransactionDataList createFromParcel(Parcel parcel) {
			return new TransactionDataList(parcel);
		}

		@Override
		public TransactionDataList[] newArray(int size) {
			return new TransactionDataList[size];
		}
	};

	/**
	 * Reads must stay in the same order and use the same types as writeToParcel. Swapping two
	 * neighbouring readInt calls would not fail; it would silently put each value into the other
	 * field.
	 */
	public TransactionDataList(Parcel parcel) {
		columnID = parcel.readInt();
		categoryColumnID = parcel.readInt();
		accountColumnID = parcel.readInt();
		categoryColor = parcel.readInt();
		amount = parcel.readString();
		description = parcel.readString();
		dateInDisplayFormat = parcel.readString();
		paymentType = parcel.readInt();
		imagePath = parcel.readString();
		timeStamp = parcel.readString();
		categoryName = parcel.readString();
		categoryIconName = parcel.readString();
		transactionDateInMillis = parcel.readLong();
		transactionType = parcel.readInt();
		labelColumnID = parcel.readInt();
		labelColor = parcel.readInt();
		label = parcel.readString();
		transferID = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// Zero means no field holds a file descriptor, which is true because every field is a
		// number or a string.
		return 0;
	}

	/**
	 * Parcel.writeString accepts null, and readString then gives null back, so null strings
	 * survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(columnID);
		parcel.writeInt(categoryColumnID);
		parcel.writeInt(accountColumnID);
		parcel.writeInt(categoryColor);
		parcel.writeString(amount);
		parcel.writeString(description);
		parcel.writeString(dateInDisplayFormat);
		parcel.writeInt(paymentType);
		parcel.writeString(imagePath);
		parcel.writeString(timeStamp);
		parcel.writeString(categoryName);
		parcel.writeString(categoryIconName);
		parcel.writeLong(transactionDateInMillis);
		parcel.writeInt(transactionType);
		parcel.writeInt(labelColumnID);
		parcel.writeInt(labelColor);
		parcel.writeString(label);
		parcel.writeInt(transferID);
	}
}
