/*
 * Robolectric tests for two setting screens. In the gradient screen, three colour bars repaint a
 * preview and the set button saves the gradient and hands it to the bar. In the emoji screen,
 * pickers, nudge buttons and a seek bar place two emoji, and the set button saves their margins.
 * Both tests read results from the shared preferences and the last getting_data broadcast through
 * Host. The gradient test also connects the accessibility service and creates RegularService, so
 * the broadcast reaches a bar window.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.bar;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.lastBroadcast;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.Emojis_Margin_Model;
import comm.navbar.cstmnav.Custom_Navigation_List.Emoji_on_Navigation.NavBarEmojiOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.NavBarGradientOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Gradient_on_Navigation.SomeGradientDrawable;
import comm.navbar.cstmnav.R;

@RunWith(RobolectricTestRunner.class)
public class GradientEmojiScreensTest {

    /**
     * Delivers a down and then an up event at horizontal position x on the view, with both events
     * at the same instant and height 2.
     */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 2, 0));
    }

    @Test
    public void gradientBarsRepaintThePreviewAndSetSendsTheGradientToTheBar() {
        // Gradient is switched on and the accessibility service connected before RegularService is
        // created, so its window manager exists for the bar, which bar() later looks up.
        prefs().edit().putBoolean("Gradient", true).commit();
        Host.connectNavBarService();
        Robolectric.buildService(RegularService.class).create();
        NavBarGradientOnNavigation activity = Robolectric.buildActivity(NavBarGradientOnNavigation.class).setup().get();
        SettingScreensTest.settle();
        View preview = activity.findViewById(R.id.includenavgrad);

        View one = activity.findViewById(R.id.dseekone);
        // Picks a third of the way along the first bar and then its start; the two picks must give
        // different first colours on the preview.
        touch(one, one.getWidth() / 3f);
        int first = ((GradientDrawable) preview.getBackground()).getColors()[0];
        touch(one, 0);
        int second = ((GradientDrawable) preview.getBackground()).getColors()[0];
        assertNotEquals(first, second);
        // Positions are saved on a 0 to 100 scale: x 0 on bar one later reads as onepos 0, and the
        // full width on bar three reads as threepos 100.
        touch(activity.findViewById(R.id.dseekthree), one.getWidth());

        // The shape button switches the preview to radial and stores linear_grad false straight
        // away, before set is pressed.
        activity.findViewById(R.id.gradientshape).performClick();
        assertEquals(GradientDrawable.RADIAL_GRADIENT, ((GradientDrawable) preview.getBackground()).getGradientType());
        assertFalse(prefs().getBoolean("linear_grad", true));

        activity.findViewById(R.id.dsetbtn).performClick();
        // Runs the pending broadcast so RegularService repaints the bar before it is read.
        idle();
        int[] colours = ((GradientDrawable) preview.getBackground()).getColors();
        // colorone is the colour from the last touch on bar one, not from the first.
        assertEquals(second, prefs().getInt("colorone", 0));
        assertEquals(colours[2], prefs().getInt("colorthree", 0));
        assertEquals(GradientDrawable.RADIAL_GRADIENT, prefs().getInt("shapetype", -1));
        assertEquals(0, prefs().getInt("onepos", -1));
        assertEquals(100, prefs().getInt("threepos", -1));
        Intent sent = lastBroadcast("getting_data");
        assertEquals("GradientNavBar", sent.getStringExtra("which"));
        // The gradient travels as a serialized SomeGradientDrawable in the gradient extra.
        assertEquals(second, ((SomeGradientDrawable) sent.getSerializableExtra("gradient")).getColorone());
        GradientDrawable onBar = (GradientDrawable) ((ImageView) bar().findViewById(R.id.iv_image)).getDrawable();
        // The bar must end up with the preview's exact colours and its radial type.
        assertArrayEquals(colours, onBar.getColors());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, onBar.getGradientType());
    }

    @Test
    public void emojiArePickedMovedAndTheirMarginsSaved() {
        NavBarEmojiOnNavigation activity = Robolectric.buildActivity(NavBarEmojiOnNavigation.class).setup().get();
        idle();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        View startEmoji = activity.findViewById(R.id.duplicatenavbarll).findViewById(R.id.emojionenav);
        View endEmoji = activity.findViewById(R.id.duplicatenavbarll).findViewById(R.id.emojithreenav);

        // The right pen opens the sheet for the end emoji; picking item 3 collapses the sheet, and
        // that index is later saved as emojithree.
        activity.findViewById(R.id.emojirightpen).performClick();
        SettingScreensTest.settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        RecyclerView emoji = activity.findViewById(R.id.emojirecycler);
        emoji.findViewHolderForAdapterPosition(3).itemView.performClick();
        SettingScreensTest.settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        // The left pen then gives the start emoji item 0, which is saved as emojione.
        activity.findViewById(R.id.emojileftpen).performClick();
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();

        // emojione selects the start emoji for the nudge buttons. Two presses right and one left,
        // a net single step right, give a start margin of 10.
        activity.findViewById(R.id.emojione).performClick();
        activity.findViewById(R.id.btnright).performClick();
        activity.findViewById(R.id.btnright).performClick();
        activity.findViewById(R.id.btnleft).performClick();
        assertEquals(10, ((FrameLayout.LayoutParams) startEmoji.getLayoutParams()).getMarginStart());
        // After selecting the end emoji, one press left gives an end margin of 10.
        activity.findViewById(R.id.emojithree).performClick();
        activity.findViewById(R.id.btnleft).performClick();
        assertEquals(10, ((FrameLayout.LayoutParams) endEmoji.getLayoutParams()).getMarginEnd());

        SeekBar seek = activity.findViewById(R.id.seekforemoji);
        // The seek bar runs reversed: a progress of max minus 40 sets both margins to 40 and
        // replaces the nudged values.
        seek.setProgress(seek.getMax() - 40);
        assertEquals(40, ((FrameLayout.LayoutParams) startEmoji.getLayoutParams()).getMarginStart());
        assertEquals(40, ((FrameLayout.LayoutParams) endEmoji.getLayoutParams()).getMarginEnd());

        // Set stores both margins, the raw seek progress and the chosen emoji indexes, and
        // broadcasts an Emojis_Margin_Model.
        activity.findViewById(R.id.setemoji).performClick();
        assertEquals(40, prefs().getInt("margin_start", 0));
        assertEquals(40, prefs().getInt("margin_end", 0));
        assertEquals(seek.getMax() - 40, prefs().getInt("Seekprogress", 0));
        assertEquals(0, prefs().getInt("emojione", -1));
        assertEquals(3, prefs().getInt("emojithree", -1));
        Intent sent = lastBroadcast("getting_data");
        assertEquals("EmojiNavBar", sent.getStringExtra("which"));
        assertEquals(40, ((Emojis_Margin_Model) sent.getSerializableExtra("selectedemoji")).getMargin_start());

        // A nudge after the seek bar is kept when the screen opens again.
        activity.findViewById(R.id.emojione).performClick();
        activity.findViewById(R.id.btnright).performClick();
        activity.findViewById(R.id.setemoji).performClick();
        NavBarEmojiOnNavigation reopened = Robolectric.buildActivity(NavBarEmojiOnNavigation.class).setup().get();
        View reopenedStart = reopened.findViewById(R.id.duplicatenavbarll).findViewById(R.id.emojionenav);
        // The 40 from the seek bar plus one step of 10 gives 50 on reopening, while the seek bar
        // restores its saved progress rather than following the margin.
        assertEquals(50, ((FrameLayout.LayoutParams) reopenedStart.getLayoutParams()).getMarginStart());
        assertEquals(seek.getMax() - 40, ((SeekBar) reopened.findViewById(R.id.seekforemoji)).getProgress());
    }
}
