/*
 * Lets the user pick three colors and a linear or radial shape for a navigation bar gradient,
 * shows it live on a preview layout, and broadcasts the choice. onCreate loads the saved colors,
 * bar positions, shape and on/off flag from preferences, then wires three color seek bars whose
 * listeners redraw the preview through color_gradient. The set button copies the colors and shape
 * into a SomeGradientDrawable, saves them and calls sendToService. The on/off toggle only updates
 * the "Gradient" flag and broadcasts. All state lives in instance fields shared by the listeners,
 * and one GradientDrawable is reused for every redraw.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

public class NavBarGradientOnNavigation extends AppCompatActivity implements View.OnClickListener {
//    for shape of gradient background type 0 is for linear gradient and 1 is for radial gradient
    int onepos, twopos, threepos;
    SharedPreferences sharedPreferences;
    /**
     * One editor shared by every listener; each write path ends with apply(), which saves
     * asynchronously.
     */
    SharedPreferences.Editor editor;
    Button setbtn;
    /**
     * Passed unchanged to setGradientType in color_gradient; the shape toggle sets it and
     * initlayoutparams restores it from "shapetype".
     */
    int shapetype;
    /**
     * ARGB colors from the three seek bars; a missing preference gives 0, which is fully
     * transparent.
     */
    int colorone, colortwo, colorthree;
    ToggleButton gradientshape;
    ColorSeekBar seekthree, seektwo, dseekone;
    GradientDrawable gradientDrawable;
    /**
     * Preference file holding the colors, bar positions, shapetype, "linear_grad" and the
     * "Gradient" on/off flag.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    LinearLayout includenavgrad;
    /**
     * Visibility constants passed as arguments to toggleButton.
     */
    int visible = View.VISIBLE, gone = View.GONE;
    ToggleButton gradienttoggle;
    private AdManagerAdView adView;
    private FrameLayout adContainerView;

    private void loadBannerAds() {
        MobileAds.initialize(NavBarGradientOnNavigation.this);

        adContainerView = findViewById(R.id.ad_view_container);

        // The banner is created in code and added to the container, so the layout only needs the
        // empty ad_view_container.
        adView = new AdManagerAdView(NavBarGradientOnNavigation.this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));

        adContainerView.addView(adView);

        loadBanner();
    }

    private void loadBanner() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Requests the adaptive size first, with the standard banner as a fallback size.
        adView.setAdSizes(adSize, AdSize.BANNER);

        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive banner; for example, 1080 px at density
        // 2.75 gives 392 dp, since the cast truncates 392.7.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_gradient_on_navigation);

        loadBannerAds();

        // Of the shared toolbar toggles, only the gradient toggle is shown on this screen.
        toggleButton(gone, gone, gone, gone, visible, gone, gone, gone, gone);
        // Must exist before initlayoutparams, which calls color_gradient to draw the saved
        // gradient.
        gradientDrawable = new GradientDrawable();
        // Runs before initlayoutparams because that method reads sharedPreferences and
        // gradienttoggle, which are assigned here.
        initialization();
        initlayoutparams();

         //delaying the seek
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread 10 ms later, so it runs after onCreate has returned
                // and after onepos, twopos and threepos are loaded; each listener it attaches
                // redraws through color_gradient.
                colorseekbars();
           }
        }, 10);

        tutorialView = findViewById(R.id.tutorialView);
        // isCheckedgradient has already been loaded from "Gradient" by initlayoutparams, so the
        // hint is hidden whenever the gradient was left on.
        if (isCheckedgradient){
            tutorialView.setVisibility(View.GONE);
        }else {
            tutorialView.setVisibility(View.VISIBLE);
        }

    }

    private void initlayoutparams() {
        // Assigned before color_gradient is called below, since that method sets this view's
        // background.
        includenavgrad = findViewById(R.id.includenavgrad);
        colorone = sharedPreferences.getInt("colorone", 0);
        colortwo = sharedPreferences.getInt("colortwo", 0);
        colorthree = sharedPreferences.getInt("colorthree", 0);
        shapetype = sharedPreferences.getInt("shapetype", 0);

        // Positions on a bar of 0 to 100, with 10 when none were saved; they only restore the
        // thumbs, while the colors themselves come from the keys above.
        onepos = sharedPreferences.getInt("onepos", 10);
        twopos = sharedPreferences.getInt("twopos", 10);
        threepos = sharedPreferences.getInt("threepos", 10);

        // The current field value, false, is the default when "Gradient" was never saved.
        isCheckedgradient = sharedPreferences.getBoolean("Gradient", isCheckedgradient);
        gradienttoggle.setChecked(isCheckedgradient);
        Log.v("colorone", "" + colorone);
        color_gradient(colorone, colortwo, colorthree);
    }

    private void colorseekbars() {
        //colorseekbar for setting gradient colors
        dseekone.setMaxPosition(100);
        dseekone.setColorBarPosition(onepos);
        // The alpha thumb is reset to 10 on every launch, and the listeners ignore alphaBarValue,
        // so alpha reaches the gradient only through the color argument.
        dseekone.setAlphaBarPosition(10);
        dseekone.setShowAlphaBar(true);
        dseekone.setBarHeight(5f);
        dseekone.setThumbHeight(30f);
        dseekone.setBarMargin(10f);
        dseekone.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                // Each bar updates only its own color and position, then redraws with all three
                // colors; nothing is saved until the set button is pressed.
                colorone = color;
                onepos = colorBarValue;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        //2nd seekbar
        seektwo.setMaxPosition(100);
        seektwo.setColorBarPosition(twopos);
        seektwo.setAlphaBarPosition(10);
        seektwo.setShowAlphaBar(true);
        seektwo.setBarHeight(5);
        seektwo.setThumbHeight(30f);
        seektwo.setBarMargin(10);
        seektwo.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                colortwo = color;
                twopos = colorBarValue;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        seekthree.setMaxPosition(100);
        seekthree.setColorBarPosition(threepos);
        seekthree.setAlphaBarPosition(10);
        seekthree.setShowAlphaBar(true);
        seekthree.setBarHeight(5f);
        seekthree.setThumbHeight(30f);
        seekthree.setBarMargin(10f);
        seekthree.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                colorthree = color;
                threepos = colorBarValue;
                color_gradient(colorone, colortwo, colorthree);
            }
        });

    }

    SomeGradientDrawable someGradientDrawable;

    private void initialization() {
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        setbtn = findViewById(R.id.dsetbtn);
        dseekone = findViewById(R.id.dseekone);
        seektwo = findViewById(R.id.dseektwo);
        seekthree = findViewById(R.id.dseekthree);
        gradientshape = findViewById(R.id.gradientshape);
        // Shows the shape saved by the set button, as the preview and the bar do; "linear_grad" is
        // saved on every shape toggle click, set or not.
        gradientshape.setChecked(sharedPreferences.getInt("shapetype", 0) == 0);

        gradienttoggle = findViewById(R.id.gradienttoggle);
        gradienttoggle.setOnClickListener(this);

        // Checked sets shapetype 0 and unchecked sets 1, and either way the preview redraws; the
        // new shape is saved as "shapetype" only by the set button.
        gradientshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggle = (ToggleButton) v;
                boolean on = toggle.isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (on) {
                        editor.putBoolean("linear_grad", toggle.isChecked());
                        editor.apply();
                        shapetype = 0;
                        color_gradient(colorone, colortwo,colorthree);

                    } else {
                        editor.putBoolean("linear_grad", toggle.isChecked());
                        editor.apply();
                        shapetype = 1;
                        color_gradient(colorone, colortwo,colorthree);
                    }

                }
            }
        });


        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the only place someGradientDrawable is built, so sendToService sends the
                // colors and shape from the last set press in this activity, or null before any
                // press.
                someGradientDrawable = new SomeGradientDrawable(colorone, colortwo, colorthree, shapetype);

