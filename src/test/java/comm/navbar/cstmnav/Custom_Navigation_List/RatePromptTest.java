/*
 * Robolectric tests of the rating prompt that back can raise on the setting screens instead of
 * closing them. The prompt's state lives in the app_rater preferences (first and last launch times
 * and the never, rate and total launch counts), which start empty in each test and are sometimes
 * edited directly to reach a case. backShowsPrompt builds a fresh screen, presses back and decides
 * whether a new prompt dialog appeared; press then clicks one of its buttons. The tests check how
 * the prompt's buttons, the one-day wait and the count limits decide whether it shows again.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import comm.navbar.cstmnav.Custom_Navigation_List.Battery_on_Navigation.NavBarBatteryOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Color_List_Option.NavBarColorOption;
import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.NavBarEmojiOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gif_on_Navigation.NavBarGifOnNavigaiton;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.NavBarGradientOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation.NavBarImageOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Selected_App_NavBar.NavBarSelectedApp;
import comm.navbar.cstmnav.R;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private static SharedPreferences rater() {
        // The preferences file in which the prompt keeps its counts and times.
        return app().getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    /** Presses back on a new screen; answers whether the rate prompt came up instead of leaving. */
    private static boolean backShowsPrompt(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Comparing against the dialog from before the back press keeps a prompt left over from an
        // earlier screen from counting as a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        boolean shown = prompt != before && prompt != null && prompt.isShowing();
        // The prompt and the screen closing exclude each other: back either raises the prompt or
        // finishes the activity.
        assertEquals(shown, !activity.isFinishing());
        return shown;
    }

    private static void press(int button) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(button).performClick();
        // Every prompt button must also dismiss the prompt.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void remindMeWaitsADay() {
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        // The first showing must have recorded the first launch time.
        assertTrue(rater().getLong("first_launch_date_time", 0) > 0);
        press(R.id.remindme);
        // Right after remind me, back closes another screen without a prompt.
        assertFalse(backShowsPrompt(NavBarGifOnNavigaiton.class));

        // Moving the last launch back 25 hours, just past a day, makes the prompt come up again.
        rater().edit().putLong("launch_date_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
    }

    @Test
    public void noThanksAndRateNowCountTowardTheirLimits() {
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        press(R.id.nothanks);
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        press(R.id.nothanks);
        // After two presses of no thanks the stored count is 3, and at that value the prompt stops
        // appearing.
        assertEquals(3, rater().getInt("never_count", 0));
        assertFalse(backShowsPrompt(NavBarBatteryOnNavigation.class));

        // Lowering the count to 1 brings the prompt back, so rate now can be tested from the same
        // state.
        rater().edit().putInt("never_count", 1).commit();
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        press(R.id.rate_now);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate now opens the store page for the app's package with ACTION_VIEW.
        assertEquals("market://details?id=comm.navbar.cstmnav", store.getDataString());
        assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        press(R.id.rate_now);
        // Two presses of rate now also leave its count at 3, and the prompt then stops.
        assertEquals(3, rater().getInt("rate_count", 0));
        assertFalse(backShowsPrompt(NavBarBatteryOnNavigation.class));
    }

    @Test
    public void promptStopsAfterFiveShowings() {
        for (int i = 0; i < 5; i++) {
            assertTrue(backShowsPrompt(NavBarBatteryOnNavigation.class));
        }
        // After five showings the stored launch count is 6, and the sixth back raises no prompt.
        assertEquals(6, rater().getInt("total_launch_count", 0));
        assertFalse(backShowsPrompt(NavBarBatteryOnNavigation.class));
    }

    @Test
    public void backThatKeepsTheScreenOpenLeavesItsToggleShown() {
        Object[][] screens = {
                {NavBarColorOption.class, R.id.colortoggle}, {NavBarSelectedApp.class, R.id.selectedapptoggle},
                {NavBarImageOnNavigation.class, R.id.imagetoggle}, {NavBarGifOnNavigaiton.class, R.id.giftoggle},
                {NavBarGradientOnNavigation.class, R.id.gradienttoggle}, {NavBarEmojiOnNavigation.class, R.id.emojitoggle},
                {NavBarBatteryOnNavigation.class, R.id.batterytoggle}};
        for (Object[] screen : screens) {
            // Clearing the preferences for each screen makes back raise the prompt, so the screen
            // stays open and its toggle must stay shown.
            rater().edit().clear().commit();
            // The cast is unchecked because the table holds classes as plain Objects.
            @SuppressWarnings("unchecked") Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById((int) screen[1]).getVisibility());
        }

        // With the prompt spent, back on the emoji screen first closes the open picker sheet.
        rater().edit().putInt("never_count", 3).commit();
        Activity emoji = Robolectric.buildActivity(NavBarEmojiOnNavigation.class).setup().get();
        // The pen opens the emoji picker sheet, and settle lets it finish opening before back is
        // pressed.
        emoji.findViewById(R.id.emojileftpen).performClick();
        SettingScreensTest.settle();
        emoji.onBackPressed();
        assertFalse(emoji.isFinishing());
        assertEquals(View.VISIBLE, emoji.findViewById(R.id.emojitoggle).getVisibility());
    }
}
