/*
 * Holds a fixed key together with a mutable count and time string.
 */
package app.analytics

class TimedKey(
    var count: Int,
    var time: String,
    val key: String,
)