//                putting colors in shared preferences which are initially set
                editor.putInt("colorone", colorone);
                editor.putInt("colortwo", colortwo);
                editor.putInt("colorthree", colorthree);
                editor.putInt("shapetype", shapetype);
                editor.putInt("onepos",onepos);
                editor.putInt("twopos",twopos);
                editor.putInt("threepos",threepos);
                editor.apply();
                Log.v("colorone", "" + colorone);
                // Saves the "Gradient" flag and broadcasts the new snapshot.
                sendToService();

            }
        });
    }

//    Applying the gradient to the navigation bar preview
    public void color_gradient(int colorone, int colortwo, int colorthree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Three colors spread evenly across the gradient; the same drawable is changed in
            // place and set again as the background.
            gradientDrawable.setColors(new int[]{colorone, colortwo,colorthree});
            gradientDrawable.setGradientType(shapetype);
            // The radius is used only by the radial type (shapetype 1); the linear type ignores
            // it.
            gradientDrawable.setGradientRadius(300);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            includenavgrad.setBackground(gradientDrawable);
        }

    }

    /**
     * Mirrors the on/off toggle; sendToService saves it as "Gradient", and onCreate reads it back
     * through initlayoutparams.
     */
    private Boolean isCheckedgradient = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gradienttoggle:
                // A height of 0 or less is taken to mean no navigation bar, and the branch below
                // unchecks the toggle and shows an info dialog.
                if (Utils.getNavigationBarHeight(this) > 0){
                    boolean on = ((ToggleButton) v).isChecked();
                    if (on) {
                        isCheckedgradient = true;
                        // Both branches set the flag before sendToService, because that method
                        // saves and broadcasts the current value.
                        sendToService();
                        tutorialView.setVisibility(View.GONE);
                    } else {
                        tutorialView.setVisibility(View.VISIBLE);
                        isCheckedgradient = false;
                        sendToService();
                        }
                }else {
//                    no navigation bar on this device
                    tutorialView.setVisibility(View.VISIBLE);
                    gradienttoggle.setChecked(false);
                    Utils.infoDialog(NavBarGradientOnNavigation.this);
                }
                break;

        }

    }

    private void sendToService() {
        // Broadcast with action "getting_data"; receivers tell the source apart by the "which"
        // extra and read the Serializable snapshot from "gradient".
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "GradientNavBar");
        intent.putExtra("gradient", someGradientDrawable);
        editor.putBoolean("Gradient", isCheckedgradient);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Shows a spotlight on the gradient toggle that cannot be dismissed by tapping outside;
     * tapping the target checks the toggle, sets the flag and broadcasts, like the on branch in
     * onClick.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(NavBarGradientOnNavigation.this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.gradienttoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")

                        .outerCircleColor(R.color.card_bg)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)  // Specify the color of the description text
                        .textColor(R.color.gradstart)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black)    // Dim behind the view with the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
