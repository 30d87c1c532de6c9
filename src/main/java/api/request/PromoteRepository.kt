package api.request

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.collection.SimpleArrayMap
import app.convert.JsonConverter
import app.data.PromotionInfo
import androidx.room.util.DBUtil
import app.database.PromoteDeleteQuery
import androidx.core.util.Pools
import androidx.room.RoomSQLiteQuery
import app.speedtest.AppComponents
import inject.AdTracker
import alravio.free.vpn.proxy.base.database.DBManager_Impl

class PromoteRepository {

    /**
     * The four fields are untyped because each constructor gives them a different meaning; casts
     * in methods rely on the constructor used.
     */
    @JvmField
    val dbManager: Any?
    @JvmField
    val dao: Any?
    @JvmField
    val converter: Any?
    @JvmField
    val deleteStatement: Any?

    constructor(dbManager: DBManager_Impl) {
        converter = JsonConverter()
        this.dbManager = dbManager
        dao = PromoteDao(this, dbManager)
        // The repository built from a database owns this delete query; replaceAll acquires and
        // releases its statement.
        deleteStatement = PromoteDeleteQuery(dbManager, 3)
    }

    // Trace node: two names, the stack trace and the next node of the chain.
    constructor(className: String?, message: String?, stackTrace: Array<StackTraceElement>?, cause: PromoteRepository?) {
        this.dbManager = className
        this.dao = message
        this.converter = stackTrace
        this.deleteStatement = cause
    }

    // Dependency graph: node pool, edges per node, sorted list and node set.
    constructor() {
        dbManager = Pools.SynchronizedPool<Any>(10)
        dao = SimpleArrayMap<Any?, Any?>()
        converter = ArrayList<Any?>()
        deleteStatement = HashSet<Any?>()
    }

