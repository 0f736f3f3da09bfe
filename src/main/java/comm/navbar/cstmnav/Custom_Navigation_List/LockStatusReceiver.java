/*
 * Turns the system screen broadcasts into one app-level broadcast on the LOCK_SCREEN_MANAGER
 * action. The extra under SCREEN_INTENT carries either SCREEN_OFF or SCREEN_PRESENT.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;

/***
 Receiver for the lock and unlock screen states...
 */
public class LockStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        //init class instances
        Intent intentmain = new Intent(Utils_constant.LOCK_SCREEN_MANAGER);
        // The keyguard lock state is read on every broadcast, so the checks below reflect the
        // moment the intent arrives.
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        myKM.isKeyguardSecure();

        Log.i("lockstatus", intent.getAction() + "<<<>>>" + myKM.isKeyguardLocked());
        //init actions
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen off is reported whatever the keyguard state.
            intentmain.putExtra(Utils_constant.SCREEN_INTENT, Utils_constant.SCREEN_OFF);
            context.sendBroadcast(intentmain);

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && !myKM.isKeyguardLocked()) {
            intentmain.putExtra(Utils_constant.SCREEN_INTENT, Utils_constant.SCREEN_PRESENT);
            context.sendBroadcast(intentmain);

        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            intentmain.putExtra(Utils_constant.SCREEN_INTENT, Utils_constant.SCREEN_PRESENT);
            context.sendBroadcast(intentmain);

        }
    }


}
