/*
 * Holds the server's trial-status reply: access and pro flags, plan and license key, and trial
 * timing values.
 */
package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

/**
 * Gson cannot use a Kotlin constructor here, so a missing key leaves its field at the JVM default
 * (false, 0 or null), which matches each declared default.
 */
data class TrialStatusResponse(
    @SerializedName("valid")            val valid: Boolean,
    @SerializedName("has_access")       val hasAccess: Boolean,
    @SerializedName("is_pro")           val isPro: Boolean = false,
    @SerializedName("plan")             val plan: String? = null,
    @SerializedName("license_key")      val licenseKey: String? = null,
    @SerializedName("first_install_at") val firstInstallAt: Long = 0,
    @SerializedName("trial_ends_at")    val trialEndsAt: Long? = null,
    @SerializedName("remaining_ms")     val remainingMs: Long? = null,
    @SerializedName("server_time")      val serverTime: Long = 0,
    @SerializedName("message")          val message: String? = null
)
