package app.routing

import android.os.Build
import android.util.Log
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import objectpool.PoolFactory
import objectpool.PoolResetter
import objectpool.Poolable
import pools.SimplePool
import runtime.RuntimeConfig
import androidx.room.SharedSQLiteStatement
import statements.DeleteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import work.WorkProcessor
import work.WorkTask

class ObjectPoolHolder {
    var factory: Any? = null
    var pool: Any? = null
    var poolReleaser: Any? = null

    constructor()

    /**
     * Pool form: pool supplies reused instances, factory makes new ones when empty, poolReleaser
     * resets before return.
     */
    constructor(pool: SimplePool, factory: PoolFactory, poolReleaser: PoolResetter) {
        this.pool = pool
        this.factory = factory
        this.poolReleaser = poolReleaser
    }

    constructor(processor: WorkProcessor, config: RuntimeConfig, task: WorkTask) {
        this.pool = processor
        this.poolReleaser = config
        this.factory = task
    }

    /**
     * A fresh instance from the factory is used when the pool is empty; either way the state flag
     * is marked not released.
     */
    fun acquire(): Any? {
        var instance = (pool as SimplePool).acquire()
        if (instance == null) {
            instance = (factory as PoolFactory).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                instance.javaClass.toString()
            }
        }
        if (instance is Poolable) {
            instance.getStateVerifier().released = false
        }
        return instance
    }

    /**
     * Marked released and reset before handing back; the return value is whether the pool kept it.
     */
    fun release(`object`: Any?): Boolean {
        if (`object` is Poolable) {
            `object`.getStateVerifier().released = true
        }
        (poolReleaser as PoolResetter).reset(`object`)
        return (pool as SimplePool).release(`object`)
    }

    companion object {
        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(holder: ObjectPoolHolder, list: ArrayList<*>) {
            // In this form factory holds the database, pool the delete statement and poolReleaser
            // the insert adapter.
            val database: RoomDatabase = holder.factory as DBManager_Impl
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = holder.pool as DeleteStatement
            val statement = deleteStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteStatement.release(statement)
            }
            // An empty list still clears the table; only the insert transaction is skipped.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (holder.poolReleaser as EntityInsertionAdapter<Any?>).insert(list)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

        @JvmStatic
        fun ensureApiBelow29() {
            // Throws on Android 10 and later, API 29 up, instead of returning a flag.
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
