/*
 * Reads and replaces the rows of the app_promote table through a Room database manager. The
 * constructor binds an insert adapter and a delete query to that manager. replaceAll runs the
 * delete in one transaction and then, if the list is not empty, inserts the list in a second.
 * getPromotes reads every row back into PromotionInfo objects, decoding the JSON text columns
 * through the three private helpers. Both paths assert they are off the main thread before
 * touching the database.
 */
package api.request

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.analytics.PromoteDeleteQuery
import app.data.PromotionInfo
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import org.json.JSONArray
import org.json.JSONObject

/** DAO of the promotions (table app_promote). */
class PromoteRepository {

    @JvmField
    val dbManager: Any?
    @JvmField
    val dao: Any?
    @JvmField
    val converter: Any?
    @JvmField
    val deleteStatement: Any?

    constructor(dbManager: DBManager_Impl) {
        // converter stays null; dao and deleteStatement are both bound to the same manager, which
        // replaceAll later relies on for its transactions.
        converter = null
        this.dbManager = dbManager
        dao = EntityInsertAdapter(this, dbManager)
        deleteStatement = PromoteDeleteQuery(dbManager, 3)
    }

    /**
     * Typed view of dbManager, which the constructor always fills with a DBManager_Impl.
     */
    val database: DBManager_Impl get() = dbManager as DBManager_Impl

