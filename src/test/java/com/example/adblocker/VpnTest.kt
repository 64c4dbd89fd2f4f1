/*
 * Runs AdBlockVpnService end to end with the VpnService shadows. The test writes DNS queries into
 * the Tun, and a local UpstreamDnsServer answers the allowed names. Results are read from the
 * reply packets, ConnectionLogger, the statistics table and the home screen. deliver() plays the
 * system's part by starting the service for the intent the activity sent. setUp opens the Tun
 * before any service starts, and tearDown stops the VPN before closing the sockets and resetting
 * the static consent.
 */
package com.example.adblocker

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.blocklist.BlocklistRepository
import com.example.adblocker.data.db.AppDatabase
import com.example.adblocker.logger.ConnectionLogger
import com.example.adblocker.receiver.BootReceiver
import com.example.adblocker.ui.MainActivity
import com.example.adblocker.vpn.AdBlockVpnService
import com.example.adblocker.vpn.PacketCodec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import standin.BackendServer
import standin.UpstreamDnsServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class, ShadowProtectingVpnService::class])
class VpnTest : AppTest() {
    private lateinit var tun: Tun
    private lateinit var upstream: UpstreamDnsServer
    /**
     * Null until a service is started; tearDown stops the VPN only if one was started.
     */
    private var service: ServiceController<AdBlockVpnService>? = null

