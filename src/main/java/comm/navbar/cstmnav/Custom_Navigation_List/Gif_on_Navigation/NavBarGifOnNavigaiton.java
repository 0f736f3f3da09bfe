/*
 * Screen that lets the user switch an animated navigation-bar effect on or off and pick one
 * animation from a list, while showing a banner and loading one interstitial ad. onCreate sets the
 * layout, starts both ads, then initialization reads the saved "Gif" flag, sets up the shared
 * toolbar, fills the list and wires the toggle. Each user choice is written to the "Shared Pref
 * Emoji" preferences and then announced with a "getting_data" broadcast tagged "GifNavBar", so the
 * preferences hold the state a receiver reads. Leaving through back shows the interstitial if one
 * has loaded.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Gif_on_Navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.ClickListener_Emoji;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.NavBarAnimation_Adapter;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

public class NavBarGifOnNavigaiton extends AppCompatActivity implements View.OnClickListener {


    /**
     * Preferences file name; the "Gif" flag and the "animation_pos" index are stored here, and
     * initialization reads the flag back.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";

    View tutorialView;

    Button gifonnav;
    LinearLayout actionbackbtn;
    RecyclerView animationbgrecycler;
    TextView toolbartitle;
    /**
     * Visibility constants passed to toggleButton, so each call reads as a row of gone and visible
     * flags.
     */
    int gone = View.GONE, visible = View.VISIBLE;

    NavBarAnimation_Adapter navBarAnimation_adapter;

    AssetManager assetManager;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * In-memory copy of the "Gif" preference; false is used on first run when nothing is stored,
     * and sendToService writes it back.
     */
    private Boolean isCheckedGif = false;
    ToggleButton giftoggle;

    private FrameLayout adContainerView;
    private AdManagerAdView adView;

    /**
     * Holds at most one loaded interstitial; it is null until loading succeeds, after a load
     * failure, and again once the ad has been shown.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;
    private String TAG = "adslog";


    /**
     * Must run after setContentView, since it looks up the ad container in the inflated layout;
     * the new ad view is added to the container before loadBanner sets sizes and requests an ad.
     */
    private void loadBannerAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        // Gets a reference to the ad container.
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdManagerAdView and set the ad unit ID on it.
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(adView);
        loadBanner();
    }


    private void loadBanner() {
        // Create an ad request.

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // Get the adSize and set the ad size.
        AdSize adSize = getAdSize();
        // Offers the adaptive size first and the standard banner size as a second accepted size.
        adView.setAdSizes(adSize, AdSize.BANNER);

        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to density-independent units, truncating; for
        // example 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // Loading is asynchronous; the callback fills mAdManagerInterstitialAd later, so a back
        // press before it arrives finds null and shows nothing.
        AdManagerInterstitialAd.load(this, getString(R.string.ad_manager_interstitial),
                adRequest, new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {

                        mAdManagerInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mAdManagerInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only when a load has finished; the shown callback clears the field, and
     * loadInterstitialAd is called only from onCreate, so at most one interstitial appears per
     * activity instance.
     */
    public void showInterstitialAd() {
        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.show(this);
            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mAdManagerInterstitialAd = null;
                    Log.d(TAG, "The ad was shown.");
                }
            });
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_gif_on_navigaiton);

        // Initialize the Mobile Ads SDK.
        loadBannerAds();
        loadInterstitialAd();
        // Runs after setContentView because every view lookup in it needs the inflated layout.
        initialization();
    }

    private void initialization() {
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);

        editor = sharedPreferences.edit();

        // Read first, because the toggle's checked state and the tutorial visibility below both
        // depend on it.
        isCheckedGif = sharedPreferences.getBoolean("Gif", isCheckedGif);
        // Only the fourth argument, the GIF toggle, is visible; every other feature toggle in the
        // shared toolbar is hidden.
        toggleButton(gone, gone, gone, visible, gone, gone, gone, gone, gone);
        animationbgrecycler = findViewById(R.id.animationbgrecycler);
        settingupRecyclerView();

        gifonnav = findViewById(R.id.gifonnav);
        giftoggle = findViewById(R.id.giftoggle);
        giftoggle.setChecked(isCheckedGif);
        // The activity's onClick handles the toggle and checks the navigation bar before accepting
        // the new state.
        giftoggle.setOnClickListener(this);
        tutorialView = findViewById(R.id.tutorialView);

        gifonnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToService();
            }
        });
        // The tutorial overlay stays visible until the feature is switched on.
        if (isCheckedGif) {
            tutorialView.setVisibility(View.GONE);
        } else {
            tutorialView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Spotlights the GIF toggle with a prompt that cannot be dismissed by tapping outside; tapping
     * the target checks the toggle, sets the flag and broadcasts, as a manual switch-on would.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.giftoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .targetRadius(40),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        giftoggle.setChecked(true);
                        isCheckedGif = true;
                        sendToService();
                    }
                });
    }

    private void settingupRecyclerView() {
        assetManager = getAssets();
        // Each tapped row's position is saved under "animation_pos" with a synchronous commit, so
        // it is on disk before sendToService broadcasts.
        navBarAnimation_adapter = new NavBarAnimation_Adapter(this, new ClickListener_Emoji() {
            @Override
            public void clickpos(int pos) {

                editor.putInt("animation_pos", pos);
                editor.commit();
                sendToService();

            }
        });
        animationbgrecycler.setLayoutManager(new LinearLayoutManager(this));
        // Stable IDs must be declared before the adapter is attached to the RecyclerView;
        // RecyclerView rejects the change once the adapter has observers.
        navBarAnimation_adapter.setHasStableIds(true);
        animationbgrecycler.setAdapter(navBarAnimation_adapter);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.giftoggle:
                // A zero height means no navigation bar was found; the click is then undone,
                // because the ToggleButton has already flipped its own checked state, and an info
                // dialog is shown instead of a broadcast.
                if (Utils.getNavigationBarHeight(this) > 0) {

                    // The checked state here is the value after the click; both branches store it
                    // and broadcast, so a receiver can react to switching on as well as off.
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedGif = true;
                        sendToService();
                        tutorialView.setVisibility(View.GONE);


                    } else {
                        tutorialView.setVisibility(View.VISIBLE);

                        isCheckedGif = false;
                        sendToService();
                    }
                } else {
                    tutorialView.setVisibility(View.VISIBLE);
                    giftoggle.setChecked(false);
                    Utils.infoDialog(this);
                }
                break;
        }

    }

    /**
     * Writes the current flag under "Gif" before broadcasting; apply updates the in-memory
     * preferences at once and saves to disk in the background.
     */
    private void sendToService() {
        Intent intent = new Intent("getting_data");
        // The "which" extra names the sender, so a receiver of the shared "getting_data" action
        // can tell which feature changed.
        intent.putExtra("which", "GifNavBar");
        editor.putBoolean("Gif", isCheckedGif);
        editor.apply();
        this.sendBroadcast(intent);

    }

    /**
     * Arguments map to toolbar views by parameter position (main, color, image, gif, gradient,
     * emoji, battery, visualization, selected app), while the body sets them in a different order,
     * so match IDs carefully when adding one. Each call also rebinds the back button and resets
     * the title.
     */
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualizationtoggle, int selectedapptoggle) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select an Animation");

        // The overflow menu is hidden on every call, whatever the arguments.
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

    @Override
    public void onBackPressed() {
        // Back is handled here only when apprateus returns false; otherwise nothing in this method
        // closes the activity, and only the log line runs.
        if (!new NavBarRateUs_contain(this).apprateus()) {
            super.onBackPressed();
            showInterstitialAd();
            finish();
            // Runs after finish on the finishing activity and hides all nine toggles.
            toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, gone);
        }
        Log.v("onbackpressed", "onbackpressed");
    }
}
