package alravio.free.vpn.proxy.base.analytics.test

import app.analytics.AnalyticsDao
import androidx.room.RoomDatabase

abstract class AnalyticsDBManager : RoomDatabase(){
    abstract fun analyticsDao(): AnalyticsDao

    // The name the event loggers use for the same DAO.
    fun eventDao(): AnalyticsDao = analyticsDao()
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
