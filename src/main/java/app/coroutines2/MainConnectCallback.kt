/*
 * Shows the app-update prompt on the main activity for the given update item. Every callKind value
 * leads to the same showAppUpdate call, and a target that is not a MainActivityNew makes the cast
 * throw.
 */
package app.coroutines2

import app.data.AppUpdateInfo
import alravio.free.vpn.proxy.main.MainActivityNew
import kotlin.Unit

internal class MainConnectCallback(private val connectionItem: AppUpdateInfo, private val callKind: Int) : Function1<Any?, Unit> {
    override fun invoke(target: Any?) {
        when (callKind) {
            0 -> { (target as MainActivityNew).showAppUpdate(connectionItem) }
            1 -> { (target as MainActivityNew).showAppUpdate(connectionItem) }
            else -> { (target as MainActivityNew).showAppUpdate(connectionItem) }
        }
    }
}
