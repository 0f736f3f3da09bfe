/*
 * Small working replacement for the ColorSeekBar library, which no registry here serves: a bar of
 * hues with an optional alpha bar below it. Dragging along a bar moves its thumb, and the listener
 * hears both positions and the colour they give.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarValue, int alphaBarValue, int color);
    }

    /** The colour bar's stops: red, yellow, green, cyan, blue, magenta and red again. */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight = 2;
    private float thumbHeight = 20;
    private float barMargin = 5;
    private boolean touchingAlphaBar;
    private OnColorChangeListener onColorChangeListener;

    /**
     * The layout attributes are ignored in this stub, so the bar keeps the defaults set in its
     * fields. The library reads its seeds, maximum, alpha bar and sizes from those attributes.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = Math.max(0, Math.min(maxPosition, position));
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        invalidate();
    }

    /**
     * Sizes are in dp.
     */
    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        invalidate();
    }

    public void setBarMargin(float barMargin) {
        this.barMargin = barMargin;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /**
     * The hue at the colour bar's position (red at both ends), made transparent as the alpha bar's
     * position grows: position 0 is opaque.
     */
    public int getColor() {
        float hue = 360f * colorBarPosition / maxPosition;
        int alpha = 255 - 255 * alphaBarPosition / maxPosition;
        return Color.HSVToColor(alpha, new float[]{hue % 360f, 1f, 1f});
    }

    private float thumbRadius() {
        return thumbHeight * density / 2;
    }

    private float left() {
        return thumbRadius();
    }

    private float right() {
        return getWidth() - thumbRadius();
    }

    private float rowCenter(int row) {
        return thumbRadius() + row * (thumbHeight + barMargin) * density;
    }

    private float thumbX(int position) {
        return left() + (right() - left()) * position / maxPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas, 0, HUES, colorBarPosition);
        if (showAlphaBar) {
            int opaque = getColor() | 0xff000000;
            drawBar(canvas, 1, new int[]{opaque, opaque & 0x00ffffff}, alphaBarPosition);
        }
    }

    private void drawBar(Canvas canvas, int row, int[] colors, int position) {
        float y = rowCenter(row);
        float half = barHeight * density / 2;
        barPaint.setShader(new LinearGradient(left(), 0, right(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left(), y - half, right(), y + half, barPaint);
        thumbPaint.setColor(getColor() | 0xff000000);
        canvas.drawCircle(thumbX(position), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchingAlphaBar = showAlphaBar && event.getY() > rowCenter(0) + thumbRadius();
        }
        float fraction = (event.getX() - left()) / Math.max(1f, right() - left());
        int position = Math.round(Math.max(0f, Math.min(1f, fraction)) * maxPosition);
        if (touchingAlphaBar) {
            alphaBarPosition = position;
        } else {
            colorBarPosition = position;
        }
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        invalidate();
        return true;
    }
}
