package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat request sent to backend
 */
data class HeartbeatRequest(
    @SerializedName("license_key") val licenseKey: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("install_timestamp") val installTimestamp: Long?
)
