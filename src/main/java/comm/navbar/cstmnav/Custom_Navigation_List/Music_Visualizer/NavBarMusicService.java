/*
 * Runs as a sticky background service that draws the device's audio output as an overlay strip
 * along the bottom of the screen. onCreate reads the saved style and colour from private
 * preferences, registers a receiver for "music_change_style" broadcasts, adds the overlay view if
 * overlay drawing is permitted, then starts a Visualizer on the output mix. Each waveform capture
 * hands the bytes to the overlay view together with the current style and colour fields, which the
 * receiver can change at any time. The "Viz" preference decides what happens at the end: while it
 * is true, destroying the service or removing its task starts it again; when it is false, the
 * service stops itself.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

public class NavBarMusicService extends Service {


    /**
     * The visualizer view reads style as 0 for a waveform line, 1 for bars and 2 for a circle of
     * spokes; other values draw nothing. Both fields stay at their defaults until preferences or a
     * broadcast set them.
     */
    int style = 0, color = Color.BLACK;
    private WindowManager mWindowManager;
    NavBarMusicVisualizer mVisualizerView;
    private Visualizer mVisualizer;
    AudioManager audioManager;
    /**
     * Name of the private preferences file that holds "musicstyle", "colorval" and the "Viz"
     * on/off flag.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    SharedPreferences sharedPreferences;
    Intent musicService;
    View mainVisualizerView;
    private MediaPlayer mMediaPlayer;


    /**
     * Acts only on broadcasts whose "which" string extra is "VizNavBar", so such broadcasts are
     * expected to carry that extra. When "Viz" is on, it copies the new style and colour into the
     * fields; when it is off, it stops the service.
     */
    private BroadcastReceiver Changestyle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("servicestart", "servicestartonrecieve");
            if (intent.getStringExtra("which").equals("VizNavBar")) {
                Log.v("servicestart", "servicestartif");
                if(sharedPreferences.getBoolean("Viz", false)) {
                    // The values are not written back to preferences here, and they show at the
                    // next waveform capture, which reads these fields.
                    NavBarMusicService.this.style = intent.getIntExtra("applystyle", 0);
                    NavBarMusicService.this.color = intent.getIntExtra("colorval", color);
                    Log.v("servicestart", "servicestart");
                }
                else{
                    Log.v("servicestart", "servicestop");
                    // With "Viz" off, onDestroy releases the visualizer and does not start a new
                    // instance.
                    stopSelf();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v("servicestart", "serviceoncreate");
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // Restores the last stored style and colour, so a restarted instance draws as before.
        style = sharedPreferences.getInt("musicstyle", 0);
        color = sharedPreferences.getInt("colorval", color);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("music_change_style");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(Changestyle, intentFilter);


        if(mainVisualizerView ==null){
            initNavBar();
        }

        // Runs even when no overlay was added; the capture callback then returns early because the
        // view is null.
        initAudio();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicestart","serviceonstart");
        // All setup happens in onCreate, so repeated startService calls on a running instance add
        // no second overlay. START_STICKY asks the system to recreate the service after it kills
        // it.
        return START_STICKY;
    }


    private void initNavBar() {

        // From Marshmallow on, overlays need a user grant. Without it the method returns early,
        // leaving the overlay views and mWindowManager null.
        if(Utils.IS_AT_LEAST_MARSHMALLOW) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);

        // The strip is as tall as the nav_bar_size dimension.
        final int navBarSize = getResources().getDimensionPixelSize(R.dimen.nav_bar_size);

        mainVisualizerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.navbar_music_viz_navbar, null);
        mVisualizerView = mainVisualizerView.findViewById(R.id.myvisualizerview);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = navBarSize;
        params.x = 0;
        // With bottom gravity, a negative y moves the strip down by its own height.
        // FLAG_LAYOUT_NO_LIMITS lets it sit partly beyond the screen edge instead of being clamped
        // back.
        params.y = -navBarSize;
        params.gravity = Gravity.BOTTOM;

        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. In both branches the flags make the window neither focusable nor
        // touchable, so touches pass through to whatever lies below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            params.format = PixelFormat.TRANSLUCENT;

        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            params.format = PixelFormat.TRANSLUCENT;
        }
        // The window added here is removed at the end of onDestroy.
        mWindowManager.addView(mainVisualizerView, params);
    }


    private void initAudio() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // This creates mVisualizer, so it must run before setEnabled below.
        setupVisualizerFxAndUI();
        // Make sure the visualizer is enabled only when you actually want to
        // receive data, and
        // when it makes sense to receive data.
        mVisualizer.setEnabled(true);
    }


    private void setupVisualizerFxAndUI() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Audio session 0 attaches the Visualizer to the global output mix rather than to a
            // single player.
            mVisualizer = new Visualizer(0);
        }
        // Captures at half the maximum rate, with waveform on and FFT off, so only
        // onWaveFormDataCapture receives data.
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                // Without the overlay permission no view was made, and there is nothing to draw.
                if (mVisualizerView == null) return;
                // Hides the strip while no music plays and shows it again at the next capture made
                // during playback.
                if (audioManager.isMusicActive()) {
                    mVisualizerView.setVisibility(View.VISIBLE);
                } else {
                    mVisualizerView.setVisibility(View.GONE);
                }

                // Passing the fields on every frame is what makes a broadcast change appear
                // without any restart.
                mVisualizerView.updateVisualizer(bytes, style, color);
                Log.v("initialbyte", "" + bytes);
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] fft,
                                         int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v("servicestart","serviceondestroy");
        // Both branches disable and release the visualizer and clear the overlay's children. Only
        // the "Viz"-on branch then starts a fresh instance.
        if (sharedPreferences.getBoolean("Viz", false)) {

            Log.v("servicestart", "servicetrue");

            if (mMediaPlayer == null) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mMediaPlayer = null;
                if(mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();

            }
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
                if(mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();

            }

            // The new instance runs onCreate again, re-reading preferences and adding its own
            // overlay.
            Intent restartService = new Intent(this, NavBarMusicService.class);
            startService(restartService);
        }
        else{

            Log.v("servicestart", "servicefalse");

            if (mMediaPlayer == null) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mMediaPlayer = null;
                if(mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();

            }
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
                if(mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();

            }

        }
        unregisterReceiver(Changestyle);
        // The overlay window goes with this instance; a restarted one adds its own.
        if (mainVisualizerView != null) mWindowManager.removeView(mainVisualizerView);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Runs when the app's task is removed. The visualizer keeps running if "Viz" is on.
        if (sharedPreferences.getBoolean("Viz", false))
        {
            startService(new Intent(this, NavBarMusicService.class));
        }
        else
            {
            stopSelf();
        }

    }

}
