/*
 * Checks the start screen, InitializationAct. Its main toggle saves "MainCheck" and starts or
 * stops RegularService, which adds or removes the overlay bar. Its entries and buttons open every
 * settings screen, the privacy policy and the system accessibility settings. Robolectric only
 * records service starts, so the test builds RegularService from the captured intent and destroys
 * it itself to see the bar appear and go. Fresh instances of the screen are built after each
 * toggle to prove the state comes back from preferences.
 */
package comm.navbar.cstmnav;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.bar;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import comm.navbar.cstmnav.Custom_Navigation_List.Battery_on_Navigation.NavBarBatteryOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Color_List_Option.NavBarColorOption;
import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.NavBarEmojiOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gif_on_Navigation.NavBarGifOnNavigaiton;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.NavBarGradientOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Host;
import comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation.NavBarImageOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer.NavBarMusicMainActivity;
import comm.navbar.cstmnav.Custom_Navigation_List.NavBarPrivacyPolicy;
import comm.navbar.cstmnav.Custom_Navigation_List.RegularService;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelectedApp;

@RunWith(RobolectricTestRunner.class)
public class InitializationActTest {

    @Test
    public void mainToggleStartsAndStopsTheBar() {
        // Overlay permission plus an enabled and connected accessibility service are set up before
        // the toggle is used.
        ShadowSettings.setCanDrawOverlays(true);
        Host.enableNavBarService();
        Host.connectNavBarService();
        InitializationAct activity = Robolectric.buildActivity(InitializationAct.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.maintoggle);
        // With the accessibility service enabled, the button leading to its settings is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.accessibilitybtn).getVisibility());

        toggle.performClick();
        assertTrue(prefs().getBoolean("MainCheck", false));
        // The start is only recorded here; the service runs once it is built from this intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RegularService.class.getName(), started.getComponent().getClassName());
        // Creating the service from the captured intent is what adds the bar.
        ServiceController<RegularService> service = Robolectric.buildService(RegularService.class, started).create();
        assertNotNull(bar());
        // A new instance reads MainCheck and shows the toggle on.
        ToggleButton shown = Robolectric.buildActivity(InitializationAct.class).setup().get().findViewById(R.id.maintoggle);
        assertTrue(shown.isChecked());

        toggle.performClick();
        // Lets the stop request and any posted work run before checking.
        idle();
        assertFalse(prefs().getBoolean("MainCheck", true));
        assertEquals(RegularService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // The bar goes away only when the service is destroyed, not when the stop is requested.
        service.destroy();
        assertNull(bar());

        ToggleButton again = Robolectric.buildActivity(InitializationAct.class).setup().get().findViewById(R.id.maintoggle);
        assertFalse(again.isChecked());
    }

    @Test
    public void startScreenLeadsToEveryScreenAndTheAccessibilitySettings() {
        // Nothing is enabled here, so the accessibility service is off and its settings button is
        // shown.
        InitializationAct activity = Robolectric.buildActivity(InitializationAct.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        View accessibility = activity.findViewById(R.id.accessibilitybtn);
        assertEquals(View.VISIBLE, accessibility.getVisibility());
        accessibility.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, screen.getNextStartedActivity().getAction());

        // The three-dots button opens the privacy policy.
        activity.findViewById(R.id.threedotsmainscreen).performClick();
        assertEquals(NavBarPrivacyPolicy.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        // entries[i] must open screens[i], so the two arrays must stay in the same order.
        int[] entries = {R.id.colorentry, R.id.selectedappentry, R.id.imageentry, R.id.gifentry, R.id.gradiententry,
                R.id.emojientry, R.id.batteryentry, R.id.musicentry};
        Class<?>[] screens = {NavBarColorOption.class, NavBarSelectedApp.class, NavBarImageOnNavigation.class,
                NavBarGifOnNavigaiton.class, NavBarGradientOnNavigation.class, NavBarEmojiOnNavigation.class,
                NavBarBatteryOnNavigation.class, NavBarMusicMainActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes each recorded intent off the queue, so each click is
            // checked against its own start.
            assertEquals(screens[i].getName(), screen.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
