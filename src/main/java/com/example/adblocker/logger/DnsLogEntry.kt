/*
 * Holds one DNS lookup decision, blocked or allowed, with its matched rule, app and byte counts,
 * and turns it into one comma-separated line and back. create stamps the current time, toCsvLine
 * writes nine columns in the order csvHeader names them, and fromCsvLine reads them back. Commas
 * inside fields are swapped for other characters on write, so the plain split on read keeps the
 * columns aligned.
 */
package com.example.adblocker.logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class DnsLogEntry(
    val id: Long,
    val timestamp: Long,
    val formattedTime: String,
    val hostname: String,
    val isBlocked: Boolean,
    val matchedRule: String?,
    val appLabel: String = "Unknown",
    val packageName: String = "unknown",
    val bytesSent: Long = 0L,
    val bytesReceived: Long = 0L
) {
    /**
     * Commas in the rule and package name become semicolons, and commas in the app label become
     * spaces, so none of these fields adds a column. Only the rule gets its semicolons turned back
     * into commas by fromCsvLine.
     */
    fun toCsvLine(): String {
        val decision = if (isBlocked) "BLOCKED" else "ALLOWED"
        val rule = matchedRule?.replace(",", ";") ?: ""
        val cleanApp = appLabel.replace(",", " ")
        val cleanPkg = packageName.replace(",", ";")
        return "$timestamp,$formattedTime,$hostname,$decision,$rule,$cleanApp,$cleanPkg,$bytesSent,$bytesReceived"
    }

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so create formats under a lock on this shared
         * instance. The result keeps only the time of day, such as 14:03:07.215, in the default
         * time zone.
         */
        private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

        fun create(
            id: Long,
            hostname: String,
            isBlocked: Boolean,
            matchedRule: String?,
            appLabel: String = "Unknown",
            packageName: String = "unknown",
            bytesSent: Long = 0L,
            bytesReceived: Long = 0L
        ): DnsLogEntry {
            val now = System.currentTimeMillis()
            return DnsLogEntry(
                id = id,
                timestamp = now,
                formattedTime = synchronized(timeFormat) { timeFormat.format(Date(now)) },
                hostname = hostname,
                isBlocked = isBlocked,
                matchedRule = matchedRule,
                appLabel = appLabel,
                packageName = packageName,
                bytesSent = bytesSent,
                bytesReceived = bytesReceived
            )
        }

        fun csvHeader(): String = "timestamp_ms,time,hostname,decision,matched_rule,app_label,package_name,bytes_sent,bytes_received"

        /**
         * Returns null when there are fewer than four columns or the first is not a number.
         * Columns five to nine are optional and fall back to the same defaults create uses, so
         * shorter lines still parse. The line stores no id, so the timestamp is used as the id.
         */
        fun fromCsvLine(line: String): DnsLogEntry? {
            val parts = line.split(",")
            if (parts.size < 4) return null
            val ts = parts[0].toLongOrNull() ?: return null
            return DnsLogEntry(
                id = ts,
                timestamp = ts,
                formattedTime = parts[1],
                hostname = parts[2],
                isBlocked = parts[3].equals("BLOCKED", ignoreCase = true),
                matchedRule = if (parts.size > 4 && parts[4].isNotBlank()) parts[4].replace(";", ",") else null,
                appLabel = if (parts.size > 5 && parts[5].isNotBlank()) parts[5] else "Unknown",
                packageName = if (parts.size > 6 && parts[6].isNotBlank()) parts[6] else "unknown",
                bytesSent = if (parts.size > 7) parts[7].toLongOrNull() ?: 0L else 0L,
                bytesReceived = if (parts.size > 8) parts[8].toLongOrNull() ?: 0L else 0L
            )
        }
    }
}
