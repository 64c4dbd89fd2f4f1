package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

/**
 * Restore-license request sent to backend
 */
data class RestoreLicenseRequest(
    @SerializedName("license_key") val licenseKey: String,
    @SerializedName("device_id") val deviceId: String
)
