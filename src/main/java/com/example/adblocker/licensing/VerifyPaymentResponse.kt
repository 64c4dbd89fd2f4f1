/*
 * Holds a Gson-parsed payment-verification reply; every field except success is nullable, so the
 * license key, plan, expiry, device ID and message may each be absent.
 */
package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

data class VerifyPaymentResponse(
    @SerializedName("success")     val success: Boolean,
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("plan")        val plan: String?,
    @SerializedName("expiry")      val expiry: String?,
    @SerializedName("device_id")   val deviceId: String?,
    @SerializedName("message")     val message: String?
)
