/*
 * Holds one cell of the month grid: its date, the day number it shows, and that day's income and
 * expense sums. All four are set once by the constructor and only read back through getters.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One cell of the month grid. Leading blank cells have a null date and an empty day number.
 */
public class CalendarDataList {
	java.util.Date date;
	String dayNumber;
	/**
	 * CalendarJobsTest reads today's cell as 60 income and 15 expense.
	 */
	double amountIncome, amountExpense;

	public CalendarDataList(java.util.Date mDate, String mDayNumber, double mAmountIncome, double mAmountExpense) {
		this.date = mDate;
		this.dayNumber = mDayNumber;
		this.amountIncome = mAmountIncome;
		this.amountExpense = mAmountExpense;
	}

	public java.util.Date getDate() {
		return date;
	}

	public String getDayNumber() {
		return dayNumber;
	}

	public double getAmountIncome() {
		return amountIncome;
	}

	public double getAmountExpense() {
		return amountExpense;
	}
}
