/*
 * Runs the app's main screen: it shows whether the VPN service is protecting the device, shows a
 * subscription or trial banner, and checks for app updates, downloads them and installs them.
 * onCreate sets up the bindings, adds a status listener to AdBlockVpnService.statusListeners
 * (removed again in onDestroy), starts coroutines that observe stats, validates the license, syncs
 * the trial and then checks for an update. While the activity is resumed, a trial-expired
 * broadcast receiver is registered, and the banner is redrawn on every resume and after every
 * trial sync. For updates, CheckUpdateTask chooses between a forced-update screen and a dialog,
 * and startInAppDownload downloads the APK with DownloadProgressCallback relaying progress.
 * installDownloadedApk keeps the pending file so that unknownSourcesLauncher can resume the
 * install after the settings screen.
 */
package com.example.adblocker.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.adblocker.R
import com.example.adblocker.licensing.SubscriptionType
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.update.AppUpdateInfo
import com.example.adblocker.update.AppUpdateManager
import com.example.adblocker.update.DownloadState
import com.example.adblocker.vpn.AdBlockVpnService
import databinding.ActivityMainBinding
import databinding.DialogUpdateBinding
import kotlinx.coroutines.launch
import app.ui.ActionClickListener as BannerClickListener
import app.ui.DownloadProgressRunnable
import app.ui.VpnPermissionCallback as MainScreenCallbacks
import app.ui.RulesViewModel
import app.ui.ObserveTopBlockedCoroutine
import app.ui.ObserveStatsCoroutine
import app.ui.RulesViewModelFactory
import app.ui.ClickDispatcher as ShieldClickListener
import app.ui.UpdateDialogClickListener as UpdateNowClickListener
import app.ui.UiThreadInvoker as VpnStatusListener
import java.io.File
import kotlin.jvm.internal.Ref

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate right after inflation; every method that draws the screen reads it, so
     * none of them may run before onCreate.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var viewModel: RulesViewModel

    /**
     * Set by installDownloadedApk before the permission check, so that unknownSourcesLauncher can
     * retry the same file and version after the user returns from settings.
     */
    var pendingApkFile: File? = null
    var pendingApkVersion: String? = null

    /**
     * Holds the endless alpha pulse while protection is shown as active; it is cancelled before
     * being replaced, when protection goes inactive, and in onDestroy.
     */
    var pulseAnimator: ObjectAnimator? = null

    /** Added to the service's status listeners in onCreate and removed in onDestroy. */
    private lateinit var statusListener: VpnStatusListener

    /**
     * A TrialManager.getInstance singleton assigned in onCreate; the banner, the receiver and
     * onResume all read it, and reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var trialManager: TrialManager

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. On return from the settings screen the pending APK goes
     * back through installDownloadedApk only if the permission was granted; otherwise the user
     * stays here instead of being sent back to settings.
     */
    val unknownSourcesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (!AppUpdateManager.getInstance(applicationContext).canInstallApks()) return@registerForActivityResult
        // A null pending file means no install was waiting, so returning from settings does
        // nothing.
        pendingApkFile?.let { installDownloadedApk(it, pendingApkVersion) }
    }

    /**
     * Registered at construction time like unknownSourcesLauncher; its result goes to a
     * MainScreenCallbacks instance bound to this activity.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MainScreenCallbacks(this)
    )

    /**
     * Only receives while the activity is resumed, because onResume registers it and onPause
     * removes it. On expiry it draws the shield as inactive, redraws the banner and opens the
     * paywall with the TRIAL_EXPIRED reason.
     */
    val trialExpiredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateProtectionStatus(false)
            refreshSubscriptionBanner()
            PaywallActivity.Launcher.launchPaywall(this@MainActivity, "TRIAL_EXPIRED")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views created during creation use
        // it.
        setTheme(R.style.Theme_AdBlocker_NoActionBar)
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appContext = applicationContext
        trialManager = TrialManager.getInstance(appContext)
        // Runs before anything below reads trial or subscription state.
        trialManager.initIfFirstLaunch()

        val applicationContext = applicationContext
        val factory = RulesViewModelFactory(applicationContext)
        // The provider is keyed to this activity, so the same RulesViewModel survives
        // configuration changes; the factory is used only when no instance exists yet.
        viewModel = ViewModelProvider(this, factory)[RulesViewModel::class.java]

        // The notification permission is a runtime permission only from API 33, so older devices
        // skip the request; it is asked on each onCreate while it is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIF_PERMISSION_REQ_CODE)
        }

        binding.bottomNav.setOnItemSelectedListener(MainScreenCallbacks(this))
        // The listener is attached first, so this selection of the protection tab passes through
        // it just as a tap would.
        binding.bottomNav.selectedItemId = R.id.nav_protection

        binding.shieldButton.setOnClickListener(ShieldClickListener(1, this))
        binding.trialBannerCard.setOnClickListener(BannerClickListener(0, this))

        statusListener = VpnStatusListener(this)
        // Locks on the list itself, as onDestroy does, so the add and the later remove cannot
        // interleave with other code that locks the same list.
        synchronized(AdBlockVpnService.statusListeners) {
            AdBlockVpnService.statusListeners.add(statusListener)
        }

        // Two separate launches let both observe loops run at once, since one coroutine would wait
        // for the first loop to return; both are cancelled with lifecycleScope when the activity
        // is destroyed.
        lifecycleScope.launch {
            ObserveStatsCoroutine(this@MainActivity).observe()
        }
        lifecycleScope.launch {
            ObserveTopBlockedCoroutine(this@MainActivity).observe()
        }

        // Draws the shield once from the service's current flag instead of waiting for a status
        // callback.
        updateProtectionStatus(AdBlockVpnService.isRunning)

        val prefs = getSharedPreferences("adblock_prefs", 0)
        val V13_3 = "has_seen_onboarding_v1_3_3"
        val V13_2 = "has_seen_onboarding_v1_3_2"

        // Onboarding opens only if neither flag is set; for example, a user who saw the 1.3.2
        // onboarding (only V13_2 true) skips it.
        if (!prefs.getBoolean(V13_3, false) && !prefs.getBoolean(V13_2, false)) {
            val intent = Intent(this, OnboardingActivity::class.java)
            intent.putExtra("extra_standalone", false)
            startActivity(intent)
        }

        // The steps run in order inside one coroutine: validate the stored license, start the
        // server sync with TrialSyncCallback, then redraw the banner from local state without
        // waiting for the sync's callback.
        lifecycleScope.launch {
            val manager = trialManager
            manager.validateStoredLicense()

            val ctx = this@MainActivity.applicationContext
            val callback = TrialSyncCallback(this@MainActivity)
            manager.syncTrialWithServer(ctx, callback)

            refreshSubscriptionBanner()
        }

        // false keeps the check silent unless an update exists; onNewIntent passes true.
        checkForAppUpdate(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With a null menu nothing is added; action flag 0 (never show as action) keeps the item
        // in the overflow menu, and its id 1001 is matched in onOptionsItemSelected.
        val item = menu?.add(0, 1001, 0, "Upgrade to Pro")
        item?.setShowAsAction(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1001) {
            // Opens the paywall with the VOLUNTARY_UPGRADE reason as a normal activity on top of
            // this one.
            val intent = Intent(this, PaywallActivity::class.java).apply {
                putExtra("EXTRA_REASON", "VOLUNTARY_UPGRADE")
                if ("VOLUNTARY_UPGRADE" == "TRIAL_EXPIRED") {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Draws the banner from local state at once and again when the sync reports back; unlike
        // TrialSyncCallback, this callback never opens the paywall.
        refreshSubscriptionBanner()
        val manager = trialManager
        val ctx = super.getApplicationContext()
        manager.syncTrialWithServer(ctx) {
            refreshSubscriptionBanner()
        }

        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // this app reach it; if registering fails, a warning is logged and the screen goes on
        // without the receiver.
        val filter = IntentFilter("com.example.adblocker.ACTION_TRIAL_EXPIRED")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(trialExpiredReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(trialExpiredReceiver, filter)
            }
        } catch (e: Exception) {
            Log.w("MainActivity", "Error registering trial receiver", e)
        }
    }

    override fun onDestroy() {
        // Removes the same listener object that onCreate added, and stops the endless animator so
        // it does not outlive the views.
        pulseAnimator?.cancel()
        synchronized(AdBlockVpnService.statusListeners) {
            AdBlockVpnService.statusListeners.remove(statusListener)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws if the receiver was never registered (for example, when
        // registration failed in onResume), so the exception is swallowed.
        try { unregisterReceiver(trialExpiredReceiver) } catch (_: Exception) {}
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getIntent return this newest intent; the extra starts
        // a forced update check, which shows a toast even when no update exists.
        setIntent(intent)
        if (intent?.getBooleanExtra("extra_start_update_download", false) == true) {
            checkForAppUpdate(true)
        }
    }

    /**
     * Both branches cancel any running pulse first, so at most one animator exists at a time.
     * Active: alpha moves from 0.7 to 1.0 in 1500 ms and back (one full cycle takes 3 s) until
     * cancelled.
     */
    fun updateProtectionStatus(isActive: Boolean) {
        val green = ContextCompat.getColor(this, R.color.protection_active)
        val dim = ContextCompat.getColor(this, R.color.status_dim)
        val warn = ContextCompat.getColor(this, R.color.status_warning)
        val white = ContextCompat.getColor(this, R.color.status_white)

        if (isActive) {
            binding.shieldButton.setImageResource(R.drawable.ic_shield_check)
            binding.shieldButton.setColorFilter(white)
            binding.statusTitle.text = "PROTECTION ACTIVE"
            binding.statusTitle.setTextColor(green)
            binding.statusSubtitle.text = "All ads & trackers are blocked"
            binding.statusSubtitle.setTextColor(green)
            binding.shieldButton.setBackgroundResource(R.drawable.bg_shield_ring_active)

            pulseAnimator?.cancel()
            val animator = ObjectAnimator.ofFloat(binding.shieldButton, "alpha", 0.7f, 1.0f).apply {
                duration = 1500
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
            pulseAnimator = animator
        } else {
            binding.shieldButton.setImageResource(R.drawable.ic_shield_inactive)
            binding.shieldButton.setColorFilter(warn)
            binding.statusTitle.text = "TAP TO ACTIVATE"
            binding.statusTitle.setTextColor(dim)
            binding.statusSubtitle.text = "Tap shield to enable on-device protection"
            binding.statusSubtitle.setTextColor(warn)
            binding.shieldButton.setBackgroundResource(R.drawable.bg_shield_ring_inactive)

            pulseAnimator?.cancel()
            pulseAnimator = null
            // Cancelling leaves alpha wherever the pulse stopped, such as 0.8, so it is reset to
            // fully opaque.
            binding.shieldButton.alpha = 1.0f
        }
    }

    fun checkForAppUpdate(forceCheck: Boolean) {
        val applicationContext = applicationContext
        val updateManager = AppUpdateManager.getInstance(applicationContext)
        // forceCheck only decides whether the task shows toasts for "no update" and for failures;
        // the check itself runs the same either way.
        val task = CheckUpdateTask(
            manager = updateManager,
            activity = this@MainActivity,
            force = forceCheck
        )
        lifecycleScope.launch {
            task.run()
        }
    }

    fun installDownloadedApk(apkFile: File, version: String?) {
        val applicationContext = applicationContext
        val updateManager = AppUpdateManager.getInstance(applicationContext)
        // The file is stored before the permission check so that the settings round-trip can pick
        // it up again.
        pendingApkFile = apkFile
        pendingApkVersion = version

        // When installs are not allowed on a device below API 26, openUnknownSourcesSettings does
        // nothing, so no install starts on that path.
        if (!updateManager.canInstallApks()) {
            openUnknownSourcesSettings()
        } else {
            updateManager.installApk(apkFile)
        }
    }

    fun openUnknownSourcesSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package: URI opens the install-permission screen for this app alone, and the
            // result comes back to unknownSourcesLauncher.
            val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").apply {
                data = Uri.parse("package:$packageName")
            }
            unknownSourcesLauncher.launch(intent)
        }
    }

    fun showFragment(fragment: Fragment) {
        // Hides the home content and shows the container; the home view is not made visible again
        // anywhere in this class.
        binding.homeScroll.visibility = View.GONE
        binding.fragmentContainer.visibility = View.VISIBLE

        // replace removes any fragment already in the container, and the commit is not added to
        // the back stack.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }

    fun refreshSubscriptionBanner() {
        val manager = trialManager
        // Each known subscription type sets both banner views; any other value leaves the banner
        // as it was.
        when (manager.getSubscriptionType()) {
            SubscriptionType.LIFETIME -> {
                binding.trialBannerText.text = "✓ AdBlock Pro — Lifetime Access"
                binding.trialBannerText.setTextColor(ContextCompat.getColor(this, R.color.trial_banner_text_active))
                binding.trialBannerAction.text = "PRO"
                binding.trialBannerAction.setTextColor(ContextCompat.getColor(this, R.color.protection_active))
            }
            SubscriptionType.MONTHLY -> {
                val manager = trialManager
                val days = manager.getProMonthlyDaysRemaining()
                // A warning appears in the last week: days = 1 gives "1 day remaining", days = 5
                // gives "5 days remaining", and days = 20 falls through to "Monthly Active (20
                // days left)".
                if (days != null && days <= 7) {
                    val daysStr = if (days == 1L) "1 day" else "$days days"
                    binding.trialBannerText.text = "⚠️ AdBlock Pro — $daysStr remaining. Renew now!"
                    binding.trialBannerText.setTextColor(ContextCompat.getColor(this, R.color.blocked_red))
                    binding.trialBannerAction.text = "Renew →"
                    binding.trialBannerAction.setTextColor(ContextCompat.getColor(this, R.color.blocked_red))
                } else {
                    // When the remaining days are unknown (null), the suffix is empty and no count
                    // is shown.
                    val daysInfo = if (days != null) " ($days days left)" else ""
                    binding.trialBannerText.text = "✓ AdBlock Pro — Monthly Active$daysInfo"
                    binding.trialBannerText.setTextColor(ContextCompat.getColor(this, R.color.trial_banner_text_active))
                    binding.trialBannerAction.text = "PRO"
                    binding.trialBannerAction.setTextColor(ContextCompat.getColor(this, R.color.protection_active))
                }
            }
            SubscriptionType.TRIAL -> {
                val manager = trialManager
                val days = manager.getTrialDaysRemaining()
                // Counts in days while at least one whole day is left; at 0 days it switches to
                // hours, for example "5 hours left".
                val msg = if (days > 0) {
                    "⏱ $days days left in free trial — Upgrade to keep access"
                } else {
                    val manager = trialManager
                    val hours = manager.getTrialHoursRemaining()
                    "⏱ $hours hours left in free trial — Upgrade to keep access"
                }
                binding.trialBannerText.text = msg
                binding.trialBannerText.setTextColor(ContextCompat.getColor(this, R.color.trial_banner_text_active))
                binding.trialBannerAction.text = "Upgrade →"
                binding.trialBannerAction.setTextColor(ContextCompat.getColor(this, R.color.protection_active))
            }
            SubscriptionType.EXPIRED -> {
                binding.trialBannerText.text = "⚠ Free trial expired — Upgrade to continue protection"
                binding.trialBannerText.setTextColor(ContextCompat.getColor(this, R.color.blocked_red))
                binding.trialBannerAction.text = "Upgrade →"
                binding.trialBannerAction.setTextColor(ContextCompat.getColor(this, R.color.blocked_red))
            }
            else -> {}
        }
    }

    /**
     * Performs one update check. A forced update starts ForceUpdateActivity with NEW_TASK and
     * CLEAR_TASK, which clears the current task including this activity, and passes on every
     * update detail; an optional update shows a dialog. force only controls the toasts.
     */
    class CheckUpdateTask(
        private val manager: AppUpdateManager,
        private val activity: MainActivity,
        private val force: Boolean
    ) {
        suspend fun run() {
            val updateInfo = manager.checkForUpdate()
            val result = updateInfo
            // A failed check is reported only when force is true; otherwise it is silent.
            if (!result.isFailure) {
                val success = result.getOrNull()
                // Success that returns null info is treated the same as "no update available".
                if (success != null && success.updateAvailable) {
                    if (success.forceUpdate) {
                        val intent = Intent(activity, ForceUpdateActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            putExtra("extra_version_name", success.latestVersionName)
                            putExtra("extra_version_code", success.latestVersionCode)
                            putExtra("extra_apk_url", success.apkUrl)
                            putExtra("extra_apk_size", success.apkSizeBytes)
                            putExtra("extra_notes", success.releaseNotes)
                            putExtra("extra_landing_url", success.landingPageUrl)
                        }
                        activity.startActivity(intent)
                    } else {
                        val notes = success.releaseNotes
                        // Null or blank release notes leave out the "What's new" section entirely.
                        val formattedNotes = if (notes != null && notes.isNotBlank()) {
                            "\n\nWhat's new:\n${success.releaseNotes}"
                        } else {
                            ""
                        }
                        androidx.appcompat.app.AlertDialog.Builder(
                            activity,
                            androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dialog_Alert
                        ).apply {
                            setTitle("New Update Available (v${success.latestVersionName})")
                            setMessage("A new version of AdBlocker is ready to install.$formattedNotes")
                            setPositiveButton("Update Now", UpdateNowClickListener(activity, success))
                            // A null listener means "Later" just dismisses the dialog.
                            setNegativeButton("Later", null)
                            show()
                        }
                    }
                } else if (force) {
                    Toast.makeText(activity, "AdBlocker is up to date (v1.3.3)", Toast.LENGTH_SHORT).show()
                }
            } else if (force) {
                val errorValue = result.exceptionOrNull()
                Toast.makeText(activity, "Could not check for updates: ${errorValue?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Passed to syncTrialWithServer in onCreate. It always redraws the banner; the paywall opens
     * only when the sync reports the trial as no longer active and hasAccess is also false.
     */
    class TrialSyncCallback(private val activity: MainActivity) : (Boolean) -> Unit {
        override fun invoke(stillActive: Boolean) {
            activity.refreshSubscriptionBanner()
            if (!stillActive) {
                val manager = activity.trialManager
                if (!manager.hasAccess) {
                    PaywallActivity.Launcher.launchPaywall(activity, "TRIAL_EXPIRED")
                }
            }
        }
    }

    class UnknownSourcesAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            activity.openUnknownSourcesSettings()
        }
    }

    /**
     * Each state is wrapped in a DownloadProgressRunnable and posted with runOnUiThread, so the
     * dialog views are updated on the main thread whichever thread reports progress.
     * downloadedFile is a shared mutable holder, so a retry reuses the same holder.
     */
    class DownloadProgressCallback(
        private val activity: MainActivity,
        private val dialogBinding: DialogUpdateBinding,
        private val downloadedFile: Ref.ObjectRef<File>,
        private val info: AppUpdateInfo
    ) : (DownloadState) -> Unit {
        override fun invoke(state: DownloadState) {
            activity.runOnUiThread(
                DownloadProgressRunnable(state, dialogBinding, downloadedFile, activity, info)
            )
        }
    }

    /**
     * Groups digits using the default locale, for example 1234567 becomes "1,234,567" in English
     * locales.
     */
    fun formatNumber(number: Long): String = formatNumber(this, number)

    companion object {
        // Request code sent with the notification permission request in onCreate.
        private const val NOTIF_PERMISSION_REQ_CODE = 100

        fun formatNumber(activity: MainActivity, number: Long): String {
            return String.format("%,d", number)
        }

        @JvmStatic
        fun startInAppDownload(
            dialogBinding: DialogUpdateBinding,
            activity: MainActivity,
            info: AppUpdateInfo,
            downloadedFile: Ref.ObjectRef<File>
        ) {
            // Puts the dialog into its progress state before the download starts, hiding the retry
            // and action buttons; a retry resets the dialog to this state.
            val binding = dialogBinding
            binding.retryButton.visibility = View.GONE
            binding.actionButtons.visibility = View.GONE
            binding.progressSection.visibility = View.VISIBLE
            binding.statusText.text = "Connecting to server..."

            // Runs in the activity's lifecycleScope, so the download is cancelled if the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                val appContext = activity.applicationContext
                val updateManager = AppUpdateManager.getInstance(appContext)
                val callback = DownloadProgressCallback(activity, dialogBinding, downloadedFile, info)

                // The retry count is left at its default.
                val result = updateManager.downloadApkWithRetry(
                    updateInfo = info,
                    onProgress = callback
                )

                // Success changes nothing here; the dialog on success is updated only through the
                // progress callback. Failure shows retry, which runs this whole method again with
                // the same info and file holder.
                if (result.isFailure) {
                    binding.statusText.text = "Download failed. Tap retry to resume."
                    binding.retryButton.visibility = View.VISIBLE
                    binding.retryButton.setOnClickListener {
                        startInAppDownload(dialogBinding, activity, info, downloadedFile)
                    }
                }
            }
        }
    }
}
