/*
 * Stands in for the device side of VpnService in Robolectric tests. The two shadows are installed
 * through a test's configuration, and Tun builds the loopback socket pair whose app end the
 * builder shadow hands out. A test opens a Tun before the service calls establish(), writes
 * hand-built IPv4/UDP packets into it, reads the app's replies, then closes it. The companion
 * objects hold state shared between tests, so tun and consent must be reset afterwards.
 */
package com.example.adblocker

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowService
import java.io.FileDescriptor
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel

/**
 * The device's part of the VPN: the builder takes the addresses, and establish() hands the app one end of a connected pair of loopback
 * UDP sockets as its TUN descriptor, so each packet keeps its bounds; the test holds the other end.
 */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    @RealObject
    lateinit var builder: VpnService.Builder

    /**
     * Wraps the descriptor published by the open Tun. When no Tun is open, it returns null.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor? = tun?.let { ParcelFileDescriptor(it) }

    /**
     * Address, route and DNS settings are accepted and ignored. Each returns the real builder so
     * chained calls keep working.
     */
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    companion object {
        /**
         * Static, so the Tun and the shadow share it. It is set only while a Tun is open.
         */
        var tun: FileDescriptor? = null
    }
}

/** Socket protection and the consent screen are the device's part too; [consent] null means consent is given. */
@Implements(VpnService::class)
class ShadowProtectingVpnService : ShadowService() {
    @Implementation
    fun protect(socket: DatagramSocket): Boolean = true

    companion object {
        /**
         * Static, so a test that sets it must reset it afterwards.
         */
        var consent: Intent? = null

        @JvmStatic
        @Implementation
        fun prepare(context: Context): Intent? = consent
    }
}

/** The test's end of the TUN: writes IPv4/UDP DNS queries and reads the packets the app writes back. */
class Tun : AutoCloseable {
    /**
     * Both ends are bound to loopback on ephemeral ports, chosen by passing port 0.
     */
    private val appSide = DatagramChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    private val testSide = DatagramChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))

    init {
        // Connecting each end to the other makes them exchange datagrams only with each other, one
        // packet per datagram.
        appSide.connect(testSide.localAddress)
        testSide.connect(appSide.localAddress)
        // receive() on the test end throws SocketTimeoutException after 10 s.
        testSide.socket().soTimeout = 10_000
        // Reads the channel's private fd field by reflection to get the descriptor the app will
        // use as its TUN.
        ShadowTunBuilder.tun = appSide.javaClass.getDeclaredField("fd").apply { isAccessible = true }.get(appSide) as FileDescriptor
    }

    /** Sends a DNS A query for [name] from 10.111.222.1:[port] to the VPN's DNS address, its UDP header giving [udpLength]. */
    fun query(name: String, id: Int, port: Int = 40000, udpLength: Int? = null) {
        val labels = name.split('.')
        // The size is the 12-byte header, each label plus its length byte, and 5 bytes for the
        // root terminator, type and class. For example.org that is 12 + 8 + 4 + 5 = 29.
        val dns = ByteBuffer.allocate(12 + labels.sumOf { it.length + 1 } + 5)
        // The header holds the id, flags with recursion desired, one question, and no answer,
        // authority or additional records.
        dns.putShort(id.toShort()).putShort(0x0100).putShort(1).putShort(0).putShort(0).putShort(0)
        labels.forEach { dns.put(it.length.toByte()).put(it.toByteArray()) }
        // The zero root label ends the name. Type 1 and class 1 ask for an IPv4 address in the
        // Internet class.
        dns.put(0).putShort(1).putShort(1)
        val payload = dns.array()
        // Adds 28 bytes: a 20-byte IPv4 header without options plus the 8-byte UDP header. For
        // example.org the total length is 57.
        val packet = ByteBuffer.allocate(28 + payload.size)
        // Sets version 4 with a 5-word header, TTL 64 and protocol 17 (UDP). Identification,
        // fragment fields and checksum are left at zero.
        packet.put(0x45).put(0).putShort((28 + payload.size).toShort()).putInt(0).put(64).put(17).putShort(0)
        packet.put(byteArrayOf(10, 111, 222.toByte(), 1)).put(byteArrayOf(10, 111, 222.toByte(), 2))
        // Writes the source port, destination port 53, the UDP length and a zero checksum, which
        // UDP over IPv4 allows. The length is normally 8 plus the payload; an override smaller
        // than the 8-byte header, such as 4, produces a malformed packet.
        packet.putShort(port.toShort()).putShort(53).putShort((udpLength ?: (8 + payload.size)).toShort()).putShort(0).put(payload)
        testSide.socket().send(java.net.DatagramPacket(packet.array(), packet.capacity()))
    }

    /** Sends a bare IPv4 packet of [size] bytes from 10.111.222.1 to [dst], as an app's own traffic. */
    fun traffic(dst: ByteArray, size: Int) {
        // Fills only the header fields, with protocol 6 (TCP) and the total length equal to size.
        // Bytes after the addresses stay zero.
        val packet = ByteBuffer.allocate(size).put(0x45).put(0).putShort(size.toShort()).putInt(0).put(64).put(6).putShort(0)
            .put(byteArrayOf(10, 111, 222.toByte(), 1)).put(dst)
        testSide.socket().send(java.net.DatagramPacket(packet.array(), size))
    }

    /** The next packet the app writes, as its DNS payload; fails when none comes in 10 s. */
    fun answer(): ByteArray {
        val packet = java.net.DatagramPacket(ByteArray(4096), 4096)
        testSide.socket().receive(packet)
        val data = packet.data.copyOf(packet.length)
        // Drops the 28 bytes of IPv4 and UDP headers, which assumes the app writes a 20-byte IPv4
        // header.
        return data.copyOfRange(28, data.size)
    }

    override fun close() {
        // Clearing tun first makes any later establish() return null instead of wrapping a closed
        // descriptor.
        ShadowTunBuilder.tun = null
        appSide.close()
        testSide.close()
    }
}
