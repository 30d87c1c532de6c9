package app.socks5

import app.callbacks.ConfigUpdateHandler
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Holds the one local SOCKS5 relay (Socks5Server) that forwards the app's API requests to the remote proxy.
object Socks5Server2 {

    private const val FIRST_PORT = 10800

    @Volatile
    var socks5Server: Socks5Server? = null

    @Volatile
    var executor: ExecutorService? = null

    // Listeners told the bound port (>0), 0 when no port could be bound, and -1 when the server exits.
    val connections = CopyOnWriteArrayList<(Int) -> Unit>()

    // Listeners of the server's state messages.
    val pendingTasks = CopyOnWriteArrayList<(String) -> Unit>()

    val startHook: (Any?) -> Any? = ConfigUpdateHandler(27)

    val postStateFun: (Any?) -> Any? = ConfigUpdateHandler(28)

    val server: ServerSocket?
        get() = socks5Server?.serverSocket

    /**
     * Starts the relay to remoteIp:port and waits until it has bound a local port (or failed).
     * A running relay to the same remote is kept.
     */
    @Synchronized
    fun start(remoteIp: String, port: Int) {
        // A relay is kept only while its server socket is open and it was made for the same remote
        // IP and port.
        val current = socks5Server
        if (current != null && current.remoteIP == remoteIp && current.listenPort == port &&
            current.serverSocket?.isClosed == false) return
        // The old relay and its pool go before a new one is made, so at most one relay listens.
        stop()
        val bound = CountDownLatch(1)
        // Counts down on any value, including 0 (no port bound) and -1 (exit), so a failure also
        // ends the wait.
        val listener: (Int) -> Unit = { bound.countDown() }
        connections.add(listener)
        val pool = Executors.newCachedThreadPool()
        executor = pool
        val newServer = Socks5Server(remoteIp, port, FIRST_PORT)
        socks5Server = newServer
        pool.execute(newServer)
        try {
            // The await result is not checked: after 5 s start returns even if no port has been
            // reported.
            bound.await(5, TimeUnit.SECONDS)
        } finally {
            // Removed so a later report does not reach a latch nobody waits on any more.
            connections.remove(listener)
        }
    }

    @Synchronized
    fun stop() {
        val current = socks5Server ?: return
        socks5Server = null
        runCatching { current.serverSocket?.close() }
        // shutdownNow interrupts the pool's threads, which run the server and its handlers.
        executor?.shutdownNow()
        executor = null
    }
}
