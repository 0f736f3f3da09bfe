package comm.navbar.cstmnav.Custom_Navigation_List;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import com.flask.colorpicker.ColorPickerView;

import comm.navbar.cstmnav.R;

/**
 * What Android does around the app in these tests: enabling and connecting the accessibility
 * service, running the main looper, and reading what a window manager shows.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);
    }

    /** Runs what is posted to the main looper, broadcasts included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds of real time, running the main looper, until the condition holds. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000L);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Waits for Glide, which decodes on its own threads, to fill the view. */
    public static Drawable awaitDrawable(View imageView) {
        await(() -> ((ImageView) imageView).getDrawable() != null);
        return ((ImageView) imageView).getDrawable();
    }

    /** The last broadcast of the action that the app sent, or null. */
    public static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * In the colour picker dialog on screen, taps the swatch at index and presses the button;
     * answers the swatch's colour.
     */
    public static int pickColour(int index, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        ViewGroup row = (ViewGroup) picker.getChildAt(index / 5);
        row.getChildAt(index % 5).performClick();
        int colour = picker.getSelectedColor();
        dialog.getButton(button).performClick();
        idle();
        return colour;
    }

    /** Marks SublimeNavBarService enabled in the accessibility settings. */
    public static void enableNavBarService() {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = app().getPackageName();
        serviceInfo.name = SublimeNavBarService.class.getName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        org.robolectric.util.ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        AccessibilityManager manager = (AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /** Creates SublimeNavBarService and connects it, as Android does once it is enabled. */
    public static ServiceController<SublimeNavBarService> connectNavBarService() {
        ServiceController<SublimeNavBarService> controller = Robolectric.buildService(SublimeNavBarService.class).create();
        controller.get().onServiceConnected();
        return controller;
    }

    /** The views that were added to a window manager and are still there. */
    public static List<View> windows(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The bar that RegularService added to the accessibility service's window manager, or null. */
    public static View bar() {
        for (View view : windows(SublimeNavBarService.mWindowManager)) {
            if (view.getId() == R.id.mframe) {
                return view;
            }
        }
        return null;
    }
}
