/*
 * Decides whether to show the rate-us prompt from counters kept in the "app_rater" preferences. It
 * calls AppRater.app_launched with the prompt layout and button ids, and returns true only when it
 * makes that call.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import android.content.Context;
import android.content.SharedPreferences;

import comm.navbar.cstmnav.R;

public class NavBarRateUs_contain {
    Context context;

    public NavBarRateUs_contain(Context context) {
        this.context = context;
    }

    public Boolean apprateus() {


        SharedPreferences preferencerateus = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        long timerateus, first_launch_date, Remindme_launch_date;
        int launchcount, rateus, never_dont;


        // Missing counters default to 1, so a fresh install passes the limits of at most 5
        // launches and at most 2 for the other counts.
        launchcount = preferencerateus.getInt("total_launch_count", 1);

        never_dont = preferencerateus.getInt("never_count", 1);

        rateus = preferencerateus.getInt("rate_count", 1);

        first_launch_date = preferencerateus.getLong("first_launch_date_time", 0);

        // A first-launch time of 0 (not stored) shows the prompt without checking any counters.
        if (first_launch_date == 0) {
            AppRater.app_launched(context, R.layout.navbar_rateus_layout, R.id.nothanks, R.id.remindme, R.id.rate_now,"start");
            return true;

        } else {

            Remindme_launch_date = preferencerateus.getLong("launch_date_time", 0);
            timerateus = System.currentTimeMillis();
            // Example: with launch_date_time stored at T, the prompt returns only from T +
            // 86,400,000 ms (one day) onward, and only while all three counters stay within their
            // limits.
            if ((timerateus >= Remindme_launch_date + 24 * 60 * 60 * 1000) && launchcount <= 5 && never_dont <= 2 && rateus <= 2) {
                AppRater.app_launched(context, R.layout.navbar_rateus_layout, R.id.nothanks, R.id.remindme, R.id.rate_now,"start");
               return true;
            }
        }
       return false;
    }


}
