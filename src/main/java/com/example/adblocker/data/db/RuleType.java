/*
 * Lists two rule kinds, spelled exactly as the DAO's type filters compare them.
 */
package com.example.adblocker.data.db;

public enum RuleType {
    BLOCK,
    WHITELIST
}
