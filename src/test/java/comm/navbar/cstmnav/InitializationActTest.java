package comm.navbar.cstmnav;

import static comm.navbar.cstmnav.Custom_Navigation_List.Host.bar;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.idle;
import static comm.navbar.cstmnav.Custom_Navigation_List.Host.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import comm.navbar.cstmnav.Custom_Navigation_List.Host;
import comm.navbar.cstmnav.Custom_Navigation_List.RegularService;

@RunWith(RobolectricTestRunner.class)
public class InitializationActTest {

    @Test
    public void mainToggleStartsAndStopsTheBar() {
        ShadowSettings.setCanDrawOverlays(true);
        Host.enableNavBarService();
        Host.connectNavBarService();
        InitializationAct activity = Robolectric.buildActivity(InitializationAct.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.maintoggle);
        assertEquals(View.GONE, activity.findViewById(R.id.accessibilitybtn).getVisibility());

        toggle.performClick();
        assertTrue(prefs().getBoolean("MainCheck", false));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RegularService.class.getName(), started.getComponent().getClassName());
        ServiceController<RegularService> service = Robolectric.buildService(RegularService.class, started).create();
        assertNotNull(bar());

        toggle.performClick();
        idle();
        assertFalse(prefs().getBoolean("MainCheck", true));
        assertEquals(RegularService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(bar());

        ToggleButton again = Robolectric.buildActivity(InitializationAct.class).setup().get().findViewById(R.id.maintoggle);
        assertFalse(again.isChecked());
    }
}
