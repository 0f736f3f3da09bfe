/*
 * Lets the user pick one color, either from fifteen preset swatches or from a color-wheel dialog,
 * and stores it with an on/off flag in SharedPreferences. A broadcast with action "getting_data"
 * then tells a receiver to re-read those preferences. onCreate sets the layout, starts the banner
 * and interstitial ad loads, and then calls initialization, which reads the stored flag, color and
 * highlighted swatch position before wiring the click listeners. The fields color, isCheckedColor
 * and the single editor are shared by every click path. Each path saves its value first and then
 * calls sendToService, so the receiver always finds current data. Leaving the screen may show the
 * preloaded interstitial, unless the rate-us helper keeps the screen open.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Color_List_Option;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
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
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelectedApp;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

/**
 * Serves as its own click listener for the fifteen swatches, the color toggle and the selected-app
 * row. The color picker button has its own anonymous listener instead, so onClick has no case for
 * it.
 */
public class NavBarColorOption extends AppCompatActivity implements View.OnClickListener {

    LinearLayout color1, color2, color3, color4, color5, color6, color7, color8, color9, color10, color11, color12, color13, color14, color15, dselectedapp, colorpickerbtn;
    /**
     * Sixteen slots: indexes 0 to 14 hold the swatches in order and index 15 holds the picker
     * button. That index, not a view id, is what gets saved as "initcolorpos".
     */
    LinearLayout[] colors;
    private ToggleButton colortoggle, maintoggle, gradienttoggle, imagetoggle, giftoggle, emojitoggle, batterytoggle, visualizationtoggle;
    /**
     * Mirrors the color toggle. It reaches preferences under "Color" only when sendToService runs.
     */
    private Boolean isCheckedColor = false;
    /**
     * Short aliases used as arguments to toggleButton.
     */
    int gone = View.GONE;
    int visible = View.VISIBLE;
    LinearLayout actionbackbtn;
    TextView toolbartitle;
    ImageView toggleoff_found;
    /**
     * Current color as an ARGB int. It starts as the red resource and is replaced by any stored
     * "isCheckedColorvalue"; it also seeds the picker dialog.
     */
    private int color;
    View tutorialView;


    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by every write; each put is followed by apply.
     */
    private SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref Emoji";

    private FrameLayout adContainerView;
    private AdManagerAdView adView;
    /**
     * Holds a loaded interstitial. It is null until onAdLoaded runs, and it is set back to null on
     * load failure or once the ad is shown. It is loaded only from onCreate, so one activity
     * instance shows at most one interstitial.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;

    private String TAG = "adslog";

    //loading Banner ads via Adview
    private void loadBannerAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        // Gather a reference to the ad container
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdManagerAdView in code
        adView = new AdManagerAdView(this);
        // The unit id must be set before loadAd, and the view must be in the container before it
        // can lay out the banner.
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(adView);

        // Load the banner with an adaptive ad size.
        loadBanner();
    }


    /**
     * Offers the width-fitted adaptive size first, with the standard fixed BANNER size as a second
     * accepted size.
     */
    private void loadBanner() {
        // Create an ad request to load the ad into the AdView
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // Start loading the ad into the AdView
        AdSize adSize = getAdSize();
        // Set the adSize on the AdView.
        adView.setAdSizes(adSize, AdSize.BANNER);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes its width
     * in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        // Example: 1080 px at density 2.75 gives 392.7, and the int cast truncates that to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //loading interstitial ads via ad manager

    private void loadInterstitialAd() {

        // Load an ad.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // Loading is asynchronous. Until one of the callbacks below runs, showInterstitialAd finds
        // a null reference and only logs.
        AdManagerInterstitialAd.load(this,  getString(R.string.ad_manager_interstitial), adRequest,

                new AdManagerInterstitialAdLoadCallback() {

                    @Override

                    public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {

                        // The mAdManagerInterstitialAd reference will be null until

                        // an ad is loaded.

                        mAdManagerInterstitialAd = adManagerInterstitialAd;

                        Log.i(TAG, "onAdLoaded");

                    }


                    @Override

                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // Handle the error

                        Log.i(TAG, loadAdError.getMessage());

                        // Clearing on failure keeps showInterstitialAd on its "not ready" branch.
                        mAdManagerInterstitialAd = null;

                    }

                });

    }

