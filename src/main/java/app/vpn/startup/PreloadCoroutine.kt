/*
 * Runs the remote config service's preload step, taken from ServiceLocator, and returns nothing
 * from that call.
 */
package app.vpn.startup

import api.request.ServiceLocator
import app.server.RemoteConfigManager
import kotlinx.coroutines.CoroutineScope

/**
 * 预加载
 */
class PreloadCoroutine {

    suspend operator fun CoroutineScope.invoke() {
        val configManager = ServiceLocator.configService() as RemoteConfigManager
        configManager.preload()
    }
}
