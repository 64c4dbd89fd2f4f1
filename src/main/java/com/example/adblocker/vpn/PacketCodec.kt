/*
 * Converts between raw IPv4/UDP datagrams from the VPN and the DNS messages they carry, and keeps
 * no state between calls. parseDnsQuery turns a client packet into a DnsQuery holding the
 * lowercased name, the raw DNS message, both IPv4 addresses, the UDP source port and the query
 * type. buildBlockedAnswer turns that query into a DNS reply. buildResponse wraps any reply
 * payload into a new IPv4/UDP packet addressed from the query's destination back to its source.
 * extractNames reads the A and AAAA addresses out of a response message. All multi-byte fields are
 * read big-endian through u16.
 */
package com.example.adblocker.vpn

import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * Reads DNS queries out of the IPv4/UDP packets that arrive on the VPN's TUN descriptor and builds
 * the IPv4/UDP packets that carry the answers back.
 */
object PacketCodec {

    /** One DNS query: the queried name, the DNS message itself and where it came from. */
    class DnsQuery(
        val domain: String,
        val payload: ByteArray,
        val srcIp: ByteArray,
        val dstIp: ByteArray,
        val srcPort: Int,
        val qtype: Int
    )

    /** Parses an IPv4/UDP packet sent to port 53; anything else gives null. */
    fun parseDnsQuery(packet: ByteArray, length: Int): DnsQuery? {
        /**
         * Needs at least a 20-byte IP header plus the 8-byte UDP header, version 4 in the high
         * nibble of byte 0, and protocol 17 (UDP) in byte 9; any other packet gives null.
         */
        if (length < 28 || (packet[0].toInt() shr 4) != 4 || packet[9].toInt() != 17) return null
        /**
         * IHL counts 32-bit words, so a first byte of 0x45 gives a 20-byte header, and IP options
         * push the UDP header further in.
         */
        val ihl = (packet[0].toInt() and 0x0F) * 4
        /**
         * Bytes ihl+2..ihl+3 are the UDP destination port, and only packets bound for port 53 are
         * read as DNS.
         */
        if (length < ihl + 8 || u16(packet, ihl + 2) != 53) return null
        val udpLength = u16(packet, ihl + 4)
        if (udpLength < 8) return null
        /**
         * The UDP length covers header plus data, and clamping it to the bytes actually read keeps
         * a short packet from being read past its end. For example, udpLength 40 with ihl 20 and
         * length 100 gives end 60, so trailing padding is dropped.
         */
        val end = minOf(length, ihl + udpLength)
        val payload = packet.copyOfRange(ihl + 8, end)
        /**
         * A DNS header is 12 bytes and bytes 4..5 hold the question count, so without at least one
         * question there is no name to read.
         */
        if (payload.size < 12 || u16(payload, 4) < 1) return null
        /**
         * The first question name starts right after the header as length-prefixed labels ending
         * in a zero byte. A compression pointer's first byte is above 63, so it is rejected below.
         */
        var pos = 12
        val labels = ArrayList<String>()
        while (pos < payload.size) {
            val len = payload[pos].toInt() and 0xFF
            if (len == 0) break
            // A label longer than 63 bytes, or one that runs past the message end, rejects the
            // whole packet.
            if (len > 63 || pos + 1 + len > payload.size) return null
            labels.add(String(payload, pos + 1, len, Charsets.US_ASCII))
            pos += 1 + len
        }
        /**
         * After the loop, pos points at the terminating zero byte, which must be followed by the
         * 2-byte QTYPE and the 2-byte QCLASS, so pos+5 bytes are required. If the loop ran off the
         * end without finding a zero byte, this check fails as well.
         */
        if (pos + 5 > payload.size) return null
        /**
         * Lowercasing the joined labels makes "Ads.Example.ORG" come out as "ads.example.org".
         * Bytes 12..15 and 16..19 of the IP header are the source and destination addresses, and
         * bytes ihl..ihl+1 are the UDP source port. pos+1 steps over the zero byte to reach QTYPE.
         */
        return DnsQuery(
            labels.joinToString(".").lowercase(), payload,
            packet.copyOfRange(12, 16), packet.copyOfRange(16, 20), u16(packet, ihl), u16(payload, pos + 1)
        )
    }

    /**
     * Builds the IPv4/UDP packet that carries [payload] from the DNS server [dstIp] (port 53) back
     * to the client [srcIp], whose query came from UDP port [packetId].
     */
    fun buildResponse(dstIp: ByteArray, srcIp: ByteArray, packetId: Int, payload: ByteArray): ByteArray {
        // 28 is a fixed 20-byte IPv4 header without options plus the 8-byte UDP header.
        val total = 28 + payload.size
        val buf = ByteBuffer.allocate(total)
        // Writes version 4 with IHL 5, a zero TOS, the total length, identification 0, and the
        // Don't Fragment flag 0x4000 with fragment offset 0.
        buf.put(0x45).put(0).putShort(total.toShort()).putShort(0).putShort(0x4000)
        // Writes TTL 64, protocol 17 (UDP) and a zero checksum that is filled in below. The source
        // is the server the query was sent to and the destination is the client.
        buf.put(64).put(17).putShort(0).put(dstIp).put(srcIp)
        // The UDP header gets source port 53, the client's port as destination, and header plus
        // payload as length. Its checksum is 0, which IPv4 UDP treats as "no checksum".
        buf.putShort(53).putShort(packetId.toShort()).putShort((8 + payload.size).toShort()).putShort(0)
        buf.put(payload)
        val packet = buf.array()
        var sum = 0
        // Sums the ten 16-bit words of the header while the checksum field is still zero, folds
        // the carries back into the low 16 bits, then stores the ones' complement. For example, a
        // sum of 0x23456 folds to 0x3458, and the stored checksum is 0xCBA7.
        for (i in 0 until 20 step 2) sum += u16(packet, i)
        while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
        val checksum = sum.inv() and 0xFFFF
        // The checksum is written big-endian into bytes 10..11, the header checksum field.
        packet[10] = (checksum shr 8).toByte()
        packet[11] = checksum.toByte()
        return packet
    }

