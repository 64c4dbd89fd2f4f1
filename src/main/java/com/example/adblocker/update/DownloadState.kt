/*
 * Models an APK download as one of four states: idle, progress with byte counts, success holding
 * the file, or failure, which is retryable by default.
 */
package com.example.adblocker.update

import java.io.File

sealed class DownloadState {
    object Idle : DownloadState()
    
    data class Progress(
        val bytesDownloaded: Long,
        val totalBytes: Long,
        val percent: Int
    ) : DownloadState()
    
    data class Success(
        val apkFile: File
    ) : DownloadState()
    
    data class Failed(
        val error: Throwable,
        val canRetry: Boolean = true
    ) : DownloadState()
}
