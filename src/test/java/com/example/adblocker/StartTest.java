/*
 * Checks a first launch with no stored preferences. MainActivity shows its home screen in the
 * inactive state and at once starts OnboardingActivity on top of it, rather than in its place.
 */
package com.example.adblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.ui.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallOpensMainScreenWithOnboardingOnTop() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.binding.homeScroll.getVisibility());
        assertEquals("TAP TO ACTIVATE", activity.binding.statusTitle.getText().toString());
        // getNextStartedActivity returns null when nothing was started, hence the null check
        // before the component is read.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
