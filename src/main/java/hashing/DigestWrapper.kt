package hashing

import java.security.MessageDigest

/** A message digest handed out by LogModule.createDigest. */
class DigestWrapper(val digest: MessageDigest) {
    /**
     * Two lowercase hex digits per byte, e.g. 0x0A → "0a" and -1 → "ff". A 32-byte digest gives 64
     * chars. digest() also resets, so calls do not mix.
     */
    fun hex(data: ByteArray): String = digest.digest(data).joinToString("") { "%02x".format(it) }
}
