/*
 * Adds a transaction type to a budget summary row; everything else comes from the parent, whose
 * constructor receives the other arguments in the same order.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One category row of the day summary; the transaction type (1 income, 0 expense) also groups the rows.
 */
public class BudgetSummaryDataListForCalendarFragment extends BudgetSummaryDataList {
	int transactionType;

	public BudgetSummaryDataListForCalendarFragment(int mCategoryID, int mCategoryColor, int mCategoryIconId, int mTransactionType, String mCategoryName, String mCategoryIconName, double mCategoryBudget, double mCategoryTotalExpense, double mCategoryTotalIncome) {
		super(mCategoryID, mCategoryColor, mCategoryIconId, mCategoryName, mCategoryIconName, mCategoryBudget, mCategoryTotalExpense, mCategoryTotalIncome);
		// Stored as given; values other than 1 and 0 are not rejected.
		this.transactionType = mTransactionType;
	}

	public int getTransactionType() {
		return transactionType;
	}
}
