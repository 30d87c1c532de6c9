/*
 * Holds one rule4 row. ObjectPoolHolder passes the row id as timestamp.
 */
package app.routing

class KeywordEntry(
    timestamp: Long,
    keyword: String,
    type: Int,
    rule: Int
) {
    val type: Int = type
    val keyword: String = keyword
    val rule: Int = rule
    val timestamp: Long = timestamp
}
