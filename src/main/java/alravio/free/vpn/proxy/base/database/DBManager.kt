/*
 * Declares the main Room database through sixteen abstract DAO accessors and a lazily created
 * shared instance taken from app.di. Four plain functions return the same objects under other
 * names. The companion exposes that instance to Java as a static getInstance or getLazyInstance
 * call and as a getter named instance.
 */
package alravio.free.vpn.proxy.base.database

import api.request.AdIdDao
import api.request.AppDatabaseHolder
import api.request.PromoteRepository
import app.location.db.AdUnitConfigDao
import app.location.db.AppPromoteDao
import app.location.db.FavoritesInfoDao
import app.location.db.Logger
import app.location.db.Rule1Dao
import app.location.db.SmartLocationDao
import app.location.db.SmartLocationRepository
import app.routing.ActionModeWrapper
import app.routing.AnalyticsBridge
import app.routing.EmojiProcessor
import app.routing.ObjectPoolHolder
import app.routing.PortIpRuleDao
import app.routing.SceneProtocolRuleDao
import androidx.room.RoomDatabase

abstract class DBManager : RoomDatabase(){
    abstract fun appUpdateDao(): AdIdDao
    abstract fun vpnServerDao(): AppDatabaseHolder
    abstract fun productDao(): ActionModeWrapper
    abstract fun messageDao(): Logger
    abstract fun rule1Dao(): Rule1Dao
    abstract fun rule2Dao(): EmojiProcessor
    abstract fun rule4Dao(): PortIpRuleDao
    abstract fun appPromoteDao(): AppPromoteDao
    abstract fun sceneProtocolDao(): SmartLocationDao
    abstract fun smartLocationDao(): SceneProtocolRuleDao
    abstract fun countryProtocolDao(): ObjectPoolHolder
    abstract fun adUnitConfigDao(): AdUnitConfigDao
    abstract fun favoritesDao(): FavoritesInfoDao
    abstract fun historyDao(): SmartLocationRepository
    abstract fun historyInfoDao(): AnalyticsBridge
    abstract fun speedDataDao(): PromoteRepository

    // Names the rule readers call for the DAOs above.
    fun rule3Dao(): EmojiProcessor = rule2Dao()
    /**
     * Returns the same SceneProtocolRuleDao object as smartLocationDao, not the SmartLocationDao
     * from sceneProtocolDao.
     */
    fun sceneProtocolRuleDao(): SceneProtocolRuleDao = smartLocationDao()
    /**
     * Returns the AnalyticsBridge from historyInfoDao; countryProtocolDao returns a different
     * type, ObjectPoolHolder.
     */
    fun countryProtocolRuleDao(): AnalyticsBridge = historyInfoDao()
    fun accountDao(): AppDatabaseHolder = vpnServerDao()

    companion object {
        // Without this JvmName the property getter would be getInstance on the JVM and clash with
        // the JvmStatic getInstance declared below.
        @get:JvmName("instance")
        val instance: DBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            app.di.getInstance<DBManager>(DBManager::class.java)
        }

        @JvmStatic
        fun getInstance(): DBManager = instance

        @JvmStatic
        fun getLazyInstance(): DBManager = instance
    }
}
