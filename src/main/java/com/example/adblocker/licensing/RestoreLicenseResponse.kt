/*
 * Holds a Gson-parsed license-restore reply: a required valid flag plus nullable plan, expiry and
 * message strings.
 */
package com.example.adblocker.licensing

import com.google.gson.annotations.SerializedName

data class RestoreLicenseResponse(
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("plan") val plan: String?,
    @SerializedName("expiry") val expiry: String?,
    @SerializedName("message") val message: String?
)