    @Before
    fun setUp() {
        tun = Tun()
        upstream = UpstreamDnsServer()
        // The upstream holds only a record for example.org.
        upstream.addRecord("example.org", "93.184.216.34")
        // dns_server points at the upstream so that allowed queries are forwarded to it.
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).putString("dns_server", upstream.address()).commit()
    }

    @After
    fun tearDown() {
        service?.get()?.stopVpn()
        ShadowProtectingVpnService.consent = null
        tun.close()
        upstream.close()
    }

    /** Starts the service for the intent the app sent, as the system would. */
    private fun deliver(activity: Activity): Intent {
        // When no service was started, this fails and lists the started activities, showing where
        // the app went instead.
        val intent = shadowOf(activity).nextStartedService ?: error("no service started; activities: " +
            generateSequence { shadowOf(activity).nextStartedActivity }.toList())
        // The service is created only once. Later intents go to the same instance through
        // startCommand, so a stop reaches the service that was started.
        service = (service ?: Robolectric.buildService(AdBlockVpnService::class.java, intent).create()).also {
            it.withIntent(intent).startCommand(0, 1)
        }
        return intent
    }

    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun shieldStartsFilteringAndStops() {
        val activity = home()
        assertEquals("TAP TO ACTIVATE", activity.binding.statusTitle.text.toString())
        activity.binding.shieldButton.performClick()
        // The shield click sends START_VPN to the service. The status changes only after the
        // service runs.
        assertEquals("com.example.adblocker.START_VPN", deliver(activity).action)
        waitUntil { activity.binding.statusTitle.text == "PROTECTION ACTIVE" }
        assertEquals("AdBlocker is active", org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowService>(service!!.get()).lastForegroundNotification
            .extras.getString(android.app.Notification.EXTRA_TITLE))
        // Blocking decisions need the blocklist loaded, so the queries wait for it.
        waitUntil { BlocklistRepository.getInstance(app).isLoading.value == false }

        tun.query("ads.doubleclick.net", 9, udpLength = 4) // malformed: dropped, the reader goes on
        tun.query("ads.doubleclick.net", 1)
        val blocked = tun.answer()
        assertEquals(listOf("0.0.0.0"), PacketCodec.extractNames(blocked))
        tun.query("example.org", 2)
        assertEquals(listOf("93.184.216.34"), PacketCodec.extractNames(tun.answer()))

        val logs = ConnectionLogger.getInstance(app).logsFlow
        // Only the two well-formed queries are logged, in order. The blocked entry records the
        // rule that matched.
        waitUntil { logs.value.size == 2 }
        assertTrue(logs.value[0].isBlocked)
        assertEquals("ad-network:doubleclick.net", logs.value[0].matchedRule)
        assertEquals("example.org", logs.value[1].hostname)
        assertFalse(logs.value[1].isBlocked)
        // Received bytes for example.org appear once its answer is counted.
        waitUntil { logs.value[1].bytesReceived > 0 }
        Thread.sleep(2500) // past a cleanup of remembered answers: traffic to the answer's address still counts for example.org
        val sent = logs.value[1].bytesSent
        // 100 bytes sent to the answered address are added to example.org's sent bytes.
        tun.traffic(byteArrayOf(93, 184.toByte(), 216.toByte(), 34), 100)
        waitUntil { logs.value[1].bytesSent == sent + 100 }

        val dao = AppDatabase.getInstance(app).statsDao()
        // The statistics count 2 queries and 1 blocked for today, so the malformed query is not
        // counted. The home list shows the one blocked domain.
        waitUntil { runBlocking { dao.getStatsOnce() }?.let { it.todayQueries == 2L && it.todayBlocked == 1L } == true }
        waitUntil { activity.binding.domainsList.adapter?.itemCount == 1 }

        // A second click sends STOP_VPN, and deliver reuses the controller so the running instance
        // receives it.
        activity.binding.shieldButton.performClick()
        assertEquals("com.example.adblocker.STOP_VPN", deliver(activity).action)
        waitUntil { activity.binding.statusTitle.text == "TAP TO ACTIVATE" }
        assertFalse(AdBlockVpnService.isRunning)
    }

    @Test
    fun whitelistRuleLetsAListedDomainThrough() {
        val repository = BlocklistRepository.getInstance(app)
        waitUntil { repository.isLoading.value == false }
        // Adds the domain to the in-memory whitelist only. The service is then started directly
        // with START_VPN instead of through the activity.
        repository.whitelistRules.add("doubleclick.net")
        // With notifications off, the service is expected to leave the foreground state right
        // after starting.
        prefs.edit().putBoolean("show_notification", false).commit()
        service = Robolectric.buildService(AdBlockVpnService::class.java,
            Intent(app, AdBlockVpnService::class.java).setAction("com.example.adblocker.START_VPN")).create().startCommand(0, 1)
        assertTrue(AdBlockVpnService.isRunning)
        assertTrue(org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowService>(service!!.get()).isForegroundStopped)
        tun.query("doubleclick.net", 7)
        val answer = tun.answer()
        // The upstream has no record for doubleclick.net, so its error answer shows the query was
        // forwarded.
        assertEquals(3, answer[3].toInt() and 0x0F) // the upstream's "no such name", not a blocked answer
        val logs = ConnectionLogger.getInstance(app).logsFlow
        waitUntil { logs.value.isNotEmpty() }
        assertFalse(logs.value[0].isBlocked)
    }

    @Test
    fun noAccessShowsTheExpiredNotificationAndStopsInsteadOfFiltering() {
        // The server-expired flag removes access, and start_on_boot lets the boot receiver start
        // the service.
        prefs.edit().putBoolean("trial_server_expired", true).putBoolean("start_on_boot", true).commit()
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        service = Robolectric.buildService(AdBlockVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shadow = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowService>(service!!.get())
        // The service posts foreground notification 1, then removes it and stops itself instead of
        // filtering. The expired notice remains as notification 2.
        assertTrue(shadow.lastForegroundNotificationId == 1 && shadow.isForegroundStopped && shadow.isStoppedBySelf)
        assertFalse(AdBlockVpnService.isRunning)
        val expired = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(2)
        assertEquals("Free trial expired", expired.extras.getString(android.app.Notification.EXTRA_TITLE))
    }

    @Test
    fun refusedConsentShowsTheExplanation() {
        // A non-null consent intent makes prepare() ask for permission, which the test then
        // cancels.
        ShadowProtectingVpnService.consent = Intent("android.net.vpn.SETUP_VPN")
        val activity = home()
        activity.binding.shieldButton.performClick()
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        waitUntil { findText(activity.binding.rootLayout, "VPN permission is required") }
        // Without consent, no service is started.
        assertNull(shadowOf(activity).nextStartedService)
    }

    /**
     * Searches the view tree depth first for a TextView whose text contains the given string.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.contains(text)
        is ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun bootStartsProtectionOnlyWhenAskedTo() {
        // With start_on_boot unset, the receiver starts nothing.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)
        prefs.edit().putBoolean("start_on_boot", true).commit()
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals("com.example.adblocker.START_VPN", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun accessGuardStopsProtectionWhenTheServerEndsTheTrial() {
        // Points the backend at a local server. The running service is expected to stop by itself
        // within 15 s and broadcast the trial-expired action.
        BackendServer().use { backend ->
            System.setProperty("adblocker.backend.url", backend.baseUrl())
            service = Robolectric.buildService(AdBlockVpnService::class.java,
                Intent(app, AdBlockVpnService::class.java).setAction("com.example.adblocker.START_VPN")).create().startCommand(0, 1)
            assertTrue(AdBlockVpnService.isRunning)
            waitUntil(15_000) { !AdBlockVpnService.isRunning }
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.example.adblocker.ACTION_TRIAL_EXPIRED" })
        }
    }
}
