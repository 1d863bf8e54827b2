/*
 * Immutable through its API: the constructor sets three ints, and getters only read them back.
 */
package com.jalromex.expensemanager.datalist;

/**
 * The colours of one app theme and its number.
 */
public class AppThemeColorDataList {
	/**
	 * Colour values are held as plain ints, without conversion.
	 */
	int colorPrimary, colorPrimaryDark, colorNumber;

	public AppThemeColorDataList(int mColorPrimary, int mColorPrimaryDark, int mColorBackground, int mColorNumber) {
		this.colorPrimary = mColorPrimary;
		this.colorPrimaryDark = mColorPrimaryDark;
		this.colorNumber = mColorNumber;
	}

	public int getColorPrimary() {
		return colorPrimary;
	}

	public int getColorPrimaryDark() {
		return colorPrimaryDark;
	}

	public int getColorNumber() {
		return colorNumber;
	}
}
