package comm.navbar.cstmnav.Custom_Navigation_List;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Shows the rate prompt and keeps the counters that NavBarRateUs_contain reads in the "app_rater"
 * preferences: first_launch_date_time, launch_date_time, total_launch_count, never_count and
 * rate_count. Missing counters count as 1, as NavBarRateUs_contain reads them.
 */
public class AppRater {

    /**
     * Counts this showing, records the first one, and shows the prompt from the given layout with
     * its "no thanks", "remind me" and "rate now" buttons. from names the caller, for the log.
     */
    public static void app_launched(final Context context, int layout, int nothanks, int remindme, int rate_now, String from) {
        final SharedPreferences preferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        long now = System.currentTimeMillis();
        if (preferences.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putInt("total_launch_count", preferences.getInt("total_launch_count", 1) + 1);
        editor.apply();
        Log.v("apprater", from + " " + preferences.getInt("total_launch_count", 1));

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.findViewById(nothanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("never_count", preferences.getInt("never_count", 1) + 1);
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(remindme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt waits a day from now.
                editor.putLong("launch_date_time", System.currentTimeMillis());
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("rate_count", preferences.getInt("rate_count", 1) + 1);
                editor.apply();
                String id = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
