/*
 * Grid view that reports the full height of all its rows instead of fitting the height its parent
 * offers.
 */
package com.jalromex.expensemanager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView{

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Shifting right by two keeps the size inside the bits MeasureSpec leaves for size, since
	    // the top two bits hold the mode.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
