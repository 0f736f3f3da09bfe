/*
 * A settings screen with one master switch, seven per-app toggles and seven color pickers. Every
 * setting lives in one private preferences file: the master state under "SelectedApp", each app's
 * on/off as 1 or 0 under its own key, and each color under a package name plus "color". Each
 * change is written with apply and then announced by sendToService, which broadcasts a
 * "getting_data" intent. onCreate loads a width-sized banner ad and then runs initialization.
 * initialization finds every view before any listener, preference read or toggle state touches it.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.Custom_Navigation_List.SublimeNavBarService;
import comm.navbar.cstmnav.Custom_Navigation_List.Util_OverLay;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the click listener for the master switch, all seven app toggles and all
 * seven color buttons, and onClick dispatches on the view id.
 */
public class NavBarSelectedApp extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shorthands for the visibility arguments that toggleButton takes.
     */
    int gone = View.GONE;
    /**
     * Every key read or written in this class goes to this one preferences file.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    SharedPreferences sharedPreferences;
    /**
     * Created once in initialization and reused by every handler, each of which calls apply after
     * its puts.
     */
    SharedPreferences.Editor editor;
    LinearLayout whatsappnavbar,dskypenavbar,dhikenavbar,dinstanavbar,dtiktoknavbar,dyoutubenavbar,dsnapchatnavbar;
    ToggleButton togglewhatsapp, selectedapptoggle,toggleskype,dtogglehike,dtoggleinstagram,dtoggletiktok,dtoggleyoutube,dtogglesnapchat;
    NavBarSelected_App_Model navBarSelected_app_model;
    List<Integer> list;
    int visible = View.VISIBLE;
    ImageView selectedapp_toggleoff_found,colorpickerforwtsapp,
            colorpickerforskype,colorpickerforhike,colorpickerforinstagram,colorpickerfortiktok
            ,colorpickerforyoutube,colorpickerforsnapchat;
    /**
     * color is the last confirmed color, seeded from "colorwtsapp" or black. colorDialog opens on
     * it for any package with no stored color. isChecked only mirrors the first app toggle's
     * stored 1 or 0.
     */
    int color = Color.BLACK,isChecked = 0;
    LinearLayout actionbackbtn;
    TextView toolbartitle;


    private FrameLayout adContainerView;
    private AdManagerAdView adView;

    /**
     * MobileAds.initialize is called before the first request, and the ad view is attached to its
     * container before loadBanner asks it to load.
     */
    private void loadBannerAds() {

        MobileAds.initialize(this);
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(this.adView);

        loadBanner();
    }


    private void loadBanner() {

        AdManagerAdRequest request =
                new AdManagerAdRequest.Builder().build();

        // Request an anchored adaptive banner sized to the screen width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSizes(adSize,AdSize.BANNER);

        // Start loading the ad in the background.
        adView.loadAd(request);
    }

    /**
     * Converts the display width from pixels to dp, because the adaptive-size call expects dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates. For example, 1080 px at density 2.75 is 392.7, which gives an ad
        // width of 392 dp.
        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_selected_app);
        // The ads are loaded before initialization, so the banner request starts even if the later
        // view setup fails.
        loadBannerAds();
        initialization();
    }


    /**
     * Mirrors the master switch, is persisted under "SelectedApp" by every sendToService call, and
     * starts as false when nothing is stored.
     */
    private Boolean isCheckedSelectedApp = false;
    View tutorialView;

    private void initialization() {
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The current field value, false, serves as the default when the key is absent.
        isCheckedSelectedApp = sharedPreferences.getBoolean("SelectedApp", isCheckedSelectedApp);
        color = sharedPreferences.getInt("colorwtsapp", color);

        // This runs before the view fields below are assigned, which works because toggleButton
        // looks up its own views by id. Its last argument makes the master switch visible and
        // hides the other toolbar toggles.
        toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, visible);

        tutorialView = findViewById(R.id.tutorialView);
        whatsappnavbar =  findViewById(R.id.dwhatsappnavbar);
        // toggle found layouts
        togglewhatsapp = findViewById(R.id.dtogglewhatsapp);
        toggleskype = findViewById(R.id.dtoggleskype);
        dtogglehike = findViewById(R.id.dtogglehike);
        dtoggleinstagram = findViewById(R.id.dtoggleinstagram);
        dtoggletiktok = findViewById(R.id.dtoggletiktok);
        dtoggleyoutube = findViewById(R.id.dtoggleyoutube);
        dtogglesnapchat = findViewById(R.id.dtogglesnapchat);

        // selected app not found bg
        selectedapp_toggleoff_found = findViewById(R.id.selectedapp_toggleoff_found);
        selectedapptoggle = findViewById(R.id.selectedapptoggle);

        // color pickers
        colorpickerforwtsapp =  findViewById(R.id.colorpickerforwtsapp);
        colorpickerforskype =  findViewById(R.id.colorpickerforskype);
        colorpickerforhike =  findViewById(R.id.colorpickerforhike);
        colorpickerforinstagram =  findViewById(R.id.colorpickerforinstagram);
        colorpickerfortiktok =  findViewById(R.id.colorpickerfortiktok);
        colorpickerforyoutube =  findViewById(R.id.colorpickerforyoutube);
        colorpickerforsnapchat =  findViewById(R.id.colorpickerforsnapchat);


        selectedapptoggle.setChecked(isCheckedSelectedApp);
        // The tutorial view is shown exactly while the master switch is off.
        if (isCheckedSelectedApp){
            tutorialView.setVisibility(View.GONE);
        }else{
            tutorialView.setVisibility(View.VISIBLE);
        }

        // The master switch stays disabled unless the "Color" preference is true. That preference
        // is not written anywhere in this class.
        if (!sharedPreferences.getBoolean("Color", false)){
            selectedapptoggle.setEnabled(false);
        }

        // This call has to come after the toggle fields are found, because settingToggle calls
        // setChecked on each of them.
        settingToggle();

        list = new ArrayList<>();


        selectedapptoggle.setOnClickListener(this);
        togglewhatsapp.setOnClickListener(this);
        toggleskype.setOnClickListener(this);
        dtogglehike.setOnClickListener(this);
        dtoggleinstagram.setOnClickListener(this);
        dtoggletiktok.setOnClickListener(this);
        dtoggleyoutube.setOnClickListener(this);
        dtogglesnapchat.setOnClickListener(this);

        colorpickerforwtsapp.setOnClickListener(this);
        colorpickerforskype.setOnClickListener(this);
        colorpickerforhike.setOnClickListener(this);
        colorpickerforinstagram.setOnClickListener(this);
        colorpickerfortiktok.setOnClickListener(this);
        colorpickerforyoutube.setOnClickListener(this);
        colorpickerforsnapchat.setOnClickListener(this);

        // On every create, the install state of each package in app[0] is stored as a boolean
        // under app[2]. Uninstalling an app therefore clears its flag the next time this screen
        // opens.
        for (String[] app : SublimeNavBarService.SELECTED_APPS) {
            editor.putBoolean(app[2], Util_OverLay.isPackageInstalled(app[0], getPackageManager()));
        }
        // apply updates the in-memory preferences at once, so the "_found" reads below already see
        // the flags just written.
        editor.apply();

        // Each app row whose found flag is true gets an enabled toggle and full opacity. When a
        // flag is false or missing, the row keeps the state its layout gives it.
        if (sharedPreferences.getBoolean("whatsapp_found", false)) {
            togglewhatsapp.setEnabled(true);
            findViewById(R.id.dwhatsappnavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("skype_found", false)) {
            toggleskype.setEnabled(true);
            findViewById(R.id.dskypenavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("hike_found", false)) {
            dtogglehike.setEnabled(true);
            findViewById(R.id.dhikenavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("instagram_found", false)){
            dtoggleinstagram.setEnabled(true);
            findViewById(R.id.dinstanavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("tiktok_found", false)) {
            dtoggletiktok.setEnabled(true);
            findViewById(R.id.dtiktoknavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("youtube_found", false)) {
            dtoggleyoutube.setEnabled(true);
            findViewById(R.id.dyoutubenavbar).setAlpha(1f);
        }
        if (sharedPreferences.getBoolean("snapchat_found", false)) {
            dtogglesnapchat.setEnabled(true);
            findViewById(R.id.dsnapchatnavbar).setAlpha(1f);
        }

    }


    /**
     * Points at the master switch with a non-cancelable overlay.
     */
    private void showTapTargetView() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.selectedapptoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .dimColor(android.R.color.black)    // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        // Turns the master switch on and broadcasts. Unlike a direct tap on the
                        // switch, this path neither checks the navigation bar height nor hides
                        // tutorialView.
                        super.onTargetClick(view);      // This call is optional
                        selectedapptoggle.setChecked(true);
                        isCheckedSelectedApp = true;
                        sendToService();
                    }
                });
    }


    /**
     * Restores each app toggle from its int key, where 1 means checked and anything else
     * unchecked. The keys must match the ones onClick writes, for example "insta" and "snapchat".
     */
    private void settingToggle(){
        if (sharedPreferences.getInt("whatsapp", 0) == 1)
            togglewhatsapp.setChecked(true);
        else
            togglewhatsapp.setChecked(false);


        if (sharedPreferences.getInt("skype", 0) == 1)
            toggleskype.setChecked(true);
        else
            toggleskype.setChecked(false);

        if (sharedPreferences.getInt("hike", 0) == 1)
            dtogglehike.setChecked(true);
        else
            dtogglehike.setChecked(false);


        if (sharedPreferences.getInt("insta", 0) == 1)
            dtoggleinstagram.setChecked(true);
        else
            dtoggleinstagram.setChecked(false);


        if (sharedPreferences.getInt("tiktok", 0) == 1)
            dtoggletiktok.setChecked(true);
        else
            dtoggletiktok.setChecked(false);

        if (sharedPreferences.getInt("youtube", 0) == 1)
            dtoggleyoutube.setChecked(true);
        else
            dtoggleyoutube.setChecked(false);


        if (sharedPreferences.getInt("snapchat", 0) == 1)
            dtogglesnapchat.setChecked(true);
        else
            dtogglesnapchat.setChecked(false);

    }

    /**
     * Per-app mirrors of the last stored 1 or 0. Only the preferences are read back, by
     * settingToggle.
     */
    private int isCheckedhike,isCheckedinsta,isCheckedtiktok,isCheckedyoutube,isCheckedsnap,isCheckedsky;


    @Override
    public void onClick(View view) {


        switch (view.getId()){

            case R.id.selectedapptoggle:
                // The master switch can only turn on when Utils reports a navigation bar height
                // above 0. Otherwise the switch is forced back off, the tutorial stays visible and
                // an info dialog is shown.
                if (Utils.getNavigationBarHeight(this) > 0) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedSelectedApp = true;
                        tutorialView.setVisibility(View.GONE);
                        // Both branches broadcast so that the new master state is persisted and
                        // announced.
                        sendToService();
                    } else {
                        isCheckedSelectedApp = false;
                        tutorialView.setVisibility(View.VISIBLE);
                        sendToService();
                    }
                } else {
                    tutorialView.setVisibility(View.VISIBLE);
                    selectedapptoggle.setChecked(false);
                    Utils.infoDialog(this);
                }

                break;
            case R.id.dwhatsappnavbar:
                // Broadcasts the current settings again without changing any preference.
                sendToService();
                break;
            case R.id.dtogglewhatsapp:

                // The toggle has already flipped when the click arrives, so isChecked reads the
                // new state.
                boolean checked = ((ToggleButton) view).isChecked();
                // Below Jelly Bean the toggle still flips on screen, but nothing is stored or
                // broadcast. Each of the following app cases uses the same guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (checked) {
                        isChecked = 1;
                        editor.putInt("whatsapp", 1);
                        editor.apply();
                        sendToService();
                    } else {
                        isChecked = 0;
                        editor.putInt("whatsapp", 0);
                        editor.apply();
                        sendToService();
                    }
                }
                break;

            // Same pattern as the previous case: store 1 or 0 under the app's key, apply, then
            // broadcast.
            case R.id.dtoggleskype:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedsky = 1;
                        editor.putInt("skype", 1);
                        editor.apply();
                        sendToService();
                    } else {
                        isCheckedsky = 0;
                        editor.putInt("skype", 0);
                        editor.apply();
                        sendToService();
                    }
                }

                break;

            case R.id.dtogglehike:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedhike = 1;

                        // The value stored is the same 1 or 0 just assigned to the mirror field.
                        editor.putInt("hike", isCheckedhike);
                        editor.apply();
                        sendToService();
                    } else {
                        isCheckedhike = 0;
                        editor.putInt("hike", isCheckedhike);
                        editor.apply();
                        sendToService();
                    }
                }
                break;
            case R.id.dtoggleinstagram:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedinsta = 1;
                        editor.putInt("insta", isCheckedinsta);
                        editor.apply();
                        sendToService();

                    } else {

                        isCheckedinsta = 0;
                        editor.putInt("insta", isCheckedinsta);
                        editor.apply();
                        sendToService();
                    }
                }

                break;
            case R.id.dtoggletiktok:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedtiktok = 1;
                        editor.putInt("tiktok", isCheckedtiktok);
                        editor.apply();
                        sendToService();
                    } else {
                        isCheckedtiktok = 0;
                        editor.putInt("tiktok", isCheckedtiktok);
                        editor.apply();
                        sendToService();
                    }
                }
                break;

            case R.id.dtoggleyoutube:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedyoutube = 1;
                        editor.putInt("youtube", isCheckedyoutube);
                        editor.apply();
                        sendToService();
                    } else {
                        isCheckedyoutube = 0;
                        editor.putInt("youtube", isCheckedyoutube);
                        editor.apply();
                        sendToService();
                    }
                }
                break;


            case R.id.dtogglesnapchat:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedsnap = 1;
                        editor.putInt("snapchat", isCheckedsnap);
                        editor.apply();
                        sendToService();
                    } else {

                        isCheckedsnap = 0;
                        editor.putInt("snapchat", isCheckedsnap);
                        editor.apply();
                        sendToService();
                    }
                }
                break;


            // Each button passes a package name, and colorDialog stores its pick under that name
            // plus "color".
            case R.id.colorpickerforwtsapp:
                colorDialog("com.whatsapp");
                break;
            case R.id.colorpickerforskype:
                colorDialog("com.skype.raider");
                break;
            case R.id.colorpickerforhike:
                colorDialog("com.bsb.hike");
                break;
            case R.id.colorpickerforinstagram:
                colorDialog("com.instagram.android");
                break;
            case R.id.colorpickerfortiktok:
                colorDialog("com.zhiliaoapp.musically");
                break;
            case R.id.colorpickerforyoutube:
                colorDialog("com.google.android.youtube");
                break;
            case R.id.colorpickerforsnapchat:
                colorDialog("com.snapchat.android");
                break;
        }
    }


    /**
     * Each picker stores its color under the app's package name plus "color", the key RegularService
     * reads for the app in front, so the seven pickers keep separate colors. A picker with no stored
     * color opens on the last confirmed color.
     */
    private void colorDialog(final String packageName) {
        // Only the OK button changes anything. Selecting on the wheel without confirming stores
        // nothing.
        ColorPickerDialogBuilder
                .with(NavBarSelectedApp.this)
                .setTitle("Choose color")
                .initialColor(sharedPreferences.getInt(packageName+"color", color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)

                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    FrameLayout mframe;
                    private View mNavBarView;

                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Updates the shared color first, so the next picker without its own
                        // stored color opens on this one, then stores and broadcasts it.
                        color = selectedColor;
                        editor.putInt(packageName+"color", color);
                        editor.apply();
                        sendToService();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel leaves every preference untouched.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .build().show();
    }

    /**
     * The toolbar is shared with other screens, so this sets its title and back action and sets
     * the visibility of each of its toggles by the matching argument. The parameter
     * selectedapptoggle shadows the field of the same name, so it is a visibility value here, not
     * the view.
     */
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle,
                             int emojitoggle, int batterytoggle, int visualizationtoggle, int selectedapptoggle) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        // The listener is replaced on each call, so calling this more than once does not stack
        // handlers.
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select App");
        // The three-dot menu is hidden whatever arguments are passed.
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

    /**
     * Writes the master state before broadcasting. Because apply updates the in-memory preferences
     * at once, a receiver in the same process that reads this file sees the new values.
     */
    private void sendToService() {

        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "SelectedAppNavBar");
        // The extras are constant, so a receiver learns only that this screen changed something.
        // It has to read the current settings from the preferences.
        intent.putExtra("app", 0);
        editor.putBoolean("SelectedApp", isCheckedSelectedApp);

        editor.apply();
        sendBroadcast(intent);
    }


    @Override
    public void onBackPressed() {
        // When apprateus() returns true the activity stays open; super.onBackPressed and finish
        // run only when it returns false, and only then are the toolbar toggles hidden.
        if (!new NavBarRateUs_contain(this).apprateus()) {
            super.onBackPressed();
            finish();
            toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, gone);
        }
        // Logged on every back press, whether or not the activity closes.
        Log.v("onbackpressed","onbackpressed");
    }

    @Override
    protected void onPause() {
        // Nothing extra happens on pause, since every setting was already applied at the moment it
        // changed.
        super.onPause();
    }
}
