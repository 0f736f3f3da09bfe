package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Bar graph that draws one vertical bar per band, with density bands in total.
 */
public class NavBarLibVizMainClass extends NavBarLibViz {

    private float density = 50f;

    /**
     * Width of the gap between 2 bars, in pixels
     */
    private int gap;

    public NavBarLibVizMainClass(Context context) {
        super(context);
    }

    public NavBarLibVizMainClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public NavBarLibVizMainClass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the superclass constructor before this class's field initializers run. The
     * density initializer then sets 50 again, and gap keeps 4 because it has no initializer.
     */
    @Override
    protected void init() {

        // Default density of 50 bars and a gap of 4 pixels
        density = 50f;
        gap = 4;

        super.paint.setStyle( Paint.Style.FILL );
    }

    /**
     * Change the density of the bar graph, the default value is 50
     * @param density the density value you want to set
     */
    public void setDensity( float density ) {

        this.density = density;


        // Clamps density to the range 10 to 256.
        if( this.density > 256)
            this.density = 256;
        else if( this.density < 10 )
            this.density = 10;
    }



    @Override
    protected void onDraw(Canvas canvas) {

        if( this.bytes != null) {
            // Divide the view into 'density' bands and sample one byte for each band
            float bandWidth = getWidth()/density;

            // For example, 1024 bytes over 50 bands gives 20.48, so the sampled indexes are 0, 21,
            // 41 and so on.
            float divisions = bytes.length / density;

            // Set the stroke width
            paint.setStrokeWidth( bandWidth - gap );


            for (int i = 0; i < density; i++) {

                // Sample the byte for this band; its magnitude sets the bar height
                // With more bands than bytes, ceil can reach bytes.length.
                int y = Math.min((int) Math.ceil(i * divisions), bytes.length - 1);
                // Math.abs widens to int, so -128 becomes 128, and the sum wraps when cast back to
                // byte. Byte -128 gives a bar of length 0, and byte 0 gives a full-height bar.
                int val = this.getHeight() + ( (byte) (Math.abs(bytes[y]) + 128) * getHeight() / 128 );

                // Draw the line starting from the bottom until the byte's height
                float x = bandWidth * i + bandWidth / 2;
                canvas.drawLine( x, getHeight(), x, val, super.paint );

            }

            super.onDraw(canvas);
        }
    }
}
