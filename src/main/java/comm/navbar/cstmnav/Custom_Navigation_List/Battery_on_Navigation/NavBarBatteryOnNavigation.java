/*
 * Lets the user switch a battery indicator for the navigation bar on or off and pick one of five
 * display styles, keeping the choice in private SharedPreferences and announcing each change with
 * a broadcast. onCreate sets up the toolbar and a banner ad, then Initialization restores the
 * saved on/off state and style index, highlights the saved style and attaches onClick to the
 * toggle and the five options. Style clicks, and toggle clicks when a navigation bar height is
 * reported, go through sendToService, which writes all three preference keys before broadcasting.
 * Initialization must run before any click, since it creates the editor and the five-slot array
 * that sendToService and selectedpos rely on.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Battery_on_Navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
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

import comm.navbar.cstmnav.Custom_Navigation_List.NavBarRateUs_contain;
import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Utils;

public class NavBarBatteryOnNavigation extends AppCompatActivity implements View.OnClickListener {

    LinearLayout actionbackbtn;
    TextView toolbartitle;

    /**
     * Style index put into the broadcast and saved under "sp_battery_style"; every style click
     * sets it to the same value as selectedbatterythis.
     */
    int selected_battery_style = 0;
    LinearLayout line,circularline,circularsolid,circularlinesolid,batterypercentagetext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref Emoji";

    /**
     * Mirrors the toggle and is saved under "Battery"; it also decides whether the tutorial view
     * is shown.
     */
    private Boolean isCheckedBattery = false;

    ToggleButton batterytoggle;

    /**
     * Slot order fixes the meaning of each style index: 0 line, 1 circular line solid, 2 circular
     * solid, 3 circular line, 4 percentage text.
     */
    LinearLayout selected_battery[];
    View tutorialView;

    /**
     * Shorthand for the visibility arguments passed to toggleButton.
     */
    int gone = View.GONE , visible =View.VISIBLE;
    /**
     * Index of the highlighted option, saved under "selectedbattery" and read back by
     * selectedBattery to restore the highlight.
     */
    private int selectedbatterythis = 0 ;


    private FrameLayout adContainerView;
    private AdManagerAdView adView;


    private void loadBannerAds(){
        MobileAds.initialize(this);

        // Prepare the banner
        adContainerView = findViewById(R.id.ad_view_container);
        // The view is created in code and added to the container, so the layout only has to
        // provide the empty ad_view_container.
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getString(R.string.ad_manager_banner));
        adContainerView.addView(adView);
        loadBanner();
    }

    private  void loadBanner(){

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build() ;

        AdSize adSize = getAdSize();
        // Offers the adaptive size first and the standard banner as a second accepted size.
        adView.setAdSizes(adSize,AdSize.BANNER);
        adView.loadAd(adRequest);

    }
    private AdSize getAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp. For example, 1080 px at density 2.625 gives
        // 411 dp for the adaptive banner.
        int adWidth = (int) (widthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_on_navigation);
        loadBannerAds();
        // Only the battery toggle is left visible in the shared toolbar. The remaining toolbar
        // toggles are hidden.
        toggleButton(gone,gone,gone,gone,gone,gone,visible,gone,gone);

        Initialization();


    }

    private void Initialization() {

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        isCheckedBattery = sharedPreferences.getBoolean("Battery",isCheckedBattery);
        // The saved style, so that the toggle sends the one shown selected.
        selectedbatterythis = sharedPreferences.getInt("selectedbattery",selectedbatterythis);
        // On first run both saved ints default to 0, so the line style is highlighted and sent.
        selected_battery_style = sharedPreferences.getInt("sp_battery_style",selected_battery_style);

        // The size must stay 5 to match the five slots filled in selectedBattery.
        selected_battery = new LinearLayout[5];

        line = findViewById(R.id.batteryline);
        circularline = findViewById(R.id.batterycircularline);
        circularsolid = findViewById(R.id.batterycircularsolid);
        circularlinesolid = findViewById(R.id.batterycircularsolidline);
        batterypercentagetext = findViewById(R.id.batterypercentagetxt);

        batterytoggle = findViewById(R.id.batterytoggle);

        // setChecked does not fire the OnClickListener, so restoring the state sends no broadcast.
        batterytoggle.setChecked(isCheckedBattery);
        selectedBattery();

        batterytoggle.setOnClickListener(this);

        line.setOnClickListener(this);
        circularline.setOnClickListener(this);
        circularsolid.setOnClickListener(this);
        circularlinesolid.setOnClickListener(this);
        batterypercentagetext.setOnClickListener(this);

        tutorialView = findViewById(R.id.tutorialView);

        // The tutorial view stays visible while the indicator is off and hides once it is on.
        if (isCheckedBattery){
            tutorialView.setVisibility(View.GONE);
        }
        else {
            tutorialView.setVisibility(View.VISIBLE);

        }
    }

    public void selectedBattery() {

        selected_battery[0] = line;
        selected_battery[1] = circularlinesolid;
        selected_battery[2] = circularsolid;
        selected_battery[3] = circularline;
        selected_battery[4] = batterypercentagetext;

        // The saved index must lie in 0..4, which onClick always writes. For example, a stored 3
        // highlights circularline. Only this slot is coloured; the others keep their layout
        // background.
        selected_battery[sharedPreferences.getInt("selectedbattery",selected_battery_style)].setBackgroundColor(getResources().getColor(R.color.gradstart));

    }

    private void selectedpos(LinearLayout selected) {


        for (int y = 0; y < selected_battery.length; y++) {
            // Matches by reference, so passing a view that is not in the array turns all five
            // white.
            if (selected == selected_battery[y]) {
                selected_battery[y].setBackgroundColor(getResources().getColor(R.color.gradstart));
            } else {
                selected_battery[y].setBackgroundColor(getResources().getColor(android.R.color.white));

            }
        }
    }

    private void showTapTargetView(){
        // Spotlights the battery toggle. Because it is not cancelable, a tap outside the outer
        // circle does not dismiss it.
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.batterytoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")

                        .outerCircleColor(R.color.card_bg) // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)                  // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)  // Specify the color of the description text
                        .textColor(R.color.gradstart)
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black)    // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the targetRadius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    // Tapping the target turns the indicator on the same way a manual switch-on
                    // does: it checks the toggle, sets the flag, then saves and broadcasts.
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        batterytoggle.setChecked(true);
                        isCheckedBattery = true;
                        sendToService();
                    }
                });

    }


    @Override
    public void onClick(View view) {
        // Each style case stores the same index in both style fields, moves the highlight and
        // sends, whether or not the toggle is on.
        switch (view.getId()){
            case R.id.batteryline:
                selectedpos(line);
                selectedbatterythis = 0;
                selected_battery_style = 0;
                sendToService();
                break;
            case R.id.batterycircularsolid:
                selectedbatterythis = 2;
                selectedpos(circularsolid);
                selected_battery_style = 2;
                sendToService();
                break;
            case R.id.batterycircularsolidline:
                selectedbatterythis = 1;
                selectedpos(circularlinesolid);
                selected_battery_style = 1;
                sendToService();
                break;
            case R.id.batterycircularline:
                selectedbatterythis = 3;
                selectedpos(circularline);
                selected_battery_style = 3;
                sendToService();
                break;
            case R.id.batterypercentagetxt:
                selectedbatterythis = 4;
                selectedpos(batterypercentagetext);
                selected_battery_style = 4;
                sendToService();
                break;
            case R.id.batterytoggle:
                // A height above zero means an on-screen navigation bar was reported. Otherwise
                // the toggle is forced back off, an info dialog is shown and no preference is
                // written, so the saved "Battery" value is unchanged.
                if (Utils.getNavigationBarHeight(this)>0){
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedBattery = true;
                        sendToService();
                        tutorialView.setVisibility(View.GONE);

                    }
                    else {

                        tutorialView.setVisibility(View.VISIBLE);
                        isCheckedBattery = false;

                        sendToService();
                    }
                }else {
                    tutorialView.setVisibility(View.VISIBLE);

                    batterytoggle.setChecked(false);
                    Utils.infoDialog(NavBarBatteryOnNavigation.this);
                }
                break;
        }
    }

    private void sendToService()
    {
        // The intent carries only the "which" tag and the style. The on/off state reaches others
        // only through the preferences written below.
        Intent intent=new Intent("getting_data");
        intent.putExtra("which", "BatteryNavBar");
        intent.putExtra("battery_style", selected_battery_style);

        editor.putInt("sp_battery_style",selected_battery_style);
        editor.putInt("selectedbattery",selectedbatterythis);
        editor.putBoolean("Battery",isCheckedBattery);

        // apply updates the in-memory preferences at once and writes to disk later. Placing it
        // before sendBroadcast means readers of the same preferences in this process already see
        // the new values.
        editor.apply();


        sendBroadcast(intent);

    }

    /**
     * The nine parameters set the visibility of the toolbar toggles in this order. The method also
     * wires the back button and sets the title, so it must run after setContentView.
     */
    public void toggleButton(int main , int color , int image , int gifs , int gradient , int emojis , int battery ,int audiovisual,int selectedapps){
        actionbackbtn = findViewById(R.id.actionbackbtn);

        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbartitle = findViewById(R.id.toolbartitle);

        toolbartitle.setText("Battery");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);

        findViewById(R.id.maintoggle).setVisibility(main);
        findViewById(R.id.colortoggle).setVisibility(color);
        findViewById(R.id.imagetoggle).setVisibility(image);
        findViewById(R.id.giftoggle).setVisibility(gifs);
        findViewById(R.id.gradienttoggle).setVisibility(gradient);
        findViewById(R.id.visualizationtoggle).setVisibility(audiovisual);
        findViewById(R.id.batterytoggle).setVisibility(battery);
        findViewById(R.id.emojitoggle).setVisibility(emojis);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapps);
    }

    @Override
    public void onBackPressed() {
        // When apprateus returns true, the back press is consumed and the activity stays open.
        // Otherwise it finishes and hides every toolbar toggle.
        if (new NavBarRateUs_contain(this).apprateus()){

        }else{
            super.onBackPressed();

            finish();
            toggleButton(gone,gone,gone,gone,gone,gone,gone,gone,gone);
        }

        // Logged on every back press, whichever branch ran.
        Log.v("onbackpressed","onbackpressed");

    }
}
