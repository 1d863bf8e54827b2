/*
 * Extends the sticky-header list so that measuring asks for the height of every row instead of a
 * scrolling window. This lets an enclosing scroll view do all the scrolling.
 */
package com.jalromex.expensemanager.utils;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A sticky-header list that takes its full content height, for use inside a scroll view.
 */
public class NonScrollStickyHeaderListView extends StickyListHeadersListView {

	/**
	 * Only the inflation constructor exists, so this view can be created from a layout but not
	 * built in code with just a Context.
	 */
	public NonScrollStickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // As in ExpandableHeightGridView: with AT_MOST and the largest size a MeasureSpec can
	    // hold, the wrapped list measures every row.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    // The width spec passes through unchanged; only the height is replaced.
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
