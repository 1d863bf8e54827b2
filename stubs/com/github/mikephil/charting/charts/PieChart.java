// Stand-in for MPAndroidChart's PieChart: draws the slices of its data set as a full pie in the
// set's colours, with the gap the set asks for, and each slice's value (with percent values, its
// share of the total) formatted by the set's formatter inside the slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<ChartData> {
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in handles no touches. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The pie is always drawn full, without a hole. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean percent) {
        usePercentValues = percent;
        invalidate();
    }

    /** Slice labels are shown only in the legend. */
    public void setDrawEntryLabels(boolean draw) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.mDataSets.isEmpty()) {
            return;
        }
        RectF area = drawLegend(canvas);
        DataSet set = (DataSet) data.mDataSets.get(0);
        if (set.mEntries == null) {
            return;
        }
        float total = 0f;
        for (Object entry : set.mEntries) {
            total += ((Entry) entry).getY();
        }
        if (total <= 0f) {
            return;
        }
        float radius = Math.min(area.width(), area.height()) / 2;
        RectF oval = new RectF(area.centerX() - radius, area.centerY() - radius,
                area.centerX() + radius, area.centerY() + radius);
        float gap = set instanceof PieDataSet ? ((PieDataSet) set).mSliceSpace : 0f;
        float gapAngle = (float) Math.toDegrees(gap / Math.max(radius, 1f));
        float angle = 270f;
        paint.setTextSize(Utils.convertDpToPixel(set.valueTextSize));
        for (int k = 0; k < set.mEntries.size(); k++) {
            float value = ((Entry) set.mEntries.get(k)).getY();
            float sweep = value / total * 360f;
            paint.setColor(set.mColors.get(k % set.mColors.size()));
            canvas.drawArc(oval, angle + gapAngle / 2, Math.max(0f, sweep - gapAngle), true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            String text = set.valueFormatter.getPieLabel(usePercentValues ? value / total * 100f : value);
            paint.setColor(set.valueTextColor);
            float tx = (float) (oval.centerX() + Math.cos(middle) * radius * 0.6) - paint.measureText(text) / 2;
            float ty = (float) (oval.centerY() + Math.sin(middle) * radius * 0.6) + paint.getTextSize() / 3;
            canvas.drawText(text, tx, ty, paint);
            angle += sweep;
        }
    }
}