    //showing interstitial ads
    public void showInterstitialAd() {
        // A back press before the load finishes, or after the single ad was shown, takes the else
        // branch.
        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.show(this);
            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Dropping the reference once shown means the same ad object can't be shown a
                    // second time.
                    mAdManagerInterstitialAd = null;
                    Log.d(TAG, "The ad was shown.");
                    // Called when fullscreen content is shown.
                }
            });

        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the ad loaders and initialization all look up
        // views by id.
        setContentView(R.layout.activity_nav_bar_color_option);


        //ads code start
        loadBannerAds();
        loadInterstitialAd();

        // Runs after the ad loads have started and reads the preferences the other methods depend
        // on.
        initialization();


    }


    private void initialization() {
        // Fallback color, used when nothing has been saved yet.
        color = getResources().getColor(R.color.color_red);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The toggle state defaults to off when the "Color" key is absent.
        isCheckedColor = sharedPreferences.getBoolean("Color", isCheckedColor);
        // Restores the last chosen color, so the picker dialog opens on it.
        color = sharedPreferences.getInt("isCheckedColorvalue", color);

        colors = new LinearLayout[16];

        tutorialView = findViewById(R.id.tutorialView);
        color1 = findViewById(R.id.colors1);
        color2 = findViewById(R.id.colors2);
        color3 = findViewById(R.id.colors3);
        color4 = findViewById(R.id.colors4);
        color5 = findViewById(R.id.colors5);
        color6 = findViewById(R.id.colors6);
        color7 = findViewById(R.id.colors7);
        color8 = findViewById(R.id.colors8);
        color9 = findViewById(R.id.colors9);
        color10 = findViewById(R.id.colors10);
        color11 = findViewById(R.id.colors11);
        color12 = findViewById(R.id.colors12);
        color13 = findViewById(R.id.colors13);
        color14 = findViewById(R.id.colors14);
        color15 = findViewById(R.id.colors15);

        colorpickerbtn = findViewById(R.id.colorpickerbtn);

        // This has to wait until every swatch and the picker button are found and
        // sharedPreferences is assigned, since it reads "initcolorpos" and paints that slot.
        addingLLinArray();

        dselectedapp = findViewById(R.id.dselectedapp);

        colortoggle = findViewById(R.id.colortoggle);
        toggleoff_found = findViewById(R.id.color_toggleoff_found);

        // The second argument is colorT, so the color toggle is the only toggle left visible on
        // this screen.
        toggleButton(gone, visible, gone, gone, gone, gone, gone, gone, gone);

        // Restores the toggle before any click listener is attached. setChecked does not fire an
        // OnClickListener, so nothing is broadcast here.
        colortoggle.setChecked(isCheckedColor);

        // The tutorial view is shown only while the feature is off.
        if (isCheckedColor) {
            tutorialView.setVisibility(View.GONE);
        } else {
            tutorialView.setVisibility(View.VISIBLE);
        }

        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
        color9.setOnClickListener(this);
        color10.setOnClickListener(this);
        color11.setOnClickListener(this);
        color12.setOnClickListener(this);
        color13.setOnClickListener(this);
        color14.setOnClickListener(this);
        color15.setOnClickListener(this);

        dselectedapp.setOnClickListener(this);
        colortoggle.setOnClickListener(this);

        colorpickerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a flower-style wheel with density 12, starting on the current color.
                ColorPickerDialogBuilder
                        .with(view.getContext())
                        .setTitle("Choose color")
                        .initialColor(color)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Live wheel changes are ignored; only the ok button commits a color.
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            private View mNavBarView;
                            FrameLayout mframe;

                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Highlights slot 15 and saves 15 as "initcolorpos", so on the
                                // next launch the picker button is the outlined slot.
                                selectedColor(colorpickerbtn);

                                //saving the picked color and notifying the service
                                color = selectedColor;
                                // The color has to be saved before sendToService broadcasts,
                                // because the intent carries no color of its own.
                                editor.putInt("isCheckedColorvalue", color);
                                editor.apply();
                                sendToService();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            // Cancel leaves the stored color, the position and the highlight
                            // unchanged.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

    }

    /**
     * Fills the array in swatch order, then paints the stored position black. Example: a stored 3
     * outlines color4; with nothing stored, 0 outlines color1. The stored value must lie in 0 to
     * 15, and selectedColor only ever writes indexes from this array.
     */
    private void addingLLinArray() {
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color3;
        colors[3] = color4;
        colors[4] = color5;
        colors[5] = color6;
        colors[6] = color7;
        colors[7] = color8;
        colors[8] = color9;
        colors[9] = color10;
        colors[10] = color11;
        colors[11] = color12;
        colors[12] = color13;
        colors[13] = color14;
        colors[14] = color15;
        colors[15] = colorpickerbtn;

        // Logs the array length, 16.
        Log.v("lengthofarray", "" + colors.length);

        int pos = sharedPreferences.getInt("initcolorpos", 0);

        // Only the stored slot is repainted; the other slots keep the background from the layout
        // until selectedColor runs.
        colors[pos].setBackgroundColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Compares views by reference. The match turns black and its index is saved, and every other
     * slot turns white. A view not in the array leaves all slots white and saves nothing.
     */
    private void selectedColor(LinearLayout view) {

        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == view) {
                colors[i].setBackgroundColor(getResources().getColor(android.R.color.black));
                //saving position into sharedpreferences
                editor.putInt("initcolorpos", i);
                editor.apply();
            } else {
                colors[i].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

    }
    /**
     * Saves the color and notifies the receiver but leaves the highlight alone, so each caller
     * runs selectedColor first.
     */
    private void colorFromPlates(int col) {
        color = col;
        editor.putInt("isCheckedColorvalue", color);
        editor.apply();
        sendToService();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. The picker button is not listed here because it has its own
        // listener.
        switch (view.getId()) {
            case R.id.colortoggle:
                // A height of 0 is taken to mean the device shows no navigation bar to color.
                int navigationBarHeight = Utils.getNavigationBarHeight(this);

                if (navigationBarHeight > 0) {
                    // isChecked already holds the new state by the time a click is delivered. Both
                    // branches save it through sendToService.
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedColor = true;
                        tutorialView.setVisibility(View.GONE);
                        sendToService();
                    } else {
                        isCheckedColor = false;
                        tutorialView.setVisibility(View.VISIBLE);
                        sendToService();
                    }
                } else {
                    // Forces the toggle back off and shows an info dialog. isCheckedColor and the
                    // stored "Color" value are left as they were, and nothing is broadcast.
                    tutorialView.setVisibility(View.VISIBLE);
                    colortoggle.setChecked(false);
                    Utils.infoDialog(this);
                }
                break;
            case R.id.dselectedapp:
                // Opens the selected-app screen; this screen stays on the back stack.
                startActivity(new Intent(view.getContext(), NavBarSelectedApp.class));
                break;

            // Each swatch case works the same way. Example: tapping colors2 outlines index 1,
            // saves "initcolorpos" 1, stores the color_blue resource and broadcasts.
            case R.id.colors1:
                selectedColor(color1);
                colorFromPlates(getResources().getColor(R.color.color_red));
                break;
            case R.id.colors2:
                selectedColor(color2);
                colorFromPlates(getResources().getColor(R.color.color_blue));
                break;
            case R.id.colors3:
                selectedColor(color3);
                colorFromPlates(getResources().getColor(R.color.color_3));
                break;
            case R.id.colors4:
                selectedColor(color4);
                colorFromPlates(getResources().getColor(R.color.color_4));
                break;
            case R.id.colors5:
                selectedColor(color5);
                colorFromPlates(getResources().getColor(R.color.color_5));
                break;
            case R.id.colors6:
                selectedColor(color6);
                colorFromPlates(getResources().getColor(R.color.color_6));
                break;
            case R.id.colors7:
                selectedColor(color7);
                colorFromPlates(getResources().getColor(R.color.color_7));
                break;
            case R.id.colors8:
                selectedColor(color8);
                colorFromPlates(getResources().getColor(R.color.color_8));
                break;
            case R.id.colors9:
                selectedColor(color9);
                colorFromPlates(getResources().getColor(R.color.color_9));
                break;
            case R.id.colors10:
                selectedColor(color10);
                colorFromPlates(getResources().getColor(R.color.color_10));
                break;
            case R.id.colors11:
                selectedColor(color11);
                colorFromPlates(getResources().getColor(R.color.color_11));
                break;
            case R.id.colors12:
                selectedColor(color12);
                colorFromPlates(getResources().getColor(R.color.color_12));
                break;
            case R.id.colors13:
                selectedColor(color13);
                colorFromPlates(getResources().getColor(R.color.color_13));
                break;
            case R.id.colors14:
                selectedColor(color14);
                colorFromPlates(getResources().getColor(R.color.color_14));
                break;
            case R.id.colors15:
                selectedColor(color15);
                colorFromPlates(getResources().getColor(R.color.color_15));
                break;
        }
    }

    /**
     * Persists the toggle flag and then broadcasts action "getting_data" with "which" =
     * "ColorNavBar". The receiver must read the color and flag from the same preferences file.
     * apply updates the in-memory preferences at once, so a reader in the same process sees the
     * new values before the disk write ends.
     */
    private void sendToService() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "ColorNavBar");
        editor.putBoolean("Color", isCheckedColor);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Shows a one-time highlight on the color toggle that can't be dismissed by tapping outside
     * it.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.colortoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
                        // All options below are optional
                        .outerCircleColor(R.color.card_bg)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)  // Specify the color of the description text
                        .textColor(R.color.gradstart)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        // Calling super keeps the listener's default handling of the target tap
                        // before the toggle is switched on.
                        super.onTargetClick(view);
                        // Switches the feature on directly. This path skips the navigation-bar
                        // height check that the toggle's onClick performs.
                        colortoggle.setChecked(true);
                        isCheckedColor = true;
                        sendToService();
                    }
                });
    }

    /**
     * Sets up the shared toolbar: the back action, the title and a hidden menu icon. Each toggle's
     * visibility is then set from the arguments in parameter order, where the second, colorT,
     * controls this screen's toggle.
     */
    public void toggleButton(int mainT, int colorT, int imageT, int gifT, int gradientT, int emojiT, int batteryT, int visualisationT, int selectedAppT) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar back button through onBackPressed, so it gets the same
                // rate-us check and interstitial as the system back key.
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select Color");
        // The overflow icon belongs to the shared toolbar layout and is hidden on this screen.
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);

        findViewById(R.id.maintoggle).setVisibility(mainT);
        findViewById(R.id.colortoggle).setVisibility(colorT);
        findViewById(R.id.imagetoggle).setVisibility(imageT);
        findViewById(R.id.giftoggle).setVisibility(gifT);
        findViewById(R.id.gradienttoggle).setVisibility(gradientT);
        findViewById(R.id.visualizationtoggle).setVisibility(visualisationT);
        findViewById(R.id.batterytoggle).setVisibility(batteryT);
        findViewById(R.id.emojitoggle).setVisibility(emojiT);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedAppT);

    }


    /**
     * Only calls super; the screen re-reads nothing when resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The helper decides whether a review prompt takes over this back press. When it returns
        // true, this screen stays open and only the log line below runs.
        NavBarRateUs_contain rateUs_contain = new NavBarRateUs_contain(this);
        Boolean showAppReview = rateUs_contain.apprateus();
        if (!showAppReview) {
            super.onBackPressed();
            // Shows the interstitial only if one finished loading; otherwise this just logs.
            showInterstitialAd();
            finish();
            // Hides every toggle in the shared toolbar as the screen closes.
            toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, gone);
        }

        Log.v("onbackpressed", "onbackpressed");
    }

    @Override
    protected void onPause() {
        // Only calls super; every choice was already saved when it was made.
        super.onPause();
    }


}
