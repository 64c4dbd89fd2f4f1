/*
 * Request body that sends a payment reference, chosen plan and device ID for verification.
 */
package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

data class VerifyPaymentRequest(
    @SerializedName("reference") val reference: String,
    @SerializedName("plan")      val plan: String,
    @SerializedName("device_id") val deviceId: String
)
