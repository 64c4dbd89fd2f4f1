/*
 * Room row pairing a domain with a type string; id 0 makes Room assign one.
 */
package com.example.adblocker.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CustomRuleEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val domain: String,
    val type: String
)
