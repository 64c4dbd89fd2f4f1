package com.example.adblocker.update

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.FileProvider
import com.example.adblocker.licensing.LicenseVerificationService
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks the app's backend for a newer release, downloads its APK into the cache and hands it to
 * the package installer through the app's FileProvider.
 */
class AppUpdateManager private constructor(private val context: Context) {

    companion object {
        @Volatile private var instance: AppUpdateManager? = null

        fun getInstance(context: Context): AppUpdateManager = instance ?: synchronized(this) {
            instance ?: AppUpdateManager(context.applicationContext).also { instance = it }
        }

        /** The settings button of a retry dialog: closes the dialog and runs the given action. */
        @JvmStatic
        fun onRetrySettingsClick(action: () -> Unit, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            action()
        }
    }

    @Suppress("DEPRECATION")
    private val currentVersionCode: Int
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    private fun resolve(url: String): URL =
        URL(URL(LicenseVerificationService.getBaseUrl() + "/"), url)

    /** Asks the backend about the newest release; an update is offered only for a higher version code. */
    suspend fun checkForUpdate(): Result<AppUpdateInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val connection = resolve("/api/app-update?version_code=$currentVersionCode").openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("Server error ${connection.responseCode}")
                val info = connection.inputStream.bufferedReader().use { Gson().fromJson(it, AppUpdateInfo::class.java) }
                info.copy(updateAvailable = info.updateAvailable && info.latestVersionCode > currentVersionCode)
            } finally {
                connection.disconnect()
            }
        }
    }

    /** Downloads the release's APK, reporting each state, and tries again after a failure. */
    suspend fun downloadApkWithRetry(
        updateInfo: AppUpdateInfo,
        onProgress: (DownloadState) -> Unit,
        maxRetries: Int = 3
    ): Result<File> {
        var last: Throwable = IOException("Download failed")
        for (attempt in 1..maxRetries) {
            val file = try {
                withContext(Dispatchers.IO) { download(updateInfo, onProgress) }
            } catch (e: Exception) {
                last = e
                onProgress(DownloadState.Failed(e, canRetry = attempt < maxRetries))
                if (attempt < maxRetries) delay(2000L * attempt)
                continue
            }
            onProgress(DownloadState.Success(file))
            return Result.success(file)
        }
        return Result.failure(last)
    }

    private fun download(updateInfo: AppUpdateInfo, onProgress: (DownloadState) -> Unit): File {
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        val file = File(dir, "AdBlocker-${updateInfo.latestVersionName}.apk")
        val connection = resolve(updateInfo.apkUrl).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("Server error ${connection.responseCode}")
            val total = connection.contentLengthLong.takeIf { it > 0 } ?: updateInfo.apkSizeBytes
            var done = 0L
            var lastPercent = -2
            onProgress(DownloadState.Progress(0, total, if (total > 0) 0 else -1))
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        val percent = if (total > 0) (done * 100 / total).toInt().coerceAtMost(100) else -1
                        if (percent != lastPercent) {
                            lastPercent = percent
                            onProgress(DownloadState.Progress(done, total, percent))
                        }
                    }
                }
            }
            if (total > 0 && done < total) throw IOException("Download incomplete")
            return file
        } finally {
            connection.disconnect()
        }
    }

    fun canInstallApks(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    fun installApk(file: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        return manager.activeNetworkInfo?.isConnected == true
    }
}
