/*
 * Request body Gson serializes from a device ID and an optional, nullable install timestamp.
 */
package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

data class TrialStatusRequest(
    @SerializedName("device_id")         val deviceId: String,
    @SerializedName("install_timestamp") val installTimestamp: Long?
)
