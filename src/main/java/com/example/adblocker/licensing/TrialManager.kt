package com.example.adblocker.licensing

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Holds the 7-day trial that starts at the first launch and the stored licence (key, plan,
 * expiry) in the app's preferences, and keeps both in line with the licence server.
 */
class TrialManager private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("adblock_prefs", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val TRIAL_MS = 7L * 24 * 60 * 60 * 1000
        private const val KEY_FIRST_LAUNCH = "trial_first_launch"
        private const val KEY_SERVER_EXPIRED = "trial_server_expired"
        private const val KEY_LICENSE = "license_key"
        private const val KEY_PLAN = "license_plan"
        private const val KEY_EXPIRY = "license_expiry"

        @Volatile private var instance: TrialManager? = null

        fun getInstance(context: Context): TrialManager = instance ?: synchronized(this) {
            instance ?: TrialManager(context.applicationContext).also { instance = it }
        }
    }

    /** Stamps the trial's start on the first launch only. */
    fun initIfFirstLaunch() {
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            prefs.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply()
        }
    }

    val hasAccess: Boolean
        get() = getSubscriptionType() != SubscriptionType.EXPIRED

    fun getSubscriptionType(): SubscriptionType {
        val key = getStoredLicenseKey()
        if (!key.isNullOrBlank()) {
            when (prefs.getString(KEY_PLAN, null)?.uppercase()) {
                "LIFETIME" -> return SubscriptionType.LIFETIME
                "MONTHLY" -> {
                    val days = getProMonthlyDaysRemaining()
                    if (days == null || days >= 0) return SubscriptionType.MONTHLY
                }
            }
        }
        return if (trialRemainingMs() > 0) SubscriptionType.TRIAL else SubscriptionType.EXPIRED
    }

    private fun trialRemainingMs(): Long {
        if (prefs.getBoolean(KEY_SERVER_EXPIRED, false)) return 0
        val start = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        return (start + TRIAL_MS - System.currentTimeMillis()).coerceAtLeast(0)
    }

    fun getTrialDaysRemaining(): Int = (trialRemainingMs() / (24 * 60 * 60 * 1000L)).toInt()

    fun getTrialHoursRemaining(): Long = trialRemainingMs() / (60 * 60 * 1000L)

    /** Whole days until the stored monthly expiry, or null when no expiry can be read. */
    fun getProMonthlyDaysRemaining(): Long? {
        val expiry = getStoredExpiry() ?: return null
        val end = try {
            Instant.parse(expiry)
        } catch (e: Exception) {
            try { LocalDate.parse(expiry.take(10)).atStartOfDay().toInstant(ZoneOffset.UTC) } catch (e: Exception) { return null }
        }
        return Math.floorDiv(end.toEpochMilli() - System.currentTimeMillis(), 24 * 60 * 60 * 1000L)
    }

    fun getStoredLicenseKey(): String? = prefs.getString(KEY_LICENSE, null)

    fun getStoredExpiry(): String? = prefs.getString(KEY_EXPIRY, null)

    fun recordLicenseKey(key: String, plan: String, expiry: String?) {
        prefs.edit().putString(KEY_LICENSE, key).putString(KEY_PLAN, plan.uppercase())
            .putString(KEY_EXPIRY, expiry).apply()
    }

    /** Asks the server about the stored licence; one it answers as invalid is forgotten. */
    suspend fun validateStoredLicense() {
        val key = getStoredLicenseKey() ?: return
        val result = LicenseVerificationService.heartbeat(key, LicenseVerificationService.getDeviceId(context),
            prefs.getLong(KEY_FIRST_LAUNCH, 0))
        result.onSuccess { response ->
            if (response.valid) {
                if (response.expiry != null) prefs.edit().putString(KEY_EXPIRY, response.expiry).apply()
            } else {
                prefs.edit().remove(KEY_LICENSE).remove(KEY_PLAN).remove(KEY_EXPIRY).apply()
            }
        }
    }

    /**
     * Checks the trial with the server and reports on the main thread whether access remains. A
     * server that answers without access ends the trial here too; an unreachable server leaves the
     * local state as it is.
     */
    fun syncTrialWithServer(context: Context, onResult: (Boolean) -> Unit) {
        scope.launch {
            val result = LicenseVerificationService.getTrialStatus(
                LicenseVerificationService.getDeviceId(context), prefs.getLong(KEY_FIRST_LAUNCH, 0))
            result.onSuccess { status ->
                if (!status.hasAccess) prefs.edit().putBoolean(KEY_SERVER_EXPIRED, true).commit()
            }
            val access = hasAccess
            withContext(Dispatchers.Main) { onResult(access) }
        }
    }
}
