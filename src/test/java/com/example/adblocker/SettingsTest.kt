/*
 * Exercises SettingsFragment on a live MainActivity: its switches and their stored preferences,
 * the daily update work, a manual blocklist update from local hosts lists, the DNS server choice,
 * the statistics reset, the rows that open other screens, and the subscription card. settings()
 * marks onboarding as seen, selects the settings tab and keeps the activity in a field so tests
 * can inspect it later. Blocklist sources are pointed at local servers through a system property,
 * and every asynchronous effect is awaited with waitUntil.
 */
package com.example.adblocker

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.blocklist.BlocklistRepository
import com.example.adblocker.data.db.AppDatabase
import com.example.adblocker.data.db.StatsEntity
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.ui.DebugLogActivity
import com.example.adblocker.ui.MainActivity
import com.example.adblocker.ui.OnboardingActivity
import com.example.adblocker.ui.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.HostsServer
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Set by each settings() call. Tests read started activities and the home screen's list from
     * it.
     */
    private lateinit var activity: MainActivity

    private fun settings(): SettingsFragment {
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNav.selectedItemId = R.id.nav_settings
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    /**
     * Returns the info for every request under the unique work name that the auto-update switch
     * schedules. The list is empty until the first schedule.
     */
    private fun uniqueWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("blocklist_update").get()

    @Test
    fun switchesShowAndStoreTheirValuesAndScheduleTheDailyUpdate() {
        // start_on_boot and auto_update are stored beforehand, while show_notification is left
        // unset. The checked states below therefore also show that show_notification defaults to
        // on.
        prefs.edit().putBoolean("start_on_boot", true).putBoolean("auto_update", false).commit()
        // The system starts the manifest's start-up provider, which initialises WorkManager.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.example.adblocker.androidx-startup")
        val binding = settings().binding!!
        assertTrue(binding.startOnBootSwitch.isChecked)
        assertTrue(binding.showNotificationSwitch.isChecked)
        assertFalse(binding.autoUpdateSwitch.isChecked)
        // Each click flips the switch and writes the new value at once, which is why the false
        // reads follow right after.
        binding.startOnBootSwitch.performClick()
        binding.showNotificationSwitch.performClick()
        assertFalse(prefs.getBoolean("start_on_boot", true))
        assertFalse(prefs.getBoolean("show_notification", true))

        // Turning auto update on schedules the unique work, and turning it off cancels it. The
        // cancelled request is still reported under the name, which single() relies on.
        binding.autoUpdateSwitch.performClick()
        assertTrue(prefs.getBoolean("auto_update", false))
        waitUntil { uniqueWork().singleOrNull()?.state == WorkInfo.State.ENQUEUED }
        binding.autoUpdateSwitch.performClick()
        waitUntil { uniqueWork().single().state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun updateNowMergesTheListsAndGivesTheButtonBack() {
        // Two lists are served. List a holds a comment and two domains; list b holds one domain
        // and a bare localhost line. A merged update is therefore expected to add exactly 3 rules,
        // so 1000 rules before would become 1003.
        HostsServer().use { hosts ->
            System.setProperty("adblocker.hosts.urls", listOf(
                hosts.serve("a.txt", "# list a\n0.0.0.0 tracker-one.example\n0.0.0.0 tracker-two.example\n"),
                hosts.serve("b.txt", "127.0.0.1 tracker-three.example\nlocalhost\n")).joinToString(","))
            val fragment = settings()
            val repository = BlocklistRepository.getInstance(app)
            waitUntil { !repository.isLoading.value }
            val size = repository.ruleCount.value
            val binding = fragment.binding!!
            binding.updateButton.performClick()
            // The button is disabled as soon as the click starts the update.
            assertFalse(binding.updateButton.isEnabled)
            waitUntil { repository.ruleCount.value == size + 3 }
            assertTrue(repository.checkDomain("tracker-three.example").isBlocked)
            assertTrue(java.io.File(app.filesDir, "blocklist_merged.txt").readText().contains("tracker-two.example"))
            // The size line uses grouped digits, so 1003 rules would read "Blocklist size: 1,003
            // domains".
            waitUntil { binding.blocklistSizeView.text.toString() == "Blocklist size: ${"%,d".format(size + 3)} domains" }
            // Advancing the main looper by 5 s lets the button's re-enable run before it is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(binding.updateButton.isEnabled)
        }
    }

    @Test
    fun dnsServerDialogPreselectsStoresAndLabelsTheChoice() {
        prefs.edit().putString("dns_server", "8.8.8.8").commit()
        var binding = settings().binding!!
        assertEquals("Google (8.8.8.8)", binding.dnsServerText.text.toString())
        binding.dnsServerRow.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, dialog.listView.checkedItemPosition)
        dialog.listView.performItemClick(dialog.listView, 2, 2)
        assertEquals("9.9.9.9", prefs.getString("dns_server", null))
        assertEquals("Quad9 (9.9.9.9)", binding.dnsServerText.text.toString())

        // An address outside the list is labelled Custom. The activity is finished and rebuilt so
        // that the fragment reads the preference afresh.
        prefs.edit().putString("dns_server", "10.0.0.53").commit()
        activity.finish()
        binding = settings().binding!!
        assertEquals("Custom (10.0.0.53)", binding.dnsServerText.text.toString())
    }

    @Test
    fun resetAsksFirstThenClearsTheStatistics() {
        val dao = AppDatabase.getInstance(app).statsDao()
        // The statistics row is created asynchronously. insertStats waits for it to exist, then
        // overwrites it with non-zero counters, 50 total queries among them.
        waitUntil { runBlocking { dao.getStatsOnce() } != null }
        runBlocking {
            dao.insertStats(StatsEntity(1, 50, 20, 10, 4, 6, LocalDate.now().toString()))
            dao.incrementBlockedDomain("ads.example.com")
        }
        val binding = settings().binding!!
        binding.actionButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Opening the confirmation clears nothing; only the positive button does.
        assertEquals(50L, runBlocking { dao.getStatsOnce() }!!.totalQueries)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { runBlocking { dao.getStatsOnce() }!!.totalQueries == 0L }
        val stats = runBlocking { dao.getStatsOnce() }!!
        assertEquals(0L, stats.todayBlocked)
        // The reset also empties the list of blocked domains on the home screen.
        waitUntil { activity.binding.domainsList.adapter?.itemCount == 0 }
    }

    @Test
    fun rowsOpenTheLogTheUpdateCheckAndOnboarding() {
        val binding = settings().binding!!
        // Each row starts an activity or a check. menuRow opens the debug log, actionRow opens
        // onboarding flagged as standalone, and secondaryActionRow starts an update check that
        // shows a toast first and is expected to end in the failure toast.
        binding.menuRow.performClick()
        assertEquals(DebugLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        binding.actionRow.performClick()
        val onboarding = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        assertTrue(onboarding.getBooleanExtra("extra_standalone", false))
        binding.secondaryActionRow.performClick()
        assertTrue(ShadowToast.showedToast("Checking for updates..."))
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("Could not check for updates") }
    }

    @Test
    fun subscriptionCardFollowsTheSubscription() {
        val fragment = settings()
        val binding = fragment.binding!!
        // Without a license, the card shows the free trial and an upgrade button.
        assertEquals("🛡 Free Trial", binding.subscriptionTitleText.text.toString())
        assertEquals("Upgrade to Pro →", binding.upgradeButton.text.toString())
        val trial = TrialManager.getInstance(app)
        // A lifetime key with no expiry shows the key and hides the upgrade button.
        // refreshSubscriptionUi is called after each change to redraw the card.
        trial.recordLicenseKey("ABCDEF-1234-5678", "LIFETIME", null)
        fragment.refreshSubscriptionUi()
        assertEquals("⭐ AdBlock Pro — Lifetime", binding.subscriptionTitleText.text.toString())
        assertEquals("License: ABCDEF-1234-5678", binding.licenseKeyText.text.toString())
        assertEquals(View.GONE, binding.upgradeButton.visibility)
        // A monthly key expiring in 3 days shows the remaining time in the title and brings the
        // upgrade button back.
        trial.recordLicenseKey("ABCDEF-1234-5678", "MONTHLY", LocalDate.now().plusDays(3).toString())
        fragment.refreshSubscriptionUi()
        assertTrue(binding.subscriptionTitleText.text.toString(), binding.subscriptionTitleText.text.endsWith("Remaining"))
        assertEquals(View.VISIBLE, binding.upgradeButton.visibility)
        // Removing the key and setting the server-expired flag gives the expired state. The
        // upgrade button then passes TRIAL_EXPIRED as the reason to the activity it starts.
        prefs.edit().remove("license_key").putBoolean("trial_server_expired", true).commit()
        fragment.refreshSubscriptionUi()
        assertEquals("⚠ Trial Expired", binding.subscriptionTitleText.text.toString())
        binding.upgradeButton.performClick()
        assertEquals("TRIAL_EXPIRED", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_REASON"))
    }

    @Test
    fun dailyWorkerRefreshesTheListsAndRetriesWhenNoneCanBeFetched() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.example.adblocker.androidx-startup")
        val workManager = WorkManager.getInstance(app)
        // Enqueues one run of BlocklistUpdateWorker and waits until it either finishes or returns
        // to ENQUEUED after at least one attempt, which is how a retry shows. It then returns the
        // final info.
        fun run(): WorkInfo {
            val request = androidx.work.OneTimeWorkRequest.from(com.example.adblocker.worker.BlocklistUpdateWorker::class.java)
            workManager.enqueue(request)
            waitUntil { workManager.getWorkInfoById(request.id).get().let {
                it.state.isFinished || (it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0) } }
            return workManager.getWorkInfoById(request.id).get()
        }
        // Port 1 on loopback is expected to refuse the connection. No list can be fetched, so the
        // worker asks for a retry instead of failing.
        System.setProperty("adblocker.hosts.urls", "http://127.0.0.1:1/hosts.txt")
        assertEquals(WorkInfo.State.ENQUEUED, run().state)
        HostsServer().use { hosts ->
            System.setProperty("adblocker.hosts.urls", hosts.serve("hosts.txt", "0.0.0.0 daily.example\n"))
            // With a reachable list, the worker succeeds and the served domain becomes blocked.
            assertEquals(WorkInfo.State.SUCCEEDED, run().state)
            assertTrue(BlocklistRepository.getInstance(app).checkDomain("daily.example").isBlocked)
        }
    }
}
