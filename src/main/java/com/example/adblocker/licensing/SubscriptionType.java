/*
 * Lists the license states: trial, monthly, lifetime and expired.
 */
package com.example.adblocker.licensing;

public enum SubscriptionType {
    TRIAL, MONTHLY, LIFETIME, EXPIRED
}
