/*
 * A View that draws audio capture bytes in one of three styles: a continuous waveform line (0),
 * vertical bars (1) or spokes around a circle (2). The caller pushes bytes, style and color
 * through updateVisualizer, which stores them, recolors both paints and calls invalidate; onDraw
 * then reads those fields. Any other style value draws nothing. The color starts as transparent,
 * so nothing is visible until a color is passed in.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class NavBarMainActivityMusicView extends View {
    /**
     * Last captured samples. It is null until the first update, and while it is null styles 0 and
     * 1 draw nothing and style 2 draws only the ring.
     */
    private byte[] mBytes;
    /**
     * Style 0 reuses this buffer while it is large enough, but style 2 allocates a new one every
     * frame.
     */
    private float[] mPoints;       //mPoints      array to draw the lines on the image parameters are the coordinates
    private Rect mRect = new Rect();
    private Paint mForePaint = new Paint();
    /**
     * Used only by style 2, to outline the ring.
     */
    Paint circlePaint= new Paint();
    private int gap = 4;
    /**
     * Number of bars for style 1, kept between 10 and 256 by setDensity.
     */
    private float density = 50f;
    private int style;
    private int radius;
    private int color=Color.TRANSPARENT;



    public NavBarMainActivityMusicView(Context context) {
        super(context);
        init();
    }

    public NavBarMainActivityMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBarMainActivityMusicView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    private void init() {
        mBytes = null;

        // Line width
        mForePaint.setStrokeWidth(1f);

        mForePaint.setAntiAlias(true);
        // This initial black is replaced by the color from the first updateVisualizer call.
        mForePaint.setColor(
                getResources().getColor(android.R.color.black));
    }


    public void updateVisualizer(byte[] bytes, int style, int color) {
        // Update the view with the bytes
        this.style = style;
        mBytes = bytes;
        this.color=color;

        mForePaint.setColor(this.color);
        circlePaint.setColor(this.color);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //For Fixed Wave style visualization
        if(style==0) {
            mForePaint.setStrokeWidth(1f);


            int i = 0;

            if (mBytes == null) {
                return;
            }


            // Each segment needs four floats: x0, y0, x1, y1.
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }

            mRect.set(0, 0, getWidth(), getHeight());

            for (i = 0; i < mBytes.length - 1; i++) {
                // Integer maths spreads the points over the width, e.g. width 1000 with 1024 bytes
                // puts i=512 at 1000*512/1023 = 500.
                mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);

                // Adding 128 and casting back to byte turns the unsigned sample (128 means
                // silence) into a signed offset from the centre. For example, with a height of
                // 200, byte -128 lands at 100 and byte -1 lands at 100+127*100/128 = 199.
                mPoints[i * 4 + 1] = mRect.height() / 2
                        + ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;

                mPoints[i * 4 + 2] = mRect.width() * (i + 1)
                        / (mBytes.length - 1);

                mPoints[i * 4 + 3] = mRect.height() / 2
                        + ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
            }

            // Only this frame's segments: the buffer may be longer from an earlier frame.
            canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mForePaint);

        }//for Fixed Wave



        else if(style==1)//for bars
            {
            if (mBytes != null) {

                mForePaint.setStyle( Paint.Style.FILL );

                // Divide the view into 'density' bands and sample one byte for each band
                float bandWidth = getWidth()/density;

                // Bytes per band, e.g. 1024/50 = 20.48, so band i samples index ceil(i*20.48).
                float divisions = mBytes.length / density;

                // Set the stroke width
                mForePaint.setStrokeWidth( bandWidth - gap );


                for (int i = 0; i < density; i++) {

                    // Sample the byte for this band; its magnitude sets the bar height
                    // With more bands than samples, ceil can reach mBytes.length.
                    int y = Math.min((int) Math.ceil(i * divisions), mBytes.length - 1);
                    // The bar's top y. |b| runs from 0 to 128, so (byte)(|b|+128) runs from -128
                    // up to 0. For example, with a height of 100, b=0 reaches y=0 (full height),
                    // b=-64 gives 100-50 = 50, and b=-128 gives 100 (no bar).
                    int val = this.getHeight() + ( (byte) (Math.abs(mBytes[y]) + 128) * getHeight() / 128 );

                    // Draw the line starting from the bottom until the byte's height
                    float x = bandWidth * i + bandWidth / 2;
                    canvas.drawLine( x, getHeight(), x, val, mForePaint );

                }

            }
        }//for bars
        else if(style==2)
        {

            mForePaint.setStyle( Paint.Style.STROKE );

            radius =-1;

            if(getHeight()<getWidth()){
                radius=getHeight();
            }else{
                radius=getWidth();
            }
            // The radius is 65% of the smaller side, halved, e.g. a 200x1000 view gives 65.
            radius=(int)((radius*.65)/2);


            double circularLengthPrcnt = 0;
            double circleLen = radius * 2 * Math.PI;

            // The circumference is split among 120 spokes, so each stroke is as wide as its share,
            // e.g. radius 65 gives about 408.4/120 = 3.4.
            circularLengthPrcnt = circleLen / (120);

            // Set the stroke width
            mForePaint.setStrokeWidth( (float)(circularLengthPrcnt) );

            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(4f);

            // The ring is drawn even when there are no bytes yet.
            canvas.drawCircle(getWidth()/2,getHeight()/2,radius,circlePaint);

            int id =0;
            double divisions  = 0;
            double angle      = 0;

            if(mBytes != null) {

                mPoints = null;
                mPoints = new float[mBytes.length * 4];

                for (int i = 0; i < 120; i++) {

                    // Spokes are 3 degrees apart, so the 120 spokes cover 360 degrees.
                    angle = divisions * 3;
                    // The last index is ceil(119 * 8.5) = 1012 for 1024 entries, and is scaled
                    // down for shorter captures.
                    id = (int) Math.ceil(i * 8.5 * mBytes.length / 1024.0);

                    // Spoke length is (byte)(128-|b|)*(H/4)/128, e.g. with H=200, b=-64 gives 25
                    // outward, |b|=128 gives 0, and b=0 gives -50 (pointing inward).
                    int length = (byte) ( - Math.abs(mBytes[id]) + 128) * (this.getHeight()/4) / 128;

                    // Each spoke starts on the ring and ends radius+length from the centre along
                    // the same angle.
                    mPoints[i * 4]     = (float) (getWidth()/2 + (radius) * Math.cos(Math.toRadians(angle)));
                    mPoints[i * 4 + 1] = (float) (getHeight()/2 + (radius) * Math.sin(Math.toRadians(angle)));
                    mPoints[i * 4 + 2] = (float) (getWidth()/2 + (radius + length) * Math.cos(Math.toRadians(angle)));
                    mPoints[ i * 4 + 3]= (float) (getHeight()/2 + (radius + length) * Math.sin(Math.toRadians(angle)));

                    divisions++;
                }

                canvas.drawLines(mPoints,mForePaint);

            }

        }
    }


    /**
     * Clamps the bar count, e.g. 5 becomes 10 and 300 becomes 256. Only the style 1 bars use it.
     */
    public void setDensity( float density ) {

        this.density = density;

        if( this.density > 256)
        this.density = 256;
        else if( this.density < 10 )
        this.density = 10;
    }



}
