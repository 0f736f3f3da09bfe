/*
 * Exercises SublimeNavBarService, the accessibility service, together with RegularService, whose
 * bar view Host.bar() returns. Tests connect the service, send system broadcasts or accessibility
 * events, then idle the main looper before reading the bar's visibility or background colour. The
 * static fields mWindowManager and btnAction are how the rest of the app reaches the service, and
 * one test sets mWindowManager to null to create a bar that is still waiting. Colour settings are
 * written to preferences before the services start, so the bar reads them when it reacts.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.bar;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import comm.navbar.cstmnav.R;

@RunWith(RobolectricTestRunner.class)
public class SublimeNavBarServiceTest {

    @Test
    public void connectedServicePerformsTheBarsGlobalActions() {
        // Connecting publishes the service's window manager in the static mWindowManager.
        SublimeNavBarService service = Host.connectNavBarService().get();
        assertNotNull(SublimeNavBarService.mWindowManager);

        // btnAction is the static hook for the bar's buttons, and each call must map to exactly
        // one accessibility global action, in order.
        SublimeNavBarService.btnAction.backPressed();
        SublimeNavBarService.btnAction.homePressed();
        SublimeNavBarService.btnAction.recentPressed();

        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void barWaitingForTheWindowManagerIsBuiltWhenTheServiceAnswers() {
        // Simulates RegularService starting before the accessibility service has connected.
        SublimeNavBarService.mWindowManager = null;
        Robolectric.buildService(RegularService.class).create();
        idle();
        Host.connectNavBarService();
        // Connecting alone does not build the bar; the waiting RegularService only asks again on a
        // later event.
        assertNull(bar());

        // A battery update finds no bar and asks again; now the service answers.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        idle();

        assertNotNull(bar());
    }

    @Test
    public void screenStateHidesAndShowsTheBar() {
        // The service is connected before RegularService is created, so the bar exists from the
        // start.
        Host.connectNavBarService();
        Robolectric.buildService(RegularService.class).create();
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Turning the screen off hides the bar.
        assertEquals(View.GONE, bar().getVisibility());

        shadowOf(keyguard).setKeyguardLocked(true);
        // Turning the screen on while the keyguard is locked keeps the bar hidden.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(View.GONE, bar().getVisibility());

        // USER_PRESENT is what shows the bar again after a locked screen.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(View.VISIBLE, bar().getVisibility());

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(keyguard).setKeyguardLocked(false);
        // Without a lock, SCREEN_ON alone brings the bar back, with no USER_PRESENT needed.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(View.VISIBLE, bar().getVisibility());
    }

    @Test
    public void selectedAppInFrontTakesItsColour() {
        // Sets red as the global colour and turns selected-app mode on. WhatsApp is enabled with
        // blue, and YouTube is disabled (flag 0) with green.
        prefs().edit().putBoolean("Color", true).putInt("isCheckedColorvalue", Color.RED)
                .putBoolean("SelectedApp", true).putInt("whatsapp", 1).putInt("youtube", 0)
                .putInt("com.whatsappcolor", Color.BLUE).putInt("com.google.android.youtubecolor", Color.GREEN)
                .commit();
        SublimeNavBarService service = Host.connectNavBarService().get();
        Robolectric.buildService(RegularService.class).create();

        // WhatsApp is enabled, so its package is stored as curr_package and the bar turns blue.
        front(service, "com.whatsapp");
        assertEquals("com.whatsapp", prefs().getString("curr_package", null));
        assertEquals(Color.BLUE, barColour());

        // YouTube's flag is 0, so curr_package is set to empty and the bar falls back to the
        // global red instead of YouTube's green.
        front(service, "com.google.android.youtube");
        assertEquals("", prefs().getString("curr_package", null));
        assertEquals(Color.RED, barColour());
    }

    private static void front(SublimeNavBarService service, String packageName) {
        // A TYPE_WINDOW_STATE_CHANGED event carrying the package name is how the service learns
        // which app is in front.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
        idle();
    }

    private static int barColour() {
        // Reads the colour from the ColorDrawable background of the bar's iv_image view.
        return ((ColorDrawable) bar().findViewById(R.id.iv_image).getBackground()).getColor();
    }
}
