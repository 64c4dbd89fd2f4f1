/*
 * Keeps the most recent DNS query entries in an in-memory ring capped at 500, publishes a fresh
 * snapshot through a StateFlow after each change, and mirrors new entries to a CSV file in app
 * storage. One background coroutine first reloads the file's newest rows into memory, then drains
 * a bounded channel and appends one row per entry. The log method adds to the ring and the channel
 * under the same lock. The two update methods edit only the in-memory entries, so their changes
 * reach disk only when a compaction rewrites the whole file from memory.
 */
package com.example.adblocker.logger

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Thread-safe logger with CSV disk persistence for DNS queries.
 */
class ConnectionLogger private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: ConnectionLogger? = null

        private const val MAX_ENTRIES = 500
        private const val LOG_FILENAME = "connection_log.csv"
        private const val MAX_FILE_LINES_BEFORE_COMPACT = 2000
        private const val TAG = "ConnectionLogger"

        /**
         * Double-checked locking on the volatile field makes only one instance, and it holds the
         * application context instead of whatever context the caller passed.
         */
        fun getInstance(context: Context): ConnectionLogger {
            return instance ?: synchronized(this) {
                instance ?: ConnectionLogger(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * The counter starts at zero in each process and is not seeded from reloaded rows, so the
     * first id returned is 1.
     */
    private val idCounter = AtomicLong(0L)
    private val lock = Any()
    private val circularBuffer = ArrayDeque<DnsLogEntry>(MAX_ENTRIES)

    private val _logsFlow = MutableStateFlow<List<DnsLogEntry>>(emptyList())
    val logsFlow: StateFlow<List<DnsLogEntry>> = _logsFlow.asStateFlow()

    private var linesWrittenSinceCompact = 0
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val logChannel = Channel<DnsLogEntry>(capacity = 1000, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val diskLogFile: File by lazy { File(context.filesDir, LOG_FILENAME) }

    init {
        // Loading finishes before the drain loop starts, so the file is never appended to while it
        // is being read; entries logged meanwhile wait in the channel.
        scope.launch {
            loadFromDisk()
            processDiskWrites()
        }
    }

    private fun loadFromDisk() {
        try {
            if (!diskLogFile.exists()) return
            val entries = mutableListOf<DnsLogEntry>()
            diskLogFile.bufferedReader().use { reader ->
                reader.lineSequence().forEach { line ->
                    if (line.isBlank() || line.startsWith("timestamp_ms")) return@forEach
                    DnsLogEntry.fromCsvLine(line)?.let { entries.add(it) }
                }
            }
            // Keeps only the newest rows, e.g. 1200 parsed rows leave indices 700 to 1199.
            val loaded = if (entries.size > MAX_ENTRIES) entries.subList(entries.size - MAX_ENTRIES, entries.size) else entries
            synchronized(lock) {
                // Entries logged while the file was read stay, after the loaded ones.
                loaded.asReversed().forEach { circularBuffer.addFirst(it) }
                // Trims from the oldest end, e.g. 500 loaded plus 3 logged during the read gives
                // 503, and the 3 oldest loaded rows go.
                while (circularBuffer.size > MAX_ENTRIES) circularBuffer.removeFirst()
                _logsFlow.value = circularBuffer.toList()
            }
            // Counts every parsed row, not just the kept ones, so a 2500-row file compacts on the
            // very next write.
            linesWrittenSinceCompact = entries.size
            Log.i(TAG, "Loaded ${loaded.size} DNS logs from disk")
        } catch (e: Exception) { Log.e(TAG, "Error loading DNS logs from disk", e) }
    }

    private suspend fun processDiskWrites() {
        withContext(Dispatchers.IO) {
            ensureLogFileExists()
            for (entry in logChannel) {
                try {
                    // Opens in append mode and closes the file again for each entry.
                    FileWriter(diskLogFile, true).use { it.write("${entry.toCsvLine()}\n") }
                    // Compaction runs on this same coroutine, so it never overlaps an append.
                    linesWrittenSinceCompact++
                    if (linesWrittenSinceCompact >= MAX_FILE_LINES_BEFORE_COMPACT) compactLogFile()
                } catch (e: Exception) { Log.e(TAG, "Error writing log entry to disk", e) }
            }
        }
    }

    private fun compactLogFile() {
        try {
            // Rewrites the file from memory, leaving a header plus at most MAX_ENTRIES rows. Entries
            // still queued are in memory too, so they leave the queue and are written here once.
            val recentEntries = synchronized(lock) { while (logChannel.tryReceive().isSuccess) {}; circularBuffer.toList() }
            FileWriter(diskLogFile, false).use { writer ->
                writer.write("${DnsLogEntry.csvHeader()}\n")
                recentEntries.forEach { writer.write("${it.toCsvLine()}\n") }
            }
            // Restarts the count at the rows just written, e.g. 500, so the next compaction comes
            // after 1500 more appends.
            linesWrittenSinceCompact = recentEntries.size
            Log.i(TAG, "Compacted DNS log file to ${recentEntries.size} entries")
        } catch (e: Exception) { Log.e(TAG, "Error compacting log file", e) }
    }

    private fun ensureLogFileExists() {
        try {
            // Only a missing or empty file gets a header; an existing non-empty file and its line
            // count are left alone.
            if (!diskLogFile.exists() || diskLogFile.length() == 0L) {
                diskLogFile.parentFile?.mkdirs()
                FileWriter(diskLogFile, false).use { it.write("${DnsLogEntry.csvHeader()}\n") }
                linesWrittenSinceCompact = 0
            }
        } catch (e: Exception) { Log.e(TAG, "Error initializing log file", e) }
    }

    fun clearLogs() {
        // Memory and the write queue are cleared at once; the file is truncated later on the IO scope.
        synchronized(lock) { circularBuffer.clear(); _logsFlow.value = emptyList(); while (logChannel.tryReceive().isSuccess) {} }
        scope.launch {
            try {
                FileWriter(diskLogFile, false).use { it.write("${DnsLogEntry.csvHeader()}\n") }
                linesWrittenSinceCompact = 0; Log.i(TAG, "DNS logs cleared")
            } catch (e: Exception) { Log.e(TAG, "Error clearing log file", e) }
        }
    }

    /**
     * May create the file with a header on the calling thread before returning the same file the
     * writer appends to.
     */
    fun getLogFile(): File { ensureLogFileExists(); return diskLogFile }

    fun log(hostname: String, blocked: Boolean, answer: String?, appLabel: String = "Unknown", packageName: String = "unknown", bytesSent: Long = 0L, bytesReceived: Long = 0L): Long {
        val id = idCounter.incrementAndGet()
        val entry = DnsLogEntry.create(id, hostname, blocked, answer, appLabel, packageName, bytesSent, bytesReceived)
        synchronized(lock) {
            // Evicts before adding, so the ring never holds more than 500 entries.
            if (circularBuffer.size >= MAX_ENTRIES) circularBuffer.removeFirst()
            circularBuffer.addLast(entry)
            // Publishes a new list copy, so collectors never see the deque while it is changing.
            _logsFlow.value = circularBuffer.toList()
            // trySend never waits: once 1000 entries are pending, the oldest pending ones are dropped
            // from disk but stay in memory. Sent under the lock, so memory and queue change together.
            logChannel.trySend(entry)
        }
        return id
    }

    fun updateByHostname(hostname: String, appLabel: String? = null, packageName: String? = null, bytesSent: Long = 0, bytesReceived: Long = 0) {
        synchronized(lock) {
            val newestFirst = circularBuffer.toList()
            // The buffer runs oldest to newest, so indexOfLast picks the most recent entry for the
            // host, compared without case.
            val index = newestFirst.indexOfLast { it.hostname.equals(hostname, ignoreCase = true) }
            if (index != -1) {
                val current = newestFirst[index]
                // Labels change only for non-blank values other than the defaults, and byte counts
                // add up: 100 sent plus 40 gives 140.
                val updated = current.copy(
                    appLabel = if (!appLabel.isNullOrBlank() && appLabel != "Unknown") appLabel else current.appLabel,
                    packageName = if (!packageName.isNullOrBlank() && packageName != "unknown") packageName else current.packageName,
                    bytesSent = current.bytesSent + bytesSent,
                    bytesReceived = current.bytesReceived + bytesReceived
                )
                // Rebuilds the deque in the same order, with only the matched element replaced.
                circularBuffer.clear()
                newestFirst.forEachIndexed { i, e -> circularBuffer.addLast(if (i == index) updated else e) }
                _logsFlow.value = circularBuffer.toList()
            }
        }
    }

    fun updateEntry(id: Long, appLabel: String? = null, packageName: String? = null, bytesSent: Long? = null, bytesReceived: Long? = null) {
        synchronized(lock) {
            val newestFirst = circularBuffer.toList()
            // An id that is not found, for example one already evicted, leaves everything
            // unchanged.
            val index = newestFirst.indexOfFirst { it.id == id }
            if (index != -1) {
                val current = newestFirst[index]
                // Here byte counts replace the stored values instead of adding to them: passing 40
                // for an entry with 100 gives 40, and null keeps 100.
                val updated = current.copy(
                    appLabel = if (!appLabel.isNullOrBlank()) appLabel else current.appLabel,
                    packageName = if (!packageName.isNullOrBlank()) packageName else current.packageName,
                    bytesSent = bytesSent ?: current.bytesSent,
                    bytesReceived = bytesReceived ?: current.bytesReceived
                )
                circularBuffer.clear()
                newestFirst.forEachIndexed { i, e -> circularBuffer.addLast(if (i == index) updated else e) }
                _logsFlow.value = circularBuffer.toList()
            }
        }
    }
}
