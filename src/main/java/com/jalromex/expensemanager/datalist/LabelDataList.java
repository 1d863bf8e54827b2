/*
 * Holds one label's row id, name and colour. The name can be changed in place through
 * setLabelName; the id and colour have no setters.
 */
package com.jalromex.expensemanager.datalist;

/**
 * One label with its colour.
 */
public class LabelDataList {
	int columnID, labelColor;
	String labelName;

	public LabelDataList(int mColumnID, String mLabelName, int mLabelColor) {
		this.columnID = mColumnID;
		this.labelName = mLabelName;
		this.labelColor = mLabelColor;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getLabelName() {
		return labelName;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
