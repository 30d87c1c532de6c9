package ping

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket

/** How a VPN server port is probed, one kind per tunnel protocol (vpn_type 0 TCP, 1 HTTPS, 2 UDP). */
sealed class ServerRequest(private val name: String) {
    /** Opens a connection to ip:port; false when none answers within [timeout] ms. */
    abstract fun probe(ip: String, port: Int, timeout: Int): Boolean

    /**
     * This name is what logs print for the probe kind.
     */
    override fun toString() = name
}

/** A TCP connection is accepted. */
object TcpRequest : ServerRequest("TCP") {
    override fun probe(ip: String, port: Int, timeout: Int): Boolean {
        // A refused or timed-out connect throws instead of returning false. RegionChecker counts
        // the throw as -1.
        Socket().use { it.connect(InetSocketAddress(ip, port), timeout) }
        return true
    }
}

/** The HTTPS tunnel runs over TCP on its own ports: a TCP connection is accepted. */
object HttpsRequest : ServerRequest("HTTPS") {
    /**
     * This is the same TCP check; only the name differs, so logs can tell the two kinds apart.
     */
    override fun probe(ip: String, port: Int, timeout: Int) = TcpRequest.probe(ip, port, timeout)
}

/** A datagram sent to the port is answered. */
object UdpRequest : ServerRequest("UDP") {
    override fun probe(ip: String, port: Int, timeout: Int): Boolean = DatagramSocket().use {
        // Without this timeout, receive would block for good on a port that never replies.
        it.soTimeout = timeout
        // For UDP, connect only fixes the peer for send and receive; no packet goes out here.
        it.connect(InetSocketAddress(ip, port))
        val probe = byteArrayOf(0)
        it.send(DatagramPacket(probe, probe.size))
        // Any reply counts, cut to 64 bytes. No reply throws SocketTimeoutException after the
        // timeout.
        it.receive(DatagramPacket(ByteArray(64), 64))
        true
    }
}