    companion object {

        /**
         * Replaces the stored promotions with infos in two separate transactions, the delete
         * committing before the insert starts. An empty infos list leaves the table empty, and if
         * the insert throws, the delete stays committed.
         */
        @JvmStatic
        fun replaceAll(repository: PromoteRepository, infos: ArrayList<PromotionInfo>) {
            val db = repository.dbManager as DBManager_Impl
            db.assertNotMainThread()
            val deleteQuery = repository.deleteStatement as PromoteDeleteQuery
            // The statement is borrowed from the query and must be handed back, so release sits in
            // the outer finally and runs even when the delete or the transaction fails.
            val statement: SupportSQLiteStatement = deleteQuery.acquire()
            try {
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    // Marking success before endTransaction is what commits the delete; without it
                    // endTransaction rolls back.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                deleteQuery.release(statement)
            }
            // With nothing to insert, the second transaction is skipped.
            if (infos.isEmpty()) {
                return
            }
            db.assertNotMainThread()
            db.beginTransaction()
            try {
                (repository.dao as EntityInsertAdapter).insert(infos)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Builds one PromotionInfo per row of app_promote in the order the query returns them; it must
     * run off the main thread.
     */
    fun getPromotes(): ArrayList<PromotionInfo> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_promote", 0)
        val db = dbManager as DBManager_Impl
        db.assertNotMainThread()
        val _cursor: Cursor = query(db, _statement, false, null)
        val resultList: ArrayList<PromotionInfo>
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            val _cursorIndexOfPromoteType: Int = getColumnIndexOrThrow(_cursor, "promoteType")
            val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(_cursor, "channel")
            val _cursorIndexOfIntervalTime: Int = getColumnIndexOrThrow(_cursor, "intervalTime")
            val _cursorIndexOfBulletsNum: Int = getColumnIndexOrThrow(_cursor, "bulletsNum")
            val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor, "packageName")
            val _cursorIndexOfIsShowOpen: Int = getColumnIndexOrThrow(_cursor, "isShowOpen")
            val _cursorIndexOfApkMd5: Int = getColumnIndexOrThrow(_cursor, "apkMd5")
            val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfApkDownLoadUrl: Int = getColumnIndexOrThrow(_cursor, "apkDownLoadUrl")
            val _cursorIndexOfModifyTime: Int = getColumnIndexOrThrow(_cursor, "modifyTime")
            val _cursorIndexOfPicUrl: Int = getColumnIndexOrThrow(_cursor, "picUrl")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfButtonDesc: Int = getColumnIndexOrThrow(_cursor, "buttonDesc")
            val _cursorIndexOfTargetUser: Int = getColumnIndexOrThrow(_cursor, "targetUser")
            val _cursorIndexOfTargetVersionList: Int = getColumnIndexOrThrow(_cursor, "targetVersionList")
            val _cursorIndexOfTargetVersionReversed: Int =
                getColumnIndexOrThrow(_cursor, "targetVersionReversed")
            val _cursorIndexOfTargetLocaleList: Int = getColumnIndexOrThrow(_cursor, "targetLocaleList")
            val _cursorIndexOfTargetLocaleReversed: Int =
                getColumnIndexOrThrow(_cursor, "targetLocaleReversed")
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            // Sized to the row count so the list does not grow while it is filled.
            resultList = ArrayList<PromotionInfo>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpPromoteType: Int = _cursor.getInt(_cursorIndexOfPromoteType)
                val _tmpChannel: String? = _cursor.getString(_cursorIndexOfChannel)
                val _tmpIntervalTime: Int = _cursor.getInt(_cursorIndexOfIntervalTime)
                val _tmpBulletsNum: Int = _cursor.getInt(_cursorIndexOfBulletsNum)
                val _tmpPackageName: String? = _cursor.getString(_cursorIndexOfPackageName)
                // Boolean columns are stored as integers: any nonzero value reads as true, and 0
                // as false.
                val _tmpIsShowOpen: Boolean = _cursor.getInt(_cursorIndexOfIsShowOpen) != 0
                val _tmpApkMd5: String? = _cursor.getString(_cursorIndexOfApkMd5)
                val _tmpUrl: String? = _cursor.getString(_cursorIndexOfUrl)
                val _tmpApkDownLoadUrl: String? = _cursor.getString(_cursorIndexOfApkDownLoadUrl)
                val _tmpModifyTime: Long = _cursor.getLong(_cursorIndexOfModifyTime)
                val _tmpPicUrl: String? = _cursor.getString(_cursorIndexOfPicUrl)
                // title, desc and buttonDesc hold JSON object text, and targetVersionList and
                // targetLocaleList hold JSON array text; the helpers below decode them.
                val _tmpTitle =
                    toStringMap(_cursor.getString(_cursorIndexOfTitle))
                val _tmpDesc =
                    toStringMap(_cursor.getString(_cursorIndexOfDesc))
                val _tmpButtonDesc =
                    toStringMap(_cursor.getString(_cursorIndexOfButtonDesc))
                val _tmpTargetUser: String? = _cursor.getString(_cursorIndexOfTargetUser)
                val _tmpTargetVersionList =
                    toLongList(_cursor.getString(_cursorIndexOfTargetVersionList))
                val _tmpTargetVersionReversed: Boolean =
                    _cursor.getInt(_cursorIndexOfTargetVersionReversed) != 0
                val _tmpTargetLocaleList =
                    toStringList(_cursor.getString(_cursorIndexOfTargetLocaleList))
                val _tmpTargetLocaleReversed: Boolean =
                    _cursor.getInt(_cursorIndexOfTargetLocaleReversed) != 0
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                // A NULL in any text column asserted with !! throws NullPointerException and
                // aborts the whole read, so no partial list is returned.
                resultList.add(
                    PromotionInfo(
                        _tmpPromoteType,
                        _tmpChannel!!,
                        _tmpIntervalTime,
                        _tmpBulletsNum,
                        _tmpPackageName!!,
                        _tmpIsShowOpen,
                        _tmpApkMd5!!,
                        _tmpUrl!!,
                        _tmpApkDownLoadUrl!!,
                        _tmpModifyTime,
                        _tmpPicUrl!!,
                        _tmpTitle,
                        _tmpDesc,
                        _tmpButtonDesc,
                        _tmpTargetUser!!,
                        _tmpTargetVersionList,
                        _tmpTargetVersionReversed,
                        _tmpTargetLocaleList,
                        _tmpTargetLocaleReversed,
                        _tmpId
                    )
                )
            }
        } finally {
            // Runs on success and on any exception, so the cursor is closed and the query is
            // returned to its pool.
            _cursor.close()
            _statement.release()
        }
        return resultList
    }

    /**
     * Turns JSON object text into a key-to-string map, e.g. {"en":"Go","de":"Los"} gives en to Go
     * and de to Los; malformed text throws JSONException.
     */
    private fun toStringMap(json: String): HashMap<String, String> {
        val obj = JSONObject(json)
        val map = HashMap<String, String>()
        for (key in obj.keys()) map[key] = obj.getString(key)
        return map
    }

    /**
     * Reads a JSON array of numbers in order, e.g. [102,105] gives 102L then 105L; an entry that
     * is not a number throws JSONException.
     */
    private fun toLongList(json: String): List<Long> {
        val array = JSONArray(json)
        return (0 until array.length()).map { array.getLong(it) }
    }

    /**
     * Works like toLongList but for strings, and returns a mutable ArrayList.
     */
    private fun toStringList(json: String): ArrayList<String> {
        val array = JSONArray(json)
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }
}
