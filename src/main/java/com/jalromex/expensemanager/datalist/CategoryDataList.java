/*
 * Holds one category: its row id, colour, list position, icon drawable id, name, icon name and
 * budget. The id, colour, position and drawable are fixed when the object is built; name, icon
 * name and budget have setters so an edit can change them in place.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One category. Travels as JSON (CATEGORY_DATA), so the field names must stay as they are.
 */
public class CategoryDataList {
	/**
	 * positionInList is set by the constructor but has no getter or setter in this class.
	 */
	int columnID, color, positionInList, iconDrawable;
	String name, iconName;
	/**
	 * BudgetJobsTest edits this to 300 through the category editor and then reads it back through
	 * getBudget.
	 */
	double budget;

	public CategoryDataList(int mColumnID, int mColor, int mPositionInList, int mIconDrawable, String mName, String mIconName, double mBudget) {
		this.columnID = mColumnID;
		this.color = mColor;
		this.positionInList = mPositionInList;
		this.iconDrawable = mIconDrawable;
		this.name = mName;
		this.iconName = mIconName;
		this.budget = mBudget;
	}

	public int getColumnID() {
		return columnID;
	}

	public int getColor() {
		return color;
	}

	public int getIconDrawable() {
		return iconDrawable;
	}

	public String getName() {
		return name;
	}

	public String getIconName() {
		return iconName;
	}

	public double getBudget() {
		return budget;
	}

	public void setBudget(double budget) {
		this.budget = budget;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
