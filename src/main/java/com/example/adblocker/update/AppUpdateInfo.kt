/*
 * Describes the server's update-check answer as read by Gson, keyed by the snake_case names in
 * each SerializedName annotation.
 */
package com.example.adblocker.update

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so Gson keeps
 * these defaults for any key the JSON omits; only releaseNotes may be null.
 */
data class AppUpdateInfo(
    @SerializedName("update_available")
    val updateAvailable: Boolean = false,
    
    @SerializedName("latest_version_code")
    val latestVersionCode: Int = 0,
    
    @SerializedName("latest_version_name")
    val latestVersionName: String = "",
    
    @SerializedName("apk_url")
    val apkUrl: String = "",
    
    @SerializedName("apk_size_bytes")
    val apkSizeBytes: Long = 0,
    
    @SerializedName("release_notes")
    val releaseNotes: String? = null,
    
    @SerializedName("force_update")
    val forceUpdate: Boolean = false,
    
    @SerializedName("min_supported_version_code")
    val minSupportedVersionCode: Int = 1,
    
    @SerializedName("landing_page_url")
    val landingPageUrl: String = "https://updates.example/download"
)
