/*
 * Holds a currency's symbol, code and country name, all fixed at construction.
 * CurrencyItemClickListener joins them as code - country - symbol to match the list row text.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One currency: its symbol, its code (name) and its country name.
 */
public class CurrencyDataList {
	String symbol, name, countryName;

	public CurrencyDataList(String mSymbol, String mName, String mCountryName) {
		this.symbol = mSymbol;
		this.name = mName;
		this.countryName = mCountryName;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getName() {
		return name;
	}

	public String getCountryName() {
		return countryName;
	}
}
