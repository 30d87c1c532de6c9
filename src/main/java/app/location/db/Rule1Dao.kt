package app.location.db

import listeners.AnimatorCallback

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri

import alravio.free.vpn.proxy.base.database.DBManager_Impl

import java.net.MalformedURLException
import java.net.URL

import kotlin.coroutines.CoroutineContext

import anim.AnimatorTuple
import app.analytics.AnalyticsEventDao
import androidx.room.util.DBUtil
import app.analytics.PromoteDeleteQuery
import app.data.HistoryInfo
import dbutil.TimeUtils
import di.Factory
import di.InstanceFactory
import provider.Provider
import scheduling.SchedulerConfig
import scheduling.WorkScheduler
import sessions.AppInfo
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import store.EventStore

/**
 * Shared holder class: depending on the constructor used it works as the settings URL source,
 * the history DAO, a scheduler factory or an animator state list.
 */
class Rule1Dao : Factory {
    /**
     * Field types depend on the constructor, and each method casts them back to its own role.
     */
    @JvmField
    val mHistoryInfo: Any?

    @JvmField
    var mRootPath: Any?

    @JvmField
    val mHistoryPath: Any?

    constructor(appInfo: AppInfo, blockingDispatcher: CoroutineContext) {
        mHistoryInfo = appInfo
        mRootPath = blockingDispatcher
        // Settings URL role: mHistoryPath is the host that buildSettingsUrl uses as the authority.
        mHistoryPath = "firebase-settings.crashlytics.com"
    }

    constructor(database: DBManager_Impl) {
        mHistoryInfo = database
        mRootPath = AnalyticsEventDao(database, 3)
        mHistoryPath = PromoteDeleteQuery(database, 5)
    }

    /**
     * Factory role: each get() call builds a new WorkScheduler from the three providers.
     */
    constructor(contextFactory: InstanceFactory?, storeProvider: Provider?, configProvider: AnimatorTuple?) {
        mHistoryInfo = contextFactory
        mRootPath = storeProvider
        mHistoryPath = configProvider
    }

    constructor() {
        mHistoryInfo = ArrayList<AnimatorTuple>()
        mRootPath = null
        // Animator role: one callback instance is shared by every tracked animator.
        mHistoryPath = AnimatorCallback(this, 6)
    }

    @Suppress("UNCHECKED_CAST")
    fun trackAnimation(targetColors: IntArray?, listener: ValueAnimator) {
        // Tuples are appended in call order, and each animator gets the shared callback.
        val animation = AnimatorTuple(targetColors, listener)
        listener.addListener(mHistoryPath as AnimatorCallback)
        (mHistoryInfo as ArrayList<Any?>).add(animation)
    }

    /**
     * Same read pattern as the favorites query. An empty table gives an empty list.
     */
    fun getHistory(): ArrayList<HistoryInfo> {
        val sql = "SELECT * FROM history_info"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        val mDb: RoomDatabase = mHistoryInfo as DBManager_Impl
        mDb.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(mDb, statement, false, null)

        try {
            val indexServiceId = TimeUtils.getColumnIndexOrThrow(cursor, "service_id")
            val indexHistoryTime = TimeUtils.getColumnIndexOrThrow(cursor, "history_time")
            val indexId = TimeUtils.getColumnIndexOrThrow(cursor, "id")
            val list = ArrayList<HistoryInfo>(cursor.count)

            while (cursor.moveToNext()) {
                val serviceId = cursor.getLong(indexServiceId)
                val historyTime = cursor.getLong(indexHistoryTime)
                val id = cursor.getLong(indexId)
                val entity = HistoryInfo(serviceId, historyTime, id)
                list.add(entity)
            }

            return list

        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun get(): Any {
        val hostHolder = (mHistoryInfo as InstanceFactory).instance as Context
        val mySettingsDatabase = (mRootPath as Provider).get() as EventStore
        val analyticsDatabase = (mHistoryPath as AnimatorTuple).get() as SchedulerConfig
        return WorkScheduler(hostHolder, mySettingsDatabase, analyticsDatabase)
    }

    companion object {
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildSettingsUrl(readHistory: Rule1Dao): URL {
            val builder = Uri.Builder().scheme("https")
            val uriBuilder = builder.authority(readHistory.mHistoryPath as String).appendPath("spi").appendPath("v2")
            val uriBuilder1 = uriBuilder.appendPath("platforms").appendPath("android")
            val uriBuilder2 = uriBuilder1.appendPath("gmp")
            val appInfo = readHistory.mHistoryInfo as AppInfo
            val uriBuilder3 = uriBuilder2.appendPath(appInfo.appId)
            val uriBuilder4 = uriBuilder3.appendPath("settings")
            val androidAppInfo = appInfo.androidAppInfo
            val uriBuilder5 = uriBuilder4.appendQueryParameter(
                "build_version",
                androidAppInfo.buildVersion
            )
            val uriBuilder6 = uriBuilder5.appendQueryParameter(
                "display_version",
                androidAppInfo.displayVersion
            )
            val url = URL(uriBuilder6.build().toString())
            return url
        }
    }
}
