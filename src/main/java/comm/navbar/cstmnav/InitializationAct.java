/*
 * Runs the launcher screen. The main toggle persists the MainCheck flag and then either starts the
 * overlay or broadcasts so that the bar stops. A button to the system accessibility settings shows
 * while the bar's accessibility service is off. Each entry row opens its setting screen through
 * two parallel arrays. onCreate wires every clickable view to the single onClick, which dispatches
 * by view id.
 */
package comm.navbar.cstmnav;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import comm.navbar.cstmnav.Custom_Navigation_List.Battery_on_Navigation.NavBarBatteryOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Color_List_Option.NavBarColorOption;
import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.NavBarEmojiOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gif_on_Navigation.NavBarGifOnNavigaiton;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.NavBarGradientOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation.NavBarImageOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer.NavBarMusicMainActivity;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBarPrivacyPolicy;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelectedApp;
import comm.navbar.cstmnav.Custom_Navigation_List.SublimeNavBarService;
import comm.navbar.cstmnav.Custom_Navigation_List.Util_OverLay;
import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;

/**
 * The launcher screen: the main toggle that starts and stops the bar, the way to the system's
 * accessibility settings, and an entry into every setting screen.
 */
public class InitializationAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Entry rows of this screen and the screens they open, index by index.
     */
    private static final int[] ENTRY_IDS = {R.id.colorentry, R.id.selectedappentry, R.id.imageentry, R.id.gifentry,
            R.id.gradiententry, R.id.emojientry, R.id.batteryentry, R.id.musicentry};
    /**
     * Must keep the same length and order as ENTRY_IDS: onClick pairs them by index, so a shift
     * opens the wrong screen and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] ENTRY_SCREENS = {NavBarColorOption.class, NavBarSelectedApp.class,
            NavBarImageOnNavigation.class, NavBarGifOnNavigaiton.class, NavBarGradientOnNavigation.class,
            NavBarEmojiOnNavigation.class, NavBarBatteryOnNavigation.class, NavBarMusicMainActivity.class};

    ToggleButton maintoggle;
    Button accessibilitybtn;
    private SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the activity's lifetime; each apply writes whatever has been put so
     * far.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialization);
        sharedPreferences = getSharedPreferences(Utils_constant.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The shared toolbar: no back button here, the main toggle and the three dots shown.
        findViewById(R.id.actionbackbtn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbartitle)).setText(R.string.app_name);
        findViewById(R.id.threedotsmainscreen).setVisibility(View.VISIBLE);
        maintoggle = findViewById(R.id.maintoggle);
        maintoggle.setVisibility(View.VISIBLE);
        // The toggle shows the saved MainCheck flag, default off, rather than asking whether the
        // overlay is actually up.
        maintoggle.setChecked(sharedPreferences.getBoolean("MainCheck", false));
        maintoggle.setOnClickListener(this);
        findViewById(R.id.threedotsmainscreen).setOnClickListener(this);
        accessibilitybtn = findViewById(R.id.accessibilitybtn);
        accessibilitybtn.setOnClickListener(this);
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The way to the accessibility settings stays offered until the service is enabled.
        boolean enabled = Util_OverLay.isAccessibilityServiceEnabled(this, SublimeNavBarService.class);
        // This is recomputed on every resume, so coming back from the settings screen hides the
        // button once the user has enabled the service.
        accessibilitybtn.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.maintoggle) {
            // By the time the listener runs, ToggleButton has already flipped, so isChecked is the
            // new state. apply updates the in-memory preferences at once, so the receiver of the
            // broadcast below already reads the new flag.
            editor.putBoolean("MainCheck", maintoggle.isChecked());
            editor.apply();
            if (maintoggle.isChecked()) {
                Util_OverLay.overlay_app(this);
            } else {
                // RegularService stops itself when it reads MainCheck off.
                Intent intent = new Intent("getting_data");
                // The extra tells the shared getting_data receiver which setting changed.
                intent.putExtra("which", "maintoggle");
                sendBroadcast(intent);
            }
        } else if (id == R.id.threedotsmainscreen) {
            startActivity(new Intent(this, NavBarPrivacyPolicy.class));
        } else if (id == R.id.accessibilitybtn) {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else {
            // Any other id is looked up in ENTRY_IDS; an id not in the table opens nothing.
            for (int i = 0; i < ENTRY_IDS.length; i++) {
                if (ENTRY_IDS[i] == id) {
                    startActivity(new Intent(this, ENTRY_SCREENS[i]));
                }
            }
        }
    }
}
