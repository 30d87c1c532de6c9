/*
 * Suspend callable that starts VPN enabling and picks its path from the helper's kind. Kind 0
 * flags a request in flight on the MainPresenter owner, then runs a MainEventCallback built with
 * 10 against it. Any other kind sends ACTION_VPN_ENABLE to the VPN service instead.
 */
package app.account

import android.content.Intent
import app.base.BaseMessagePresenter
import app.coroutines2.MainEventCallback
import app.coroutines2.VpnConnectHelper
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import kotlinx.coroutines.CoroutineScope

internal class VpnEnableLambda(
    val manager: VpnConnectHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (manager.kind) {
            0 -> {
                // Kind 0 requires the owner to be a MainPresenter; otherwise this cast throws.
                val owner = manager.owner as MainPresenter
                owner.requestInFlight.set(true)
                if (owner.requestInFlight.get()) {
                    BaseMessagePresenter.runWithPresenter(owner, MainEventCallback(10))
                }
            }
            else -> {
                // service
                val ctx = ContextProvider.mContext
                val action = "com.syretor.android.message.event.ACTION_VPN_ENABLE"
                val intent = Intent(ctx, AlraVioService::class.java).apply {
                    setAction(action)
                }
                // If starting the foreground service throws, the same action goes out as a message
                // and as a broadcast.
                try {
                    ctx.startForegroundService(intent)
                } catch (e: Exception) {
                    SyretorMessageManager.sendAction(action)
                    ctx.sendBroadcast(intent)
                }
            }
        }
    }
}
