/*
 * Room queries for one stats row, id 1, and per-domain block counts; the UPDATEs affect nothing
 * until insertStats creates that row.
 */
package com.example.adblocker.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StatsDao {

    /**
     * Re-emits on each stats table change; null before row 1 exists.
     */
    @Query("SELECT * FROM stats WHERE id = 1")
    fun getStats(): Flow<StatsEntity?>

    @Query("SELECT * FROM stats WHERE id = 1")
    suspend fun getStatsOnce(): StatsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStats(stats: StatsEntity)

    @Query("UPDATE stats SET totalQueries = totalQueries + 1, todayQueries = todayQueries + 1 WHERE id = 1")
    suspend fun incrementTotalQueries()

    @Query("UPDATE stats SET totalBlocked = totalBlocked + 1, todayBlocked = todayBlocked + 1 WHERE id = 1")
    suspend fun incrementBlockedQueries()

    /**
     * Allowed has only a daily counter, no lifetime one.
     */
    @Query("UPDATE stats SET todayAllowed = todayAllowed + 1 WHERE id = 1")
    suspend fun incrementAllowedQueries()

    /**
     * Leaves every today counter untouched.
     */
    @Query("UPDATE stats SET totalQueries = 0, totalBlocked = 0 WHERE id = 1")
    suspend fun resetAllStats()

    /**
     * Zeroes the three today counters and stores date as the new current day.
     */
    @Query("UPDATE stats SET todayQueries = 0, todayBlocked = 0, todayAllowed = 0, todayDate = :date WHERE id = 1")
    suspend fun resetDailyStats(date: String)

    // Inserts the domain with a count of 1, or bumps the count if it is already present
    @Query("INSERT INTO blocked_domains (domain, count) VALUES (:domain, 1) ON CONFLICT(domain) DO UPDATE SET count = count + 1")
    suspend fun incrementBlockedDomain(domain: String)

    /**
     * Highest count first; ties have no set order.
     */
    @Query("SELECT * FROM blocked_domains ORDER BY count DESC LIMIT :limit")
    fun getTopBlockedDomains(limit: Int = 10): Flow<List<BlockedDomainEntity>>

    /**
     * Removes all domain counts but leaves the stats row unchanged.
     */
    @Query("DELETE FROM blocked_domains")
    suspend fun clearBlockedDomains()

}
