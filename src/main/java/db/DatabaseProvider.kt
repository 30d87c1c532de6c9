package db

import alravio.free.vpn.proxy.base.database.DBManager

/** The app's Room database, for the screens that read history and favourites. */
object DatabaseProvider {
    /**
     * get and getDatabase return the same DBManager.instance.
     */
    @JvmStatic
    fun get(): DBManager = DBManager.instance

    @JvmStatic
    fun getDatabase(): DBManager = DBManager.instance
}
