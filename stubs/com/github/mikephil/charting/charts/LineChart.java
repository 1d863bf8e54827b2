// Stand-in for MPAndroidChart's LineChart: draws each line data set as a line through its points
// with circles on them, filled below in the set's fill colour when the set asks for it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float[] x, float[] y) {
        // No value text is drawn at the points, unlike MPAndroidChart, whose line sets show their
        // values by default.
        for (IDataSet item : data.mDataSets) {
            LineDataSet set = (LineDataSet) item;
            if (set.mEntries == null || set.mEntries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float firstX = 0f;
            float lastX = 0f;
            for (int k = 0; k < set.mEntries.size(); k++) {
                Entry entry = (Entry) set.mEntries.get(k);
                float px = area.left + (entry.getX() - x[0]) / (x[1] - x[0]) * area.width();
                float py = area.bottom - (entry.getY() - y[0]) / (y[1] - y[0]) * area.height();
                if (k == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
            }
            if (set.mDrawFilled) {
                Path fill = new Path(line);
                fill.lineTo(lastX, area.bottom);
                fill.lineTo(firstX, area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.mFillColor);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.convertDpToPixel(1f));
            paint.setColor(set.mColors.get(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.circleColor);
            for (Object item2 : set.mEntries) {
                Entry entry = (Entry) item2;
                float px = area.left + (entry.getX() - x[0]) / (x[1] - x[0]) * area.width();
                float py = area.bottom - (entry.getY() - y[0]) / (y[1] - y[0]) * area.height();
                // Each circle is a solid dot of 3 dp radius in the circle colour; MPAndroidChart
                // draws a hole in its circles by default.
                canvas.drawCircle(px, py, Utils.convertDpToPixel(3f), paint);
            }
        }
    }
}
