// Stand-in for MPAndroidChart's BarChart: draws each entry as a bar of the data's bar width,
// centred on its x value, in its set's colour, with the value (set formatter) above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bars are always centred on their x value within the axis bounds, so there is nothing to set. */
    public void setFitBars(boolean fit) {
    }

    /** No bar shadow is drawn in any case. */
    public void setDrawBarShadow(boolean draw) {
    }

    /** Values are always drawn above their bars. */
    public void setDrawValueAboveBar(boolean above) {
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float[] x, float[] y) {
        float perUnit = area.width() / (x[1] - x[0]);
        for (IDataSet item : data.mDataSets) {
            DataSet set = (DataSet) item;
            if (set.mEntries == null) {
                continue;
            }
            paint.setTextSize(Utils.convertDpToPixel(set.valueTextSize));
            for (int k = 0; k < set.mEntries.size(); k++) {
                Entry entry = (Entry) set.mEntries.get(k);
                float center = area.left + (entry.getX() - x[0]) * perUnit;
                float top = area.bottom - (entry.getY() - y[0]) / (y[1] - y[0]) * area.height();
                paint.setColor(set.mColors.get(k % set.mColors.size()));
                float half = data.mBarWidth * perUnit / 2;
                // Each bar rises from the plot's bottom edge, the y minimum, so a negative value
                // still draws upward; MPAndroidChart draws bars from zero.
                canvas.drawRect(center - half, top, center + half, area.bottom, paint);
                String text = set.valueFormatter.getFormattedValue(entry.getY());
                paint.setColor(set.valueTextColor);
                canvas.drawText(text, center - paint.measureText(text) / 2, top - paint.descent(), paint);
            }
        }
    }
}
