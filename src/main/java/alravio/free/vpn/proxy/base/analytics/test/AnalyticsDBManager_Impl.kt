package alravio.free.vpn.proxy.base.analytics.test

import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import storage.AnalyticsDao
import storage.AnalyticsEventDao
import storage.DbOpenCallbackFactory
import y0.b_2
import y0.k_2
import y0.q_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AnalyticsDBManager_Impl : AnalyticsDBManager() {
  /**
   * The DAO is built on first use and then cached, so every caller shares one AnalyticsDao bound
   * to this database.
   */
  private val _analyticsDao: Lazy<AnalyticsDao> = lazy {
    AnalyticsDao(this)
  }

  public override fun e(config: b_2): SupportSQLiteOpenHelper {
    // The two hash strings are passed to the open callback alongside the config; changing the
    // schema without updating them may cause the open check to fail.
    val _openCallback: SupportSQLiteOpenHelper.Callback = q_2(config, DbOpenCallbackFactory(this,
        0), "e8c1730959041580f16856a775fd7765", "f0d6ce54421d186fadc9515583c98a4b")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.a).name(config.b).callback(_openCallback).build()
    return config.c.create(_helperConfiguration)
  }

  public override fun d(): k_2 {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // These table names are the full set tracked for this database; a table added to the schema
    // but not listed here goes untracked.
    return k_2(this, _shadowTablesMap, _viewTables, "local_analytics",
        "appMetrica_analytics")
  }

  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Each DAO class is listed with an empty converter list, so neither DAO needs a type
    // converter.
    _typeConvertersMap.put(AnalyticsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AnalyticsEventDao::class.java,
        Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun h(): Set<Class<*>> {
    // The set is empty, meaning no auto-migration specs are registered.
    val _autoMigrationSpecsSet: HashSet<Class<*>> =
        HashSet<Class<*>>()
    return _autoMigrationSpecsSet
  }

  public override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    val _autoMigrations: MutableList<Any> = mutableListOf<Any>()
    // The list is always empty and the argument is ignored.
    return _autoMigrations
  }

  override fun analyticsDao(): AnalyticsDao = _analyticsDao.value

  public companion object {
    /**
     * The version constant is 0.
     */
    public const val VERSION: Int = 0
  }
}