    companion object {

        @JvmStatic
        fun replaceAll(repository: PromoteRepository, infos: ArrayList<PromotionInfo>) {
            // Only valid on an instance built with the database constructor; other instances fail
            // this cast.
            val db = repository.dbManager as DBManager_Impl
            db.assertNotMainThread()
            val deleteQuery = repository.deleteStatement as PromoteDeleteQuery
            // The statement is released in the outer finally, so it goes back to the query even if
            // the transaction throws.
            val statement: SupportSQLiteStatement = deleteQuery.acquire()
            try {
                db.beginTransaction()
                try {
                    // The delete commits in its own transaction before the insert begins, so a
                    // failed insert leaves the table empty.
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                deleteQuery.release(statement)
            }
            // An empty list still clears the table; it only skips the insert transaction.
            if (infos.isEmpty()) {
                return
            }
            db.assertNotMainThread()
            db.beginTransaction()
            try {
                (repository.dao as PromoteDao).insert(infos)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    // Depth-first walk that appends each node after its dependencies.
    fun dfs(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Nodes already placed are skipped, so a node shared by several parents appears once.
        if (result.contains(node)) {
            return
        }
        // A node still on the current path means the walk came back to it through a cycle.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // Only valid on an instance built with the no-argument constructor, where dao holds the
        // edge map.
        val edges = (dao as SimpleArrayMap<Any?, Any?>).getOrDefault(node, null) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                dfs(edges[i], result, visiting)
            }
        }
        // Removing the node after its edges lets another branch reach it later without a false
        // cycle report.
        visiting.remove(node)
        result.add(node)
    }

    fun getPromotes(): ArrayList<PromotionInfo> {
        // Zero bind arguments, because the query has no placeholders.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM app_promote", 0)
        val db = dbManager as DBManager_Impl
        db.assertNotMainThread()
        val _cursor: Cursor = DBUtil.query(db, _statement, false, null)
        val resultList: ArrayList<PromotionInfo>
        try {
            // Column indexes are looked up once by name, so a renamed column throws before any row
            // is read.
            val _cursorIndexOfPromoteType: Int = AdTracker.columnIndexOrThrow(_cursor, "promoteType")
            val _cursorIndexOfChannel: Int = AdTracker.columnIndexOrThrow(_cursor, "channel")
            val _cursorIndexOfIntervalTime: Int = AdTracker.columnIndexOrThrow(_cursor, "intervalTime")
            val _cursorIndexOfBulletsNum: Int = AdTracker.columnIndexOrThrow(_cursor, "bulletsNum")
            val _cursorIndexOfPackageName: Int = AdTracker.columnIndexOrThrow(_cursor, "packageName")
            val _cursorIndexOfIsShowOpen: Int = AdTracker.columnIndexOrThrow(_cursor, "isShowOpen")
            val _cursorIndexOfApkMd5: Int = AdTracker.columnIndexOrThrow(_cursor, "apkMd5")
            val _cursorIndexOfUrl: Int = AdTracker.columnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfApkDownLoadUrl: Int = AdTracker.columnIndexOrThrow(_cursor, "apkDownLoadUrl")
            val _cursorIndexOfModifyTime: Int = AdTracker.columnIndexOrThrow(_cursor, "modifyTime")
            val _cursorIndexOfPicUrl: Int = AdTracker.columnIndexOrThrow(_cursor, "picUrl")
            val _cursorIndexOfTitle: Int = AdTracker.columnIndexOrThrow(_cursor, "title")
            val _cursorIndexOfDesc: Int = AdTracker.columnIndexOrThrow(_cursor, "desc")
            val _cursorIndexOfButtonDesc: Int = AdTracker.columnIndexOrThrow(_cursor, "buttonDesc")
            val _cursorIndexOfTargetUser: Int = AdTracker.columnIndexOrThrow(_cursor, "targetUser")
            val _cursorIndexOfTargetVersionList: Int = AdTracker.columnIndexOrThrow(_cursor, "targetVersionList")
            val _cursorIndexOfTargetVersionReversed: Int =
                AdTracker.columnIndexOrThrow(_cursor, "targetVersionReversed")
            val _cursorIndexOfTargetLocaleList: Int = AdTracker.columnIndexOrThrow(_cursor, "targetLocaleList")
            val _cursorIndexOfTargetLocaleReversed: Int =
                AdTracker.columnIndexOrThrow(_cursor, "targetLocaleReversed")
            val _cursorIndexOfId: Int = AdTracker.columnIndexOrThrow(_cursor, "id")
            // Sized from the cursor count so adding every row never grows the list.
            resultList = ArrayList<PromotionInfo>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _tmpPromoteType: Int = _cursor.getInt(_cursorIndexOfPromoteType)
                val _tmpChannel: String? = _cursor.getString(_cursorIndexOfChannel)
                val _tmpIntervalTime: Int = _cursor.getInt(_cursorIndexOfIntervalTime)
                val _tmpBulletsNum: Int = _cursor.getInt(_cursorIndexOfBulletsNum)
                val _tmpPackageName: String? = _cursor.getString(_cursorIndexOfPackageName)
                // Booleans are stored as integers; any nonzero value reads as true.
                val _tmpIsShowOpen: Boolean = _cursor.getInt(_cursorIndexOfIsShowOpen) != 0
                val _tmpApkMd5: String? = _cursor.getString(_cursorIndexOfApkMd5)
                val _tmpUrl: String? = _cursor.getString(_cursorIndexOfUrl)
                val _tmpApkDownLoadUrl: String? = _cursor.getString(_cursorIndexOfApkDownLoadUrl)
                val _tmpModifyTime: Long = _cursor.getLong(_cursorIndexOfModifyTime)
                val _tmpPicUrl: String? = _cursor.getString(_cursorIndexOfPicUrl)
                // Title, description and button text are stored as JSON text and parsed back into
                // string maps.
                val _tmpTitle =
                    JsonConverter.toStringMap(_cursor.getString(_cursorIndexOfTitle))
                val _tmpDesc =
                    JsonConverter.toStringMap(_cursor.getString(_cursorIndexOfDesc))
                val _tmpButtonDesc =
                    JsonConverter.toStringMap(_cursor.getString(_cursorIndexOfButtonDesc))
                val _tmpTargetUser: String? = _cursor.getString(_cursorIndexOfTargetUser)
                val _tmpTargetVersionList =
                    JsonConverter.toIntList(_cursor.getString(_cursorIndexOfTargetVersionList))
                val _tmpTargetVersionReversed: Boolean =
                    _cursor.getInt(_cursorIndexOfTargetVersionReversed) != 0
                val _tmpTargetLocaleList =
                    AppComponents.toStringList(_cursor.getString(_cursorIndexOfTargetLocaleList))
                val _tmpTargetLocaleReversed: Boolean =
                    _cursor.getInt(_cursorIndexOfTargetLocaleReversed) != 0
                val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
                resultList.add(
                    PromotionInfo(
                        _tmpPromoteType,
                        _tmpChannel,
                        _tmpIntervalTime,
                        _tmpBulletsNum,
                        _tmpPackageName,
                        _tmpIsShowOpen,
                        _tmpApkMd5,
                        _tmpUrl,
                        _tmpApkDownLoadUrl,
                        _tmpModifyTime,
                        _tmpPicUrl,
                        _tmpTitle,
                        _tmpDesc,
                        _tmpButtonDesc,
                        _tmpTargetUser,
                        _tmpTargetVersionList,
                        _tmpTargetVersionReversed,
                        _tmpTargetLocaleList,
                        _tmpTargetLocaleReversed,
                        _tmpId
                    )
                )
            }
        } finally {
            // The cursor and statement are released even when reading a row throws.
            _cursor.close()
            _statement.release()
        }
        return resultList
    }
}
