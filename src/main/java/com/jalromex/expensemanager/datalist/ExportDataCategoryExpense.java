/*
 * Holds one row of the export summary: an id, a name, a transaction count, and the income and
 * expense sums. Everything is set by the constructor and read through getters.
 */
package com.jalromex.expensemanager.datalist;

/**
 * The number of transactions and the income and expense sums of one category, account or
 * label for the export summary.
 */
public class ExportDataCategoryExpense {
	int categoryID;
	String categoryName;
	/**
	 * The count is a float even though it counts transactions. Whole counts stay exact up to
	 * 16777216; beyond that, adjacent counts can round to the same value.
	 */
	float transactionCount;
	double categoryIncomeAmount, categoryExpenseAmount;

	public ExportDataCategoryExpense(int mCategoryID, String mCategoryName, float mTransactionCount, double mCategoryIncomeAmount, double mCategoryExpenseAmount) {
		this.categoryID = mCategoryID;
		this.categoryName = mCategoryName;
		this.transactionCount = mTransactionCount;
		this.categoryIncomeAmount = mCategoryIncomeAmount;
		this.categoryExpenseAmount = mCategoryExpenseAmount;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public float getTransactionCount() {
		return transactionCount;
	}

	public double getCategoryIncomeAmount() {
		return categoryIncomeAmount;
	}

	public double getCategoryExpenseAmount() {
		return categoryExpenseAmount;
	}
}
