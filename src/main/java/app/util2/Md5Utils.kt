/*
 * Computes MD5 digests of files, streams, strings and byte arrays and renders them as lowercase
 * hex. Each can optionally be cut to the middle 16 hex characters. On failure the file and stream
 * paths return an empty string, and md5Bytes returns an empty array, which toHex turns into "".
 */
package app.util2

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object Md5Utils {
    private val HEX_DIGITS = charArrayOf('0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f')

    fun md5File(file: File, shortForm: Boolean): String = try {
        file.inputStream().use { md5Stream(it, shortForm) }
    } catch (error: Throwable) {
        ""
    }

    fun md5Stream(stream: FileInputStream, shortForm: Boolean): String = try {
        val digest = MessageDigest.getInstance("MD5")
        // Reads in 8192-byte chunks until read returns -1, so the whole stream never has to be
        // held in memory.
        val buffer = ByteArray(8192)
        while (true) {
            val read = stream.read(buffer)
            if (read == -1) {
                break
            }
            digest.update(buffer, 0, read)
        }
        if (shortForm) {
            val full = digest.digest().toHex()
            // The 32-character hex string is cut to characters 8 until 24, which are digest bytes
            // 4 to 11.
            full.substring(8, 24)
        } else digest.digest().toHex()
    } catch (error: Throwable) {
        ""
    }

    fun md5String(content: String, shortForm: Boolean): String {
        val contentBytes = content.toByteArray(Charsets.UTF_8)
        return if (shortForm) {
            val full = md5Bytes(contentBytes).toHex()
            full.substring(8, 24)
        } else md5Bytes(contentBytes).toHex()
    }

    fun md5Bytes(data: ByteArray): ByteArray = try {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(data)
        digest.digest()
    } catch (error: Throwable) {
        byteArrayOf()
    }

    fun ByteArray?.toHex(): String {
        if (this == null || this.isEmpty()) {
            return ""
        }
        val result = StringBuilder(size * 2)
        for (byte in this) {
            // The high nibble is written first, after masking with 0xFF so negative bytes still
            // index 0..15; for example, byte -1 becomes "ff".
            result.append(HEX_DIGITS[(byte.toInt() and 0xFF) shr 4])
            result.append(HEX_DIGITS[byte.toInt() and 0x0F])
        }
        return result.toString()
    }
}
