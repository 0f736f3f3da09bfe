/*
 * Runs a music visualizer screen: it plays a bundled track, draws its live waveform, and lets the
 * user pick a drawing style and color that are pushed to NavBarMusicService. onCreate restores the
 * "Viz", "musicstyle" and "colorval" preferences, creates a MediaPlayer, then attaches a
 * Visualizer to that player's audio session. Each waveform capture goes to mVisualizerView
 * together with the current style and colorvalue, so later edits to those fields show on the next
 * capture. The visualization toggle starts the service, and sendToService broadcasts the style and
 * color while also saving them. The player and visualizer are released in onPause and recreated in
 * onResume whenever mMediaPlayer was set to null.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

/**
 * Implements View.OnClickListener only for the visualization toggle; every other button gets its
 * own anonymous listener in onCreate.
 */
public class NavBarMusicMainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout actionbackbtn;
    TextView toolbartitle;
    NavBarMainActivityMusicView mVisualizerView;
    /**
     * Preferences file name; this class reads and writes the keys "Viz", "musicstyle" and
     * "colorval" in it.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    private MediaPlayer mMediaPlayer;
    private Visualizer mVisualizer;
    AudioManager audioManager;
    LinearLayout vizchangestyle, playmusic, pausemusic;
    Button setstyle;
    /**
     * Cycles through 0, 1 and 2 through vizchangestyle, is passed to updateVisualizer on each
     * capture, and is broadcast as "applystyle".
     */
    private int style = 0;
    ToggleButton visualizationtoggle;
    /**
     * Mirrors the toggle state and the "Viz" preference; onPause uses it to decide whether the
     * player survives a pause.
     */
    private Boolean isCheckedViz = false;
    ImageView changecolor;
    /**
     * Black is only the fallback used when no "colorval" has been saved yet.
     */
    private int colorvalue = Color.BLACK;
    private NavBarMusicService navBarMusicService;
    SharedPreferences.Editor editor;
    Intent musicService;
    SharedPreferences sharedPreferences;
    View tutorialView;
    /**
     * Shorthand values for the positional visibility arguments of toggleButton.
     */
    int gone = View.GONE, visible = View.VISIBLE;

    /* Google Ads */
    private AdManagerAdView adView;
    private FrameLayout adContainerView;

    /**
     * Order matters: the SDK is initialized and the ad view is added to the container before
     * loadBanner requests an ad, and the container lookup needs setContentView to have run first.
     */
    private void loadBannerAds() {
        MobileAds.initialize(this);

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));

        adContainerView.addView(adView);

        loadBanner();
    }

    /**
     * The adaptive size is given first and the standard BANNER size second, so either size is
     * acceptable for the served ad.
     */
    private void loadBanner() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSizes(adSize, AdSize.BANNER);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * The width is converted from pixels to dp, because the adaptive size call expects dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadBannerAds and toggleButton, because both look up views in this
        // layout.
        setContentView(R.layout.activity_nav_bar_music_main);

        loadBannerAds();

        // The eighth argument is viz, so the visualization toggle is the only toolbar toggle left
        // visible.
        toggleButton(gone, gone, gone, gone, gone, gone, gone, visible, gone);

        mVisualizerView = findViewById(R.id.myvisualizerview);
        vizchangestyle = findViewById(R.id.dvizchangestyle);
        playmusic = findViewById(R.id.playmusic);
        pausemusic = findViewById(R.id.pausemusic);
        setstyle = findViewById(R.id.setstyle);
        changecolor = findViewById(R.id.changecolor);
        visualizationtoggle = findViewById(R.id.visualizationtoggle);
        // Clicks on the toggle go to this activity's onClick switch.
        visualizationtoggle.setOnClickListener(this);
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The current false value serves as the default, so on a first run visualization starts
        // off.
        isCheckedViz = sharedPreferences.getBoolean("Viz", isCheckedViz);
        visualizationtoggle.setChecked(isCheckedViz);
        style = sharedPreferences.getInt("musicstyle",0);
        colorvalue = sharedPreferences.getInt("colorval",colorvalue);
        tutorialView = findViewById(R.id.tutorialView);
        // The tutorial hint stays visible for as long as visualization is off.
        if (isCheckedViz) {
            tutorialView.setVisibility(View.GONE);
        } else {
            tutorialView.setVisibility(View.VISIBLE);
        }

        // The player has to exist before initAudio, because the Visualizer binds to this player's
        // audio session id.
        mMediaPlayer = MediaPlayer.create(this,R.raw.testmp3);
        initAudio();

        vizchangestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps around: from 2 the value becomes 3 and is reset to 0. The new style is
                // only saved here; the service receives it later through setstyle or onPause.
                style++;
                if(style==3){
                    style = 0;
                }
                editor.putInt("musicstyle",style);
                // commit writes synchronously, unlike the apply calls used elsewhere in this
                // class.
                editor.commit();
            }
        });

        playmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the enabled flag keeps repeated taps from restarting playback; capture
                // is enabled before start so the first waveform frames are not missed.
                if (!mVisualizer.getEnabled()) {
                    mVisualizer.setEnabled(true);
                    mMediaPlayer.start();
                }

                // The completion listener is set again on every tap. When the track ends it
                // disables capture, so the next play tap passes the check above and starts again.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mVisualizer.setEnabled(false);
                    }
                });
            }
        });

        pausemusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors play: capture and playback stop together, and only while capture is
                // enabled.
                if(mVisualizer.getEnabled()) {
                    mVisualizer.setEnabled(false);
                    mMediaPlayer.pause();
                }
                // Registers the same end-of-track behavior as the play button, so a paused and
                // resumed track still disables capture when it finishes.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mVisualizer.setEnabled(false);
                    }
                });
            }
        });

        setstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current style and color to the service and saves them, without
                // touching local playback.
                sendToService();
            }
        });

        changecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColor();
            }
        });

        // Sample waveform shown before any music is played
        byte[] musicbyte = {
                95, 100, 104, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126,
                127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119,
                -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114, -111, -107, -102,
                -95, -89, -82, -75, -70, -65, -61, -57, -54, -53, -52, -52, -54, -57,
                -61, -67, -73, -80, -88, -95, -101, -107, -112, -116, -120, -125, 12, 118,
                111, 104, 99, 95, 93, 94, 98, 109, 113, 116, 120, 122, 124, 124,
                125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127,
                127, -128, -127, -125, -122, -119, -117, -114, -112, 103, 110, 116, 122, 126,
                127, 126, 122, 117, 111, 104, 98, 92, 87, 83, 80, 77, 75, 73,
                70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100, 103, 106, 109,
                111, 114, 119, 124, -125, -119, -113, -109, -106, -106, -108, -111, -116, -120,
                95, 100, 104, 109, 113, 116, 120, 122, 124, 109, 113, 116, 120, 122,
                124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128,
                -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 124, 125, 125,
                124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128,
                -127, -125, -122, -119, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124,
                125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127,
                -125, -122, -119, -117, -114, -112, -117, -114, -112, -111, -110, -110, -111, -112,
                -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57,
                -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107,
                -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 103,
                110, 116, 122, 126, 127, 126, 122, 117, 111, 104, 98, 92, 87, 83,
                80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100,
                103, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127,
                -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117,
                -114, -112, 106, 109, 111, 114, 119, 124, -125, -119, -113, -109, -106, -106,
                -108, -111, -116, -120, 95, 100, 104, 109, 113, 116, 120, 122, 124, 124,
                125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127,
                127, -128, -127, -125, -122, 109, 113, 116, 120, 122, 124, 124, 125, 125,
                124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128,
                -127, -125, -122, -119, -117, -114, -112, -119, -117, -114, -112, -111, -110, -110,
                -111, -112, -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65,
                -61, -57, -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95,
                -101, -107, -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94,
                98, 103, 110, 116, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124,
                125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127,
                -125, -122, -119, -117, -114, -112, 122, 126, 127, 126, 122, 117, 111, 104,
                98, 92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72,
                77, 83, 89, 95, 100, 103, 106, 109, 111, 114, 119, 124, -125, -119,
                -113, -109, -106, -106, -108, -111, -116, -120, 95, 100, 104, 109, 113,
                116, 120, 122, 124, 124, 109, 113, 116, 120, 122, 124, 124, 125,
                125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127,
                -128, -127, -125, -122, -119, -117, -114, -112, 125, 125, 124, 125, 125,
                126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125,
                -122, -119, -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114,
                -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57, -54, -53,
                -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107, -112,
                -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 103, 109,
                113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127,
                -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117,
                -114, -112, 110, 116, 122, 126, 127, 126, 122, 117, 111, 104, 98,
                92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77,
                83, 89, 95, 100, 103, 106, 109, 111, 114, 119, 109, 113, 116, 120,
                122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127,
                -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 124, -125,
                -119, -113, -109, -106, -106, -108, -111, -116, -120 };

        // The sample is drawn with style 0 whatever style was saved, but in the saved color.
        mVisualizerView.updateVisualizer(musicbyte, 0,colorvalue);

    }

    /**
     * The dialog opens on the saved color, or on colorvalue when none is saved. Only OK updates
     * colorvalue and the preference; cancel changes neither. The view picks up the new color on
     * its next waveform capture, because the capture callback reads colorvalue.
     */
    private void changeColor() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(sharedPreferences.getInt("colorval", colorvalue))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    FrameLayout mframe; private View mNavBarView;
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // save color
                        colorvalue = selectedColor;
                        editor.putInt("colorval", selectedColor);
                        editor.commit();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Scans the running services and compares fully qualified class names, returning true on the
     * first match; the result is logged either way.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    /**
     * Caches the AudioManager and sets up the visualizer on the current mMediaPlayer.
     */
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setupVisualizerFxAndUI();
        audioManager.isMusicActive();
    }

    /**
     * Binds a Visualizer to the player's audio session. Capture only runs between setEnabled(true)
     * and setEnabled(false), which the play, pause and leave handlers control.
     */
    private void setupVisualizerFxAndUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
        }
        // getCaptureSizeRange returns {min, max}, so index 1 picks the largest capture size.
        mVisualizer.setCaptureSize( Visualizer.getCaptureSizeRange()[1]);

        // The rate is half the maximum capture rate, in millihertz. Waveform capture is on and FFT
        // capture is off, so only onWaveFormDataCapture receives data.
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                        // Logs the size and every byte of each capture, which means one log line
                        // per byte at each callback.
                        Log.e("capture", "byte size ::: " + bytes.length);
                        for (int i = 0; i < bytes.length; i++) {
                            Log.e("capture", "byte ::: " + bytes[i]);
                        }
                        // Redraws using the fields as they are at this moment, so a new style or
                        // color takes effect on the next capture.
                        mVisualizerView.updateVisualizer(bytes, style,colorvalue);

                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With visualization on, the current style and color are pushed to the service on every
        // pause. The player is released only when the activity is finishing or being recreated.
        if(isCheckedViz) {
            // sendToService also saves style, color and the Viz flag.
            sendToService();
            // With visualization on, the player is kept across an ordinary pause. Setting
            // mMediaPlayer to null is the signal onResume checks before recreating the player.
            if (isFinishing() || isChangingConfigurations()) {
                if (mMediaPlayer != null) {
                    mVisualizer.release();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        }else {
            // With visualization off, every pause releases both objects, and onResume then builds
            // them again.
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause with visualization off released the player and visualizer: they are created
        // again as in onCreate.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this,R.raw.testmp3);
            initAudio();
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here; releasing is handled in onPause.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the visualization toggle is routed here.
        switch (v.getId()) {
            case R.id.visualizationtoggle:
                // The toggle can only be used when Utils reports a navigation bar height above
                // zero. Otherwise it is forced back off, the tutorial is shown, and
                // Utils.infoDialog is opened.
                if(Utils.getNavigationBarHeight(this) > 0) {
                    if (((ToggleButton) v).isChecked()) {
                        // Turning it on saves "Viz" true, hides the tutorial, and starts the
                        // service 10 ms later through a Handler on the current thread's looper.
                        musicService = new Intent(this, NavBarMusicService.class);
                        isCheckedViz = true;
                        editor.putBoolean("Viz", isCheckedViz);
                        editor.apply();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startService(musicService);
                            }
                        }, 10);
                        tutorialView.setVisibility(View.GONE);
                    } else {
                        // Turning it off stops local capture and playback, saves "Viz" false, and
                        // broadcasts after 10 ms. The broadcast carries only style and color; the
                        // off state reaches storage only through the preference.
                        if (mVisualizer.getEnabled()) {
                            mVisualizer.setEnabled(false);
                            mMediaPlayer.pause();
                        }
                        tutorialView.setVisibility(View.VISIBLE);
                        isCheckedViz = false;
                        editor.putBoolean("Viz", isCheckedViz);
                        editor.apply();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                sendToService();
                            }
                        }, 10);
                    }
                }else {
                    tutorialView.setVisibility(View.VISIBLE);
                    visualizationtoggle.setChecked(false);
                    Utils.infoDialog(this);
                }

                break;
        }
    }

    /**
     * Sends the action "music_change_style" with extras which="VizNavBar", applystyle and
     * colorval. It also saves all three values with apply, which writes to disk asynchronously,
     * before the broadcast goes out.
     */
    private void sendToService() {
        Intent mServiceIntent = new Intent("music_change_style");
        mServiceIntent.putExtra("which", "VizNavBar");
        mServiceIntent.putExtra("applystyle", style);
        mServiceIntent.putExtra("colorval", colorvalue);

        editor.putBoolean("Viz", isCheckedViz);
        editor.putInt("musicstyle", style);
        editor.putInt("colorval", colorvalue);
        editor.apply();

        sendBroadcast(mServiceIntent);
        Log.v("servicestart", "servicestartmainact");
    }

    /**
     * Highlights the visualization toggle with a guided overlay that cannot be dismissed. Tapping
     * the target does the same work as switching the toggle on, and additionally calls
     * sendToService at once, while the service start runs 10 ms later.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.visualizationtoggle) , "Please turn on the button" , "After turning on the button you can design your own navigation bar.")
                .outerCircleColor(R.color.card_bg)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.white)
                .titleTextSize(25)
                .titleTextColor(R.color.gradstart)
                .descriptionTextSize(15)
                .descriptionTextColor(R.color.gradstart)
                .textColor(R.color.gradstart)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(android.R.color.black)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(40), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);

                musicService = new Intent(getApplicationContext(), NavBarMusicService.class);
                isCheckedViz = true;
                visualizationtoggle.setChecked(true);
                editor.putBoolean("Viz", isCheckedViz);
                editor.apply();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startService(musicService);
                    }
                }, 10);
                sendToService();
            }

        });
    }

    /**
     * Arguments are positional: main, color, image, gif, gradient, emoji, battery, viz, selected,
     * each a View visibility constant. It also wires the back button, sets the title and always
     * hides the three-dots menu.
     */
    public void toggleButton(int main, int color, int image, int gif, int gradient, int emoji, int battery, int viz, int selected) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Music Visualizer");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(main);
        findViewById(R.id.colortoggle).setVisibility(color);
        findViewById(R.id.imagetoggle).setVisibility(image);
        findViewById(R.id.giftoggle).setVisibility(gif);
        findViewById(R.id.gradienttoggle).setVisibility(gradient);
        findViewById(R.id.visualizationtoggle).setVisibility(viz);
        findViewById(R.id.batterytoggle).setVisibility(battery);
        findViewById(R.id.emojitoggle).setVisibility(emoji);
        findViewById(R.id.selectedapptoggle).setVisibility(selected);
    }

    @Override
    public void onBackPressed() {
        // The activity goes back and finishes only when apprateus() returns false; when it returns
        // true, this method does nothing more than log.
        NavBarRateUs_contain rateUs_contain = new NavBarRateUs_contain(this);
        if (!rateUs_contain.apprateus()) {
            super.onBackPressed();
            finish();
            toggleButton(gone, gone, gone, gone,gone,gone,gone,gone, gone);
        }
        Log.v("onbackpressed", "onbackpressed");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mVisualizer.getEnabled()) {
            mVisualizer.setEnabled(false);
            mMediaPlayer.pause();
        }
        Log.v("homepressed", "homepressed");
    }
}
