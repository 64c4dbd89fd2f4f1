/*
 * Room single-row table of lifetime and today query counters; id defaults to 1, the only row the
 * DAO queries.
 */
package com.example.adblocker.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stats")
data class StatsEntity(
    @PrimaryKey val id: Int = 1,
    val totalQueries: Long = 0,
    val totalBlocked: Long = 0,
    val todayQueries: Long = 0,
    val todayBlocked: Long = 0,
    val todayAllowed: Long = 0,
    val todayDate: String = ""
)
