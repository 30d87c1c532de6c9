/*
 * Gives callers the database's access objects through one shared wrapper over DBManager.instance,
 * and turns product JSON into Product values. Each accessor forwards to a single DBManager call,
 * and this class keeps no DAO of its own. parseProduct uses only opt getters, so missing keys
 * never throw. For example, {"product_id":"x"} yields product_type 0, product_price 0.0 and tag
 * "".
 */
package core

import alravio.free.vpn.proxy.base.database.DBManager
import api.request.AdIdDao
import api.request.AppDatabaseHolder
import api.request.PromoteRepository
import app.data.Product
import app.location.db.AdUnitConfigDao
import app.location.db.AppPromoteDao
import app.location.db.FavoritesInfoDao
import app.location.db.SmartLocationDao
import app.routing.ActionModeWrapper
import app.routing.AnalyticsBridge
import app.routing.EmojiProcessor
import app.routing.ObjectPoolHolder
import app.routing.PortIpRuleDao
import app.routing.SceneProtocolRuleDao
import org.json.JSONObject

/**
 * The app database as the config writers and the speed test see it: each DAO under the name of
 * what it stores, over [DBManager]'s accessors.
 */
class AppComponent private constructor(private val db: DBManager) {
    fun upgradeDao(): AppDatabaseHolder = db.vpnServerDao()
    fun promotionDao(): PromoteRepository = db.speedDataDao()
    fun adIdDao(): AdIdDao = db.appUpdateDao()
    fun webIpDao(): ActionModeWrapper = db.productDao()
    fun httpListDao(): EmojiProcessor = db.rule2Dao()
    fun p2pFilterDao(): ObjectPoolHolder = db.countryProtocolDao()
    fun portIpRuleDao(): PortIpRuleDao = db.rule4Dao()
    fun sceneProtocolRuleDao(): SceneProtocolRuleDao = db.smartLocationDao()
    fun countryProtocolRuleDao(): AnalyticsBridge = db.historyInfoDao()
    fun smartLocationDao(): SmartLocationDao = db.sceneProtocolDao()
    /**
     * Makes the same DBManager call as adUnitConfigDao below, so both return the same kind of
     * object.
     */
    fun productDao(): AdUnitConfigDao = db.adUnitConfigDao()
    fun adUnitConfigDao(): AdUnitConfigDao = db.adUnitConfigDao()
    fun appPromoteDao(): AppPromoteDao = db.appPromoteDao()
    fun favoritesDao(): FavoritesInfoDao = db.favoritesDao()
    /**
     * Property form of favoritesDao(), backed by the same DBManager call.
     */
    val favoritesDao: FavoritesInfoDao get() = db.favoritesDao()

    companion object {
        // The wrapper is built at most once, even across threads, and DBManager.instance is first
        // read on the first call to any getter below.
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppComponent(DBManager.instance) }

        // getInstance, getDatabase and dbManager all return this same shared object.
        @JvmStatic
        fun getInstance(): AppComponent = shared

        @JvmStatic
        fun getDatabase(): AppComponent = shared

        @JvmStatic
        fun dbManager(): AppComponent = shared

        /** A product of the backend's subscribe_info list or of the bundled default lists. */
        @JvmStatic
        fun parseProduct(json: JSONObject): Product = Product(
            json.optInt("product_type"), json.optString("product_id"), json.optString("web_product_id"),
            json.optDouble("product_price", 0.0), json.optDouble("price_per_month", 0.0), json.optInt("discount"),
            json.optString("tag"), json.optInt("is_offer"), json.optInt("trial_day"),
            json.optInt("promotion_type"), json.optInt("cycle_type"), 0L
        )

        // Another name for parseProduct, with identical results.
        @JvmStatic
        fun toProduct(json: JSONObject): Product = parseProduct(json)
    }
}
