package comm.navbar.cstmnav.Custom_Navigation_List.Music_Visualizer;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer with the capture size range that a device reports; Robolectric leaves
 * that native call unanswered.
 */
@Implements(Visualizer.class)
public class CaptureSizeVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }
}
