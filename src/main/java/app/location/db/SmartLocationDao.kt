/*
 * Reads the smart_location rows into SmartLocation objects and replaces the whole table through
 * replaceRows. The Room objects are lateinit fields that must be assigned before any call. The
 * JSON-array columns are turned into lists by toList.
 */
package app.location.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.data.SmartLocation
import org.json.JSONArray

/** DAO of the smart-location lists (table smart_location). */
class SmartLocationDao {
    lateinit var __db: RoomDatabase
    lateinit var __insertionAdapterOfSmartLocationInfo: EntityInsertionAdapter<Any>
    lateinit var __converters: SharedSQLiteStatement

    val database: RoomDatabase get() = __db

    /** All locations, or only those marked supported. */
    fun queryList(onlySupported: Boolean): List<SmartLocation> {
        // onlySupported adds the isSupport = 1 filter; neither statement binds arguments, hence
        // the 0.
        val sql = if (onlySupported) "SELECT * FROM smart_location WHERE isSupport = 1" else "SELECT * FROM smart_location"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        val c = query(__db, statement, false, null)
        try {
            val list = ArrayList<SmartLocation>(c.count)
            while (c.moveToNext()) {
                // Integer flags become booleans by comparing with 0, so a stored 2 also reads as
                // true; countryCode, apps and groupList hold JSON array text.
                list.add(SmartLocation(c.getInt(getColumnIndexOrThrow(c, "isVip")) != 0, toList(c.getString(getColumnIndexOrThrow(c, "countryCode"))),
                    c.getInt(getColumnIndexOrThrow(c, "isSupport")) != 0, toList(c.getString(getColumnIndexOrThrow(c, "apps"))),
                    toList(c.getString(getColumnIndexOrThrow(c, "groupList"))), c.getLong(getColumnIndexOrThrow(c, "id"))))
            }
            return list
        } finally {
            c.close()
            statement.release()
        }
    }

    /**
     * Each element keeps the type JSONArray.get returns (String, Integer, JSONObject and so on),
     * so the list is untyped; text that is not a JSON array throws JSONException.
     */
    private fun toList(json: String): ArrayList<Any> {
        val array = JSONArray(json)
        return ArrayList((0 until array.length()).map { array.get(it) })
    }

    companion object {
        @JvmStatic
        fun replaceAllLocations(dao: SmartLocationDao, list: List<*>) =
            replaceRows(dao.__db, dao.__converters, dao.__insertionAdapterOfSmartLocationInfo, list)
    }
}
