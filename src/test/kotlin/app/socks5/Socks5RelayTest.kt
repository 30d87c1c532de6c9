package app.socks5

import account.Screens
import java.io.DataInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Socks5RelayTest {

    @Test
    fun relaysAClientThroughTheRemoteSocks5Proxy() {
        // The remote proxy: takes the relay's greeting and CONNECT, answers success, then echoes.
        val remote = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        var connect = ByteArray(0)
        thread(isDaemon = true) {
            remote.accept().use { s ->
                val input = DataInputStream(s.getInputStream())
                input.readFully(ByteArray(3))
                s.getOutputStream().write(byteArrayOf(5, 0))
                connect = ByteArray(10).also { input.readFully(it) }
                s.getOutputStream().write(byteArrayOf(5, 0, 0, 1, 127, 0, 0, 1, 0, 80))
                val data = ByteArray(4).also { input.readFully(it) }
                s.getOutputStream().write(data)
            }
        }
        // The app's own start (ITop's region check) stops any relay its requests do not use: let it end first.
        Screens.startWorkEnded()
        Socks5Server2.start("127.0.0.1", remote.localPort)
        val port = Socks5Server2.server!!.localPort
        Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port))).use { client ->
            client.soTimeout = 10_000 // a relay that stops relaying fails the test instead of hanging it
            client.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), 4242), 5000)
            client.getOutputStream().write("ping".toByteArray())
            val echo = ByteArray(4).also { DataInputStream(client.getInputStream()).readFully(it) }
            assertEquals("ping", String(echo))
        }
        // the client's CONNECT reached the remote proxy unchanged: IPv4 127.0.0.1, port 4242
        assertArrayEquals(byteArrayOf(5, 1, 0, 1, 127, 0, 0, 1, 0x10, 0x92.toByte()), connect)
        Socks5Server2.stop()
        assertNull(Socks5Server2.server)
        remote.close()
    }
}
