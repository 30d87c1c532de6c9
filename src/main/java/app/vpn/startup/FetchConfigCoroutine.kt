/*
 * Asks the remote config service from ServiceLocator for a config update, passing false, and
 * returns its result untyped.
 */
package app.vpn.startup

import api.request.ServiceLocator
import app.server.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope

class FetchConfigCoroutine {

    suspend operator fun CoroutineScope.invoke(): Any? {
        val configManager = ServiceLocator.configService() as RemoteConfigManager
        return configManager.requestConfigUpdate(false)
    }
}
