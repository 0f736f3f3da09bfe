/*
 * Robolectric tests for the image setting screen. They cover choosing one of the three built-in
 * rows, picking a gallery image and cropping it to the bar's shape, and refusing the storage
 * permission. Each test opens the screen through open and checks image_pos, image_uri and the last
 * getting_data broadcast. The gallery test walks the pick and crop results through ShadowActivity
 * by hand, and native graphics mode lets real bitmaps be encoded and decoded.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.lastBroadcast;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import comm.navbar.cstmnav.Custom_Navigation_List.Image_on_Navigation.NavBarImageOnNavigation;
import comm.navbar.cstmnav.Custom_Navigation_List.Permissions.PermissionFragment;
import comm.navbar.cstmnav.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreenTest {

    /**
     * Builds the screen through its whole lifecycle and lets pending work settle before a test
     * touches it.
     */
    private static NavBarImageOnNavigation open() {
        NavBarImageOnNavigation activity = Robolectric.buildActivity(NavBarImageOnNavigation.class).setup().get();
        SettingScreensTest.settle();
        return activity;
    }

    @Test
    public void imageRowSavesItsPositionAndClearsThePickedImage() {
        // Starts from a picked image, position -1 with a uri, so the test can see the row click
        // clear it.
        prefs().edit().putString("image_uri", "file:///old.png").putInt("image_pos", -1).commit();
        NavBarImageOnNavigation activity = open();
        RecyclerView rows = activity.findViewById(R.id.imagesbgrecycler);
        assertEquals(3, rows.getAdapter().getItemCount());

        // The click goes to the image_item child, not to the row view.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_item).performClick();
        SettingScreensTest.settle();

        // Choosing a row stores its index and empties image_uri, so the earlier picked image is no
        // longer referenced.
        assertEquals(2, prefs().getInt("image_pos", 0));
        assertEquals("", prefs().getString("image_uri", null));
        assertEquals("ImageNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        int highlight = app().getResources().getColor(R.color.gradstart);
        // The chosen row takes the gradstart colour while row 0 stays white.
        assertEquals(highlight, ((ColorDrawable) rows.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) rows.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
    }

    @Test
    public void galleryImageIsPickedCroppedToTheBarAndSaved() throws Exception {
        // With the permission already granted, PermissionFragment answers at once and the gallery
        // pick starts without a request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NavBarImageOnNavigation activity = open();
        ShadowActivity screen = shadowOf(activity);

        activity.findViewById(R.id.gallarybtn).performClick();
        idle();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Hands back a 400 by 100 picture as the pick's result; the screen then starts the cropper
        // for it.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(400, 100)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The cropper runs on the screen's own intent and must finish with RESULT_OK; its result
        // intent is then fed back to the screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // A gallery image is marked by image_pos -1 together with the cropped file's uri.
        assertEquals(-1, prefs().getInt("image_pos", 0));
        assertEquals("ImageNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        Bitmap cropped;
        try (InputStream in = new FileInputStream(Uri.parse(prefs().getString("image_uri", "")).getPath())) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // The bar's shape: the display's width against the bar's height.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Adding density adds one dp, in pixels, to nav_bar_size.
        int height = (int) (activity.getResources().getDimensionPixelSize(R.dimen.nav_bar_size) + activity.getResources().getDisplayMetrics().density);
        assertEquals(400, cropped.getWidth());
        // The crop keeps the picture's full 400 pixel width and takes the bar's aspect ratio. For
        // example, a display 1080 wide and a bar 150 high give 400 * 150 / 1080 = 55 with integer
        // division.
        assertEquals(400 * height / width, cropped.getHeight());
    }

    @Test
    public void refusedPermissionOpensNothing() {
        // No permission is granted here, so the gallery click adds the fragment, which asks the
        // system; Robolectric records that request as a started activity.
        NavBarImageOnNavigation activity = open();
        activity.findViewById(R.id.gallarybtn).performClick();
        idle();
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("dialog_fragment");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());

        // Answers the request by hand with a denial; the fragment's result handler does not look
        // at the request code.
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // A refusal must start no gallery pick and must show the fragment's message as a toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("App Need You to Grant All the Permission.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a solid magenta PNG of the given size into the cache directory and returns its file
     * uri for the pick result.
     */
    private static Uri picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(app().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
