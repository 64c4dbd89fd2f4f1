/*
 * Forwards one intercepted DNS query upstream and writes the reply back into the VPN as a packet
 * built from the query's addresses and packetId. After a reply it records the packet size in the
 * connection log entry for this timestamp, and it maps each name extracted from the answer to the
 * queried domain in two service maps. Any exception is only logged, so it never escapes run.
 */
package app.vpn

import android.util.Log
import com.example.adblocker.logger.ConnectionLogger
import com.example.adblocker.vpn.AdBlockVpnService
import com.example.adblocker.vpn.PacketCodec
import java.io.FileDescriptor

internal class DnsForwarder(
    private val service: AdBlockVpnService,
    private val dnsQuery: PacketCodec.DnsQuery,
    private val dstIp: ByteArray,
    private val srcIp: ByteArray,
    private val packetId: Int,
    private val vpnFd: FileDescriptor,
    private val timestamp: Long,
    private val isBlocked: Boolean
) : Runnable {
    override fun run() {
        val domain = dnsQuery.domain
        val ipToPackage = service.ipToPackage
        val recentAnswers = service.recentAnswers
        try {
            val response = service.forwardDnsQuery(dnsQuery.payload)
            // A null response means no reply, so nothing is written, logged or remembered.
            if (response != null) {
                val responsePkt = PacketCodec.buildResponse(dstIp, srcIp, packetId, response)
                service.writePacket(vpnFd, responsePkt)
                ConnectionLogger.getInstance(service.applicationContext)
                    .updateEntry(timestamp, null, null, null, responsePkt.size.toLong())
                // Remember which domain each name in the answer belongs to, for five minutes
                val ips = PacketCodec.extractNames(response)
                // For example, a reply at t ms is kept until t + 300000 ms, after which the
                // byte-flush loop can remove it.
                val expiresAt = System.currentTimeMillis() + 5 * 60_000
                for (ip in ips) {
                    // A later answer for the same address overwrites the earlier mapping in both
                    // maps.
                    ipToPackage[ip] = domain
                    recentAnswers[ip] = AdBlockVpnService.RecentDnsAnswer(
                        timestamp, dnsQuery.domain, expiresAt, isBlocked
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("AdBlockVpnService", "Error forwarding DNS for $domain", e)
        }
    }
}
