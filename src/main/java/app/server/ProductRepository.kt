/*
 * Reads stored products and binds purchase orders to an account. The public semaphore is shared
 * with ProductLoadLambda, so a database read waits while a product fetch is in flight.
 * loadProducts returns the database rows. When there are none, it parses a bundled JSON asset
 * chosen by country. bindOrder signs the order details, posts "orderBind", and on success stores
 * the returned user.
 */
package app.server

import api.request.AppHelper
import api.request.JsonParamsLambda
import api.request.OrderParamsAction
import api.request.RequestSigner
import app.config.ConfigStore
import app.data.UserInfo
import core.AppComponent
import app.data.Product
import kotlinx.coroutines.sync.Semaphore
import alravio.free.vpn.proxy.base.vpn.Abc
import org.json.JSONObject

object ProductRepository {

    /**
     * One permit, so it works as a lock. ProductLoadLambda holds it for the whole getProducts
     * network call.
     */
    val mutex = Semaphore(1)

    /**
     * Returns the stored products, or the bundled default list when the database holds none.
     */
    suspend fun loadProducts(): List<Product> {
        val result = mutableListOf<Product>()
        try {
            mutex.acquire()
        } catch (e: InterruptedException) {
        }
        // Released in finally so that a failing DAO read does not leave the permit held and block
        // later fetches.
        try {
            result.addAll(AppComponent.dbManager().adUnitConfigDao().all)
        } finally {
            try {
                mutex.release()
            } catch (e: Exception) {
            }
        }
        // The fallback below runs only when the database returned no rows.
        return result.ifEmpty {
            var products = ""
            try {
                // Matches only the exact strings "ru" or "by" as ConfigStore.country() returns
                // them. They select "defaultProducts2"; any other country uses "defaultProducts".
                val list = if (listOf("ru", "by").contains(ConfigStore.country()))
                    "defaultProducts2" else "defaultProducts"
                AppHelper.context.assets.open(list).use {
                    products = it.bufferedReader().readText()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An unreadable asset leaves the text empty, so parsing is skipped and an empty
                // list is returned.
                products = ""
            }

            // Both arrays are parsed before anything is added. If the "holiday" key is missing,
            // the exception is caught and the result stays empty, even when "normal" parsed.
            try {
                if (products.isNotEmpty()) {
                    val onlines =
                            JSONObject(products).getJSONArray("normal").mapList { item: JSONObject ->
                                AppComponent.toProduct(item)
                            }
                    val holidays =
                            JSONObject(products).getJSONArray("holiday").mapList { item: JSONObject ->
                                AppComponent.toProduct(
                                        item
                                )
                            }
                    result.addAll(onlines)
                    result.addAll(holidays)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
    }

    suspend fun bindOrder(
            orderInfo: String,
            email: String,
            password: String,
            type: Int,
    ): ServerResult {
        // The order info must be non-empty; email and password are not checked here.
        if (orderInfo.isEmpty()) {
            throw IllegalArgumentException("orderInfo is empty")
        }
        val token = Abc.decryptToken(AppHelper.debugEnabled)
        val signature = RequestSigner.buildSignedQuery(
                params = OrderParamsAction(
                type, orderInfo, email, password
        )
        )
        val ret = ApiConnectHelper.postSigned(
                token,
                null,
                signature,
                "orderBind",
                JsonParamsLambda(6, email, password)
        )
        // On success the response data is cast to UserInfo and becomes the current user.
        // deviceInfo is then cleared.
        if (ret.isSuccessful) {
            val user = ret.data as UserInfo
            AppHelper.setUser(user)
            AppHelper.deviceInfo = null
        }
        return ret
    }
}

/** Each object of the array, mapped in order. */
internal fun <T> org.json.JSONArray.mapList(transform: (JSONObject) -> T): List<T> =
    (0 until length()).map { transform(getJSONObject(it)) }
