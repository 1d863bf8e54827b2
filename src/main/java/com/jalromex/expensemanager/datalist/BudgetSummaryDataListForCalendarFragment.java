package com.jalromex.expensemanager.datalist;

/**
 * One category row of the day summary; the transaction type (1 income, 0 expense) also groups the rows.
 */
public class BudgetSummaryDataListForCalendarFragment {
	int categoryID, categoryColor, categoryIconId, transactionType;
	String categoryName, categoryIconName;
	double categoryBudget, categoryTotalExpense, categoryTotalIncome;

	public BudgetSummaryDataListForCalendarFragment(int mCategoryID, int mCategoryColor, int mCategoryIconId, int mTransactionType, String mCategoryName, String mCategoryIconName, double mCategoryBudget, double mCategoryTotalExpense, double mCategoryTotalIncome) {
		this.categoryID = mCategoryID;
		this.categoryColor = mCategoryColor;
		this.categoryIconId = mCategoryIconId;
		this.transactionType = mTransactionType;
		this.categoryName = mCategoryName;
		this.categoryIconName = mCategoryIconName;
		this.categoryBudget = mCategoryBudget;
		this.categoryTotalExpense = mCategoryTotalExpense;
		this.categoryTotalIncome = mCategoryTotalIncome;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public int getCategoryColor() {
		return categoryColor;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryIconName() {
		return categoryIconName;
	}

	public double getCategoryBudget() {
		return categoryBudget;
	}

	public double getCategoryTotalExpense() {
		return categoryTotalExpense;
	}

	public double getCategoryTotalIncome() {
		return categoryTotalIncome;
	}
}
