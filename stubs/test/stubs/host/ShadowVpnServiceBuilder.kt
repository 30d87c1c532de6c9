package stubs.host

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.net.InetAddress

/**
 * Stand-in for the Android host's VPN interface, which Robolectric lacks (registered for the tests in
 * robolectric.properties). `establish()` gives one end of a local socket pair (stubs/native/tunhost.c) as the tun
 * descriptor; the other end, [device], plays the system's side: [write] there is "a packet from an app", [read]
 * there is "a packet to an app". The builder's string-address calls, which use an Android-only parser, parse
 * numeric addresses here and go on to the builder's own InetAddress calls.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    protected fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        builder.addAddress(numeric(address), prefixLength)

    @Implementation
    protected fun addRoute(address: String, prefixLength: Int): VpnService.Builder =
        builder.addRoute(numeric(address), prefixLength)

    @Implementation
    protected fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(numeric(address))

    /**
     * This stub always returns a descriptor, while Android's establish() returns null when the app
     * has not been prepared for VPN.
     */
    @Implementation
    protected fun establish(): ParcelFileDescriptor {
        val fds = IntArray(2)
        check(socketPair(fds)) { "no socket pair" }
        device = fds[1]
        return TunDescriptor(fds[0])
    }

    private fun numeric(address: String): InetAddress {
        require(address.isNotEmpty() && address.all { it.isDigit() || it in "abcdefABCDEF:." }) { "Not a numeric address: $address" }
        return InetAddress.getByName(address)
    }

    /** The app's end of the tun socket pair, closed with the descriptor. */
    class TunDescriptor(private val tunFd: Int) : ParcelFileDescriptor(null as ParcelFileDescriptor?) {
        private var closed = false

        override fun getFd(): Int = tunFd

        override fun close() {
            if (!closed) close(tunFd)
            closed = true
        }
    }

    companion object {
        init {
            System.loadLibrary("tunhost")
        }

        /** The system's end of the last established tun descriptor. */
        @JvmStatic
        var device: Int = -1

        @JvmStatic
        external fun socketPair(out: IntArray): Boolean

        @JvmStatic
        external fun write(fd: Int, data: ByteArray): Int

        @JvmStatic
        external fun read(fd: Int, data: ByteArray): Int

        @JvmStatic
        external fun close(fd: Int)
    }
}
