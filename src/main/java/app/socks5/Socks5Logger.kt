/*
 * Sends debug, info and warning messages to Logger under "Socks5-" plus tag; with the no-arg
 * constructor, tag stays null.
 */
package app.socks5

import logging.Logger

class Socks5Logger {

    constructor()

    constructor(tag: String) {
        this.tag = tag
    }

    var tag: String? = null

    fun logDebug(msg: String) {
        Logger.d("Socks5-$tag", msg)
    }

    fun logInfo(msg: String) {
        Logger.i("Socks5-$tag", msg)
    }

    fun logWarn(msg: String) {
        Logger.w("Socks5-$tag", msg)
    }
}
