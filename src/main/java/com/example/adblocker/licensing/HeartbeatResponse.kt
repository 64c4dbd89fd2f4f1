package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat response from backend
 */
data class HeartbeatResponse(
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("expiry") val expiry: String?,
    @SerializedName("server_time") val serverTime: Long?,
    @SerializedName("message") val message: String?
)
