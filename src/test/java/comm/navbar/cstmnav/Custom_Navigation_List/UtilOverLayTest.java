/*
 * Checks the static helpers in Util_OverLay. These cover naming window flags and accessibility
 * feedback types, picking white or black button tints from a colour, and reading a bitmap's
 * dominant colour and an ImageView's bitmap. They also cover the package, running-service and
 * accessibility-service checks, and the permission flow of overlay_app. Native graphics mode gives
 * Bitmaps real pixels for getDominantColor to sample. Package, service and settings state is set
 * through Robolectric shadows before each check.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_AUDIBLE;
import static android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_HAPTIC;
import static android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_SPOKEN;
import static android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_VISUAL;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import comm.navbar.cstmnav.InitializationAct;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilOverLayTest {

    @Test
    public void flagsAndFeedbackTypesAreNamed() {
        // The two constants come back as their field names without the FLAG_ prefix, separated by
        // a space.
        String flags = Util_OverLay.flagsToString(WindowManager.LayoutParams.class, "flags",
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals("NOT_FOCUSABLE FULLSCREEN", flags);
        // With no field of that name to match, the value is printed in hex: 48 is 0x30, which
        // gives "30".
        assertEquals("30", Util_OverLay.flagsToString(WindowManager.LayoutParams.class, "noSuchField", 48));

        // feedbackTypeToString returns a bracketed, comma-separated list of constant names.
        assertEquals("[FEEDBACK_SPOKEN, FEEDBACK_HAPTIC]", Util_OverLay.feedbackTypeToString(FEEDBACK_SPOKEN | FEEDBACK_HAPTIC));
        StringBuilder builder = new StringBuilder();
        // Zero feedback types still produce the "feedbackTypes:" label with empty brackets.
        Util_OverLay.appendFeedbackTypes(builder, 0);
        assertEquals("feedbackTypes:[]", builder.toString());
        builder = new StringBuilder();
        Util_OverLay.appendFeedbackTypes(builder, FEEDBACK_AUDIBLE | FEEDBACK_VISUAL);
        // appendFeedbackTypes wraps each type's own bracketed string, which is why the brackets
        // are nested.
        assertEquals("feedbackTypes:[[FEEDBACK_AUDIBLE], [FEEDBACK_VISUAL]]", builder.toString());
    }

    @Test
    public void buttonsTurnWhiteOnDarkColoursOnly() {
        ImageView back = new ImageView(app()), recent = new ImageView(app()), home = new ImageView(app());
        // The colour -10000000 gets a white SRC_ATOP tint and -9999999, one higher, gets black, so
        // the switch lies between these two ints.
        Util_OverLay.changeSoftButtonColor(-10000000, back, recent, home);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), recent.getColorFilter());
        Util_OverLay.changeSoftButtonColor(-9999999, back, recent, home);
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), back.getColorFilter());

        // A 2x2 bitmap filled with one colour must report that colour as dominant.
        Bitmap half = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.rgb(200, 0, 100));
        assertEquals(Color.rgb(200, 0, 100), Util_OverLay.getDominantColor(half));
        home.setImageBitmap(half);
        // For a bitmap set on the view, the same Bitmap object comes back.
        assertSame(half, Util_OverLay.convertImageViewToBitmap(home));
        home.setImageDrawable(new GradientDrawable());
        // A GradientDrawable yields null rather than a rendered bitmap.
        assertNull(Util_OverLay.convertImageViewToBitmap(home));
    }

    @Test
    public void packageServiceAndAccessibilityChecks() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertTrue(Util_OverLay.isPackageInstalled("com.whatsapp", app().getPackageManager()));
        assertFalse(Util_OverLay.isPackageInstalled("com.skype.raider", app().getPackageManager()));

        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // With no running services registered in the shadow ActivityManager, the class is not
        // found.
        assertFalse(Util_OverLay.isMyServiceRunning(app(), RegularService.class));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), RegularService.class);
        shadowOf(activityManager).setServices(Collections.singletonList(running));
        assertTrue(Util_OverLay.isMyServiceRunning(app(), RegularService.class));

        // The accessibility check is false until Host.enableNavBarService turns
        // SublimeNavBarService on.
        assertFalse(Util_OverLay.isAccessibilityServiceEnabled(app(), SublimeNavBarService.class));
        Host.enableNavBarService();
        assertTrue(Util_OverLay.isAccessibilityServiceEnabled(app(), SublimeNavBarService.class));
    }

    @Test
    public void overlayAppAsksForTheOverlayPermissionFirst() {
        // Without the overlay permission, overlay_app shows a dialog instead of starting anything.
        ShadowSettings.setCanDrawOverlays(false);
        InitializationAct activity = Robolectric.buildActivity(InitializationAct.class).setup().get();
        Util_OverLay.overlay_app(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system overlay-permission screen for a result, and no
        // service is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedService());

        // Allowed, but the accessibility service is off: the setup screen opens again.
        ShadowSettings.setCanDrawOverlays(true);
        Util_OverLay.overlay_app(activity);
        assertEquals(InitializationAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The current setup screen is finished as the new one starts, and still no service is
        // started.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
