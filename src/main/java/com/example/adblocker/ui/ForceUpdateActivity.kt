/*
 * Shows a screen that keeps the user from going on until a newer build is installed. It reads the
 * target version, download URL and notes from intent extras, downloads the APK through
 * AppUpdateManager and hands the file to the installer. downloadedFile is the shared state behind
 * the buttons: while it is null they start a download, and once it is set they install.
 * refreshUpdateViews runs on create, on every resume and after a failed download. It shows the
 * no-internet card only when there is neither a connection nor a finished file, and back presses
 * move the task behind other apps instead of closing this screen.
 */
package com.example.adblocker.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.adblocker.databinding.ActivityForceUpdateBinding
import com.example.adblocker.update.AppUpdateInfo
import com.example.adblocker.update.AppUpdateManager
import com.example.adblocker.update.DownloadState
import kotlinx.coroutines.launch
import java.io.File

class ForceUpdateActivity : AppCompatActivity() {

    lateinit var binding: ActivityForceUpdateBinding
    lateinit var updateManager: AppUpdateManager
    /**
     * Replaced in onCreate with values built from the intent extras.
     */
    @JvmField var updateInfo = AppUpdateInfo()
    /**
     * Set only in the Success branch of a download. Once it is non-null, the download and action
     * buttons install instead of downloading again, and refreshUpdateViews no longer hides the
     * download button.
     */
    @JvmField var downloadedFile: File? = null

    /**
     * The callback ignores the result, so after granting the permission the user has to press
     * install again. onResume only refreshes the views.
     */
    private val installPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(2131821100)
        super.onCreate(savedInstanceState)
        binding = ActivityForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        updateManager = AppUpdateManager.getInstance(this)

        // A forced update cannot be dismissed; back only sends the task to the background.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })

        // Each missing extra falls back to a built-in value. updateAvailable and forceUpdate are
        // always true here, whatever the caller sent.
        updateInfo = AppUpdateInfo(
            updateAvailable = true,
            latestVersionCode = intent.getIntExtra(EXTRA_VERSION_CODE, 2),
            latestVersionName = intent.getStringExtra(EXTRA_VERSION_NAME) ?: "1.0.1",
            apkUrl = intent.getStringExtra(EXTRA_APK_URL) ?: "/api/download/latest-apk",
            apkSizeBytes = intent.getLongExtra(EXTRA_APK_SIZE, 0L),
            releaseNotes = intent.getStringExtra(EXTRA_NOTES),
            forceUpdate = true,
            landingPageUrl = intent.getStringExtra(EXTRA_LANDING_URL) ?: "https://downloads.example/download"
        )

        binding.titleText.text = "AdBlocker v${updateInfo.latestVersionName} is required to continue"
        // Blank or absent notes leave the layout's existing text in place.
        if (!updateInfo.releaseNotes.isNullOrBlank()) {
            binding.notesText.text = updateInfo.releaseNotes
        }

        binding.btnRetry.setOnClickListener { refreshUpdateViews() }
        // This button and btnAction both branch on downloadedFile, so after a successful download
        // the same press installs instead of downloading.
        binding.btnDownload.setOnClickListener { if (downloadedFile != null) installUpdate() else startDownload() }
        // Opens the landing page in another app as a fallback. A missing handler or a bad URI
        // throws, which is caught and shown as a toast.
        binding.btnLater.setOnClickListener {
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(updateInfo.landingPageUrl)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } catch (e: Exception) {
                Toast.makeText(
                    this@ForceUpdateActivity,
                    "Unable to open the download page.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.btnAction.setOnClickListener {
            val file = downloadedFile
            if (file != null) {
                installUpdate()
            } else {
                startDownload()
            }
        }

        refreshUpdateViews()
    }

    override fun onResume() {
        super.onResume()
        refreshUpdateViews()
    }

