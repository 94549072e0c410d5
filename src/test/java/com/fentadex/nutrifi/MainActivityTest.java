/*
 * Checks under Robolectric that a fresh MainActivity shows the calendar for today with actuals
 * off, that the tab fragment has put the food tab under tag "tab1", and that the push registration
 * service is the next service started.
 */
package com.fentadex.nutrifi;

import androidx.fragment.app.Fragment;

import com.fentadex.nutrifi.fcm.FCMRegisterService;
import com.fentadex.nutrifi.fragments.CalendarFoodFragment;
import com.fentadex.nutrifi.fragments.CalendarTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTodaysFoodTabAndStartsPushRegistration() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(tabs instanceof CalendarTabFragment);
        // Allows up to a minute between the activity reading the clock and this check, so a slow
        // run still passes.
        assertTrue(Math.abs(System.currentTimeMillis() - tabs.getArguments().getLong("date")) < 60000);
        assertFalse(tabs.getArguments().getBoolean("showActuals"));
        assertTrue(tabs.getChildFragmentManager().findFragmentByTag("tab1") instanceof CalendarFoodFragment);
        assertEquals(FCMRegisterService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
