/*
 * The thread that calls run binds a port, then accepts clients until the socket is closed. It
 * reports through Socks5Server2.startHook (the bound port, 0 when no port is free, -1 on exit) and
 * through postStateFun. bindPort is advanced in place, so after binding it holds the port in use.
 */
package app.socks5

import logging.Logger
import java.net.BindException
import java.net.ServerSocket

// Local SOCKS5 server: binds the first free port from bindPort upward and hands each client to a Socks5ClientHandler.
class Socks5Server(
        val remoteIP: String,
        val listenPort: Int,
        var bindPort: Int,
) : Runnable {

    val logger = Socks5Logger("${Socks5Server::class.java.simpleName}(0x${hashCode().toString(16)})")

    var serverThread: Thread? = null

    var serverSocket: ServerSocket? = null

    override fun run() {
        // Recorded while the server runs and cleared again in finally.
        serverThread = Thread.currentThread()
        try {
            val serverSocket: ServerSocket = bindServerSocket() ?: return
            this.serverSocket = serverSocket
            while (!serverSocket.isClosed) {
                try {
                    val socket = serverSocket.accept()
                    Socks5Server2.postStateFun("receive client request...")
                    logger.logDebug("receive client request...")
                    // With no executor, run returns at once, and finally closes the socket and
                    // reports -1.
                    val executor = Socks5Server2.executor ?: return
                    executor.execute(Socks5ClientHandler(socket, remoteIP, listenPort))
                } catch (e: Exception) {
                    // Closing the socket makes accept throw, which ends the loop quietly; other
                    // failures are printed and the loop goes on.
                    if (!serverSocket.isClosed) {
                        e.printStackTrace()
                    }
                }
            }
        } finally {
            // Closes the field set during binding, so it also runs after a return. After a failed
            // bind the field is null, and startHook gets 0 and then -1.
            serverSocket?.let { runCatching { it.close() } }
            serverThread = null
            Socks5Server2.startHook(-1)
            logger.logInfo("exit.")
        }
    }

    fun bindServerSocket(): ServerSocket? {
        // true: BIND port success
        // false: BIND port failed
        var validBindPort = false
        var boundSocket: ServerSocket? = null
        run {
            logger.logInfo("bind port...")
            // For example, if 1080 is in use, BindException moves on to 1081; if that port is
            // free, bindPort stays 1081. Past 0xFFFF the loop ends with validBindPort false.
            while (bindPort <= 0xFFFF) {
                try {
                    ServerSocket(bindPort).let {
                        boundSocket = it
                        validBindPort = true
                    }
                    break
                } catch (e: BindException) {
                    // port is used
                    bindPort++
                } catch (e: Exception) {
                    e.printStackTrace()
                    val tag = logger.tag
                    Logger.w("Socks5-$tag", "port bind exception")
                    bindPort++
                }
            }
        }
        return if (validBindPort) {
            boundSocket?.also {
                // Held before startHook tells the listeners, so a caller woken by it sees the socket.
                serverSocket = it
                val startingTip = "bind port: $bindPort"
                Socks5Server2.startHook(bindPort)
                Socks5Server2.postStateFun("bind port\uff1a$bindPort")
                logger.logInfo(startingTip)
            }
        } else {
            Socks5Server2.startHook(0)
            val startingFailureTip = "port bind fail: not found usable port"
            Socks5Server2.postStateFun(startingFailureTip)
            logger.logWarn(startingFailureTip)
            null
        }
    }
}
