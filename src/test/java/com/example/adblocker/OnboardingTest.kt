/*
 * Walks OnboardingActivity. There are three pages, and the wide indicator dot marks the current
 * one. The last page's button finishes the activity, starts MainActivity and leaves onboarding
 * marked as seen, so MainActivity does not show it again. Skip also records the flag and starts
 * MainActivity. With extra_standalone set, skip just finishes without starting anything.
 */
package com.example.adblocker

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.example.adblocker.ui.MainActivity
import com.example.adblocker.ui.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppTest() {

    private fun open(standalone: Boolean) = Robolectric.buildActivity(
        OnboardingActivity::class.java,
        Intent(app, OnboardingActivity::class.java).putExtra("extra_standalone", standalone)
    ).setup().get()

    @Test
    fun nextWalksThreePagesThenStartsProtectionAndIsNotShownAgain() {
        val activity = open(false)
        val binding = activity.binding
        assertEquals(3, binding.pager.adapter!!.itemCount)
        assertEquals(3, binding.indicators.childCount)
        binding.nextButton.performClick()
        // The pager moves on the looper, so it is idled before reading currentItem.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        // The current page's dot is 48 wide and the others are 20.
        assertEquals(48, (binding.indicators.getChildAt(1) as ImageView).layoutParams.width)
        assertEquals(20, (binding.indicators.getChildAt(0) as ImageView).layoutParams.width)
        binding.nextButton.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Start Protection ✓", binding.nextButton.text.toString())
        // On the last page the button text changes, and skip becomes INVISIBLE, keeping its space
        // in the layout.
        assertEquals(View.INVISIBLE, binding.skipButton.visibility)
        binding.nextButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains every activity MainActivity started, so any start of onboarding would show up in
        // the list.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), OnboardingActivity::class.java.name !in started)
    }

    @Test
    fun skipClosesAndStandaloneJustCloses() {
        val first = open(false)
        first.binding.skipButton.performClick()
        assertTrue(first.isFinishing)
        // Skipping records the flag too.
        assertTrue(prefs.getBoolean("has_seen_onboarding_v1_3_3", false))
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val standalone = open(true)
        standalone.binding.skipButton.performClick()
        assertTrue(standalone.isFinishing)
        assertNull(shadowOf(standalone).nextStartedActivity)
    }
}
