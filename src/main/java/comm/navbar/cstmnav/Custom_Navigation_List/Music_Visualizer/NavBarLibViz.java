package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base view fed by a Visualizer attached to an audio session. bytes stays null until the first
 * waveform capture arrives.
 */
public abstract class NavBarLibViz extends View{

    /**
     * The {@link Visualizer} instance
     */
    protected Visualizer visualizer;

    /**
     * The color of the wave form
     */
    protected int color = Color.BLUE;
    /**
     * The paint to draw the lines
     */
    protected Paint paint;

    /**
     * Data's bytes received by {@link Visualizer}
     */
    protected byte[] bytes;

    /**
     * init(attrs) creates the paint before the subclass init() runs, because subclasses configure
     * that paint.
     */
    public NavBarLibViz(Context context) {
        super(context);
        init(null);
        init();
    }

    public NavBarLibViz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        init();
    }

    public NavBarLibViz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        init();
    }

    private void init(AttributeSet attrs){
        paint = new Paint();
    }

    /**
     * Set the color of the wave form
     * @param color the color of wave
     */
    public void setColor( int color ) {
        this.color = color;

        paint.setColor( color );
    }

    /**
     * Link the {@link MediaPlayer} with {@link Visualizer}
     * @param player {@link MediaPlayer}
     */
    @Deprecated
    public void setPlayer(MediaPlayer player ) {
        setPlayer( player.getAudioSessionId() );
    }

    /**
     * Link a media using it's sessionId to the {@link Visualizer}
     * @param sessionId sessionId of a player in which you want to get the wave form
     */
    public void setPlayer(int sessionId ) {
        // Captures waveform only, not FFT, at half the maximum capture rate. Each capture replaces
        // bytes and requests a redraw. A visualizer from an earlier call is released first.
        if (visualizer != null) visualizer.release();
        visualizer = new Visualizer( sessionId );
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizerView, byte[] bytes, int samplingRate) {
                NavBarLibViz.this.bytes =bytes;
                NavBarLibViz.this.invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);

        visualizer.setEnabled( true );
    }

    /**
     * Release the visualizer
     */
    public void release() {
        // Only valid after setPlayer, which creates the visualizer.
        visualizer.release();
    }

    /**
     * Initiate whatever objects you have to
     */
    protected abstract void init();

    public Visualizer getVisualizer() {
        return this.visualizer;
    }

}
