/*
 * Implements the main Room database. Each of the sixteen DAO accessors at the end reads a Kotlin
 * lazy, so each DAO is built on first request and the same object is returned afterwards. Most
 * DAOs take the database in their constructor, while EmojiProcessor, PortIpRuleDao,
 * SmartLocationDao and ObjectPoolHolder are built empty and have their fields assigned inside the
 * initializer. Room calls createOpenHelper, createInvalidationTracker, getRequiredTypeConverters
 * and the auto migration hooks while building the database, and clearAllTables empties the tables
 * listed in APP_TABLES.
 */
package alravio.free.vpn.proxy.base.database

import api.request.AdIdDao
import api.request.AppDatabaseHolder
import api.request.PromoteRepository
import api.request.EntityInsertAdapter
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
import app.analytics.PromoteDeleteQuery
import storage.StatementFactory
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import storage.DbOpenCallbackFactory

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class DBManager_Impl : DBManager() {
  /**
   * Every lazy here uses Kotlin's default synchronized mode, so two threads asking for a DAO at
   * once still share one object.
   */
  private val _appUpdateDao: Lazy<AdIdDao> = lazy {
    AdIdDao(this)
  }

  /**
   * vpnServerDao and DBManager's accountDao both return this holder.
   */
  private val _vpnServerDao: Lazy<AppDatabaseHolder> = lazy {
    AppDatabaseHolder(this)
  }

  private val _productDao: Lazy<ActionModeWrapper> = lazy {
    ActionModeWrapper(this)
  }

  private val _messageDao: Lazy<Logger> = lazy {
    Logger(this)
  }

  private val _rule1Dao: Lazy<Rule1Dao> = lazy {
    Rule1Dao(this)
  }

  /**
   * The no-argument EmojiProcessor gets this database as dao, a StatementFactory as database and a
   * PromoteDeleteQuery as statementPool. The lazy publishes it only after all three are set, and
   * both rule2Dao and DBManager's rule3Dao return it.
   */
  private val _rule2Dao: Lazy<EmojiProcessor> = lazy {
    val _tmpHolder: EmojiProcessor = EmojiProcessor()
    _tmpHolder.dao = this@DBManager_Impl
    _tmpHolder.database = StatementFactory(this@DBManager_Impl, 7)
    _tmpHolder.statementPool = PromoteDeleteQuery(this@DBManager_Impl, 12)
    _tmpHolder
  }

  /**
   * Wired like the rule2 holder: __db takes this database, __insertionAdapterOfRule4 a
   * StatementFactory and __preparedStmtOfDeleteRule4 a PromoteDeleteQuery, each built with this
   * database and the integer shown.
   */
  private val _rule4Dao: Lazy<PortIpRuleDao> = lazy {
    val _tmpHolder: PortIpRuleDao = PortIpRuleDao()
    _tmpHolder.__db = this@DBManager_Impl
    _tmpHolder.__insertionAdapterOfRule4 = StatementFactory(this@DBManager_Impl, 10)
    _tmpHolder.__preparedStmtOfDeleteRule4 = PromoteDeleteQuery(this@DBManager_Impl, 16)
    _tmpHolder
  }

  private val _appPromoteDao: Lazy<AppPromoteDao> = lazy {
    AppPromoteDao(this)
  }

  private val _sceneProtocolDao: Lazy<SmartLocationDao> = lazy {
    // All three fields are set inside apply before the lazy value is published. The insert adapter
    // receives the DAO itself as well as the database.
    SmartLocationDao()
      .apply {
        this.__db = this@DBManager_Impl
        this.__insertionAdapterOfSmartLocationInfo = EntityInsertAdapter(this,
            this@DBManager_Impl)
        this.__converters = PromoteDeleteQuery(this@DBManager_Impl, 8)
      }
  }

  /**
   * Served by smartLocationDao and by DBManager's sceneProtocolRuleDao, which share this one
   * object.
   */
  private val _smartLocationDao: Lazy<SceneProtocolRuleDao> = lazy {
    SceneProtocolRuleDao(this)
  }

  private val _countryProtocolDao: Lazy<ObjectPoolHolder> = lazy {
    // The db, the insert adapter and the delete statement are wired here: factory, poolReleaser and
    // pool of the holder.
    ObjectPoolHolder()
      .apply {
        this.factory = this@DBManager_Impl
        this.poolReleaser = StatementFactory(this@DBManager_Impl, 8)
        this.pool = PromoteDeleteQuery(this@DBManager_Impl,
            13)
      }
  }

  private val _adUnitDao: Lazy<AdUnitConfigDao> = lazy {
    AdUnitConfigDao(this)
  }

  private val _favoritesDao: Lazy<FavoritesInfoDao> = lazy {
    FavoritesInfoDao(this)
  }

  private val _historyDao: Lazy<SmartLocationRepository> = lazy {
    SmartLocationRepository(this)
  }

  /**
   * historyInfoDao and DBManager's countryProtocolRuleDao both return this AnalyticsBridge.
   */
  private val _historyInfoDao: Lazy<AnalyticsBridge> = lazy {
    AnalyticsBridge(this)
  }

  private val _speedDataDao: Lazy<PromoteRepository> = lazy {
    PromoteRepository(this)
  }

  /**
   * Unlike the analytics and purchase databases, DbOpenCallbackFactory gets only this database and
   * no integer. Room checks the stored identity hash against the two strings on open, and the file
   * name and context come from the builder's configuration.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, DbOpenCallbackFactory(this),
        "4c08ce4cd84cb9ee41dbf9cc04348488", "5e0623efa29e619072e1af19cb55baa8")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_helperConfiguration)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Observers can subscribe only to these sixteen tables; the empty maps register no shadow
    // tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_update", "vpn_server",
        "product", "message", "rule1", "rule2", "rule3", "rule4", "app_promote",
        "smart_location", "scene_protocol_rule", "country_protocol_rule", "ad_unit_config", "favorites_info",
        "history_info", "speed_data_info")
  }

  /**
   * Each of the sixteen DAO classes is registered with an empty list, so none of them asks Room
   * for a type converter.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(AppDatabaseHolder::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(SmartLocationRepository::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(AdUnitConfigDao::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(AppPromoteDao::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(SmartLocationDao::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(PortIpRuleDao::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(ActionModeWrapper::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(EmojiProcessor::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(ObjectPoolHolder::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(PromoteRepository::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(SceneProtocolRuleDao::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(AnalyticsBridge::class.java,
        Collections.emptyList())
    _typeConvertersMap.put(AdIdDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(Logger::class.java, Collections.emptyList())
    _typeConvertersMap.put(Rule1Dao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FavoritesInfoDao::class.java,
        Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * The empty set here and the empty list below mean Room applies no auto migration to this
   * database.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    val _db = super.openHelper.writableDatabase
    // All deletes share one transaction: a throwing DELETE skips setTransactionSuccessful and
    // endTransaction rolls the earlier deletes back, so APP_TABLES is cleared entirely or not at
    // all; only each pair's table name is used.
    super.beginTransaction()
    try {
      for ((table, _) in storage.DbOpenCallbackFactory.APP_TABLES) _db.execSQL("DELETE FROM `$table`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  /**
   * Each accessor reads its lazy's value, so the first call builds the DAO and later calls return
   * that same object.
   */
  override fun appUpdateDao(): AdIdDao = _appUpdateDao.value

  override fun vpnServerDao(): AppDatabaseHolder = _vpnServerDao.value

  override fun productDao(): ActionModeWrapper = _productDao.value

  override fun messageDao(): Logger = _messageDao.value

  override fun rule1Dao(): Rule1Dao = _rule1Dao.value

  override fun rule2Dao(): EmojiProcessor = _rule2Dao.value

  override fun rule4Dao(): PortIpRuleDao = _rule4Dao.value

  override fun appPromoteDao(): AppPromoteDao = _appPromoteDao.value

  override fun sceneProtocolDao(): SmartLocationDao = _sceneProtocolDao.value

  /**
   * Returns the SceneProtocolRuleDao, while sceneProtocolDao above returns the SmartLocationDao.
   */
  override fun smartLocationDao(): SceneProtocolRuleDao = _smartLocationDao.value

  override fun countryProtocolDao(): ObjectPoolHolder = _countryProtocolDao.value

  override fun adUnitConfigDao(): AdUnitConfigDao = _adUnitDao.value

  override fun favoritesDao(): FavoritesInfoDao = _favoritesDao.value

  override fun historyDao(): SmartLocationRepository = _historyDao.value

  override fun historyInfoDao(): AnalyticsBridge = _historyInfoDao.value

  override fun speedDataDao(): PromoteRepository = _speedDataDao.value

  public companion object {
    public const val VERSION: Int = 0
  }
}
