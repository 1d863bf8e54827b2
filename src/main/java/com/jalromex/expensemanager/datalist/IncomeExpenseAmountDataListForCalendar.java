/*
 * Holds one day's income and expense sums. Both have setters, so a caller can create the entry at
 * zero and then add each transaction's amount to the matching sum.
 */
package com.jalromex.expensemanager.datalist;

/**
 * The income and expense sums of one day.
 */
public class IncomeExpenseAmountDataListForCalendar {
	double income, expense;

	public IncomeExpenseAmountDataListForCalendar(double mIncome, double mExpense) {
		this.income = mIncome;
		this.expense = mExpense;
	}

	public double getIncome() {
		return income;
	}

	public double getExpense() {
		return expense;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public void setExpense(double expense) {
		this.expense = expense;
	}
}
