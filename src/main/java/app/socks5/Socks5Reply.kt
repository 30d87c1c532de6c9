package app.socks5

/**
 * socks5响应类
 */
class Socks5Reply(
        val version: Byte,
        val command: Byte,
        val reserved: Byte,
        val addressType: Byte,
        val address: ByteArray,
        val addressString: String,
        val portHigh: Byte,
        val portLow: Byte,
        val port: Int,
)
