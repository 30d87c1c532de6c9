/*
 * Holds one rule3 row. EmojiProcessor passes the row id as timestamp.
 */
package app.routing

class HostEntry(
    timestamp: Long,
    host: String,
    type: Int,
    rule: Int
) {
    val type: Int = type
    val host: String = host
    val rule: Int = rule
    val timestamp: Long = timestamp
}
