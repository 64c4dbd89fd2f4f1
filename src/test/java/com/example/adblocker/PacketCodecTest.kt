/*
 * JVM tests of PacketCodec on hand-built packets. query() builds a DNS query with ID 0x1234,
 * recursion desired and one question. udp() wraps it in a 20-byte IPv4 header without options and
 * an 8-byte UDP header from port 40001, and can break the version, protocol, port or UDP length
 * field. The tests cover which packets parse, the response header and checksum, blocked answers
 * per query type, and reading addresses from a reply.
 */
package com.example.adblocker

import com.example.adblocker.vpn.PacketCodec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.nio.ByteBuffer

class PacketCodecTest {
    private val client = byteArrayOf(10, 111, 222.toByte(), 1)
    private val dns = byteArrayOf(10, 111, 222.toByte(), 2)

    /**
     * Size is a 12-byte header, one length byte plus the bytes of each label, then 5 for the root
     * zero byte, type and class. For "a.b" that is 12 + 4 + 5 = 21.
     */
    private fun query(name: String, qtype: Int): ByteArray {
        val labels = name.split('.')
        val out = ByteBuffer.allocate(12 + labels.sumOf { it.length + 1 } + 5)
        out.putShort(0x1234).putShort(0x0100).putShort(1).putShort(0).putShort(0).putShort(0)
        labels.forEach { out.put(it.length.toByte()).put(it.toByteArray()) }
        // Class 1 is IN.
        return out.put(0).putShort(qtype.toShort()).putShort(1).array()
    }

    /**
     * The first byte holds the version in its high nibble and a header length of 5 words (20
     * bytes), giving 0x45 for IPv4. TTL is 64, and both checksums are left at zero.
     */
    private fun udp(payload: ByteArray, dstPort: Int = 53, version: Int = 4, protocol: Int = 17, udpLength: Int = 8 + payload.size): ByteArray {
        val packet = ByteBuffer.allocate(28 + payload.size)
        packet.put(((version shl 4) or 5).toByte()).put(0).putShort((28 + payload.size).toShort()).putInt(0)
        packet.put(64).put(protocol.toByte()).putShort(0).put(client).put(dns)
        packet.putShort(40001.toShort()).putShort(dstPort.toShort()).putShort(udpLength.toShort()).putShort(0)
        return packet.put(payload).array()
    }

    @Test
    fun parsesOnlyIpv4UdpQueriesToPort53() {
        val packet = udp(query("Ads.Example.COM", 1))
        // The domain comes back lowercase, with the source address and port kept for the reply.
        val parsed = PacketCodec.parseDnsQuery(packet, packet.size)!!
        assertEquals("ads.example.com", parsed.domain)
        assertEquals(40001, parsed.srcPort)
        assertEquals(1, parsed.qtype)
        assertArrayEquals(client, parsed.srcIp)
        // Each null case changes one thing: a port other than 53, TCP, version 6, a length shorter
        // than the 28 header bytes, or a UDP length below its 8-byte header.
        assertNull(PacketCodec.parseDnsQuery(udp(query("a.b", 1), dstPort = 443), 50))
        assertNull(PacketCodec.parseDnsQuery(udp(query("a.b", 1), protocol = 6), 50))
        assertNull(PacketCodec.parseDnsQuery(udp(query("a.b", 1), version = 6), 50))
        assertNull(PacketCodec.parseDnsQuery(packet, 27))
        assertNull(PacketCodec.parseDnsQuery(udp(query("a.b", 1), udpLength = 4), 50))
    }

    @Test
    fun responseGoesBackToTheClientWithAValidHeaderChecksum() {
        val payload = byteArrayOf(1, 2, 3)
        // 20 + 8 + 3 = 31 bytes. Addresses are swapped so the reply comes from the DNS address,
        // and the source port is 53.
        val packet = PacketCodec.buildResponse(dns, client, 40001, payload)
        assertEquals(31, packet.size)
        assertArrayEquals(dns, packet.copyOfRange(12, 16))
        assertArrayEquals(client, packet.copyOfRange(16, 20))
        assertEquals(53, ((packet[20].toInt() and 0xFF) shl 8) or (packet[21].toInt() and 0xFF))
        assertEquals(40001, ((packet[22].toInt() and 0xFF) shl 8) or (packet[23].toInt() and 0xFF))
        var sum = 0
        // Summing all ten header words, checksum included, with carries folded back in gives
        // 0xFFFF only when the checksum is right.
        for (i in 0 until 20 step 2) sum += ((packet[i].toInt() and 0xFF) shl 8) or (packet[i + 1].toInt() and 0xFF)
        while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
        assertEquals(0xFFFF, sum)
    }

    @Test
    fun blockedAnswersDependOnTheQueryType() {
        fun answer(qtype: Int): ByteArray {
            val packet = udp(query("ads.example.com", qtype))
            // Blocked answers reuse the query's ID.
            return PacketCodec.buildBlockedAnswer(PacketCodec.parseDnsQuery(packet, packet.size)!!)
        }
        val a = answer(1)
        assertEquals(0x1234, ((a[0].toInt() and 0xFF) shl 8) or (a[1].toInt() and 0xFF))
        // An A query gets a zero IPv4 address, and type 28 (AAAA) gets a zero IPv6 address.
        assertEquals(listOf("0.0.0.0"), PacketCodec.extractNames(a))
        assertEquals(listOf("0:0:0:0:0:0:0:0"), PacketCodec.extractNames(answer(28)))
        val txt = answer(16)
        // Type 16 gets response code 3, in the low 4 bits of byte 3, and carries no address
        // record.
        assertEquals(3, txt[3].toInt() and 0x0F)
        assertEquals(emptyList<String>(), PacketCodec.extractNames(txt))
    }

    @Test
    fun extractsAddressesPastOtherRecords() {
        val q = query("www.example.com", 1)
        val out = ByteBuffer.allocate(q.size + 12 + 17 + 16)
        // The reply copies the query's ID and question. Flags 0x8180 mark a response with
        // recursion, and two answer records follow.
        out.put(q, 0, 2).putShort(0x8180.toShort()).putShort(1).putShort(2).putShort(0).putShort(0).put(q, 12, q.size - 12)
        // The CNAME record, pointing back by 0xC00C to the question name at offset 12, takes 17
        // bytes; the A record after it takes 16.
        out.putShort(0xC00C.toShort()).putShort(5).putShort(1).putInt(60).putShort(5).put(byteArrayOf(3, 'c'.code.toByte(), 'd'.code.toByte(), 'n'.code.toByte(), 0))
        out.putShort(0xC00C.toShort()).putShort(1).putShort(1).putInt(60).putShort(4).put(byteArrayOf(93, 184.toByte(), 216.toByte(), 34))
        // Only the address is returned; the CNAME record is stepped over.
        assertEquals(listOf("93.184.216.34"), PacketCodec.extractNames(out.array()))
        // Input shorter than a DNS header gives an empty list, with no exception.
        assertEquals(emptyList<String>(), PacketCodec.extractNames(ByteArray(5)))
    }
}
