/*
 * Fetches app update info from the remote config service, passing false, and always wraps it in a
 * ServerResult marked true without checking it.
 */
package app.vpn.startup

import api.request.ServiceLocator
import app.server.RemoteConfigManager
import app.server.ServerResult
import kotlinx.coroutines.CoroutineScope

class LoadStatusCoroutine {

    suspend operator fun CoroutineScope.invoke(): ServerResult {
        val configManager = ServiceLocator.configService() as RemoteConfigManager
        val mainInfo = configManager.getAppUpdateInfo(false)
        return ServerResult(true, mainInfo)
    }
}
