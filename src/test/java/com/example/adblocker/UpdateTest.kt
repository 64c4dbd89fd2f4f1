/*
 * Runs MainActivity's update check against a local BackendServer and follows each outcome. The
 * cases are the silent up-to-date check, an optional update downloaded with progress and handed to
 * the package installer, a failed download, and a forced update screen that cannot be left. Before
 * each test, the backend URL is set as a system property, a 3 MiB random file serves as the
 * release, onboarding is marked seen, and the network reports internet access. After each test,
 * the server and the file are removed.
 */
package com.example.adblocker

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.adblocker.ui.ForceUpdateActivity
import com.example.adblocker.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UpdateTest : AppTest() {
    private lateinit var backend: BackendServer
    private lateinit var apk: File

    @Before
    fun startBackend() {
        backend = BackendServer()
        System.setProperty("adblocker.backend.url", backend.baseUrl())
        // Random(7) gives the same bytes every run. 3 × 1024 × 1024 bytes is what the dialog shows
        // as 3.0 MB.
        apk = File.createTempFile("release", ".apk").apply { writeBytes(Random(7).nextBytes(3 * 1024 * 1024)) }
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Without the internet capability the app treats the device as offline, as the
        // forced-update test shows when it removes the capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun stopBackend() {
        backend.close()
        apk.delete()
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns and gives null when none is left, which
     * ends the sequence. Each call therefore sees only activities started since the last one.
     */
    private fun started(activity: android.app.Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun upToDateIsSaidOnlyWhenTheUserAsks() {
        // A release with version code 133 is expected to count as the current version.
        backend.setRelease(BackendServer.Release(apk, 133, "1.3.3", null, false))
        val activity = home()
        // The sleep lets the launch-time check reach the backend. waitUntil { true } then drains
        // the main looper, so any result would already be shown before the toast is checked.
        Thread.sleep(500)
        waitUntil { true }
        assertFalse(ShadowToast.showedToast("AdBlocker is up to date (v1.3.3)"))
        // Passing true marks the check as requested by the user, which is when the up-to-date
        // toast appears.
        activity.checkForAppUpdate(true)
        waitUntil { ShadowToast.showedToast("AdBlocker is up to date (v1.3.3)") }
    }

    @Test
    fun optionalUpdateDownloadsWithProgressAndGoesToTheInstaller() {
        backend.setRelease(BackendServer.Release(apk, 140, "1.4.0", "Faster filtering", false))
        val activity = home()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("New Update Available (v1.4.0)", offer.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(offer.findViewById<TextView>(android.R.id.message)!!.text.contains("What's new:\nFaster filtering"))

        // Install permission is withheld, so a finished download is expected to send the user to
        // the unknown-sources settings for this package.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != offer }
        val download = ShadowDialog.getLatestDialog()
        val percent = download.findViewById<TextView>(R.id.tv_percent)
        // The 3 MiB download is given up to 20 s to reach 100%.
        waitUntil(20_000) { percent.text.toString() == "100%" }
        assertEquals("Download complete!", download.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("3.0 MB / 3.0 MB", download.findViewById<TextView>(R.id.tv_size).text.toString())
        val settings = started(activity).single { it.action == "android.settings.MANAGE_UNKNOWN_APP_SOURCES" }
        assertEquals("package:com.example.adblocker", settings.dataString)
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(started(activity).isEmpty()) // back without the permission: settings is not reopened

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // After permission is granted, returning from settings starts the installer with a content
        // URI from the app's FileProvider.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null)
        val install = started(activity).single { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.example.adblocker.fileprovider", install.data!!.authority)
    }

    @Test
    fun failedDownloadOffersRetry() {
        backend.setRelease(BackendServer.Release(apk, 140, "1.4.0", null, false))
        home()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        // The release is withdrawn after the offer is shown, so the download request fails.
        backend.setRelease(null)
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != offer }
        val download = ShadowDialog.getLatestDialog()
        waitUntil(20_000) { download.findViewById<TextView>(R.id.tv_status).text.toString() == "Download failed. Tap retry to resume." }
        assertEquals(View.VISIBLE, download.findViewById<View>(R.id.btn_retry_download).visibility)
    }

    @Test
    fun forcedUpdateCannotBeLeftAndInstallsOrSaysOffline() {
        // The last flag marks the release as forced, so the home screen is expected to start
        // ForceUpdateActivity.
        backend.setRelease(BackendServer.Release(apk, 150, "1.5.0", "Required fix", true))
        val main = home()
        var force: Intent? = null
        // Keeps the first matching intent across polls, because started() consumes what it reads
        // and a later poll would not see that intent again.
        waitUntil {
            force = force ?: started(main).firstOrNull { it.component?.className == ForceUpdateActivity::class.java.name }
            force != null
        }
        // The activity is built from the intent the home screen sent, so it shows that release's
        // version and notes.
        val controller = Robolectric.buildActivity(ForceUpdateActivity::class.java, force).setup()
        val activity = controller.get()
        assertEquals("AdBlocker v1.5.0 is required to continue", activity.binding.titleText.text.toString())
        assertEquals("Required fix", activity.binding.notesText.text.toString())
        // Back is swallowed, so the activity does not start finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Sets capabilities without internet, then pauses and resumes so the activity checks the
        // network again. The offline card then replaces the download button.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        controller.pause().resume()
        assertEquals(View.VISIBLE, activity.binding.noInternetCard.visibility)
        assertEquals(View.GONE, activity.binding.btnDownload.visibility)

        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Retry checks the network again now that internet is reported, which hides the offline
        // card.
        activity.binding.btnRetry.performClick()
        assertEquals(View.GONE, activity.binding.noInternetCard.visibility)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        activity.binding.btnDownload.performClick()
        var install: Intent? = null
        waitUntil(20_000) {
            install = install ?: started(activity).firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The stored file holds the full 3 MiB the server sent.
        assertEquals(3 * 1024 * 1024L, activity.downloadedFile!!.length())
        activity.binding.btnDownload.performClick() // now labelled to install: installs again, no new download
        assertEquals("Install Update", activity.binding.btnDownload.text.toString())
        // Only the install intent from the second click is queued, so nothing else was started.
        assertEquals(Intent.ACTION_VIEW, started(activity).single().action)
    }
}
