package app.coroutines2

import kotlinx.coroutines.CoroutineScope
import app.region.check.AppStartTracker
import app.data.VpnCountry
import app.data.VpnServer
import com.syretor.android.framework.message.SyretorMessageManager
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//保存列表
suspend fun CoroutineScope.saveListCoroutine(response: List<*>) {
    // Saves the list through the tracker; the cast is unchecked, so element types are not
    // verified.
    AppStartTracker.run {
        saveList(response as List<Any?>)
    }
}

/**
 * Pings every server of the countries in [countries]: the time of a TCP connect to its TCP port,
 * kept in delayCache and as the server's delayTime (Int.MAX_VALUE when it does not answer), the
 * city taking its fastest server's. The screens follow through ACTION_SERVER_PING_START, one
 * ACTION_SERVER_PING_UPDATE per city (country_id, city_id) and ACTION_SERVER_PING_END.
 */
suspend fun AppStartTracker.saveList(countries: List<Any?>) = withContext(Dispatchers.IO) {
    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SERVER_PING_START")
    for (country in countries.filterIsInstance<VpnCountry>()) {
        for (city in country.cityList) {
            for (server in city.serverList) {
                val port = resolvePorts(server)[0]
                if (port == 0) continue
                val delay = try {
                    val start = System.nanoTime()
                    Socket().use { it.connect(InetSocketAddress(server.ip, port), 1500) }
                    ((System.nanoTime() - start) / 1_000_000).toInt().coerceAtLeast(1)
                } catch (e: IOException) {
                    -1
                }
                delayCache["${server.ip}:$port"] = delay
                server.delayTime = if (delay > 0) delay else Int.MAX_VALUE
            }
            city.serverList.minByOrNull { it.delayTime }?.let { city.delayTime = it.delayTime }
            SyretorMessageManager.sendActionWithParams(
                "com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE",
                mapOf("country_id" to city.countryId, "city_id" to city.cityId)
            )
        }
    }
    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SERVER_PING_END")
}

/** The TCP port each server (ip and id: servers may share an ip) is pinged on, picked once so a later list finds its delay under the same key. */
private val pingPorts = java.util.concurrent.ConcurrentHashMap<String, Int>()

/** The ports measured for [server]: [0] is its ping port (0 when it has none). */
fun AppStartTracker.resolvePorts(server: VpnServer): IntArray = intArrayOf(pingPorts.getOrPut("${server.ip}#${server.id}") { server.selectPort(0) })

/** The refresh buttons' coroutine body: pings the servers of [list] through [saveListCoroutine]. */
class SaveListCoroutine(private val list: List<*>, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.saveListCoroutine(list)
}
