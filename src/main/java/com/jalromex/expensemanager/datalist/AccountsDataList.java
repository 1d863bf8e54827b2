/*
 * Read-only holder for one account: the constructor sets every value once, and the class exposes
 * them only through getters, with no setters.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One account with its hide flags and its income, expense and transfer sums.
 * Travels as JSON (ACCOUNT_DATA), so the field names must stay as they are.
 */
public class AccountsDataList {
	/**
	 * The three hide settings are ints returned as stored; no method here turns them into
	 * booleans.
	 */
	int id, hideTransactions, hideRemainingBalance, hideFromAccountSelection;
	String name;
	/**
	 * Kept as three separate sums; nothing here combines them into a balance.
	 */
	double income, expense, transfer;

	/**
	 * The argument order differs from the field declarations: the name comes second, before the
	 * three hide flags.
	 */
	public AccountsDataList(int mId, String mName, int mHideTransactions, int mHideRemainingBalance, int mHideFromAccountSelection, double mIncome, double mExpense, double mTransfer) {
		this.id = mId;
		this.name = mName;
		this.hideTransactions = mHideTransactions;
		this.hideRemainingBalance = mHideRemainingBalance;
		this.hideFromAccountSelection = mHideFromAccountSelection;
		this.income = mIncome;
		this.expense = mExpense;
		this.transfer = mTransfer;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getHideTransactions() {
		return hideTransactions;
	}

	public int getHideRemainingBalance() {
		return hideRemainingBalance;
	}

	public int getHideFromAccountSelection() {
		return hideFromAccountSelection;
	}

	public double getIncome() {
		return income;
	}

	public double getExpense() {
		return expense;
	}

	public double getTransfer() {
		return transfer;
	}
}
