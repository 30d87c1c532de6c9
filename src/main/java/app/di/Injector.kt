package app.di

import androidx.room.Room
import androidx.room.RoomDatabase
import com.syretor.android.framework.ContextProvider

/** Database file of each Room database class the app asks the container for. */
private val DATABASE_NAMES = mapOf(
    "alravio.free.vpn.proxy.base.database.DBManager" to "vpn_app.db",
    "alravio.free.vpn.proxy.base.analytics.test.AnalyticsDBManager" to "analytics.db",
    "alravio.free.vpn.proxy.base.api.db.billing.PurchaseDbManager" to "purchase_history.db",
)

/**
 * The app's container: builds the Room database of the given class (its hand-written *_Impl) on
 * the application context. A schema change replaces the old file's tables; the screens read and
 * write some tables on the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getInstance(type: Class<T>): T {
    // Keys are fully qualified class names, so a renamed or moved database class is not found and
    // throws.
    val name = DATABASE_NAMES[type.name] ?: throw IllegalArgumentException("no instance for $type")
    // Each call builds a new database instance over the named file in the app's database folder.
    return Room.databaseBuilder(ContextProvider.mContext, type as Class<RoomDatabase>, name)
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build() as T
}
