/*
 * Sends the signed "getProducts" request while holding ProductRepository's single-permit
 * semaphore, so a loadProducts database read waits until the fetch ends. invoke takes the permit
 * first. It then builds an environment value, a language tag from the first configured locale, the
 * lowercased country and the app version. It signs a query from the tag and country and posts it
 * through ApiConnectHelper.postSigned with a ConfigUpdateHandler. The permit is released in a
 * finally block around that post.
 */
package app.server

import android.os.Build
import api.request.AppHelper
import api.request.JsonParamsLambda
import api.request.RequestSigner
import app.callbacks.ConfigUpdateHandler
import app.config.ConfigStore
import kotlinx.coroutines.CoroutineScope
import app.vpn.ui.PackageFlags
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.vpn.Abc
import java.util.Locale

internal class ProductLoadLambda() : suspend (CoroutineScope) -> ServerResult {
    /** The form ProductLoader builds it in (kind 2, no completion); both are unused. */
    constructor(kind: Int, completion: Any?) : this()

    /**
     * Loads the products from the server while holding the product lock.
     */
    override suspend operator fun invoke(
            scope: CoroutineScope
    ): ServerResult {
        try {
            // Suspends until the single permit is free, so a loadProducts call already holding it
            // finishes its database read first.
            ProductRepository.mutex.acquire()
        } catch (e: InterruptedException) {
        }
        val env = Abc.decryptConfig(AppHelper.debugEnabled)
        // The same tag goes into both the signed query and bizParams, so the server sees one
        // consistent language value.
        val languageTag = ContextProvider.mContext.resources.configuration
                .locales.get(0).languageOf()
        val country = ConfigStore.country().lowercase(Locale.ROOT)
        val signature = RequestSigner.buildSignedQuery(
                params = JsonParamsLambda(3, languageTag, country)
        )

        // If the package lookup throws, or versionName is null and the !! throws, the version sent
        // becomes "unknown".
        val version = try {
            val info = ContextProvider.mContext.run {
                // From API 33 on, getPackageInfo takes the flags object from PackageFlags; older
                // releases take the plain int 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(packageName, PackageFlags.get())
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(packageName, 0)
                }
            }
            info.versionName!!
        } catch (t: Throwable) {
            "unknown"
        }

        val bizParams = hashMapOf(
                "appVersion" to version,
                "APIVersion" to "3",
                "language" to languageTag
        )

        // The lock stays held for the whole network call and is released once postSigned
        // returns or throws.
        val ret = try {
            ApiConnectHelper.postSigned(
                    env, bizParams, signature, "getProducts",
                    ConfigUpdateHandler(24)
            )
        } finally {
            try {
                ProductRepository.mutex.release()
            } catch (e: Exception) {
            }
        }
        return ret
    }

    /**
     * A locale of language "en" and country "US" gives "en_us". A locale with no country, such as
     * plain "fr", gives just "fr".
     */
    private fun Locale.languageOf() = if (country.isEmpty()) {
        language
    } else {
        "${language}_${country.lowercase(Locale.US)}"
    }
}
