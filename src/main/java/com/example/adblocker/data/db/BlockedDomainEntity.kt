/*
 * Room row counting blocks per domain; the domain text is the unique key.
 */
package com.example.adblocker.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_domains")
data class BlockedDomainEntity(
    @PrimaryKey val domain: String,
    val count: Long = 0
)