    /**
     * Hides the download button only when the device is offline and nothing has been downloaded.
     * When it is back online the button is shown again only if no file exists, and it is never
     * hidden once a file is ready.
     */
    fun refreshUpdateViews() {
        val canDownload = updateManager.isInternetAvailable()
        if (!canDownload && downloadedFile == null) {
            binding.noInternetCard.visibility = View.VISIBLE
            binding.btnDownload.visibility = View.GONE
        } else {
            binding.noInternetCard.visibility = View.GONE
            if (downloadedFile == null) {
                binding.btnDownload.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Puts the UI into a busy state before the coroutine starts. The button stays disabled until a
     * Success or Failed state, or a failed result, turns it back on.
     */
    fun startDownload() {
        binding.noInternetCard.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        binding.btnDownload.isEnabled = false
        binding.btnDownload.text = "Downloading Update..."
        binding.statusText.text = "Connecting to download server..."

        // Runs in lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val result = updateManager.downloadApkWithRetry(
                updateInfo = updateInfo,
                onProgress = { state ->
                    runOnUiThread {
                        when (state) {
                            is DownloadState.Progress -> {
                                // A negative percent switches the bar to indeterminate and leaves
                                // its value unchanged. Any value of zero or more, such as 42, is
                                // written straight to the bar.
                                binding.progress.isIndeterminate = state.percent < 0
                                if (state.percent >= 0) {
                                    binding.progress.progress = state.percent
                                }
                                binding.statusText.text = "Downloading APK update..."
                            }
                            is DownloadState.Success -> {
                                binding.progress.visibility = View.GONE
                                binding.btnDownload.visibility = View.VISIBLE
                                binding.btnDownload.isEnabled = true
                                binding.btnDownload.text = "Install Update"
                                binding.statusText.text = "Download finished successfully."
                                // Storing the file lets a later button press call installUpdate
                                // with it. The installer is also started right away here.
                                downloadedFile = state.apkFile
                                updateManager.installApk(state.apkFile)
                            }
                            is DownloadState.Failed -> {
                                binding.progress.visibility = View.GONE
                                binding.btnDownload.visibility = View.VISIBLE
                                binding.btnDownload.isEnabled = true
                                binding.btnDownload.text = "Retry Download"
                                binding.btnRetry.isEnabled = true
                                binding.statusText.text = state.error.message ?: "Download failed"
                            }
                            DownloadState.Idle -> {
                                binding.statusText.text = "Checking version details..."
                            }
                        }
                    }
                }
            )

            // lifecycleScope resumes on the main thread, so the views are updated directly here.
            // This repeats the button reset in case no Failed state was reported, then checks
            // connectivity again.
            if (result.isFailure) {
                binding.btnDownload.isEnabled = true
                binding.btnDownload.text = "Retry Download"
                refreshUpdateViews()
            }
        }
    }

    /**
     * Does nothing before a download finishes. If the app may not install packages, it opens the
     * permission screen instead, and the user must press install again afterwards.
     */
    fun installUpdate() {
        val file = downloadedFile ?: return
        if (!updateManager.canInstallApks()) {
            openInstallPermissionSettings()
            return
        }
        updateManager.installApk(file)
    }

    fun openInstallPermissionSettings() {
        // The per-app unknown-sources settings screen exists only from Android 8.0, so on older
        // versions nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installPermissionLauncher.launch(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    // The package: URI opens the settings entry for this app rather than the
                    // general list.
                    data = Uri.parse("package:$packageName")
                }
            )
        }
    }

    /**
     * Intent extra keys that callers use to pass update details; onCreate supplies a default for
     * each one that is absent.
     */
    companion object {
        const val EXTRA_VERSION_NAME = "extra_version_name"
        const val EXTRA_VERSION_CODE = "extra_version_code"
        const val EXTRA_APK_URL = "extra_apk_url"
        const val EXTRA_APK_SIZE = "extra_apk_size"
        const val EXTRA_NOTES = "extra_notes"
        const val EXTRA_LANDING_URL = "extra_landing_url"
    }
}
