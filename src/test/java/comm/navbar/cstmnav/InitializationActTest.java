package comm.navbar.cstmnav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitializationActTest {

    @Test
    public void startShowsMainToggle() {
        InitializationAct activity = Robolectric.buildActivity(InitializationAct.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.maintoggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
    }
}
