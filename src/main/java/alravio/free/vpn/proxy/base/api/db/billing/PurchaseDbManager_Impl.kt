package alravio.free.vpn.proxy.base.api.db.billing

import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import purchase.LocaleUtils
import storage.DbOpenCallbackFactory
import y0.b_2
import y0.k_2
import y0.q_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class PurchaseDbManager_Impl : PurchaseDbManager() {
  public override fun e(config: b_2): SupportSQLiteOpenHelper {
    // The second factory argument, 1, differs from the 0 used by the analytics database; the two
    // hash strings belong to this schema.
    val _openCallback: SupportSQLiteOpenHelper.Callback = q_2(config, DbOpenCallbackFactory(this,
        1), "485a52cc1fd8b3468084812435f0ae5e", "d5b72095cfa9a46ededb420527908ed3")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.a).name(config.b).callback(_openCallback).build()
    return config.c.create(_helperConfiguration)
  }

  public override fun d(): k_2 {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // purchase_history is the only table tracked for this database.
    return k_2(this, _shadowTablesMap, _viewTables, "purchase_history")
  }

  public override fun i(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // LocaleUtils is registered with an empty converter list.
    _typeConvertersMap.put(LocaleUtils::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun h(): Set<Class<*>> {
    val _autoMigrationSpecsSet: HashSet<Class<*>> =
        HashSet<Class<*>>()
    // The set is empty, so no auto-migration specs are registered.
    return _autoMigrationSpecsSet
  }

  public override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    // The list is always empty, and the specs argument is ignored.
    val _autoMigrations: MutableList<Any> = mutableListOf<Any>()
    return _autoMigrations
  }

  public companion object {
    public const val VERSION: Int = 0
  }
}
