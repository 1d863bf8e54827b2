/*
 * Holds one label row of a day's breakdown: the label id, name and colour, its income and expense
 * sums, and the transaction type. All values are fixed at construction and read through getters.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One label row of the day summary; the transaction type (1 income, 0 expense) also groups the rows.
 */
public class LabelFragmentDataListForCalendar {
	int columnID, labelColor, transactionType;
	String labelName;
	double labelIncome, labelExpense;

	/**
	 * The arguments do not follow the field order: name comes before colour, and the type comes
	 * last, after the two sums.
	 */
	public LabelFragmentDataListForCalendar(int mColumnID, String mLabelName, int mLabelColor, double mLabelIncome, double mLabelExpense, int mTransactionType) {
		this.columnID = mColumnID;
		this.labelName = mLabelName;
		this.labelColor = mLabelColor;
		this.labelIncome = mLabelIncome;
		this.labelExpense = mLabelExpense;
		this.transactionType = mTransactionType;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getLabelName() {
		return labelName;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public double getLabelIncome() {
		return labelIncome;
	}

	public double getLabelExpense() {
		return labelExpense;
	}

	public int getTransactionType() {
		return transactionType;
	}
}
