/*
 * Checks StorageUtils, a singleton holding a stored list of DeviceApplicationsModel entries. It
 * must be initialised with a context before getInstance, and storing a package that is already
 * present toggles it out again. getAllApps drops entries whose package is no longer installed, and
 * that filtered list is also what getApps returns afterwards.
 */
package comm.navbar.cstmnav.Custom_Navigation_List;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    private static final DeviceApplicationsModel MAPS = new DeviceApplicationsModel("com.example.maps");
    private static final DeviceApplicationsModel MAIL = new DeviceApplicationsModel("com.example.mail");

    /**
     * Calls init every time, so each test gets an instance tied to the current Robolectric
     * application.
     */
    private static StorageUtils storage() {
        StorageUtils.init(app());
        return StorageUtils.getInstance();
    }

    @Test
    public void getInstanceBeforeInitThrows() {
        // Clears the private static field by reflection, so the name "instance" must stay in step
        // with StorageUtils.
        ReflectionHelpers.setStaticField(StorageUtils.class, "instance", null);
        assertThrows(RuntimeException.class, StorageUtils::getInstance);
    }

    @Test
    public void storingAnAppTwiceRemovesIt() {
        StorageUtils storage = storage();
        assertEquals(Collections.emptyList(), storage.getApps());
        storage.storeApplication(MAPS);
        storage.storeApplication(MAIL);
        assertEquals(Arrays.asList(MAPS, MAIL), storage.getApps());

        // A new object with the same package name counts as the same app, so entries match by
        // package rather than by identity, and this second store removes MAPS.
        storage.storeApplication(new DeviceApplicationsModel("com.example.maps"));
        // Reading again through storage(), which re-runs init, still shows only MAIL.
        assertEquals(Collections.singletonList(MAIL), storage().getApps());
    }

    @Test
    public void allAppsKeepsOnlyThoseStillInstalled() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = MAIL.getAppPackageName();
        shadowOf(app().getPackageManager()).installPackage(mail);
        StorageUtils storage = storage();
        storage.storeApplication(MAPS);
        storage.storeApplication(MAIL);

        // Only MAIL is installed, so getAllApps filters MAPS out, and the getApps call that
        // follows shows the filtered list was kept.
        assertEquals(Collections.singletonList(MAIL), storage.getAllApps());
        assertEquals(Collections.singletonList(MAIL), storage.getApps());
    }

    @Test
    public void isAppAnswersFromTheStoredList() {
        StorageUtils storage = storage();
        storage.storeApplication(MAPS);
        assertTrue(storage.isApp(MAPS));
        assertFalse(storage.isApp(MAIL));

        storage.removeApp(MAPS);
        // After removeApp, the package is no longer reported as stored.
        assertFalse(storage.isApp(MAPS));
    }
}
