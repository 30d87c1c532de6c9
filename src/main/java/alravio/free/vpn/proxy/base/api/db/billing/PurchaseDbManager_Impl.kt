/*
 * Implements the purchase history Room database without any DAO accessors. createOpenHelper builds
 * the SQLite helper, and createInvalidationTracker exposes only purchase_history to observers. The
 * converter, auto migration spec and migration hooks return empty collections, and clearAllTables
 * empties PURCHASE_TABLES in one transaction.
 */
package alravio.free.vpn.proxy.base.api.db.billing

import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import storage.DbOpenCallbackFactory
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class PurchaseDbManager_Impl : PurchaseDbManager() {
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The open callback comes from the same DbOpenCallbackFactory as the analytics database, here
    // built with 1; Room checks the stored identity hash against these two strings on open.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, DbOpenCallbackFactory(this,
        1), "485a52cc1fd8b3468084812435f0ae5e", "d5b72095cfa9a46ededb420527908ed3")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_helperConfiguration)
  }

  public override fun clearAllTables() {
    val _db = super.openHelper.writableDatabase
    super.beginTransaction()
    try {
      // A throwing DELETE skips setTransactionSuccessful, so endTransaction rolls back and no
      // table is left half cleared; only the table name from each pair is used.
      for ((table, _) in DbOpenCallbackFactory.PURCHASE_TABLES) _db.execSQL("DELETE FROM `$table`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
    }
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // purchase_history is the only table observers can subscribe to; no shadow tables or views are
    // registered.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchase_history")
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // No DAO of this database needs a type converter.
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

  public companion object {
    public const val VERSION: Int = 0
  }
}