    /**
     * The answer for a blocked query: 0.0.0.0 for A, :: for AAAA, and "no such name" for any other
     * type.
     */
    fun buildBlockedAnswer(query: DnsQuery): ByteArray {
        // Walks the question name from byte 12 by its length prefixes to the zero byte, then adds
        // 5 for that byte plus QTYPE and QCLASS. So end is the length of the header plus the first
        // question; for a question of a.com, end is 23.
        val q = query.payload
        var end = 12
        while (q[end].toInt() != 0) end += 1 + (q[end].toInt() and 0xFF)
        end += 5
        val address = when (query.qtype) { 1 -> ByteArray(4); 28 -> ByteArray(16); else -> null }
        // The answer record adds 12 bytes (name pointer, type, class, 4-byte TTL, data length)
        // plus the address. For a.com, an A answer is therefore 23 + 12 + 4 = 39 bytes.
        val buf = ByteBuffer.allocate(end + (address?.let { 12 + it.size } ?: 0))
        // The reply copies the query's 2-byte ID so the client can match it. Flags 0x8180 mark a
        // response with recursion desired and available and no error, and 0x8183 is the same with
        // rcode 3, name error.
        buf.put(q, 0, 2).putShort(if (address != null) 0x8180.toShort() else 0x8183.toShort())
        // The counts are one question, one answer only when an address is returned, and no
        // authority or additional records.
        buf.putShort(1).putShort(if (address != null) 1 else 0).putShort(0).putShort(0)
        // The question section is copied unchanged from the query.
        buf.put(q, 12, end - 12)
        if (address != null) {
            // 0xC00C is a compression pointer to offset 12, the question name. The record then
            // carries the query's type, class 1 (IN) and a 60-second TTL.
            buf.putShort(0xC00C.toShort()).putShort(query.qtype.toShort()).putShort(1).putInt(60)
            buf.putShort(address.size.toShort()).put(address)
        }
        return buf.array()
    }

    /** The addresses in the A and AAAA records of a DNS response. */
    fun extractNames(response: ByteArray): List<String> {
        val result = ArrayList<String>()
        // A message shorter than a DNS header has nothing to read, so the result is an empty list.
        if (response.size < 12) return result
        var pos = 12
        // Skips every question counted in bytes 4..5: first its name, then 4 bytes of type and
        // class.
        repeat(u16(response, 4)) { pos = skipName(response, pos) + 4 }
        // Only the answer count in bytes 6..7 is used; authority and additional records are never
        // read.
        repeat(u16(response, 6)) {
            pos = skipName(response, pos)
            // After its name, each record has a 10-byte fixed part: type, class, TTL, and RDLENGTH
            // at offset 8. repeat is inline, so this return, and the one below for overlong data,
            // leaves extractNames with the addresses found so far.
            if (pos + 10 > response.size) return result
            val type = u16(response, pos)
            val rdLength = u16(response, pos + 8)
            pos += 10
            if (pos + rdLength > response.size) return result
            // Only A records with 4 data bytes and AAAA records with 16 are kept. Other records,
            // such as CNAMEs, are still stepped over by rdLength.
            if ((type == 1 && rdLength == 4) || (type == 28 && rdLength == 16)) {
                // getByAddress accepts exactly 4 or 16 bytes, which the check above guarantees,
                // and hostAddress gives the text form, such as 1.2.3.4.
                result.add(InetAddress.getByAddress(response.copyOfRange(pos, pos + rdLength)).hostAddress!!)
            }
            pos += rdLength
        }
        return result
    }

    /**
     * Returns the offset just past a name: after its zero terminator, or after a 2-byte
     * compression pointer (top two bits set), because a pointer always ends a name. If the labels
     * run out of data, the result is at or beyond message.size, and callers check that bound.
     */
    private fun skipName(message: ByteArray, start: Int): Int {
        var pos = start
        while (pos < message.size) {
            val len = message[pos].toInt() and 0xFF
            if (len == 0) return pos + 1
            if (len and 0xC0 == 0xC0) return pos + 2
            pos += 1 + len
        }
        return pos
    }

    /**
     * Reads an unsigned big-endian 16-bit value. Masking each byte with 0xFF stops sign extension,
     * so bytes 0x00 0x35 give 53 and 0xFF 0xFF give 65535.
     */
    private fun u16(data: ByteArray, offset: Int): Int =
        ((data[offset].toInt() and 0xFF) shl 8) or (data[offset + 1].toInt() and 0xFF)
}
