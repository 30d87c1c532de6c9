/*
 * Runs one of three steps on the argument it is invoked with, chosen by type. Type 0 puts the list
 * into a JSONObject as ip_list. Type 1 opens a transaction through SqlUtil and hands it a type-2
 * instance over the same list, so the type-2 deletes of analytics rows run inside that one
 * transaction.
 */
package api.request

import android.database.sqlite.SQLiteDatabase
import analytics.AnalyticsRecord
import storage.SqlUtil
import util.StringUtil
import app.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

class DatabaseLambda(private val list: List<*>, private val type: Int) : (Any?)->Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                (p1 as JSONObject).put("ip_list", JSONArray(list))
            }
            1 -> {
                SqlUtil.transaction(p1 as SQLiteDatabase, DatabaseLambda(list, 2))
            }
            else -> {
                p1 as SQLiteDatabase
                for (list1 in list) {
                    val id = (list1 as AnalyticsRecord).id
                    // Records with a negative id are skipped and left in the table.
                    if (id >= 0L) {
                        val whereClause = StringUtils.concatLong(id, "id=")
                        val args = HashMap<String, Any>()
                        // Replace each named argument in the where clause with its SQL literal.
                        val matcher = SqlUtil.argPattern.matcher(whereClause)
                        val buffer = StringBuffer(whereClause.length)
                        // Each match keeps group 1 in front and swaps group 2, the key, for a SQL
                        // literal. Numbers stay as written, booleans become 1 or 0, and anything
                        // else is single-quoted with inner quotes doubled, so O'Brien becomes
                        // 'O''Brien'. A key missing from args throws IllegalStateException.
                        while (matcher.find()) {
                            val key = matcher.group(2)!!
                            val value = args[key]
                                ?: throw IllegalStateException(StringUtil.concat("Can't find a value for key ", key))
                            val literal = if (value is Int || value is Long || value is Byte || value is Short) {
                                value.toString()
                            } else if (value is Boolean) {
                                if (value) "1" else "0"
                            } else if (value is Float || value is Double) {
                                value.toString()
                            } else {
                                StringUtil.concat("'", value.toString().replace("'", "''")) + "'"
                            }
                            val prefix = matcher.group(1)!!
                            matcher.appendReplacement(buffer, prefix + literal)
                        }
                        // appendTail copies the text after the last match, so a clause with no
                        // placeholders passes through unchanged.
                        matcher.appendTail(buffer)
                        p1.delete("analytics", buffer.toString(), null)
                    }
                }
            }
        }
    }
}
