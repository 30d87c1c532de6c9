/*
 * Implements the analytics Room database. createOpenHelper builds the SQLite helper that Room
 * opens, and createInvalidationTracker lists the two tables observers may watch. The converter map
 * names only AnalyticsDao, and the auto migration hooks return empty collections. clearAllTables
 * empties the analytics tables, and analyticsDao returns one shared AnalyticsDao built on first
 * use.
 */
package alravio.free.vpn.proxy.base.analytics.test

import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import app.analytics.AnalyticsDao
import storage.DbOpenCallbackFactory
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AnalyticsDBManager_Impl : AnalyticsDBManager() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first callers of analyticsDao still get
   * the same AnalyticsDao.
   */
  private val _analyticsDao: Lazy<AnalyticsDao> = lazy {
    AnalyticsDao(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room checks the identity hash stored in an existing file against these two strings when it
    // opens the database.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, DbOpenCallbackFactory(this,
        0), "e8c1730959041580f16856a775fd7765", "f0d6ce54421d186fadc9515583c98a4b")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_helperConfiguration)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The empty maps register no shadow tables and no views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_analytics",
        "appMetrica_analytics")
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The DAO class is listed with an empty converter list, so it needs no type converter.
    _typeConvertersMap.put(AnalyticsDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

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
    // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // every table in ANALYTICS_TABLES is emptied or none is; an empty list commits an empty
    // transaction.
    super.beginTransaction()
    try {
      for ((table, _) in DbOpenCallbackFactory.ANALYTICS_TABLES) _db.execSQL("DELETE FROM `$table`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  override fun analyticsDao(): AnalyticsDao = _analyticsDao.value

  public companion object {
    public const val VERSION: Int = 0
  }
}
