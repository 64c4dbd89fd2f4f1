/*
 * Checks TrialManager's plan rules by writing its preferences directly. It covers the trial
 * length, counted from the stored first-launch time, and paid plans whose type and expiry come
 * from recordLicenseKey.
 */
package com.example.adblocker

import com.example.adblocker.licensing.SubscriptionType
import com.example.adblocker.licensing.TrialManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class TrialRulesTest : AppTest() {
    /**
     * One hour in milliseconds, used to build first-launch times relative to now.
     */
    private val hour = 3_600_000L

    @Test
    fun trialRunsSevenDaysFromTheFirstLaunchOnly() {
        val trial = TrialManager.getInstance(app)
        // A first launch 6 days 4 hours 1 minute ago leaves 7 days minus that, which is 19 h 59
        // min: 0 whole days and 19 whole hours. initIfFirstLaunch keeps the stored time rather
        // than starting a new trial.
        prefs.edit().putLong("trial_first_launch", System.currentTimeMillis() - 6 * 24 * hour - 4 * hour - 60_000).commit()
        trial.initIfFirstLaunch()
        assertEquals(SubscriptionType.TRIAL, trial.getSubscriptionType())
        assertEquals(0, trial.getTrialDaysRemaining())
        assertEquals(19L, trial.getTrialHoursRemaining())
        // One second past 7 days, the trial is expired, access is gone and the remaining hours are
        // 0, not negative.
        prefs.edit().putLong("trial_first_launch", System.currentTimeMillis() - 7 * 24 * hour - 1000).commit()
        assertEquals(SubscriptionType.EXPIRED, trial.getSubscriptionType())
        assertFalse(trial.hasAccess)
        assertEquals(0L, trial.getTrialHoursRemaining())
    }

    @Test
    fun paidPlansFollowTheirExpiry() {
        val trial = TrialManager.getInstance(app)
        // The server-expired flag is set so that any access below comes from the license alone.
        prefs.edit().putBoolean("trial_server_expired", true).commit()
        // The type is accepted in lower case. The extra minute keeps the remaining days at 10
        // while the test runs.
        trial.recordLicenseKey("ABCDEF-1234-5678", "monthly", Instant.now().plus(10, ChronoUnit.DAYS).plusSeconds(60).toString())
        assertEquals(SubscriptionType.MONTHLY, trial.getSubscriptionType())
        assertEquals(10L, trial.getProMonthlyDaysRemaining())
        // A past date expires the plan. An unparseable date gives no remaining days, yet access is
        // kept.
        trial.recordLicenseKey("ABCDEF-1234-5678", "MONTHLY", "2020-01-31")
        assertEquals(SubscriptionType.EXPIRED, trial.getSubscriptionType())
        trial.recordLicenseKey("ABCDEF-1234-5678", "MONTHLY", "soon")
        assertNull(trial.getProMonthlyDaysRemaining())
        assertTrue(trial.hasAccess)
        trial.recordLicenseKey("ABCDEF-1234-5678", "LIFETIME", null)
        assertEquals(SubscriptionType.LIFETIME, trial.getSubscriptionType())
    }
}
