// Stand-in for MPAndroidChart's BarLineChartBase: a chart on x and y axes. It draws five y labels
// (left and right axes, with their formatters) with grid lines, x labels at whole x values with
// the x axis formatter, and lets the subclass draw the data between the axis bounds (the bounds
// the code set, else the data's; the y top leaves the axis's space-top percentage free).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The whole x range is always visible. */
    public float getVisibleXRange() {
        float[] x = xBounds();
        return x[1] - x[0];
    }

    /** The stand-in handles no touches. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The stand-in handles no touches. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** No grid background is drawn in any case. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Draws the data of the given area; x and y hold the axis bounds {min, max}. */
    protected abstract void drawData(Canvas canvas, RectF area, float[] x, float[] y);

    private float[] xBounds() {
        // The x bounds are the raw data range even for bars, so the clip in onDraw cuts the outer
        // halves of the end bars; MPAndroidChart with fit bars on widens the range by half a bar
        // width.
        float[] x = dataBounds(true);
        return new float[]{Float.isNaN(xAxis.minimum) ? x[0] : xAxis.minimum,
                Float.isNaN(xAxis.maximum) ? x[1] : xAxis.maximum};
    }

    private float[] dataBounds(boolean onX) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (data != null) {
            for (IDataSet set : data.mDataSets) {
                if (((DataSet) set).mEntries == null) {
                    continue;
                }
                for (Object item : ((DataSet) set).mEntries) {
                    float v = onX ? ((Entry) item).getX() : ((Entry) item).getY();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        return min > max ? new float[]{0f, 1f} : new float[]{min, max};
    }

    private String label(AxisBase axis, float value) {
        return (axis.mAxisValueFormatter != null ? axis.mAxisValueFormatter : new ValueFormatter()).getAxisLabel(value, axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        RectF area = drawLegend(canvas);
        float[] x = xBounds();
        float[] dataY = dataBounds(false);
        float yMin = Float.isNaN(axisLeft.minimum) ? Math.min(0f, dataY[0]) : axisLeft.minimum;
        float yMax = Float.isNaN(axisLeft.maximum) ? dataY[1] : axisLeft.maximum;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        if (Float.isNaN(axisLeft.maximum)) {
            yMax += (yMax - yMin) * axisLeft.mSpacePercentTop / 100f;
        }
        // The right axis's own minimum and maximum are never read: both axes label the left axis's
        // range, whereas MPAndroidChart gives the right axis its own range from the sets bound to
        // it.
        float[] y = {yMin, yMax};
        if (x[1] <= x[0]) {
            x[1] = x[0] + 1f;
        }

        paint.setTextSize(Utils.convertDpToPixel(10f));
        float line = paint.getFontSpacing();
        float gap = Utils.convertDpToPixel(4f);
        float leftWidth = 0f;
        float rightWidth = 0f;
        for (int k = 0; k <= 4; k++) {
            float value = yMin + (yMax - yMin) * k / 4f;
            leftWidth = Math.max(leftWidth, paint.measureText(label(axisLeft, value)));
            rightWidth = Math.max(rightWidth, paint.measureText(label(axisRight, value)));
        }
        RectF plot = new RectF(area.left + (axisLeft.mEnabled ? leftWidth + gap : 0f), area.top + line / 2,
                area.right - (axisRight.mEnabled ? rightWidth + gap : gap),
                area.bottom - (xAxis.mEnabled ? line + gap : 0f));
        if (xAxis.mEnabled && xAxis.mPosition == 1) {
            plot.top += line + gap;
            plot.bottom += line + gap;
        }

        for (int k = 0; k <= 4; k++) {
            float value = yMin + (yMax - yMin) * k / 4f;
            float py = plot.bottom - plot.height() * k / 4f;
            // Only the left axis's grid-line flag is read, so the x and right axes never draw grid
            // lines, though in MPAndroidChart both draw them by default.
            if (axisLeft.mDrawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, py, plot.right, py, paint);
            }
            if (axisLeft.mEnabled) {
                paint.setColor(axisLeft.mTextColor);
                String text = label(axisLeft, value);
                canvas.drawText(text, plot.left - gap - paint.measureText(text), py + line / 3, paint);
            }
            if (axisRight.mEnabled) {
                paint.setColor(axisRight.mTextColor);
                canvas.drawText(label(axisRight, value), plot.right + gap, py + line / 3, paint);
            }
        }

        if (xAxis.mEnabled) {
            paint.setColor(xAxis.mTextColor);
            float labelY = xAxis.mPosition == 1 ? area.top + line : plot.bottom + gap + line - paint.descent();
            float widest = paint.measureText(label(xAxis, x[1])) + gap;
            float perUnit = plot.width() / (x[1] - x[0]);
            int step = Math.max(1, (int) Math.ceil(widest / Math.max(perUnit, 1e-3f)));
            for (int value = (int) Math.ceil(x[0]); value <= x[1]; value += step) {
                String text = label(xAxis, value);
                float px = plot.left + (value - x[0]) * perUnit;
                canvas.drawText(text, px - paint.measureText(text) / 2, labelY, paint);
            }
        }

        canvas.save();
        canvas.clipRect(plot.left, area.top, plot.right, plot.bottom);
        drawData(canvas, plot, x, y);
        canvas.restore();
    }
}
