// Stand-in for MPAndroidChart's Chart base view: keeps the data, description, legend and animator
// (mAnimator) the code sets and draws the legend (a coloured square and label per entry) on the
// side its alignment names; the subclasses draw the data in the rest of the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData> extends View {
    public final ChartAnimator mAnimator = new ChartAnimator();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** The data are read afresh at each draw, so a change only needs a redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The stand-in handles no touches. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** An empty chart draws nothing, so no placeholder text colour is kept. */
    public void setNoDataTextColor(int color) {
    }

    /** Draws the legend and returns the area left for the data. */
    protected RectF drawLegend(Canvas canvas) {
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // mDrawInside is never read: the legend is always drawn outside and takes its room from
        // the data area, whereas MPAndroidChart draws an inside legend over the data.
        if (!legend.mEnabled || data == null) {
            return area;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (IDataSet set : data.mDataSets) {
            DataSet dataSet = (DataSet) set;
            if (dataSet.mEntries == null) {
                continue;
            }
            for (int k = 0; k < dataSet.mEntries.size(); k++) {
                Object entry = dataSet.mEntries.get(k);
                boolean slice = entry instanceof PieEntry;
                // A bar or line set gives one legend entry, with its label and first colour,
                // however many colours it has; MPAndroidChart gives such a set one entry per
                // colour.
                if (slice || k == 0) {
                    labels.add(slice ? ((PieEntry) entry).label : dataSet.label);
                    colors.add(dataSet.mColors.get(k % dataSet.mColors.size()));
                }
            }
        }
        paint.setTextSize(Utils.convertDpToPixel(11f));
        float form = Utils.convertDpToPixel(legend.mFormSize);
        float space = Utils.convertDpToPixel(legend.mXEntrySpace);
        float line = paint.getFontSpacing();
        float widest = 0f;
        float total = 0f;
        for (String label : labels) {
            float w = form + space / 2 + paint.measureText(label == null ? "" : label);
            widest = Math.max(widest, w);
            total += w + space;
        }
        boolean vertical = legend.mOrientation == 2;
        float x;
        float y;
        if (vertical) {
            x = legend.mHorizontalAlignment == 3 ? area.right - widest : area.left;
            y = legend.mVerticalAlignment == 3 ? area.bottom - line * labels.size() : area.top;
            if (legend.mHorizontalAlignment == 3) {
                area.right -= widest + space;
            } else {
                area.left += widest + space;
            }
        } else {
            x = legend.mHorizontalAlignment == 3 ? area.right - total : area.left;
            y = legend.mVerticalAlignment == 1 ? area.top : area.bottom - line;
            if (legend.mVerticalAlignment == 1) {
                area.top += line;
            } else {
                area.bottom -= line;
            }
        }
        for (int k = 0; k < labels.size(); k++) {
            paint.setColor(colors.get(k));
            float top = y + (line - form) / 2;
            // Every form is a square whatever mShape holds; MPAndroidChart also draws circles and
            // lines by the legend's form setting.
            canvas.drawRect(x, top, x + form, top + form, paint);
            paint.setColor(legend.mTextColor);
            String label = labels.get(k) == null ? "" : labels.get(k);
            canvas.drawText(label, x + form + space / 2, y + line - paint.descent(), paint);
            if (vertical) {
                y += line;
            } else {
                x += form + space / 2 + paint.measureText(label) + space;
            }
        }
        return area;
    }
}
