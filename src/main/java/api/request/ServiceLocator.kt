package api.request

import alravio.free.vpn.proxy.base.vpn.Abc
import app.server.AccountApiImpl
import app.server.ProductRepository
import app.server.RemoteConfigManager
import app.server.ServerRepository

/** Hands out the backend APIs: the account API, the remote config, the products and the server lists. */
object ServiceLocator {
    /**
     * All three names return the one AccountApiImpl object.
     */
    @JvmStatic fun accountApi(): AccountApiImpl = AccountApiImpl
    @JvmStatic fun getAccountApi(): AccountApiImpl = AccountApiImpl
    @JvmStatic fun getApi(): AccountApiImpl = AccountApiImpl

    /**
     * Every accessor from here on returns the one RemoteConfigManager object.
     */
    @JvmStatic fun remoteConfigApi(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun configService(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun getConfigManager(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun getConfigWorker(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun remoteConfigManager(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun remoteConfig(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun getRemoteConfig(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun get(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun getService(): RemoteConfigManager = RemoteConfigManager
    @JvmStatic fun apiProvider(): RemoteConfigManager = RemoteConfigManager

    /**
     * Both names return the one ProductRepository object.
     */
    @JvmStatic fun productRepository(): ProductRepository = ProductRepository
    @JvmStatic fun getProductRepository(): ProductRepository = ProductRepository

    /** The server lists, made on first use. */
    @JvmField val apiProvider: Lazy<ServerRepository> = lazy { ServerRepository }

    /** The speed-test server lists, made on first use. */
    @JvmField val serverApi: Lazy<app.server.SpeedServerSource> = lazy { app.server.SpeedServerManager }

    /**
     * The same RemoteConfigManager as the accessors above.
     */
    @JvmStatic fun instance(): RemoteConfigManager = RemoteConfigManager

    /** The payment pages' addresses. */
    @JvmStatic fun getUrlProvider(): UrlProvider = UrlProvider

    /** The payment pages' addresses from libabc, for the debug or the release backend. */
    object UrlProvider {
        /**
         * The debug flag is read on each call, never cached.
         */
        fun getAirwallex(): String = Abc.getAirwallex(AppHelper.isDebug)
        fun getPaymentWall(): String = Abc.getPaymentWall(AppHelper.isDebug)
    }
}
