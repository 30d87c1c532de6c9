/*
 * Drives VPNNative directly against a BackendStandIn server. connect probes a port: it gives a
 * non-negative value for the server port and -1 for the port nothing listens on. create builds a
 * tunnel with a protect callback and session callbacks. run blocks until the tunnel ends and
 * returns its code, 3 for the unreachable port and 0 after stop. Each socket the tunnel opens is
 * handed to protect, which records its descriptor.
 */
package alravio.free.vpn.proxy.base.vpn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import vpncore.SocketProtectCallback
import vpncore.VPNSessionCallback
import kotlin.concurrent.thread

/** The tunnel of the VPN connect job: a reachable server port is relayed, an unreachable one is reported. */
@RunWith(RobolectricTestRunner::class)
class NativeTunnelTest {
    /**
     * A list that can be read while protect adds to it from the tunnel's thread.
     */
    private val protectedFds = java.util.concurrent.CopyOnWriteArrayList<Int>()
    private val protector = object : SocketProtectCallback {
        override fun protect(fd: Int) = protectedFds.add(fd)
    }
    private val events = object : VPNSessionCallback {
        override val session get() = throw AssertionError("only error 1 reaches the session")
    }

    @Test
    fun tunnelToABackendPortAndToAWrongPort() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            assertTrue(VPNNative.connect("127.0.0.1", 18501, 0) >= 0)
            assertEquals(-1L, VPNNative.connect("127.0.0.1", 18599, 0))

            val wrong = VPNNative.create("127.0.0.1", 18599, 0, protector, events)
            assertEquals(3, VPNNative.run(wrong, -1))
            VPNNative.stop(wrong, protector)

            val handle = VPNNative.create("127.0.0.1", 18501, 0, protector, events)
            var code = -1
            // run blocks, so it goes on its own thread while the test waits and then stops the
            // tunnel.
            val loop = thread { code = VPNNative.run(handle, -1) }
            // Polls at most 50 times, sleeping 100 ms each time (about 5 s), until two sockets
            // have been protected.
            for (i in 0 until 50) if (protectedFds.size < 2) Thread.sleep(100)
            VPNNative.stop(handle, protector)
            // Waits at most 5 s; if run never returns, code stays -1 and the assertion below
            // fails.
            loop.join(5000)
            assertEquals(0, code)
            assertEquals(2, protectedFds.size)
        } finally {
            backend.stop()
        }
    }
}
