/*
 * Carries one category's name and colour and its float income and expense sums for the dashboard
 * charts. The two sums are the only values with setters, so a caller can build the entry first and
 * add amounts to it afterwards.
 */
package com.jalromex.expensemanager.datalist;

/**
 * The income and expense sums of one category for the dashboard charts.
 */
public class CategoryChartsDataList {
	String categoryName;
	/**
	 * These are float sums, so precision drops beyond about seven significant digits.
	 */
	float incomeAmount, expenseAmount;
	int color;

	public CategoryChartsDataList(String mCategoryName, float mIncomeAmount, float mExpenseAmount, int mColor) {
		this.categoryName = mCategoryName;
		this.incomeAmount = mIncomeAmount;
		this.expenseAmount = mExpenseAmount;
		this.color = mColor;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public float getIncomeAmount() {
		return incomeAmount;
	}

	public float getExpenseAmount() {
		return expenseAmount;
	}

	public int getColor() {
		return color;
	}

	public void setIncomeAmount(float incomeAmount) {
		this.incomeAmount = incomeAmount;
	}

	public void setExpenseAmount(float expenseAmount) {
		this.expenseAmount = expenseAmount;
	}
}
