/*
 * Robolectric tests that drive the music visualizer screen, its overlay service and the views that
 * draw a capture, all with native graphics so that drawn pixels can be read back. The helpers form
 * one path: capture pushes a waveform through the shadow of a Visualizer into the code under test,
 * draw renders a view into a bitmap at a fixed size, and runs counts painted stretches along one
 * bitmap row, which is what most assertions compare. The tests read the screens' private
 * mMediaPlayer and mVisualizer fields by reflection, and check saved settings and sent broadcasts
 * through the shared Host helpers.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.lastBroadcast;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.pickColour;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import comm.navbar.cstmnav.Custom_Navigation_List.Host;
import comm.navbar.cstmnav.R;

/**
 * Installing CaptureSizeVisualizer makes getCaptureSizeRange answer 128 to 1024, so captures of
 * 128 bytes (the smallest) up to 1024 bytes (what filled builds) can both be used below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CaptureSizeVisualizer.class)
public class MusicVisualizerTest {

    @Before
    public void mediaCanPlay() {
        // Every media source is given a 1000 ms duration and no preparation delay, so the players
        // the screens create can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Makes the visualizer capture one waveform of the given bytes, at their size. */
    private static void capture(Visualizer visualizer, byte[] waveform) {
        // The Android Visualizer only accepts a new capture size while disabled, so it is switched
        // off for the change and then put back as it was; filled gives 1024 bytes and new
        // byte[128] gives 128, so both sizes pass through here.
        if (visualizer.getCaptureSize() != waveform.length) {
            boolean enabled = visualizer.getEnabled();
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(waveform.length);
            visualizer.setEnabled(enabled);
        }
        // The shadow's source answers every waveform request with the test's bytes, copying no
        // more than either array holds, and triggerDataCapture then delivers that capture to
        // whatever listener the code under test registered.
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] bytes) {
                System.arraycopy(waveform, 0, bytes, 0, Math.min(bytes.length, waveform.length));
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
    }

    /**
     * 1024 bytes of one value; the tests use -128 (unsigned 128, the centre level of 8-bit PCM),
     * which draws a flat line, and 0, which draws full-height bars.
     */
    private static byte[] filled(int value) {
        byte[] bytes = new byte[1024];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** Draws the view at the size given; answers the bitmap. */
    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params say, because the
        // view is drawn on its own and never attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The number of separate painted stretches along a row of the bitmap. */
    private static int runs(Bitmap bitmap, int y) {
        int runs = 0;
        boolean inRun = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only alpha is tested, so a transparent background counts as unpainted; for example,
            // a row painted at x 0 to 9 and 20 to 29 gives 2 runs.
            boolean painted = Color.alpha(bitmap.getPixel(x, y)) > 0;
            if (painted && !inRun) {
                runs++;
            }
            inRun = painted;
        }
        return runs;
    }

    @Test
    public void musicScreenPreviewsPlaysAndSetsTheStyle() {
        NavBarMusicMainActivity activity = Robolectric.buildActivity(NavBarMusicMainActivity.class).setup().get();
        View preview = activity.findViewById(R.id.myvisualizerview);
        // The preview already draws something before any music plays or any capture arrives.
        assertTrue(runs(draw(preview, 400, 100), 50) > 0);

        MediaPlayer player = ReflectionHelpers.getField(activity, "mMediaPlayer");
        Visualizer visualizer = ReflectionHelpers.getField(activity, "mVisualizer");
        activity.findViewById(R.id.playmusic).performClick();
        assertTrue(player.isPlaying());
        assertTrue(visualizer.getEnabled());
        // A flat capture must give a single line through the middle row (50 of 100) and nothing at
        // row 10.
        capture(visualizer, filled(-128));
        Bitmap line = draw(preview, 400, 100);
        assertEquals(0, runs(line, 10));
        assertEquals(1, runs(line, 50));
        // Pausing must stop the player and disable the visualizer as well.
        activity.findViewById(R.id.pausemusic).performClick();
        assertFalse(player.isPlaying());
        assertFalse(visualizer.getEnabled());

        // Two presses must land on style 2, and the third press at the end must wrap back to 0, so
        // the screen cycles through three styles.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.dvizchangestyle).performClick();
        }
        activity.findViewById(R.id.changecolor).performClick();
        // The Host helper picks from the colour dialog and confirms it; the answer is the chosen
        // colour, which must be saved under colorval and sent with the style.
        int colour = pickColour(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(colour, prefs().getInt("colorval", 0));
        activity.findViewById(R.id.setstyle).performClick();
        Intent sent = lastBroadcast("music_change_style");
        assertEquals(2, sent.getIntExtra("applystyle", -1));
        assertEquals(colour, sent.getIntExtra("colorval", 0));
        activity.findViewById(R.id.dvizchangestyle).performClick();
        activity.findViewById(R.id.setstyle).performClick();
        assertEquals(0, lastBroadcast("music_change_style").getIntExtra("applystyle", -1));
    }

    @Test
    public void musicScreenPlaysAgainAfterItWasLeftWithVizOff() {
        ActivityController<NavBarMusicMainActivity> controller = Robolectric.buildActivity(NavBarMusicMainActivity.class).setup();
        // Leaving and returning runs the full pause, stop, restart, start and resume cycle before
        // play is pressed again.
        controller.userLeaving().pause().stop().restart().start().resume();
        NavBarMusicMainActivity activity = controller.get();
        activity.findViewById(R.id.playmusic).performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "mMediaPlayer")).isPlaying());
        assertTrue(((Visualizer) ReflectionHelpers.getField(activity, "mVisualizer")).getEnabled());
    }

    @Test
    public void vizToggleStartsTheOverlayAndStopsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        NavBarMusicMainActivity activity = Robolectric.buildActivity(NavBarMusicMainActivity.class).setup().get();
        activity.findViewById(R.id.visualizationtoggle).performClick();
        // The toggle's work runs after a short delay, so the main looper is advanced 20 ms before
        // checking the saved flag and the started service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(prefs().getBoolean("Viz", false));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NavBarMusicService.class.getName(), started.getComponent().getClassName());

        // The service is created from the very intent the screen started, and only create is
        // called, so the overlay it adds is the one inspected.
        ServiceController<NavBarMusicService> controller = Robolectric.buildService(NavBarMusicService.class, started).create();
        NavBarMusicService service = controller.get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is taken as the last window added to the service's window manager.
        List<View> windows = Host.windows(windowManager);
        View overlay = windows.get(windows.size() - 1);
        NavBarMusicVisualizer view = overlay.findViewById(R.id.myvisualizerview);

        Visualizer visualizer = ReflectionHelpers.getField(service, "mVisualizer");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // While music is active a capture keeps the overlay visible and drawing; once music stops,
        // the next capture hides it with GONE.
        shadowOf(audio).setIsMusicActive(true);
        capture(visualizer, filled(-128));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, runs(draw(view, 400, 100), 50));
        shadowOf(audio).setIsMusicActive(false);
        capture(visualizer, filled(0));
        assertEquals(View.GONE, view.getVisibility());

        // The which extra VizNavBar routes the style broadcast to this service, and idle lets its
        // receiver store the style and colour.
        app().sendBroadcast(new Intent("music_change_style").putExtra("which", "VizNavBar")
                .putExtra("applystyle", 1).putExtra("colorval", Color.RED));
        idle();
        assertEquals(1, service.style);
        assertEquals(Color.RED, service.color);

        // With the overlay on, play and then toggle off: the music must stop, Viz must be cleared
        // and the service must stop itself.
        activity.findViewById(R.id.playmusic).performClick();
        activity.findViewById(R.id.visualizationtoggle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(activity, "mMediaPlayer")).isPlaying());
        assertFalse(prefs().getBoolean("Viz", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static void show(View view, byte[] bytes, int style) {
        // updateVisualizer is reached by reflection with the bytes, a style and BLUE, so the views
        // can be drawn without any Visualizer.
        ReflectionHelpers.callInstanceMethod(view, "updateVisualizer",
                ReflectionHelpers.ClassParameter.from(byte[].class, bytes),
                ReflectionHelpers.ClassParameter.from(int.class, style),
                ReflectionHelpers.ClassParameter.from(int.class, Color.BLUE));
    }

    @Test
    public void visualizerViewsDrawEachStyle() {
        // Both the overlay view and the screen's view must draw each style the same way.
        View[] views = {new NavBarMusicVisualizer(app()), new NavBarMainActivityMusicView(app())};
        for (View view : views) {
            show(view, filled(-128), 0);
            Bitmap line = draw(view, 400, 100);
            // Alpha is forced to opaque before comparing, so an antialiased line pixel still
            // passes when its RGB is blue.
            assertEquals(Color.BLUE, line.getPixel(200, 50) | 0xff000000);
            assertEquals(0, runs(line, 20));

            show(view, filled(0), 1);
            // Style 1 with full-height bars must give 50 bars across 400 px, read near the top at
            // row 5.
            assertEquals(50, runs(draw(view, 400, 100), 5));

            show(view, filled(-128), 2);
            // The ring: radius 65% of half the shorter side, 200 * 0.65 / 2 = 65.
            Bitmap circle = draw(view, 400, 200);
            // The ring passes through x = 200 + 65, while the centre stays transparent.
            assertTrue(Color.alpha(circle.getPixel(200 + 65, 100)) > 0);
            assertEquals(0, Color.alpha(circle.getPixel(200, 100)));

            // The smallest capture, 128 samples, under more bars than samples and in the ring.
            ReflectionHelpers.callInstanceMethod(view, "setDensity", ReflectionHelpers.ClassParameter.from(float.class, 256f));
            show(view, new byte[128], 1);
            // At density 256, a 2560 px wide view gives 256 bars of 10 px each, even though only
            // 128 samples are present.
            assertEquals(256, runs(draw(view, 2560, 100), 5));
            show(view, new byte[128], 2);
            // The ring from 128 samples only has to draw without throwing.
            draw(view, 400, 200);
        }
    }

    @Test
    public void overlayDestroyedWithVizOnRemovesItsWindowAndStartsAgain() {
        ShadowSettings.setCanDrawOverlays(true);
        // With Viz saved as on, destroying the service must remove its overlay window and start
        // the service again.
        prefs().edit().putBoolean("Viz", true).commit();
        ServiceController<NavBarMusicService> controller = Robolectric.buildService(NavBarMusicService.class).create();
        WindowManager windowManager = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = Host.windows(windowManager);
        View overlay = windows.get(windows.size() - 1);
        controller.destroy();
        assertFalse(Host.windows(windowManager).contains(overlay));
        assertEquals(NavBarMusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overlayWithoutThePermissionTakesFramesAndStopsWhenItsTaskIsRemoved() {
        // Without the overlay permission no overlay is expected, yet a capture still reaches the
        // service and must be handled without failing.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<NavBarMusicService> controller = Robolectric.buildService(NavBarMusicService.class).create();
        capture(ReflectionHelpers.getField(controller.get(), "mVisualizer"), filled(0));
        // Removing the task, here with a null intent, must make the service stop itself.
        controller.get().onTaskRemoved(null);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void barGraphLinkedToAPlayerDrawsABarPerBand() {
        NavBarLibVizMainClass graph = new NavBarLibVizMainClass(app());
        // After linking to a player, getVisualizer answers the Visualizer the graph feeds from.
        graph.setPlayer(7);
        capture(graph.getVisualizer(), filled(0));

        // Bars are counted on the bottom row (49 of 50); the default gives 50 bars across 1000 px.
        assertEquals(50, runs(draw(graph, 1000, 50), 49));
        // The bar count follows the density but not one to one: 4 gives 10 bars, and 1000 is held
        // at 256 bars on a 2560 px view.
        graph.setDensity(4);
        assertEquals(10, runs(draw(graph, 1000, 50), 49));
        graph.setDensity(1000);
        assertEquals(256, runs(draw(graph, 2560, 50), 49));
        capture(graph.getVisualizer(), filled(-128));
        // A centre-level capture draws no bars on the bottom row.
        assertEquals(0, runs(draw(graph, 2560, 50), 49));
        capture(graph.getVisualizer(), new byte[128]);
        // A 128-byte capture still fills all 256 bars.
        assertEquals(256, runs(draw(graph, 2560, 50), 49));
    }
}
