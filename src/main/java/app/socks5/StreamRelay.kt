/*
 * Copies one input stream to one output stream in 102400-byte chunks, XOR-ing each byte with
 * xorKey and flushing after every write, until end of stream or an error.
 */
package app.socks5

import java.io.InputStream
import java.io.OutputStream
import kotlin.experimental.xor

private const val BUFFER_SIZE = 102400

class StreamRelay(
        val remoteProxyServerInputStream: InputStream,
        val localClientOutputStream: OutputStream,
        val xorKey: Byte,
        val activeCallback: () -> Boolean,
) : Runnable {
    override fun run() {
        val out: OutputStream = localClientOutputStream
        val xorKey: Byte = this.xorKey
        val buffer = ByteArray(BUFFER_SIZE)
        try {
            while (true) {
                val len = remoteProxyServerInputStream.read(buffer, 0, BUFFER_SIZE)
                if (len < 0) break
                // While activeCallback returns false, chunks are still read but dropped.
                if (!activeCallback()) continue
                if (xorKey != 0.toByte()) for (i in 0 until len) buffer[i] = (buffer[i] xor xorKey)
                out.write(buffer, 0, len)
                out.flush()
            }
        } catch (e: Exception) {
            // Errors are printed only while the relay is still active.
            if (activeCallback()) e.printStackTrace()
        }
    }
}
