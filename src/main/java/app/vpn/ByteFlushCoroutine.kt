/*
 * Every two seconds while the service is active, flushes the byte counters, then drops the
 * recentAnswers entries that a VpnPacketFilter built from the current time matches.
 */
package app.vpn

import com.example.adblocker.vpn.AdBlockVpnService
import com.example.adblocker.vpn.VpnPacketFilter
import kotlinx.coroutines.delay

internal class ByteFlushCoroutine(private val service: AdBlockVpnService) {
    suspend fun run() {
        while (service.active.get()) {
            delay(2000)
            service.flushByteStats()
            val now = System.currentTimeMillis()
            service.recentAnswers.entries.removeIf(VpnPacketFilter(now))
        }
    }
}
