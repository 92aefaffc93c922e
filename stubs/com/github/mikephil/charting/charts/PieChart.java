// Stand-in for MPAndroidChart's PieChart (the chart library is not served here): a plain view that
// draws each entry as a slice in proportion to its value, the hole with the centre text and a
// legend below, and selects the slice that a tap falls in. Sizes given to it are in dp.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

/**
 * A plain View here, unlike MPAndroidChart's PieChart, which builds on the library's chart classes
 * with animation, rotation by drag and a drawn description.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    private int selected = -1;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** The stand-in does not spin the chart when it is dragged, so there is nothing to slow. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        invalidate();
    }

    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
        invalidate();
    }

    /** In percent of the radius. */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(PieData data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    /** The pie is centred in the view, inside the extra offsets and above the legend. */
    public float getRadius() {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(Math.min(cx - dp(extraOffsets[0]), getWidth() - dp(extraOffsets[2]) - cx),
                Math.min(cy - dp(extraOffsets[1]), getHeight() - dp(extraOffsets[3]) - legendHeight() - cy));
        if (data != null) {
            radius -= dp(data.getDataSet().getSelectionShift());
        }
        return Math.max(radius, 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here any ACTION_UP counts as a tap, even at the end of a drag. MPAndroidChart picks
        // slices through its single-tap gesture handling and turns the pie when it is dragged.
        if (data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return data != null;
        }
        int index = entryAt(event.getX(), event.getY());
        if (index < 0 || index == selected) {
            selected = -1;
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            selected = index;
            if (listener != null) {
                listener.onValueSelected(data.getDataSet().getEntries().get(index), new Highlight(index));
            }
        }
        invalidate();
        return true;
    }

    /** The index of the slice under the point, or -1 outside the slices (the hole included). */
    private int entryAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        float radius = getRadius();
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        // Slices start at the top and run clockwise.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450d) % 360d;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float sum = sum(entries), start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += 360f * entries.get(i).getY() / sum;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = getRadius();
        float sum = sum(entries), angle = -90f;
        float[] middles = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum > 0 ? 360f * entries.get(i).getY() / sum : 0f;
            middles[i] = angle + sweep / 2f;
            float shift = i == selected ? dp(dataSet.getSelectionShift()) : 0f;
            float sx = (float) Math.cos(Math.toRadians(middles[i])) * shift;
            float sy = (float) Math.sin(Math.toRadians(middles[i])) * shift;
            box.set(cx - radius + sx, cy - radius + sy, cx + radius + sx, cy + radius + sy);
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            angle += sweep;
        }

        float valueRadius = radius * 0.6f;
        if (drawHole) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
            valueRadius = radius * (100f + holeRadius) / 200f;
        }

        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setColor(data.getValueTextColor());
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getY();
            String text = usePercentValues
                    ? String.format(Locale.ENGLISH, "%.1f %%", sum > 0 ? value * 100f / sum : 0f)
                    : String.format(Locale.ENGLISH, "%.1f", value);
            float x = cx + (float) Math.cos(Math.toRadians(middles[i])) * valueRadius;
            float y = cy + (float) Math.sin(Math.toRadians(middles[i])) * valueRadius;
            canvas.drawText(text, x, y, paint);
            if (drawEntryLabels) {
                canvas.drawText(entries.get(i).getLabel(), x, y + paint.getTextSize(), paint);
            }
        }

        if (drawHole) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }

        // The legend: a square in each entry's colour, then its label, in one row at the bottom.
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = dp(extraOffsets[0]), size = paint.getTextSize();
        float bottom = getHeight() - dp(extraOffsets[3]) - paint.descent();
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(dataSet.getColor(i));
            canvas.drawRect(x, bottom - size * 0.8f, x + size * 0.8f, bottom, paint);
            x += size;
            paint.setColor(Color.BLACK);
            canvas.drawText(entries.get(i).getLabel(), x, bottom, paint);
            x += paint.measureText(entries.get(i).getLabel()) + dp(legend.getXEntrySpace());
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float legendHeight() {
        return dp(legend.getTextSize()) * 1.5f;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float sum(List<PieEntry> entries) {
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += entry.getY();
        }
        return sum;
    }
}
