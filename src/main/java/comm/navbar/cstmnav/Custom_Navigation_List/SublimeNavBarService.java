package comm.navbar.cstmnav.Custom_Navigation_List;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;

/**
 * Accessibility service behind the bar. It lends RegularService its window manager, the only one
 * that can add TYPE_ACCESSIBILITY_OVERLAY windows, performs the bar's back, home and recents as
 * global actions, relays the screen's lock state and records the app in front.
 */
public class SublimeNavBarService extends AccessibilityService {

    /**
     * The apps NavBarSelectedApp offers: package, on/off key ("1" on) and installed key.
     */
    public static final String[][] SELECTED_APPS = {
            {"com.whatsapp", "whatsapp", "whatsapp_found"},
            {"com.skype.raider", "skype", "skype_found"},
            {"com.bsb.hike", "hike", "hike_found"},
            {"com.instagram.android", "insta", "instagram_found"},
            {"com.zhiliaoapp.musically", "tiktok", "tiktok_found"},
            {"com.google.android.youtube", "youtube", "youtube_found"},
            {"com.snapchat.android", "snapchat", "snapchat_found"}};

    public static WindowManager mWindowManager;
    public static BtnAction btnAction;
    private SharedPreferences sharedPreferences;
    private final LockStatusReceiver lockStatusReceiver = new LockStatusReceiver();

    /**
     * Answers RegularService's request for the window manager.
     */
    private final BroadcastReceiver windowManagerRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendBroadcast(new Intent(Utils_constant.REC_INIT_WINDOW_MANAGER));
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sharedPreferences = getSharedPreferences(Utils_constant.SHARE_PREFERENCE_NAME, MODE_PRIVATE);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        btnAction = new BtnAction() {
            @Override
            public void backPressed() {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }

            @Override
            public void homePressed() {
                performGlobalAction(GLOBAL_ACTION_HOME);
            }

            @Override
            public void recentPressed() {
                performGlobalAction(GLOBAL_ACTION_RECENTS);
            }
        };
        registerReceiver(windowManagerRequestReceiver, new IntentFilter(Utils_constant.REC_INIT_WINDOW_MANAGER_ACCESSIBILITY));
        // Android 8 and later deliver the screen broadcasts to receivers registered at run time only.
        IntentFilter lockFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        lockFilter.addAction(Intent.ACTION_SCREEN_ON);
        lockFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockStatusReceiver, lockFilter);
    }

    /**
     * Saves as "curr_package" the app in front when it is a selected one, else "", and asks the bar
     * to recolour when that changes.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        String currPackage = "";
        for (String[] app : SELECTED_APPS) {
            if (app[0].equals(packageName) && sharedPreferences.getInt(app[1], 0) == 1) {
                currPackage = packageName;
            }
        }
        if (!currPackage.equals(sharedPreferences.getString("curr_package", ""))) {
            sharedPreferences.edit().putString("curr_package", currPackage).apply();
            Intent intent = new Intent("getting_data");
            intent.putExtra("which", "SelectedAppNavBar");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onInterrupt() {
        // The bar gives no spoken or haptic feedback that could be interrupted.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are registered once the service has been connected.
        if (sharedPreferences != null) {
            unregisterReceiver(windowManagerRequestReceiver);
            unregisterReceiver(lockStatusReceiver);
        }
        // The window manager and the actions are no longer usable once the service is gone.
        mWindowManager = null;
        btnAction = null;
    }
}
