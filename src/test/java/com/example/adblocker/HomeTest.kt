/*
 * Exercises MainActivity's home screen. Stats read from Room appear as text, a percentage and a
 * progress bar, next to the top five blocked domains. The trial banner follows trial, lifetime,
 * monthly and expired states, and both the banner and the upgrade menu open PaywallActivity with a
 * reason. Other tests check that after a recreate only the new activity stays registered for VPN
 * status, and that bottom navigation swaps the home scroll for fragments. start() first sets the
 * onboarding flag that OnboardingTest shows MainActivity checking.
 */
package com.example.adblocker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.example.adblocker.data.db.AppDatabase
import com.example.adblocker.data.db.StatsEntity
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.ui.MainActivity
import com.example.adblocker.vpn.AdBlockVpnService
import com.example.adblocker.ui.PaywallActivity
import com.example.adblocker.ui.SettingsFragment
import app.ui.RulesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    private fun start(): MainActivity {
        // commit() writes synchronously, so the flag is in place before the activity reads it.
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun showsTodaysStatsAndTopFiveBlockedDomains() {
        val dao = AppDatabase.getInstance(app).statsDao()
        // The app inserts the empty stats row at start; the stored stats replace it.
        waitUntil { runBlocking { dao.getStatsOnce() } != null }
        runBlocking {
            // 37 and 163 add up to the 200 queries. The 18% fits 37 of 200 with the fraction
            // dropped (18.5 → 18). Today's date makes this row the day's stats.
            dao.insertStats(StatsEntity(1, 1234567, 9876, 200, 37, 163, LocalDate.now().toString()))
            // Domain i gets 10 − i hits, so ads0 has 10 and ads5 has 5. Only the top five are
            // listed, so ads5 is left out.
            repeat(6) { i -> repeat(10 - i) { dao.incrementBlockedDomain("ads$i.example.com") } }
        }
        val activity = start()
        waitUntil { activity.binding.percentText.text == "18% blocked" }
        assertEquals("Ads Blocked: 9,876", activity.binding.adsBlockedText.text.toString())
        assertEquals("Queries Today: 200", activity.binding.queriesTodayText.text.toString())
        assertEquals(18, activity.binding.progressBar.progress)
        val list = activity.binding.domainsList
        waitUntil { list.adapter?.itemCount == 5 }
        // Lays the list out so its view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("ads0.example.com", first.findViewById<TextView>(R.id.domainText).text.toString())
        assertEquals("10", first.findViewById<TextView>(R.id.countText).text.toString())
        // Rows are numbered from 1, with a trailing dot.
        assertEquals("5.", list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TextView>(R.id.indexText).text.toString())
    }

    @Test
    fun bannerFollowsTheSubscription() {
        val activity = start()
        // Either count is accepted, since time passes between the trial start and the banner's
        // display.
        assertTrue(activity.binding.trialBannerText.text.startsWith("⏱ 6 days left in free trial") ||
            activity.binding.trialBannerText.text.startsWith("⏱ 7 days left in free trial"))
        val trial = TrialManager.getInstance(app)
        // The banner changes only when refreshSubscriptionBanner is called after the licence is
        // recorded.
        trial.recordLicenseKey("ABCDEF-1234-5678", "LIFETIME", null)
        activity.refreshSubscriptionBanner()
        assertEquals("✓ AdBlock Pro — Lifetime Access", activity.binding.trialBannerText.text.toString())
        // An expiry 4 days away triggers the renew warning.
        trial.recordLicenseKey("ABCDEF-1234-5678", "MONTHLY", LocalDate.now().plusDays(4).toString())
        activity.refreshSubscriptionBanner()
        assertTrue(activity.binding.trialBannerText.text.toString(), activity.binding.trialBannerText.text.contains("remaining. Renew now!"))
        trial.recordLicenseKey("ABCDEF-1234-5678", "MONTHLY", LocalDate.now().plusDays(20).toString())
        activity.refreshSubscriptionBanner()
        // An expiry 20 days away shows 19 days left.
        assertTrue(activity.binding.trialBannerText.text.contains("Monthly Active (19 days left)"))
        // Removing the key and moving the trial start back 8 days (8 × 86,400,000 ms) puts it past
        // the 7-day trial.
        prefs.edit().remove("license_key").putLong("trial_first_launch", System.currentTimeMillis() - 8L * 86_400_000).commit()
        activity.refreshSubscriptionBanner()
        assertEquals("⚠ Free trial expired — Upgrade to continue protection", activity.binding.trialBannerText.text.toString())

        // With the trial expired, tapping the banner opens the paywall with the TRIAL_EXPIRED
        // reason.
        activity.binding.trialBannerCard.performClick()
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertEquals("TRIAL_EXPIRED", paywall.getStringExtra("EXTRA_REASON"))
    }

    @Test
    fun upgradeMenuOpensThePaywall() {
        val activity = start()
        val menu = org.robolectric.fakes.RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        // Item 1001 is added by onCreateOptionsMenu; selecting it returns true.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(1001)))
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertEquals("VOLUNTARY_UPGRADE", paywall.getStringExtra("EXTRA_REASON"))
    }

    @Test
    fun recreatedScreenIsTheOnlyOneToHearProtectionChanges() {
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
        // recreate destroys the first instance and builds a second. single() fails if the old
        // listener survived or the new one is missing.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        val listener = synchronized(AdBlockVpnService.statusListeners) { AdBlockVpnService.statusListeners.single() }
        // The registered listener is a UiThreadInvoker wrapping the current activity.
        assertSame(controller.get(), (listener as app.ui.UiThreadInvoker).activity)
    }

    @Test
    fun bottomNavigationSwitchesScreens() {
        val activity = start()
        activity.binding.bottomNav.selectedItemId = R.id.nav_rules
        // The fragment transaction runs on the looper, so the looper is idled before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is RulesFragment)
        assertEquals(View.GONE, activity.binding.homeScroll.visibility)
        activity.binding.bottomNav.selectedItemId = R.id.nav_settings
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment)
        // Returning home takes effect at once, without idling.
        activity.binding.bottomNav.selectedItemId = R.id.nav_protection
        assertEquals(View.VISIBLE, activity.binding.homeScroll.visibility)
        assertEquals(View.GONE, activity.binding.fragmentContainer.visibility)
    }
}