//                        gradient switch on.
                        gradienttoggle.setChecked(true);
                        isCheckedgradient = true;
                        sendToService();
            }
         });

    }


    //    toggle button and layout visibility setting
    public void toggleButton(int maintoggle, int colortoggle,
                             int imagetoggle, int giftoggle,
                             int gradienttoggle, int emojitoggle,
                             int batterytoggle, int visualizationtoggle,
                             int selectedapptoggle) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select Gradient");
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(maintoggle);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(giftoggle);
        findViewById(R.id.gradienttoggle).setVisibility(gradienttoggle);
        findViewById(R.id.visualizationtoggle).setVisibility(visualizationtoggle);
        findViewById(R.id.batterytoggle).setVisibility(batterytoggle);
        findViewById(R.id.emojitoggle).setVisibility(emojitoggle);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapptoggle);

    }


    LinearLayout actionbackbtn;
    TextView toolbartitle;

    @Override
    public void onBackPressed() {
        NavBarRateUs_contain navBarRateUs_Contain = new NavBarRateUs_contain(this);
        // NavBarRateUs_contain.apprateus decides whether leaving happens here; when it returns
        // true, the activity stays open.
        Boolean showAppReview = navBarRateUs_Contain.apprateus();
        if (!showAppReview) {
            super.onBackPressed();
            finish();
            // Runs after finish, hiding every toolbar toggle while the activity closes.
            toggleButton(gone, gone, gone, gone,  gone, gone, gone, gone,  gone);
        }
        Log.v("onbackpressed", "onbackpressed");
    }

    /**
     * Hint view shown while the gradient is off and hidden once it is turned on.
     */
    View tutorialView;

}
