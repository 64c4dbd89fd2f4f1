/*
 * Records blocked, allowed and total query counts through the DAO, launching each update as a
 * background coroutine on the IO dispatcher and discarding any exception it throws. Construction
 * launches one job that creates the stats row if absent and then rolls the daily counters over
 * when the stored date is not today. Of the counter methods, only incrementTotalQueries checks the
 * day first.
 */
package app.blocklist

import com.example.adblocker.data.db.StatsDao
import com.example.adblocker.data.db.StatsEntity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StatsRepository(@JvmField val dao: StatsDao) {
    /**
     * SupervisorJob keeps one failed update from cancelling the scope and every later launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // One day check at a time, so a later reset cannot wipe counts already made on the new day.
    private val dayLock = Mutex()
    fun incrementBlockedQueries() {
        scope.launch {
            try { dao.incrementBlockedQueries() } catch (_: Exception) {}
        }
    }
    fun recordBlockedDomain(domain: String) {
        scope.launch {
            try { dao.incrementBlockedDomain(domain) } catch (_: Exception) {}
        }
    }
    fun incrementAllowedQueries() {
        scope.launch {
            try { dao.incrementAllowedQueries() } catch (_: Exception) {}
        }
    }
    fun incrementTotalQueries() {
        scope.launch {
            // The day check runs before the increment so the first query of a new day lands in
            // freshly reset counters.
            try { resetDailyStatsIfNeeded(); dao.incrementTotalQueries() } catch (_: Exception) {}
        }
    }
    private suspend fun insertStatsIfMissing() {
        val stats = dao.getStatsOnce()
        if (stats == null) {
            dao.insertStats(
                StatsEntity(
                    1,
                    todayDate = todayDate()
                )
            )
        }
    }
    // Resets the daily counters when the stored day is not today
    private suspend fun resetDailyStatsIfNeeded(): Unit = dayLock.withLock {
        // With no stats row yet there is nothing to reset.
        val stats = dao.getStatsOnce() ?: return
        val today = todayDate()
        if (stats.todayDate != today) {
            dao.resetDailyStats(today)
        }
    }
    suspend fun resetAllStats() {
        dao.resetAllStats(); dao.clearBlockedDomains()
    }
    init {
        // Insert precedes the day check in one coroutine so the check finds the row.
        scope.launch { insertStatsIfMissing(); resetDailyStatsIfNeeded() }
    }
    companion object {
        @Volatile private var INSTANCE: StatsRepository? = null
        /**
         * The volatile read skips the lock once set; the second check inside stops two callers
         * building two repositories.
         */
        fun getInstance(statsDao: StatsDao): StatsRepository = INSTANCE ?: synchronized(this) {
            INSTANCE = INSTANCE ?: StatsRepository(statsDao)
            INSTANCE!!
        }
        private fun todayDate(): String {
            return try {
                LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
            } catch (e: Exception) {
                val cal = Calendar.getInstance()
                // Calendar.MONTH is zero-based, so a month value of 2 becomes "03", matching
                // ISO_LOCAL_DATE's yyyy-MM-dd form.
                String.format("%04d-%02d-%02d",
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH)
                )
            }
        }
    }
}
