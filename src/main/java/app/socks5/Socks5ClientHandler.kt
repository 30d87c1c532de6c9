/*
 * Runs once per accepted client and bridges it to the proxy at remoteIP:remotePort. run works in a
 * fixed order: it handles the client's greeting and request, connects and greets the remote,
 * forwards the request and returns the reply. Only after that are bytes relayed. Both relays stop
 * through the shared active flag, which run clears when it ends.
 */
package app.socks5

import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

// Serves one local SOCKS5 client: answers its greeting, passes its CONNECT request to the remote SOCKS5 proxy,
// hands the proxy's reply back and then relays both directions.
class Socks5ClientHandler(
        val client: Socket,
        val remoteIP: String,
        val remotePort: Int,
) : Runnable {

    val logger = Socks5Logger("${Socks5ClientHandler::class.java.simpleName}(0x${hashCode().toString(16)})")

    /**
     * This is volatile because the relay on the other thread reads it through the isActive lambda.
     */
    @Volatile
    var active = true

    override fun run() {
        val remote = Socket()
        try {
            val clientIn = DataInputStream(client.getInputStream())
            val clientOut = client.getOutputStream()
            // greeting: VER NMETHODS METHODS; only "no authentication" is offered
            if (clientIn.readByte() != VERSION) throw IOException("not a socks5 client")
            // The methods the client offers are read and discarded; the answer selects method 0
            // regardless.
            clientIn.readFully(ByteArray(clientIn.readUnsignedByte()))
            clientOut.write(byteArrayOf(VERSION, 0))
            clientOut.flush()
            val request = readRequest(clientIn)

            // A connect that takes over 10 000 ms throws, lands in the catch, and both sockets are
            // closed.
            remote.connect(InetSocketAddress(remoteIP, remotePort), 10_000)
            val remoteIn = DataInputStream(remote.getInputStream())
            val remoteOut = remote.getOutputStream()
            // The bytes are VER 5, one method, method 0; the remote must answer 5 0 or the session
            // is dropped.
            remoteOut.write(byteArrayOf(VERSION, 1, 0))
            remoteOut.flush()
            val method = ByteArray(2)
            remoteIn.readFully(method)
            if (method[0] != VERSION || method[1] != 0.toByte()) throw IOException("remote proxy refused: ${method[1]}")
            remoteOut.write(encode(request.version, request.command, request.reserved, request.addressType,
                request.address, request.portHigh, request.portLow))
            remoteOut.flush()
            val reply = readReply(remoteIn)
            clientOut.write(encode(reply.version, reply.command, reply.reserved, reply.addressType,
                reply.address, reply.portHigh, reply.portLow))
            clientOut.flush()
            // A non-zero reply code has already been passed to the client; returning closes both
            // sockets.
            if (reply.command != 0.toByte()) {
                logger.logWarn("remote proxy reply ${reply.command}")
                return
            }
            Socks5Server2.postStateFun("relay ${reply.addressString}:${reply.port}")
            val isActive = { active }
            // Client-to-remote runs on a new thread and remote-to-client on this one; when the
            // latter ends, finally clears active and closes the sockets.
            Thread(StreamRelay(clientIn, remoteOut, 0, isActive)).start()
            StreamRelay(remoteIn, clientOut, 0, isActive).run()
        } catch (e: Exception) {
            logger.logWarn("${e.javaClass.simpleName}: ${e.message}")
        } finally {
            active = false
            runCatching { remote.close() }
            runCatching { client.close() }
        }
    }

    /**
     * Address type 1 is 4 bytes of IPv4, type 3 is a length byte followed by that many name bytes,
     * and type 4 is 16 bytes of IPv6.
     */
    private fun readAddress(input: DataInputStream, type: Byte): ByteArray = when (type.toInt()) {
        1 -> ByteArray(4).also { input.readFully(it) }
        3 -> ByteArray(input.readUnsignedByte()).also { input.readFully(it) }
        4 -> ByteArray(16).also { input.readFully(it) }
        else -> throw IOException("bad address type $type")
    }

    private fun readRequest(input: DataInputStream): Socks5Request {
        val head = ByteArray(4)
        input.readFully(head)
        val address = readAddress(input, head[3])
        return Socks5Request(head[0], head[1], head[2], head[3], address, input.readByte(), input.readByte())
    }

    private fun readReply(input: DataInputStream): Socks5Reply {
        val head = ByteArray(4)
        input.readFully(head)
        val address = readAddress(input, head[3])
        // The port is big-endian: high 0x1F and low 0x90 give (31 shl 8) or 144 = 8080. Masking
        // with 0xFF keeps a byte such as 0x90 from sign-extending to a negative value.
        val high = input.readByte()
        val low = input.readByte()
        val text = if (head[3] == 3.toByte()) String(address) else InetAddress.getByAddress(address).hostAddress ?: ""
        return Socks5Reply(head[0], head[1], head[2], head[3], address, text, high, low,
            (high.toInt() and 0xFF shl 8) or (low.toInt() and 0xFF))
    }

    private fun encode(version: Byte, command: Byte, reserved: Byte, type: Byte, address: ByteArray, high: Byte, low: Byte): ByteArray {
        // The length byte read for a domain address is put back, so the request or reply leaves in
        // the form it arrived.
        val length = if (type == 3.toByte()) byteArrayOf(address.size.toByte()) else ByteArray(0)
        return byteArrayOf(version, command, reserved, type) + length + address + byteArrayOf(high, low)
    }

    companion object {
        const val VERSION: Byte = 5
    }
}
