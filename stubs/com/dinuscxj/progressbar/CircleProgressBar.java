/*
 * Small working replacement for the CircleProgressBar library, which no registry here serves: a
 * round progress of 0 to 100 drawn in the style set, as the bar's battery styles name them.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The attributes are passed up but never read in this stub, so the colours, the style and the
 * sizes stay at its fixed defaults. The library, by contrast, takes its style, colours and sizes
 * from the layout's attributes.
 */
public class CircleProgressBar extends View {

    /** A ring whose arc grows with the progress. */
    public static final int SOLID_LINE = 1;
    /** A filled pie slice. */
    public static final int SOLID = 2;
    /** A ring of ticks, those up to the progress coloured. */
    public static final int LINE = 3;

    private static final int TICKS = 30;
    private static final int MAX = 100;

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int style = SOLID_LINE;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        restPaint.setColor(Color.LTGRAY);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float sweep = 360f * progress / MAX;
        if (style == SOLID) {
            donePaint.setStyle(Paint.Style.FILL);
            restPaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(bounds, restPaint);
            canvas.drawArc(bounds, -90, sweep, true, donePaint);
        } else if (style == LINE) {
            donePaint.setStrokeWidth(stroke / 2);
            restPaint.setStrokeWidth(stroke / 2);
            float cx = bounds.centerX(), cy = bounds.centerY(), outer = bounds.width() / 2, inner = outer - stroke;
            for (int i = 0; i < TICKS; i++) {
                double angle = Math.toRadians(360.0 * i / TICKS - 90);
                float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin,
                        i * MAX < progress * TICKS ? donePaint : restPaint);
            }
        } else {
            donePaint.setStyle(Paint.Style.STROKE);
            restPaint.setStyle(Paint.Style.STROKE);
            donePaint.setStrokeWidth(stroke);
            restPaint.setStrokeWidth(stroke);
            canvas.drawOval(bounds, restPaint);
            canvas.drawArc(bounds, -90, sweep, false, donePaint);
        }
    }
}
