package comm.navbar.cstmnav.Custom_Navigation_List;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.lang.reflect.Field;

import comm.navbar.cstmnav.InitializationAct;
import comm.navbar.cstmnav.Utils;

/**
 * Static helpers for the overlay flow: accessibility and service checks, permission prompts, flag
 * formatting and coloring of the navigation bar buttons.
 */
public class Util_OverLay {


    public static final String ACCESSIBILITY_SETTINGS = "ACCESSIBILITY_SETTINGS";
    public static String APP_RUN_FIRST_TIME = "APP_RUN_FIRST_TIME";
    public static final int REQUEST_CODE = 101;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    public static String DATA_DIRECTORY_FOLDER_NAME = "colorful_nav_bar";


    /**
     * Matches on both package name and class name, so a service with the same class name from
     * another app is not counted. FEEDBACK_ALL_MASK lists enabled services of every feedback type.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        for (AccessibilityServiceInfo enabledService : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName()))
                return true;
        }

        return false;
    }

    /**
     * Allowing the System alert window.
     *
     * @param context Context of the application.
     */
    public static void allowSystemAlertWindow(Context context) {
        // The context must be an Activity or the cast below throws. The result comes back to
        // onActivityResult with OVERLAY_PERMISSION_REQ_CODE (1234), which is kept apart from
        // REQUEST_CODE (101).
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        Activity activity = (Activity) (context);
        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    /*
     *For Drawing the Overlay
     */
    public static void overlay_app(final Context context) {
        // The context must be an Activity on every path, because branches finish it or its
        // affinity.
        if (Utils.IS_AT_LEAST_MARSHMALLOW) {
                /* M Device or above is running try to launching service here for Drawing Over Apps */

            if (canShowOverlays(context)) {
                boolean enabled = isAccessibilityServiceEnabled(context, SublimeNavBarService.class);
                Log.v("navigationcustom", "" + enabled);
                if (enabled) {
                    // Checked first so a service that is already running is not started a second
                    // time.
                    if (!isMyServiceRunning(context, RegularService.class)) {
                        context.startService(new Intent(context, RegularService.class));
                    }
                } else {
                    // The accessibility service is off, so the setup screen is opened and
                    // finishAffinity closes every activity in this task, not only this one.
                    context.startActivity(new Intent(context, InitializationAct.class));
                    Activity a = (Activity) context;
                    a.finishAffinity();

                }
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage("Please Allow the Overlay Permission \n\n (Note: if you are unable to access even after allowing the permission please restart the Application. ")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                allowSystemAlertWindow(context);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Activity activity = (Activity) context;
                                activity.finishAffinity();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.setTitle("Overlay Permission");
                alert.show();
            }


        } else {
                /* Below M Device is running so launching service here to Draw Over Apps */
            if (hasNavBar(context.getResources())) {
                boolean enabled = isAccessibilityServiceEnabled(context, SublimeNavBarService.class);
                Log.v("navigationcustom", "" + enabled);
                if (enabled) {
                    context.startService(new Intent(context, RegularService.class));
                } else {
                    context.startActivity(new Intent(context, InitializationAct.class));
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * Compares class names only, so a service of the same class name from any package also counts
     * as running.
     */
    public static boolean isMyServiceRunning(Context context, Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checking whether our device shows an on-screen Navigation Bar.
     * - Returns true if phone has navigation Bar.
     * - Returns false if phone does not has navigation bar.
     *
     * @param resources Resource of the activity.
     */
    public static boolean hasNavBar(Resources resources) {
        // getIdentifier returns 0 when the framework has no such resource, and that case is
        // treated as having no navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);

    }

    private static boolean canShowOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Returns the flag names separated by spaces, or the plain hex string (for example 48 becomes
     * "30") when the field has no flag mapping.
     */
    public static String flagsToString(Class<?> viewDebugIntentDataClass, String propertyName, int intValue) {
        String intString = Integer.toHexString(intValue);
        ViewDebug.FlagToString[] flagsMapping = getFlagMapping(viewDebugIntentDataClass, propertyName);
        if (flagsMapping != null) {
            StringBuilder result = new StringBuilder();
            for (ViewDebug.FlagToString flagMapping : flagsMapping) {
                final boolean result_if_clear = flagMapping.outputIf();
                // A name is added when the test, masked value equals the mapping's equals() value,
                // gives the result that outputIf() names.
                final boolean ifMask = (intValue & flagMapping.mask()) == flagMapping.equals();
                if (ifMask == result_if_clear) {
                    result.append(flagMapping.name());
                    result.append(' ');
                }
            }
            //remove last whitespace
            if (result.length() > 0) {
                result.deleteCharAt(result.length() - 1);
            }

            intString = result.toString();
        }
        return intString;
    }

    private static ViewDebug.FlagToString[] getFlagMapping(Class<?> viewDebugIntentDataClass, String propertyName) {
        try {
            // Only fields declared directly on the given class are found, not inherited ones.
            final Field flagMappingField = viewDebugIntentDataClass.getDeclaredField(propertyName);
            final ViewDebug.ExportedProperty exportedProperty = flagMappingField.getAnnotation(ViewDebug.ExportedProperty.class);
            return exportedProperty.flagMapping();

        } catch (NoSuchFieldException e) {

            return null;
        }
    }

    /**
     * Walks the set bits from lowest to highest, so 0b101 is written as bit 1 and then bit 4. The
     * returned string holds everything already in the builder.
     */
    private static String appendFlags(StringBuilder builder, int flags) {
        builder.append("flags:");
        builder.append("[");
        while (flags != 0) {
            final int flag = 1 << Integer.numberOfTrailingZeros(flags);
            flags &= ~flag;
            builder.append((AccessibilityServiceInfo.flagToString(flag)));
            if (flags != 0) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each set bit is formatted on its own, from the lowest bit up, with ", " between entries.
     * Zero gives "feedbackTypes:[]".
     */
    public static void appendFeedbackTypes(StringBuilder builder, int types) {
        builder.append("feedbackTypes:");
        builder.append("[");
        while (types != 0) {
            final int feedbackType = 1 << Integer.numberOfTrailingZeros(types);
            types &= ~feedbackType;
            builder.append((feedbackTypeToString(feedbackType)));
            if (types != 0) {
                builder.append(", ");
            }
        }
        builder.append("]");
    }

    /**
     * A length above 1 means something follows the opening "[", so a separator is needed. Bits
     * with no case are skipped without any output.
     */
    public static String feedbackTypeToString(int feedbackType) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        while (feedbackType != 0) {
            final int feedbackTypeFlag = 1 << Integer.numberOfTrailingZeros(feedbackType);
            feedbackType &= ~feedbackTypeFlag;

            switch (feedbackTypeFlag) {
                case AccessibilityServiceInfo.FEEDBACK_SPOKEN: {
                    if (builder.length() > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_SPOKEN");
                }
                break;
                case AccessibilityServiceInfo.FEEDBACK_HAPTIC: {
                    if (builder.length() > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_HAPTIC");
                }
                break;
                case AccessibilityServiceInfo.FEEDBACK_AUDIBLE: {
                    if (builder.length() > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_AUDIBLE");
                }
                break;
                case AccessibilityServiceInfo.FEEDBACK_VISUAL: {
                    if (builder.length() > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_VISUAL");
                }
                break;
                case AccessibilityServiceInfo.FEEDBACK_GENERIC: {
                    if (builder.length()
                            > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_GENERIC");
                }
                break;
                case AccessibilityServiceInfo.FEEDBACK_BRAILLE: {
                    if (builder.length()
                            > 1) {
                        builder.append(", ");
                    }
                    builder.append("FEEDBACK_BRAILLE");
                }
                break;
            }
        }
        return builder.append("]").toString();
    }

    public static void checkDrawOverlayPermission(Context mContext) {
/** check if we already  have permission to draw over other apps */
        Log.v("App", "Package Name: " + mContext.getPackageName());
        // Settings.canDrawOverlays exists only from API 23, so this may only be called on M and
        // above. The context must be an Activity.
        if (!Settings.canDrawOverlays(mContext)) {
            /** if not construct intent to request permission */
            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(mContext));
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            /** request permission via start activity for result */
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
        } else {
            Log.v("App", "We already have permission for it.");
            disablePullNotificationTouch(mContext);

        }
    }

    public static void disablePullNotificationTouch(Context mContext) {
        try {
            Log.v("App", "Disable Pull Notification");
            View mView = new View(mContext);
            // A 25 dp strip rounded up to whole pixels: at density 2.75 this is 68.75, so 69 px.
            int statusBarHeight = (int) Math.ceil(25 * mContext.getResources().getDisplayMetrics().density);
            Log.v("App", "" + statusBarHeight);
            // FLAG_NOT_FOCUSABLE keeps key input going to other windows, while the blank view
            // still receives touches inside the strip at the top.
            // Android 8 and later refuse TYPE_SYSTEM_ERROR to apps; their overlays take
            // TYPE_APPLICATION_OVERLAY.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, statusBarHeight, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mView, mLayoutParams);
        } catch (Exception c) {
            Log.v("App", "Exception: " + c.getMessage());
        }
    }


    /**
     * Loads the images of the two navigation buttons, swapping them when the
     * navigation bar is on the right side of the screen.
     *
     * @param navigationOnRightSide Whether the navigation bar is on the right side.
     * @param context               Context of app.
     * @param leftNavButton         ImageView of left navigation bar.
     * @param rightNavButton        ImageView of right navigation bar.
     */
    public static void navigationPosition(boolean navigationOnRightSide, Context context, View leftNavButton, View rightNavButton, String leftNavColor, String rightNavColor) {
        // Both views must be ImageViews. The color strings are passed to Glide as load models, so
        // they are read as image sources.
        if (navigationOnRightSide) {
            Glide.with(context).load(rightNavColor).into((ImageView) leftNavButton);
            Glide.with(context).load(leftNavColor).into((ImageView) rightNavButton);
        } else {
            Glide.with(context).load(leftNavColor).into((ImageView) leftNavButton);
            Glide.with(context).load(rightNavColor).into((ImageView) rightNavButton);
        }
    }

    /**
     * Changing the colour of soft buttons.
     *
     * @param color  Color code of the color which is to be applied to buttons
     * @param back   Back Button - ImageView
     * @param recent Recent Button - ImageView
     * @param home   Home Button - ImageView
     */
    public static void changeSoftButtonColor(int color, View back, View recent, View home) {
        // Only color ints at or below this threshold get white icons. Every other value, including
        // every non-negative int, gets black icons.
        if (color <= -10000000) {
            //White controller
            ((ImageView) back).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) recent).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) home).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            //Black Controller
            ((ImageView) back).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) recent).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            ((ImageView) home).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Returns the dominant color using the bitmap supplied.
     *
     * @param bmp Bitmap of which dominant color is required
     * @return - Returns the color int.
     */
    public static int getDominantColor(Bitmap bmp) {
        // Filtered scaling down to a single pixel blends the whole image into one color. The
        // temporary bitmap is recycled once its pixel is read.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    /**
     * converting the imageView to the Bitmap.
     *
     * @param imageView The imageview which is to be converted.
     * @return - returns the Bitmap of the image view, or null for gradients.
     */
    public static Bitmap convertImageViewToBitmap(ImageView imageView) {
        Bitmap bitmap = null;
        // A null drawable fails every instanceof test and reaches the last branch, where the cast
        // of null succeeds and null is returned.
        if (imageView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
            if (gifDrawable != null) bitmap = gifDrawable.getFirstFrame();
        } else if (imageView.getDrawable() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) imageView.getDrawable();
        } else {
            // Any drawable that is not a GIF or a gradient must be a BitmapDrawable, or this cast
            // throws ClassCastException.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            if (bitmapDrawable != null) bitmap = bitmapDrawable.getBitmap();
        }
        return bitmap;
    }

    public static void showHideTutorialView(String title, String message, final int FLAG_ID, final Activity context) {

    }

    /**
     * Checks if package of the name given is installed in device or not
     *
     * @param packageName Name of the package to be checked.
     * @param pm          Package Manager of the device.
     * @return - returns TRUE if package is installed.
     * - returns FALSE if package is not installed on device.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            // Flags 0 asks only whether the package exists. NameNotFoundException is the only
            // signal for "not installed".
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


}
