/*
 * Robolectric tests of RegularService, which puts the navigation bar into a window and restyles it
 * from saved preferences when it starts and whenever a getting_data broadcast names a part
 * (colour, image, gif, gradient, emoji, battery, theme icons or the main toggle). Before each test
 * the accessibility service is connected, and only then is RegularService created; find reads the
 * bar's views through Host.bar, and send broadcasts a part's name and idles so the receiver has
 * run before the asserts. The checks read back background colours, button tints, loaded drawables,
 * view visibility, vibration length and the global actions recorded on the accessibility service's
 * shadow.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.bar;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import comm.navbar.cstmnav.R;
import comm.navbar.cstmnav.Custom_Navigation_List.util.Utils_constant;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegularServiceTest {

    /**
     * Colours as the tests find them: image_pos 1 reads light yellow, image_pos 0 reads navy, and
     * the home icon of theme set 0 reads grey.
     */
    private static final int NAVY = 0xFF1A237E;
    private static final int LIGHT_YELLOW = 0xFFFFF59D;
    private static final int GREY = 0xFF616161;

    /**
     * Its shadow records each global action the bar's buttons perform.
     */
    private SublimeNavBarService navBarService;

    @Before
    public void connect() {
        navBarService = Host.connectNavBarService().get();
    }

    private static void start() {
        // Only create is called, so the service stays alive for the rest of the test.
        Robolectric.buildService(RegularService.class).create();
    }

    private static void send(String which) {
        app().sendBroadcast(new Intent("getting_data").putExtra("which", which));
        // idle runs the receiver on the main looper before the caller checks the bar.
        idle();
    }

    private static <T extends View> T find(int id) {
        return bar().findViewById(id);
    }

    private static int background() {
        // The bar's colour mode paints a ColorDrawable background on iv_image.
        return ((ColorDrawable) find(R.id.iv_image).getBackground()).getColor();
    }

    private static boolean tinted(int colour) {
        // Equality is used because PorterDuffColorFilter compares its colour and mode, so this
        // tells whether the buttons carry exactly that SRC_ATOP tint.
        return new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP).equals(((ImageView) find(R.id.home_btn)).getColorFilter());
    }

    @Test
    public void startShowsTheFirstSavedModeInOrder() {
        // With both Color and Image saved, Color wins at start, the buttons turn white on navy,
        // and Image is switched off.
        prefs().edit().putBoolean("Color", true).putInt("isCheckedColorvalue", NAVY).putBoolean("Image", true).commit();
        ServiceController<RegularService> first = Robolectric.buildService(RegularService.class).create();
        assertEquals(NAVY, background());
        assertTrue(tinted(Color.WHITE));
        assertFalse(prefs().getBoolean("Image", true));
        first.destroy();

        // With Color off, Image is preferred over Gradient, which is then switched off.
        prefs().edit().putBoolean("Color", false).putBoolean("Image", true).putBoolean("Gradient", true)
                .putInt("image_pos", 1).commit();
        start();
        Bitmap image = ((BitmapDrawable) ((ImageView) find(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(LIGHT_YELLOW, image.getPixel(10, 10));
        assertFalse(prefs().getBoolean("Gradient", true));
    }

    @Test
    public void startShowsSavedGradientEmojiAndBattery() {
        // Gradient colours and shape, emoji margins and battery style 2 are all restored together
        // at start.
        prefs().edit().putBoolean("Gradient", true).putInt("colorone", Color.RED).putInt("colortwo", Color.GREEN)
                .putInt("colorthree", Color.BLUE).putInt("shapetype", GradientDrawable.RADIAL_GRADIENT)
                .putBoolean("EmojiCheck", true).putInt("margin_start", 30).putInt("margin_end", 20)
                .putBoolean("Battery", true).putInt("selectedbattery", 2).commit();
        start();

        GradientDrawable gradient = (GradientDrawable) ((ImageView) find(R.id.iv_image)).getDrawable();
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.BLUE}, gradient.getColors());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient.getGradientType());
        assertEquals(View.VISIBLE, find(R.id.emojionenav).getVisibility());
        assertEquals(30, ((FrameLayout.LayoutParams) find(R.id.emojionenav).getLayoutParams()).getMarginStart());
        assertEquals(20, ((FrameLayout.LayoutParams) find(R.id.emojithreenav).getLayoutParams()).getMarginEnd());
        // Battery style 2 shows the line progress and hides the percentage text.
        assertEquals(View.VISIBLE, find(R.id.line_progress).getVisibility());
        assertEquals(View.GONE, find(R.id.batteryTxt).getVisibility());
    }

    @Test
    public void colourAndImageBroadcastsRestyleTheBarAndTintItsButtons() {
        start();
        prefs().edit().putBoolean("Color", true).putInt("isCheckedColorvalue", LIGHT_YELLOW).commit();
        send("ColorNavBar");
        assertEquals(LIGHT_YELLOW, background());
        // A light background turns the buttons black, where navy turned them white.
        assertTrue(tinted(Color.BLACK));

        prefs().edit().putBoolean("Image", true).putInt("image_pos", 0).commit();
        send("ImageNavBar");
        // Showing an image switches the colour mode off, and the navy image brings back the white
        // tint.
        assertFalse(prefs().getBoolean("Color", true));
        Bitmap image = ((BitmapDrawable) ((ImageView) find(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(NAVY, image.getPixel(10, 10));
        assertTrue(tinted(Color.WHITE));

        prefs().edit().putBoolean("Color", false).commit();
        send("ColorNavBar");
        // With Color off, a colour broadcast falls back to a white background.
        assertEquals(Color.WHITE, background());
    }

    @Test
    public void imageBroadcastShowsThePickedImage() throws Exception {
        start();
        Bitmap picked = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        File file = new File(app().getFilesDir(), "cropped.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // image_pos -1 makes the bar load the saved image_uri instead of a bundled image.
        prefs().edit().putBoolean("Image", true).putString("image_uri", Uri.fromFile(file).toString()).putInt("image_pos", -1).commit();
        send("ImageNavBar");
        // The image loads asynchronously, so the test waits until the view has a drawable.
        Host.awaitDrawable(find(R.id.iv_image));
        assertEquals(Color.MAGENTA, pixel(R.id.iv_image, 0.5f, 0.5f));
    }

    @Test
    public void gifBroadcastShowsTheSavedAnimation() {
        start();
        prefs().edit().putBoolean("Gif", true).putInt("animation_pos", 0).commit();
        send("GifNavBar");
        assertTrue(Host.awaitDrawable(find(R.id.iv_image)) instanceof GifDrawable);
        // Unlike the other modes, Gif stays on after its broadcast.
        assertTrue(prefs().getBoolean("Gif", false));
    }

    @Test
    public void themeIconBroadcastLoadsTheSavedIconsOnTheSwappedButtons() {
        // Switching the keys swaps the back and recents buttons before the icons are loaded.
        prefs().edit().putBoolean(Utils_constant.PREF_SWITCH_KEYS, true).commit();
        start();
        String icons = "file:///android_asset/Icons/0/";
        prefs().edit().putString("icon_back", icons + "back.png").putString("icon_home", icons + "home.png")
                .putString("icon_task", icons + "task.png").commit();
        send("ThemeIcon");
        // The icons load asynchronously, so the test polls until the home button's centre shows
        // the grey icon.
        assertTrue(Host.await(() -> pixel(R.id.home_btn, 0.5f, 0.5f) == GREY));
        // The task icon, a square, is on the back button; the back icon, a triangle, on recents.
        assertEquals(255, Color.alpha(pixel(R.id.back_btn, 0.3f, 0.25f)));
        // At this point the triangle's area is transparent, which tells it from the square.
        assertEquals(0, Color.alpha(pixel(R.id.recent_btn, 0.3f, 0.25f)));
    }

    private static int pixel(int id, float x, float y) {
        Drawable drawable = ((ImageView) find(id)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            // While the image is still loading the drawable is not a BitmapDrawable, and 0 is
            // returned so that polling keeps waiting.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // x and y are fractions of the bitmap's size; 0.5 of a 60 px wide bitmap picks column 30.
        return bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
    }

    @Test
    public void gradientEmojiAndBatteryBroadcastsFollowTheSavedChoices() {
        start();
        prefs().edit().putBoolean("Gradient", true).putInt("colorone", Color.CYAN).putInt("colortwo", Color.MAGENTA)
                .putInt("colorthree", Color.YELLOW).putInt("shapetype", GradientDrawable.LINEAR_GRADIENT).commit();
        send("GradientNavBar");
        GradientDrawable gradient = (GradientDrawable) ((ImageView) find(R.id.iv_image)).getDrawable();
        assertArrayEquals(new int[]{Color.CYAN, Color.MAGENTA, Color.YELLOW}, gradient.getColors());

        prefs().edit().putBoolean("EmojiCheck", true).putInt("margin_start", 12).commit();
        send("EmojiNavBar");
        assertEquals(View.VISIBLE, find(R.id.emojitwonav).getVisibility());
        assertEquals(12, ((FrameLayout.LayoutParams) find(R.id.emojionenav).getLayoutParams()).getMarginStart());
        prefs().edit().putBoolean("EmojiCheck", false).commit();
        send("EmojiNavBar");
        assertEquals(View.GONE, find(R.id.emojitwonav).getVisibility());

        // The view each battery style must show: 0 the round status, 1 to 3 the line progress, 4
        // the text; every other battery view must be GONE.
        int[] shown = {R.id.batterystatus, R.id.line_progress, R.id.line_progress, R.id.line_progress, R.id.batteryTxt};
        for (int style = 0; style < shown.length; style++) {
            prefs().edit().putBoolean("Battery", true).putInt("selectedbattery", style).commit();
            send("BatteryNavBar");
            for (int id : new int[]{R.id.batterystatus, R.id.line_progress, R.id.batteryTxt}) {
                assertEquals(id == shown[style] ? View.VISIBLE : View.GONE, find(id).getVisibility());
            }
        }
        prefs().edit().putInt("selectedbattery", 3).commit();
        send("BatteryNavBar");
        // Styles 1 to 3 share one view, which keeps the chosen style in its own field.
        assertEquals(3, (int) ReflectionHelpers.getField(find(R.id.line_progress), "style"));
        prefs().edit().putBoolean("Battery", false).commit();
        send("BatteryNavBar");
        assertEquals(View.GONE, find(R.id.line_progress).getVisibility());
    }

    @Test
    public void windowManagerAnswerAfterTheBarIsBuiltAddsNoSecondBar() {
        start();
        app().sendBroadcast(new Intent(Utils_constant.REC_INIT_WINDOW_MANAGER));
        idle();
        // The bar is already in place, so a late window-manager broadcast must not add a second
        // mframe.
        assertEquals(1, Host.windows(SublimeNavBarService.mWindowManager).stream().filter(view -> view.getId() == R.id.mframe).count());
    }

    @Test
    public void batteryLevelShowsAsTextAndProgress() {
        start();
        // Level 73 must appear as the text 73% and as 73 on both progress views.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 73));
        idle();
        assertEquals("73%", ((TextView) find(R.id.batteryTxt)).getText().toString());
        assertEquals(73, ((ProgressBar) find(R.id.batterystatus)).getProgress());
        assertEquals(73, (int) ReflectionHelpers.getField(find(R.id.line_progress), "progress"));
    }

    @Test
    public void buttonsPerformTheirActionsAndVibrate() {
        start();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        find(R.id.back_btn).performClick();
        // The default vibration is 100 ms for each press.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        find(R.id.home_btn).performClick();
        find(R.id.recent_btn).performClick();

        // Vibrate setting 2 shortens the vibration to 60 ms, and the switched keys make back
        // perform recents and recents perform back.
        prefs().edit().putBoolean(Utils_constant.PREF_SWITCH_KEYS, true).putInt(Utils_constant.PREF_VIBRATE_KEY, 2).commit();
        find(R.id.back_btn).performClick();
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        find(R.id.recent_btn).performClick();

        // Expected order: back, home, recents before the switch, then recents from the back button
        // and back from the recents button.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_BACK),
                shadowOf(navBarService).getGlobalActionsPerformed());
    }

    @Test
    public void mainToggleOffStopsTheService() {
        start();
        prefs().edit().putBoolean("MainCheck", true).commit();
        send("maintoggle");
        // With MainCheck on, the broadcast must not stop the service; turning it off must stop
        // RegularService.
        assertEquals(null, shadowOf(app()).getNextStoppedService());
        prefs().edit().putBoolean("MainCheck", false).commit();
        send("maintoggle");
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
