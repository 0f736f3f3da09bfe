/*
 * Lets the user pick three emoji images from the smiley_stickers asset folder and place them on a
 * preview navigation bar, then stores the choice in the "Shared Pref Emoji" preferences and
 * broadcasts a "getting_data" intent tagged "EmojiNavBar". onCreate sets up ads, then init binds
 * views, the emoji picker sheet and listeners, and initlayoutparams restores saved images and
 * margins; the later steps rely on this order. The field selected decides which slot a picker tap,
 * a move button or a long press affects. The left emoji moves by its start margin and the right
 * one by its end margin, both bounded by width / 3 - 30 pixels with wrap-around, while the middle
 * one stays centred. The seek bar sets both outer margins at once, and the set button saves
 * margins and seek progress before broadcasting.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.ClickListener_Emoji;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.NavBarEmoji_Adapter;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBar_Adapters.NavBarEmoji_Model;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A single onClick serves every clickable view on this screen and dispatches on the view id; the
 * seek bar callbacks also come to this activity.
 */
public class NavBarEmojiOnNavigation extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    LinearLayout actionbackbtn;
    TextView toolbartitle;
    ImageView imageone, imagetwo, imagethree, emjoneincluded, emjtwoincluded, emjthreeincluded;
    Button btnleft, btnright, setemoji;
    List<NavBarEmoji_Model> emojies;
    NavBarEmoji_Adapter navBarEmoji_adapter;
    NavBarEmoji_Model navBarEmoji_model;
    LinearLayout duplicatenavbarll, emojicenterpen, emojileftpen, emojirightpen;
    /**
     * selected is the active slot: 1 is the left emoji (emojione, emojionenav), 2 the centre one
     * and 3 the right one, starting at 1. temp holds the last positive seek progress, which the
     * set button saves as "Seekprogress".
     */
    int selected = 1, temp = 0;
    RecyclerView emojirecycler;
    BottomSheetBehavior behavior;
    /**
     * These hold the next margin to apply, which can differ from the margin actually applied:
     * after a wrap the params keep the edge value while the variable already holds the far-side
     * value.
     */
    int marginleft = 0, marginright = 0;
    /**
     * Read once from the system display metrics when the activity object is built. The bound width
     * / 3 - 30 is used throughout, e.g. 1080 px wide gives 330 px.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    ToggleButton emojitoggle;
    SeekBar seekforemoji;
    /**
     * params anchors the left preview emoji to the start, params_1 centres the middle one and
     * params_2 anchors the right one to the end. All three are created in initlayoutparams and
     * reused by every move path.
     */
    FrameLayout.LayoutParams params, params_1, params_2;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref Emoji";
    Emojis_Margin_Model emojis_margin_model;
    int min_range, max_range, min_range3, max_range3;
    AssetManager assetManager;
    /**
     * Names listed from the smiley_stickers asset folder; the saved
     * "emojione"/"emojitwo"/"emojithree" values and the picker positions are indices into this
     * array.
     */
    String[] emojiiesfromasset;
    private RelativeLayout mainlayout;
    View tutorialView;

    int gone = View.GONE;
    int visible = View.VISIBLE;
    /**
     * Mirrors the toggle state and is persisted as "EmojiCheck" each time sendToService runs.
     */
    private Boolean isCheckedEmoji = false;
    private FrameLayout adContainerView;
    /**
     * Holds a loaded interstitial; it is null before loading finishes, after a failed load and
     * once the ad has been shown.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;
    private String TAG="adslog";
    private AdManagerAdView adView;

    /**
     * Needs the content view to be set already, since it looks up R.id.ad_view_container to host
     * the banner.
     */
    private void loadBannerAds() {
        MobileAds.initialize(this);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdManagerAdView(NavBarEmojiOnNavigation.this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(adView);
        loadBanner();
    }
    private void loadBanner() {
        AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Offers the adaptive anchored size first and the standard BANNER size as a second
        // accepted size.
        adView.setAdSizes(adSize,AdSize.BANNER);
        adView.loadAd(adManagerAdRequest);
    }
    /**
     * Converts the screen width from pixels to dp, because the adaptive banner size is given in
     * dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Cast truncation, e.g. 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Runs once from onCreate and is never reloaded, so this activity instance can show at most
     * one interstitial.
     */
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString(R.string.ad_manager_interstitial), adRequest, new AdManagerInterstitialAdLoadCallback() {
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
    public void showInterstitialAd() {
        // When nothing is loaded yet, only a log line is written and the caller carries on.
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
                    Log.d(TAG, "The ad failed to show.");
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference once shown stops the same ad object from being shown
                    // again by a later call.
                    mAdManagerInterstitialAd = null;
                    Log.d(TAG, "The ad was shown.");
                }
            });
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * init must run before initlayoutparams: the latter uses the preferences, the asset list, the
     * preview layout and the seek bar that init sets up, and it would hit null fields otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_emoji_on_navigation);
        loadBannerAds();
        loadInterstitialAd();

        // The arguments follow toggleButton's parameter order, so only the emoji toggle is visible
        // in the toolbar.
        toggleButton(gone, gone, gone, gone, gone, visible, gone, gone, gone);

        initlist();
        init();
        initlayoutparams();
    }


    /**
     * Starts an empty list that init hands to the picker adapter; the logged size is therefore 0.
     */
    private void initlist()
    {
        emojies = new ArrayList<>();

        Log.v("sizeofarray", emojies.size() + "");
        navBarEmoji_model = new NavBarEmoji_Model(emojies);
    }

    private void showTapTargetView()
    {
        // Spotlights the emoji toggle. Because cancelable(false) is set, the overlay stays until
        // the target itself is tapped.
        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.emojitoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .targetRadius(40),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // Calling setChecked from code does not run the toggle's OnClickListener,
                        // so the flag and the broadcast are handled here directly.
                        emojitoggle.setChecked(true);
                        isCheckedEmoji = true;
                        sendToService();
                    }
                });
    }

    /**
     * Restores the saved emoji images and margins into the picker thumbnails and the preview bar.
     */
    private void initlayoutparams()
    {
        emjoneincluded = duplicatenavbarll.findViewById(R.id.emojionenav);
        // The names are crossed: emjtwoincluded holds the right slot (emojithreenav) and
        // emjthreeincluded holds the centre slot (emojitwonav). Each restored image goes to the
        // matching thumbnail and preview slot.
        emjtwoincluded = duplicatenavbarll.findViewById(R.id.emojithreenav);
        emjthreeincluded = duplicatenavbarll.findViewById(R.id.emojitwonav);
        try {
            // A missing preference falls back to index 1, the second listed asset. An index beyond
            // the array throws ArrayIndexOutOfBoundsException, which this IOException catch does
            // not handle. Each bitmap is decoded synchronously before Glide receives it.
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(imageone);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(emjoneincluded);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(imagetwo);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(emjtwoincluded);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(imagethree);
            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(emjthreeincluded);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sizes are in pixels, 120 by 120, and only the gravity differs between the three slots.
        params = new FrameLayout.LayoutParams(120, 120);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        params_1 = new FrameLayout.LayoutParams(120, 120);
        params_1.gravity = Gravity.CENTER;

        params_2 = new FrameLayout.LayoutParams(120, 120);
        params_2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // setProgress fires onProgressChanged through the listener attached in init, so it runs
        // before the saved margins are loaded: those, moved by the buttons after the seek bar, win.
        seekforemoji.setProgress(sharedPreferences.getInt("Seekprogress", width / 3 - 30));
        // Below API 17 the saved margins are not applied, so the preview emojis stay at their
        // plain gravity positions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            marginleft = sharedPreferences.getInt("margin_start", 0);
            marginright = sharedPreferences.getInt("margin_end", 0);
            params.setMarginStart(marginleft);
            params_2.setMarginEnd(marginright);
        }
        // Applying the params only after the margins are set makes the restored offsets take
        // effect in one layout pass.
        emjtwoincluded.setLayoutParams(params_2);
        emjthreeincluded.setLayoutParams(params_1);
        emjoneincluded.setLayoutParams(params);
    }

    private void init()
    {
        // One editor is shared by every method in this class. Its put calls reach storage only
        // when a later commit runs.
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        imageone = findViewById(R.id.emojione);
        imagetwo = findViewById(R.id.emojitwo);
        imagethree = findViewById(R.id.emojithree);
        btnleft = findViewById(R.id.btnleft);
        btnright = findViewById(R.id.btnright);
        setemoji = findViewById(R.id.setemoji);
        duplicatenavbarll = findViewById(R.id.duplicatenavbarll);
        emojitoggle = findViewById(R.id.emojitoggle);
        mainlayout = findViewById(R.id.mainlayout);

        emojirecycler = findViewById(R.id.emojirecycler);

        emojicenterpen = findViewById(R.id.emojicenterpen);
        emojileftpen = findViewById(R.id.emojileftpen);
        emojirightpen = findViewById(R.id.emojirightpen);
        // The adapter reports the tapped position as num, which indexes emojiiesfromasset.
        navBarEmoji_adapter = new NavBarEmoji_Adapter(NavBarEmojiOnNavigation.this, emojies, new ClickListener_Emoji()
        {
            @Override
            public void clickpos(int num)
            {
                // Closing the sheet first returns the preview to view as soon as an emoji is
                // chosen.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                try {
                    if (selected == 1) {

                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(imageone);
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(emjoneincluded);
                        // The index is only staged in the editor here. It is written to storage by
                        // the next commit, from the set button or from sendToService.
                        editor.putInt("emojione", num);
                    } else if (selected == 2) {

                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(imagetwo);
                        // Slot 2 writes to emjthreeincluded, which is the centre preview
                        // (emojitwonav).
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(emjthreeincluded);
                        editor.putInt("emojitwo", num);
                    } else if (selected == 3) {

                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(imagethree);
                        // Slot 3 writes to emjtwoincluded, which is the right preview
                        // (emojithreenav).
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[num]))).into(emjtwoincluded);
                        editor.putInt("emojithree", num);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // The asset list must exist before any image load, and bottomSheet attaches the adapter
        // created just above.
        initasset();
        bottomSheet();
        seekforemoji = findViewById(R.id.seekforemoji);
        seekforemoji.setOnSeekBarChangeListener(this);
        // The maximum equals the margin bound, so onProgressChanged can turn progress into a
        // margin as max - progress.
        seekforemoji.setMax(width / 3 - 30);
        mainlayout.setOnClickListener(this);
        imageone.setOnClickListener(this);
        imagetwo.setOnClickListener(this);
        imagethree.setOnClickListener(this);

        emojicenterpen.setOnClickListener(this);
        emojileftpen.setOnClickListener(this);
        emojirightpen.setOnClickListener(this);

        emojitoggle.setOnClickListener(this);

        btnleft.setOnClickListener(this);
        btnright.setOnClickListener(this);
        setemoji.setOnClickListener(this);

        // While held, keeps moving the selected emoji every 200 ms
        btnleft.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View v)
            {
                // Each long press starts its own Timer: the first tick comes after 100 ms and then
                // one every 200 ms. The timer thread checks whether the button is still pressed
                // and cancels itself once it is released.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        if (v.isPressed()) {
                            // Layout params may only be changed on the main thread, so each step
                            // is posted there from the timer thread.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (selected == 1) {
                                        // Moving left shrinks the start margin. Example with a
                                        // bound of 330: 5 becomes -5, so 0 is applied and the
                                        // variable jumps to 330, making the next tick apply 320 on
                                        // the far side.
                                        marginleft = marginleft - 10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginleft < 0) {
                                                marginleft = 0;
                                                params.setMarginStart(marginleft);
                                                marginleft = (width / 3 - 30);
                                            } else
                                                params.setMarginStart(marginleft);
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
                                    }
                                    if (selected == 2) {
                                        // The centre slot uses params_1, which has no margin, so
                                        // reapplying it leaves the emoji centred.
                                        ImageView view = duplicatenavbarll.findViewById(R.id.emojitwonav);
                                        view.setLayoutParams(params_1);
                                    }

                                    if (selected == 3) {
                                        // For the end-anchored emoji, moving left means a larger
                                        // end margin. Past the bound the bound is applied and the
                                        // variable resets to 0, so the next tick applies 10.
                                        marginright = marginright + 10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginright > (width / 3 - 30)) {
                                                marginright = (width / 3 - 30);
                                                params_2.setMarginEnd(marginright);
                                                marginright = 0;
                                            } else
                                                params_2.setMarginEnd(marginright);

                                        }
                                        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
                                    }
                                }
                            });
                        } else
                        {
                            timer.cancel();
                        }
                    }
                }, 100, 200);
                // Returning true consumes the long click, so releasing the button does not also
                // trigger the single-step onClick.
                return true;
            }
        });
        // Mirror of the left long press: the left emoji's start margin grows and the right emoji's
        // end margin shrinks, with the same wrap rules.
        btnright.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View v) {
                Log.v("btnmovement", "btnright");

                final Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run() {
                        if (v.isPressed())
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (selected == 1) {
                                        marginleft = marginleft + 10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginleft > (width / 3 - 30)) {
                                                marginleft = (width / 3 - 30);
                                                params.setMarginStart(marginleft);
                                                marginleft = 0;
                                            } else
                                                params.setMarginStart(marginleft);
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
                                    }
                                    if (selected == 2) {
                                        ImageView view = duplicatenavbarll.findViewById(R.id.emojitwonav);
                                        view.setLayoutParams(params_1);
                                    }

                                    if (selected == 3) {
                                        marginright = marginright - 10;
                                        Log.e("Width", width + "");
                                        Log.e("height", height + "");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginright < 0) {
                                                marginright = 0;
                                                params_2.setMarginEnd(marginright);
                                                marginright = (width / 3 - 30);
                                            } else
                                                params_2.setMarginEnd(marginright);

                                        }
                                        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
                                    }
                                }
                            });
                        }
                        else
                        {
                            timer.cancel();
                        }
                    }
                }, 100, 200);
                return true;
            }
        });

        // The toggle and tutorial overlay are restored from the last committed flag. setChecked
        // from code does not call onClick, so opening the screen sends no broadcast.
        isCheckedEmoji = sharedPreferences.getBoolean("EmojiCheck", false);
        emojitoggle.setChecked(isCheckedEmoji);
        tutorialView=findViewById(R.id.tutorialView);
        if (isCheckedEmoji)
        {
            tutorialView.setVisibility(View.GONE);
        }
        else
        {
            tutorialView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * If listing fails, the array stays null and the first image lookup then throws a
     * NullPointerException.
     */
    private void initasset()
    {
        assetManager = getAssets();
        try {
            emojiiesfromasset = assetManager.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void bottomSheet()
    {
        // behavior must exist before the seek bar listener is attached, because onProgressChanged
        // and onBackPressed read its state.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The picker scrolls horizontally and shows navBarEmoji_adapter, whose taps arrive in
        // clickpos.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        emojirecycler.setLayoutManager(layoutManager);
        emojirecycler.setAdapter(navBarEmoji_adapter);
    }

    @Override
    public void onClick(View v) {
        // Tapping a thumbnail selects its slot and highlights it in gray while the other two are
        // set to white.
        if (v.getId() == R.id.emojione) {
            selected = 1;
            btnleft.setEnabled(true);
            btnright.setEnabled(true);

            imageone.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            imagetwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            imagethree.setBackgroundColor(getResources().getColor(android.R.color.white));
            min_range = 10;
            max_range = 280;
            Log.v("btnmovement", "1click");
        }
        else if (v.getId() == R.id.emojitwo) {
            selected = 2;
            // The centre slot cannot be moved, so the move buttons are disabled while it is
            // selected.
            btnleft.setEnabled(false);
            btnright.setEnabled(false);

            imageone.setBackgroundColor(getResources().getColor(android.R.color.white));
            imagetwo.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            imagethree.setBackgroundColor(getResources().getColor(android.R.color.white));
        } else if (v.getId() == R.id.emojithree) {
            Log.v("btnmovement", "3click");
            selected = 3;
            btnleft.setEnabled(true);
            btnright.setEnabled(true);
            imageone.setBackgroundColor(getResources().getColor(android.R.color.white));
            imagetwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            imagethree.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            min_range3 = 280;
            max_range3 = 10;
        } else if (v.getId() == R.id.btnleft) {
            if (selected == 1)
            {
                marginleft = marginleft - 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginleft < 0) {
                        marginleft = 0;
                        params.setMarginStart(marginleft);
                        marginleft = (width / 3 - 30);
                    } else
                        params.setMarginStart(marginleft);
                }
                duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
            }
            if (selected == 2) {
                ImageView view = duplicatenavbarll.findViewById(R.id.emojitwonav);
                view.setLayoutParams(params_1);
            }
            if (selected == 3)
            {
                marginright = marginright + 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginright > (width / 3 - 30)) {
                        marginright = (width / 3 - 30);
                        params_2.setMarginEnd(marginright);
                        marginright = 0;
                    } else
                        params_2.setMarginEnd(marginright);

                }
                duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
            }
        } else if (v.getId() == R.id.btnright) {
            if (selected == 1) {
                marginleft = marginleft + 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginleft > (width / 3 - 30)) {
                        marginleft = (width / 3 - 30);
                        params.setMarginStart(marginleft);
                        marginleft = 0;
                    } else
                        params.setMarginStart(marginleft);
                }
                duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
            }
            if (selected == 2) {
                ImageView view = duplicatenavbarll.findViewById(R.id.emojitwonav);
                view.setLayoutParams(params_1);
            }

            if (selected == 3) {

                marginright = marginright - 10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginright < 0) {
                        marginright = 0;
                        params_2.setMarginEnd(marginright);
                        marginright = (width / 3 - 30);
                    } else
                        params_2.setMarginEnd(marginright);

                }
                duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
            }
        } else if (v.getId() == R.id.setemoji) {
            // Below API 17 the set button does nothing: no margins are saved and nothing is
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                // The model takes the end margin first and then the start margin, read from the
                // applied params rather than from the pending variables.
                emojis_margin_model = new Emojis_Margin_Model(params_2.getMarginEnd(), params.getMarginStart());
                editor.putInt("margin_start", params.getMarginStart());
                editor.putInt("margin_end", params_2.getMarginEnd());
                // Saving temp lets initlayoutparams restore the seek bar position next time, and
                // committing also writes any emoji indices staged by the picker.
                editor.putInt("Seekprogress", temp);
                editor.commit();
                sendToService();

            }
        } else if (v.getId() == R.id.emojitoggle) {
            // The toggle only takes effect when Utils reports a navigation bar height above 0.
            // Otherwise the toggle is switched back off, the tutorial stays visible and
            // Utils.infoDialog is shown.
            if (Utils.getNavigationBarHeight(this)>0)
            {
                if(emojitoggle.isChecked())
                {
                    isCheckedEmoji = true;
                    sendToService();
                    tutorialView.setVisibility(View.GONE);
                }
                else
                {
                    tutorialView.setVisibility(View.VISIBLE);
                    isCheckedEmoji = false;
                    sendToService();
                }
            } else {
                tutorialView.setVisibility(View.VISIBLE);
                emojitoggle.setChecked(false);
                Utils.infoDialog(NavBarEmojiOnNavigation.this);
            }
        } else if (v.getId() == R.id.emojileftpen) {
            // The pen icons set the slot and open the picker, but they do not change the highlight
            // or the enabled state of the move buttons.
            selected = 1;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else if (v.getId() == R.id.emojicenterpen) {
            selected = 2;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (v.getId() == R.id.emojirightpen) {
            selected = 3;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if(v.getId() == R.id.mainlayout)
        {
            // Tapping the background closes the picker sheet.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Commits the toggle flag, and with it any staged edits, then sends an implicit broadcast with
     * action "getting_data".
     */
    private void sendToService()
    {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "EmojiNavBar");
        // emojis_margin_model is assigned only in the set button branch, so a broadcast from the
        // toggle or the tutorial before that carries a null extra.
        intent.putExtra("selectedemoji", emojis_margin_model);
        editor.putBoolean("EmojiCheck", isCheckedEmoji);
        editor.commit();
        sendBroadcast(intent);
    }

    /**
     * Any progress change closes the picker. Both branches do the same thing: record the progress
     * in temp and apply max - progress to both outer margins.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(behavior.getState()==BottomSheetBehavior.STATE_EXPANDED)
        {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Progress 0 is ignored, so the seek bar can bring the margins down to 1 px short of the
        // bound but never to the bound itself.
        if (progress>0)
        {
            if(temp<progress)
            {
                temp = progress;
                // Example with a bound of 330: progress 100 gives margins of 230, and progress 330
                // gives 0, with both emojis pressed to the edges.
                progresslessthen50(seekforemoji.getMax()-progress);
            }
            else
            {
                temp = progress;
                progresslessthen50(seekforemoji.getMax()-progress);
            }
        }
    }

    /**
     * Sets the left emoji's start margin and the right emoji's end margin to the same value. From
     * onProgressChanged the argument lies in 0..max-1, so only the else branches apply there.
     */
    private void progresslessthen50(int progress)
    {
        marginleft = progress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (marginleft < 0)
            {
                marginleft = 0;
                params.setMarginStart(marginleft);
                marginleft = (width / 3 - 30);
            }
            else
            {
                params.setMarginStart(marginleft);
            }
        }
        marginright = progress;
        Log.e("Width", width + "");
        Log.e("height", height + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (marginright < 0)
            {
                marginright = 0;
                params_2.setMarginEnd(marginright);
                marginright = (width / 3 - 30);
            } else
            {
                params_2.setMarginEnd(marginright);
            }
        }
        // Both preview emojis are updated together so they stay symmetric.
        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
    }
    /**
     * Upper-bound variant: a value above the bound applies the bound and resets the pending
     * variable to 0, the same wrap used by the move buttons.
     */
    private void progressmorethen50(int progress)
    {
        marginleft = progress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (marginleft > (width / 3 - 30))
            {
                marginleft = (width / 3 - 30);
                params.setMarginStart(marginleft);
                marginleft = 0;
            }
            else
            {
                params.setMarginStart(marginleft);
            }
        }
        marginright = progress;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (marginright > (width / 3 - 30))
            {
                marginright = (width / 3 - 30);
                params_2.setMarginEnd(marginright);
                marginright = 0;
            } else
            {
                params_2.setMarginEnd(marginright);
            }
        }
        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
    }

    /**
     * Binds the back button and the title, hides the three-dot menu, and sets each toolbar
     * toggle's visibility from the arguments; battery and visual are passed in a different order
     * than they are applied.
     */
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int gif, int gradient, int emoji, int battery, int visual, int selectedapp) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Emoji");
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(maintoggle);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(gif);
        findViewById(R.id.gradienttoggle).setVisibility(gradient);
        findViewById(R.id.visualizationtoggle).setVisibility(visual);
        findViewById(R.id.batterytoggle).setVisibility(battery);
        findViewById(R.id.emojitoggle).setVisibility(emoji);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapp);
    }

    /**
     * When apprateus() returns true, nothing more happens here and the back press is left to that
     * call.
     */
    @Override
    public void onBackPressed()
    {
        if(!new NavBarRateUs_contain(NavBarEmojiOnNavigation.this).apprateus())
        {
            // An open picker sheet is closed first, so a second back press is needed to leave the
            // screen.
            if(behavior.getState()==BottomSheetBehavior.STATE_EXPANDED)
            {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else
            {
                super.onBackPressed();
                // The interstitial is shown only if one has loaded, and it is requested after
                // super.onBackPressed has already started closing the activity.
                showInterstitialAd();
                finish();
                // Hides every toolbar toggle as the screen closes.
                toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, gone);
            }
        }
        Log.v("onbackpressed", "onbackpressed");
    }

    /**
     * Left empty because all seek handling happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
