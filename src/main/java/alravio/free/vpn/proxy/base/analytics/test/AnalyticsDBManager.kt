package alravio.free.vpn.proxy.base.analytics.test

import storage.AnalyticsDao
import androidx.room.RoomDatabase

abstract class AnalyticsDBManager : RoomDatabase(){
    abstract fun analyticsDao(): AnalyticsDao
    companion object {
        /**
         * The first access resolves the instance from the DI container under a lock, and every
         * later access reuses that same object.
         */
        val instance: AnalyticsDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
             app.di.getInstance<AnalyticsDBManager>(AnalyticsDBManager::class.java)
        }
    }
}
