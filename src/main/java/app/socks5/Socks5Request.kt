package app.socks5

/**
 * socks5请求类
 */
class Socks5Request(
        val version: Byte,
        val command: Byte,
        val reserved: Byte,
        val addressType: Byte,
        val address: ByteArray,
        val portHigh: Byte,
        val portLow: Byte,
)
