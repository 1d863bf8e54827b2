/*
 * Image view that makes itself square after its normal measurement.
 */
package com.jalromex.expensemanager.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

	public SquareImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width;
		int height;

		// In portrait both sides take the measured width, otherwise the measured height. A
		// measured 300 by 200 becomes 300 by 300 in portrait and 200 by 200 in landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = this.getMeasuredWidth();
			height = this.getMeasuredWidth();
		} else {
			width = this.getMeasuredHeight();
			height = this.getMeasuredHeight();
		}

		this.setMeasuredDimension(width, height);
	}
}
