/*
 * A predicate over string-keyed RecentDnsAnswer map entries that is true only when expiresAt is
 * strictly before the now fixed at construction, so an answer expiring exactly at now is kept.
 */
package com.example.adblocker.vpn

/** Selects the remembered DNS answers that have expired by [now]. */
class VpnPacketFilter(private val now: Long) : (Map.Entry<String, AdBlockVpnService.RecentDnsAnswer>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, AdBlockVpnService.RecentDnsAnswer>): Boolean =
        entry.value.expiresAt < now
}
