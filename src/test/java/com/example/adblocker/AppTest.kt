/*
 * Gives the app's Robolectric tests a shared base. Before each test, the backend and hosts-list
 * URLs point at port 1 on the loopback address. waitUntil pumps the main looper while background
 * work finishes. After each test, the app's singletons and the androidx singletons that hold the
 * old Application are reset by reflection, so the next test builds fresh ones. JUnit runs a
 * subclass's @Before after noServers, so a test can replace either property.
 */
package com.example.adblocker

import android.app.Application
import android.os.Looper
import app.blocklist.BlocklistRepository
import app.blocklist.StatsRepository
import com.example.adblocker.data.db.AppDatabase
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.logger.ConnectionLogger
import com.example.adblocker.update.AppUpdateManager
import com.example.adblocker.vpn.AdBlockVpnService
import org.junit.After
import org.junit.Before
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: waits for the app's background work and forgets its singletons after each test. */
abstract class AppTest {
    /**
     * Read on every use, because Robolectric gives each test a new Application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    val prefs get() = app.getSharedPreferences("adblock_prefs", 0)

    /** Runs the main looper until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Idling before each check lets results posted to the main thread land first. The deadline
        // is tested only after a failed check, so a condition met on the last pass still passes.
        // The 20 ms sleep gives worker threads time to progress.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Points the backend and the hosts lists at a closed local port unless a test starts its own stand-in. */
    @Before
    fun noServers() {
        System.setProperty("adblocker.backend.url", "http://127.0.0.1:1")
        System.setProperty("adblocker.hosts.urls", "http://127.0.0.1:1/hosts.txt")
    }

    @After
    fun forgetSingletons() {
        // Drops listeners left by this test's activities, because HomeTest expects exactly one
        // listener after a recreate.
        synchronized(AdBlockVpnService.statusListeners) { AdBlockVpnService.statusListeners.clear() }
        AdBlockVpnService.isRunning = false
        val db = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // Waits for an open that a background query may have begun: Room's close() deadlocks with it.
        (db.get(null) as AppDatabase?)?.apply { openHelper.writableDatabase }?.close()
        for ((owner, field) in listOf<Pair<Class<*>, String>>(
            AppDatabase::class.java to "INSTANCE",
            TrialManager::class.java to "instance",
            BlocklistRepository::class.java to "INSTANCE",
            StatsRepository::class.java to "INSTANCE",
            ConnectionLogger::class.java to "instance",
            AppUpdateManager::class.java to "instance"
        )) {
            // set(null, null) works only on a static field. Clearing it makes each getInstance
            // build a new object from the next test's Application.
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // WorkManager's instances and the FileProvider path cache below would otherwise keep state
        // built from the previous Application.
        for (field in listOf("sDelegatedInstance", "sDefaultInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Cleared so a value set here or by a subclass does not reach test classes that do not
        // extend AppTest.
        System.clearProperty("adblocker.backend.url")
        System.clearProperty("adblocker.hosts.urls")
    }
}
