/*
 * A View that draws one waveform frame per call in one of three styles. updateVisualizer stores
 * the frame, style and colour, recolours both paints and invalidates, so onDraw later draws with
 * those values. The service calls it on each capture. The samples are unsigned 8-bit values held
 * in signed bytes, which is why each style adds 128 before scaling. Style 0 joins the samples into
 * a line across the width, style 1 draws bars rising from the bottom edge, and style 2 draws 120
 * spokes around a circle.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class NavBarMusicVisualizer extends View {

    /**
     * Holds the latest frame; null until the first update. The caller's array is kept by
     * reference.
     */
    private byte[] mBytes;
    /**
     * Line endpoints reused across draws, with four floats (x0, y0, x1, y1) per segment as
     * drawLines expects.
     */
    private float[] mPoints;
    private Rect mRect = new Rect();

    private Paint mForePaint = new Paint();
    private Paint circlePaint = new Paint();
    private int style, color, radius;
    /**
     * Number of bars in style 1, kept between 10 and 256 by setDensity.
     */
    private float density = 50;
    /**
     * Pixels taken off each bar's width so neighbouring bars don't touch.
     */
    private int gap = 4;

    public NavBarMusicVisualizer(Context context) {
        super(context);
        init();
    }

    public NavBarMusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBarMusicVisualizer(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBytes = null;
        mForePaint.setStrokeWidth(1f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(getResources().getColor(android.R.color.black));
    }

    public void updateVisualizer( byte[] bytes, int stylevalue, int colorval) {
        this.style = stylevalue;
        mBytes = bytes;
        color = colorval;

        mForePaint.setColor(color);
        circlePaint.setColor(color);

        // No drawing happens here; invalidate schedules onDraw with the stored values.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.style == 0) {
            mForePaint.setStrokeWidth(1f);

            if (mBytes == null) {
                return;
            }

            // The buffer only grows, so frames of the same size reuse it without a new allocation.
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }

            mRect.set(0, 0, getWidth(), getHeight());

            for (int i = 0; i < mBytes.length - 1; i++) {
                // Each sample is mapped to a y value. With height 100, a stored -128 (unsigned
                // 128, silence) becomes 0 and gives y = 50; -1 (unsigned 255) gives 50 +
                // 127*50/128 = 99; 0 gives 0.
                mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
                mPoints[i * 4 + 1] = mRect.height()/2
                        + ((byte) (mBytes[i] + 128)) * (mRect.height()/2) / 128;
                mPoints[i * 4 + 2] = mRect.width() * (i + 1) / (mBytes.length - 1);

                mPoints[i * 4 + 3] = mRect.height()/2
                        + ((byte) (mBytes[i + 1] + 128)) * (mRect.height()/2)
                        / 128;
            }

            // Only this frame's segments: the buffer may be longer from an earlier frame.
            canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mForePaint);

        }else if (this.style == 1){

            if (mBytes != null) {
                mForePaint.setStyle(Paint.Style.FILL);
                // Example: width 1080 and density 50 give bars 21.6 px wide with a 17.6 px stroke.
                // A 1024-sample frame spreads 20.48 samples per bar.
                float barWidth = getWidth() / density;
                float div = mBytes.length / density;
                mForePaint.setStrokeWidth(barWidth-gap);
                for (int i = 0; i < density; i++) {
                    // Spreads the bars evenly over the frame; with more bars than samples, ceil
                    // can reach mBytes.length, so the last sample is the limit.
                    int bnum = Math.min((int) Math.ceil(i * div), mBytes.length - 1);
                    byte xV = mBytes[bnum];
                    // With height 100: a stored -128 gives |x|+128 = 256, cast to 0, so yV = 100
                    // and the bar has no height. A stored -1 gives 129, cast to -127, so yV = 100
                    // - 99 = 1, almost full height. Louder samples draw taller bars.
                    int yV = getHeight()+(byte)(Math.abs(xV) + 128) * getHeight() / 128;
                    float x = i * barWidth + (barWidth / 2);
                    float h = getHeight();
                    // Drawn from the bottom edge up to yV; the wide stroke turns each line into a
                    // bar.
                    canvas.drawLine(x, h, x, yV, mForePaint);
                }
            }


        }else if( style == 2){
            mForePaint.setStyle(Paint.Style.STROKE);
            radius = -1;
            if(getHeight() < getWidth()) {
                radius = getHeight();
            }
            else{
                radius = getWidth();
            }

            // Uses 65% of the smaller side as the diameter: in a 1080x48 view, radius =
            // (int)(48*0.325) = 15. Each of the 120 spokes then gets a 2π·15/120 ≈ 0.79 px stroke,
            // filling its slot on the circle.
            radius = (int) (radius * 0.65/2);
            double maxlen  =  (2 * Math.PI * radius )/120.0;

            mForePaint.setStrokeWidth((float)maxlen);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(4);

            canvas.drawCircle(getWidth()/2,getHeight()/2,radius,circlePaint);
            double angle = 0 ;
            // 120 spokes at 3° each cover the full 360°.
            int degree = 3;
            if(mBytes !=null) {
                mPoints = null;

                // Reallocated on every frame in this style. It holds the 120 spokes only when the
                // frame has at least 120 samples.
                mPoints = new float[mBytes.length * 4];

                for (int i = 0; i < 120; i++) {
                    // The index reaches ceil(119*8.5) = 1012 for a 1024-sample frame, and is
                    // scaled down for smaller ones.
                    int bnum = (int) Math.ceil(i *8.5 * mBytes.length / 1024.0);
                    byte xV = mBytes[bnum];
                    // With height 100, so a quarter of 25: a stored -1 gives 127*25/128 = 24,
                    // outward; 0 gives 128, cast to -128, so -25, inward; -128 gives 0.
                    int yV = (byte) (-Math.abs(xV) + 128) * (getHeight()/4) / 128;

                    // Each spoke runs from the circle at this angle out to radius + yV, or inward
                    // when yV is negative.
                    mPoints[i * 4] = (float) (getWidth() / 2 + radius * Math.cos(Math.toRadians(angle)));
                    mPoints[i * 4 + 1] = (float) (getHeight() / 2 + radius * Math.sin(Math.toRadians(angle)));
                    mPoints[i * 4 + 2] = (float) (getWidth() / 2 + (radius + yV) * Math.cos(Math.toRadians(angle)));
                    mPoints[i * 4 + 3] = (float) (getHeight() / 2 + (radius + yV) * Math.sin(Math.toRadians(angle)));
                    angle = angle + degree;

                }
                canvas.drawLines(mPoints, mForePaint);
            }
        }
    }

    /**
     * Clamps the bar count to the range 10 to 256: 300 becomes 256 and 5 becomes 10. This also
     * keeps the divisor in style 1 from being zero.
     */
    public void setDensity(float density) {
        this.density = density;
        if (density > 256.0f) {
            // Put a ceiling on the density
            this.density = 256.0f;
        }else if(density <10){
            this.density = 10;
        }
    }
}
