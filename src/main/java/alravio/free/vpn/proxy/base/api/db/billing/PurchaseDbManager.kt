/*
 * Declares the purchase history Room database and hands out one instance, fetched lazily from
 * app.di under a lock.
 */
package alravio.free.vpn.proxy.base.api.db.billing

import androidx.room.RoomDatabase

/**
 * 存储购买历史，使用一个独立的DB
 */
abstract class PurchaseDbManager : RoomDatabase(){
    companion object {
        val instance: PurchaseDbManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            app.di.getInstance<PurchaseDbManager>(PurchaseDbManager::class.java)
        }
    }
}
