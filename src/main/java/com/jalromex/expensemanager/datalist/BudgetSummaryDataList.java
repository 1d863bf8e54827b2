/*
 * Value holder for one budget summary row. The constructor fills the category's id, colour, name,
 * icon name, budget and both totals, and getters only read them back. No method compares the
 * totals with the budget, so this class never computes a remaining amount or an overspend.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One category of the budget summary with its budget and its totals for the period.
 */
public class BudgetSummaryDataList {
	int categoryID, categoryColor;
	String categoryName, categoryIconName;
	/**
	 * The totals are kept apart, so one category can carry income and expense at once.
	 */
	double categoryBudget, categoryTotalExpense, categoryTotalIncome;

	public BudgetSummaryDataList(int mCategoryID, int mCategoryColor, int mCategoryIconId, String mCategoryName, String mCategoryIconName, double mCategoryBudget, double mCategoryTotalExpense, double mCategoryTotalIncome) {
		this.categoryID = mCategoryID;
		this.categoryColor = mCategoryColor;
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
