/*
 * Drives each settings screen under Robolectric and checks what a user's taps leave behind: the
 * flag or value saved in the shared preferences from Host.prefs(), the last "getting_data"
 * broadcast and its "which" extra, and how rows and swatches are highlighted. Every screen is
 * opened through open(), which runs the activity lifecycle and then lets queued main-looper work
 * finish, so assertions see the settled state. Several tests reopen a screen after a change to
 * prove the state comes back from preferences rather than from the first activity's views. Colours
 * are compared as ints, read from ColorDrawable backgrounds or from resources.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.lastBroadcast;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.pickColour;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import comm.navbar.cstmnav.Custom_Navigation_List.Battery_on_Navigation.NavBarBatteryOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Color_List_Option.NavBarColorOption;
import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.NavBarEmojiOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gif_on_Navigation.NavBarGifOnNavigaiton;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.NavBarGradientOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation.NavBarImageOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelectedApp;
import comm.navbar.cstmnav.R;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Builds the activity through create, start and resume with setup(), then idles the main
     * looper so posted work, such as first highlights and broadcasts, has run before the caller
     * reads any views.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Lets the rows' delayed highlight run. */
    static void settle() {
        // Advances the main looper by 200 ms of simulated time; a highlight posted with a longer
        // delay would still be pending, and the row-colour assertions would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int background(View view) {
        // Throws ClassCastException if the background is not a plain ColorDrawable, so it only
        // suits views the screen paints with a solid colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int colour(int id) {
        // The theme-less getColor resolves the colour resource against the application's
        // resources.
        return app().getResources().getColor(id);
    }

    @Test
    public void eachToggleSavesItsFlagBroadcastsAndShowsAgain() {
        // Colour mode is switched on first because the selected-app screen disables its master
        // toggle without it. It also means the colour screen starts checked, so that toggle is
        // switched off here.
        prefs().edit().putBoolean("Color", true).commit();
        // Each row holds the screen class, its toggle id, the boolean preference key the toggle
        // writes, and the "which" value its broadcast must carry.
        Object[][] screens = {
                {NavBarColorOption.class, R.id.colortoggle, "Color", "ColorNavBar"},
                {NavBarImageOnNavigation.class, R.id.imagetoggle, "Image", "ImageNavBar"},
                {NavBarGifOnNavigaiton.class, R.id.giftoggle, "Gif", "GifNavBar"},
                {NavBarGradientOnNavigation.class, R.id.gradienttoggle, "Gradient", "GradientNavBar"},
                {NavBarEmojiOnNavigation.class, R.id.emojitoggle, "EmojiCheck", "EmojiNavBar"},
                {NavBarBatteryOnNavigation.class, R.id.batterytoggle, "Battery", "BatteryNavBar"},
                {NavBarSelectedApp.class, R.id.selectedapptoggle, "SelectedApp", "SelectedAppNavBar"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Activity activity = open((Class<Activity>) screen[0]);
            ToggleButton toggle = activity.findViewById((int) screen[1]);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            // The default of false is what the toggle should show when the key was never written.
            boolean was = prefs().getBoolean((String) screen[2], false);
            assertEquals(was, toggle.isChecked());

            toggle.performClick();
            // The old value is used as the default, so if the click saved nothing the read returns
            // it and the assertion fails.
            assertEquals(!was, prefs().getBoolean((String) screen[2], was));
            assertEquals(screen[3], lastBroadcast("getting_data").getStringExtra("which"));
            // The tutorial view is shown while the feature is off and hidden once it is on, so
            // after the flip it follows the old value. For example, was true means the feature is
            // now off and the tutorial is VISIBLE.
            assertEquals(was ? View.VISIBLE : View.GONE, activity.findViewById(R.id.tutorialView).getVisibility());
            // A fresh instance of the same screen must show the flipped value, which proves the
            // toggle reads the preference when the screen is created.
            assertEquals(!was, ((ToggleButton) open((Class<Activity>) screen[0]).findViewById((int) screen[1])).isChecked());
        }
    }

    @Test
    public void colourSwatchesAndPickerSaveAndHighlightTheirColour() {
        NavBarColorOption activity = open(NavBarColorOption.class);
        // With nothing saved, the first swatch carries the black highlight.
        assertEquals(colour(android.R.color.black), background(activity.findViewById(R.id.colors1)));

        // Swatch 3 is zero-based position 2. The click saves both the colour int and that
        // position, and swatch 1 goes back to white.
        activity.findViewById(R.id.colors3).performClick();
        assertEquals(colour(R.color.color_3), prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(2, prefs().getInt("initcolorpos", 0));
        assertEquals(colour(R.color.white), background(activity.findViewById(R.id.colors1)));
        assertEquals("ColorNavBar", lastBroadcast("getting_data").getStringExtra("which"));

        activity.findViewById(R.id.colorpickerbtn).performClick();
        // Host.pickColour chooses an entry in the open picker dialog, presses the given button and
        // returns the colour it chose.
        int picked = pickColour(4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(picked, prefs().getInt("isCheckedColorvalue", 0));
        // A colour from the picker is recorded as position 15, unlike swatches 3 and 15, which
        // save positions 2 and 14.
        assertEquals(15, prefs().getInt("initcolorpos", 0));

        activity.findViewById(R.id.colorpickerbtn).performClick();
        // Cancelling with the negative button must leave the saved colour untouched.
        pickColour(7, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(picked, prefs().getInt("isCheckedColorvalue", 0));

        NavBarColorOption again = open(NavBarColorOption.class);
        // On reopen, the saved position 15 puts the black highlight on the picker button rather
        // than on a swatch.
        assertEquals(colour(android.R.color.black), background(again.findViewById(R.id.colorpickerbtn)));
        again.findViewById(R.id.colors15).performClick();
        assertEquals(colour(R.color.color_15), prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(14, prefs().getInt("initcolorpos", 0));

        // The selected-app shortcut on the colour screen starts NavBarSelectedApp.
        again.findViewById(R.id.dselectedapp).performClick();
        assertEquals(NavBarSelectedApp.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedAppsOfferInstalledAppsTheirOwnToggleAndColour() {
        // Only WhatsApp is installed in the shadow package manager, so the Skype row below must
        // come up disabled and faded.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        NavBarSelectedApp activity = open(NavBarSelectedApp.class);

        assertTrue(activity.findViewById(R.id.dtogglewhatsapp).isEnabled());
        assertEquals(1f, activity.findViewById(R.id.dwhatsappnavbar).getAlpha(), 0f);
        assertFalse(activity.findViewById(R.id.dtoggleskype).isEnabled());
        // An alpha of 0.4, checked with a 0.01 tolerance, marks an uninstalled app's row.
        assertEquals(0.4f, activity.findViewById(R.id.dskypenavbar).getAlpha(), 0.01f);
        // The master toggle needs the colour mode.
        assertFalse(activity.findViewById(R.id.selectedapptoggle).isEnabled());

        // Each app toggle stores an int flag under a short key such as "whatsapp" or "insta", 1
        // for on and 0 for off.
        activity.findViewById(R.id.dtogglewhatsapp).performClick();
        assertEquals(1, prefs().getInt("whatsapp", 0));
        activity.findViewById(R.id.dtogglewhatsapp).performClick();
        // The default of 1 makes the assertion fail if the second click saved nothing.
        assertEquals(0, prefs().getInt("whatsapp", 1));
        activity.findViewById(R.id.dtoggleinstagram).performClick();
        assertEquals(1, prefs().getInt("insta", 0));

        activity.findViewById(R.id.colorpickerforwtsapp).performClick();
        int whatsappColour = pickColour(3, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.colorpickerforyoutube).performClick();
        int youtubeColour = pickColour(6, DialogInterface.BUTTON_POSITIVE);
        // Saved under the name the bar reads for the app in front.
        assertEquals(whatsappColour, prefs().getInt("com.whatsappcolor", 0));
        // The colour key is the full package name followed by "color", for example
        // "com.google.android.youtubecolor".
        assertEquals(youtubeColour, prefs().getInt("com.google.android.youtubecolor", 0));
        assertEquals("SelectedAppNavBar", lastBroadcast("getting_data").getStringExtra("which"));

        // Switching on colour mode before reopening is what enables the master toggle.
        prefs().edit().putBoolean("Color", true).commit();
        assertTrue(open(NavBarSelectedApp.class).findViewById(R.id.selectedapptoggle).isEnabled());
    }

    @Test
    public void animationRowSavesItsPositionAndIsHighlighted() {
        NavBarGifOnNavigaiton activity = open(NavBarGifOnNavigaiton.class);
        RecyclerView rows = activity.findViewById(R.id.animationbgrecycler);
        // The animation list holds exactly two rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The highlight is applied after a delay, so the looper must advance before row 0 shows
        // the default selection.
        settle();
        assertEquals(colour(R.color.gradstart), background(rows.findViewHolderForAdapterPosition(0).itemView));

        // The click goes to the inner animation_item view of row 1, not to the row's itemView.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.animation_item).performClick();
        settle();

        assertEquals(1, prefs().getInt("animation_pos", 0));
        assertEquals("GifNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        // Only the chosen row keeps gradstart, and the previously chosen row returns to white.
        assertEquals(colour(R.color.gradstart), background(rows.findViewHolderForAdapterPosition(1).itemView));
        assertEquals(colour(R.color.white), background(rows.findViewHolderForAdapterPosition(0).itemView));
    }

    @Test
    public void batteryStyleIsSavedTheOnlyOneHighlightedAndKeptByTheToggle() {
        // The index in this array is the style number saved to "selectedbattery", so the order
        // must match the screen's own numbering.
        int[] styles = {R.id.batteryline, R.id.batterycircularsolidline, R.id.batterycircularsolid,
                R.id.batterycircularline, R.id.batterypercentagetxt};
        NavBarBatteryOnNavigation activity = open(NavBarBatteryOnNavigation.class);
        // Styles are visited out of order (3, then 0, then 4) to show that each click moves a
        // single highlight.
        for (int style : new int[]{3, 0, 4}) {
            activity.findViewById(styles[style]).performClick();
            assertEquals(style, prefs().getInt("selectedbattery", -1));
            assertEquals("BatteryNavBar", lastBroadcast("getting_data").getStringExtra("which"));
            for (int i = 0; i < styles.length; i++) {
                // After each click exactly one style view is gradstart and the other four are
                // white.
                assertEquals(colour(i == style ? R.color.gradstart : android.R.color.white),
                        background(activity.findViewById(styles[i])));
            }
        }
        NavBarBatteryOnNavigation reopened = open(NavBarBatteryOnNavigation.class);
        // The reopened screen highlights the last style, 4, taken from preferences.
        assertEquals(colour(R.color.gradstart), background(reopened.findViewById(R.id.batterypercentagetxt)));
        // Pressing the battery toggle sends the saved style in the broadcast's "battery_style"
        // extra and copies it to "sp_battery_style", while "selectedbattery" keeps 4.
        reopened.findViewById(R.id.batterytoggle).performClick();
        assertEquals(4, lastBroadcast("getting_data").getIntExtra("battery_style", -1));
        assertEquals(4, prefs().getInt("selectedbattery", -1));
        assertEquals(4, prefs().getInt("sp_battery_style", -1));
    }

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        NavBarPrivacyPolicy activity = open(NavBarPrivacyPolicy.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.privacypolicyweb));
        // The shadow WebView only records the URL it was asked to load, so the asset itself is
        // checked separately below.
        assertEquals("file:///android_asset/privacypolicy.html", web.getLastLoadedUrl());
        assertEquals("Privacy Policy", ((android.widget.TextView) activity.findViewById(R.id.toolbartitle)).getText().toString());
        // A positive available() only shows that the asset opens with some bytes; it says nothing
        // about the content.
        assertTrue(app().getAssets().open("privacypolicy.html").available() > 0);
    }
}
