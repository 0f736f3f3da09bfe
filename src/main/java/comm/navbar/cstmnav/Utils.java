package comm.navbar.cstmnav;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

/**
 * Device checks shared by the setting screens and the overlay helpers.
 */
public class Utils {

    public static final boolean IS_AT_LEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Height in pixels of the system's on-screen navigation bar, or 0 where the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Tells the user that the device has no on-screen navigation bar to restyle.
     */
    public static void infoDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No navigation bar")
                .setMessage("This device has no on-screen navigation bar, so the custom bar cannot be shown.")
                .setPositiveButton("OK", null)
                .show();
    }
}
