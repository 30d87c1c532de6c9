/*
 * Queries IP information for the chosen VPN server in the device's primary language. It then hands
 * the result and the connection details to the presenter inside an ActionDispatcher.
 */
package app.coroutines2

import app.account.ConnectVpnInfo
import app.account.ui.ActionDispatcher
import app.base.BaseMessagePresenter
import app.util.ViewUtils
import api.request.ServiceLocator
import alravio.free.vpn.proxy.main.presenter.MainNewPresenter
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal class LocaleSettingsLoader(
    private val config: ConnectVpnInfo,
    private val presenter: MainNewPresenter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config2 = ViewUtils.getAppInstance().resources.configuration
        val locList = ArrayList<Locale>()
        for (i in 0 until config2.locales.size()) {
            locList.add(config2.locales[i])
        }
        // Index 0 is the top-priority locale of the configuration, so its language code is sent
        // with the query.
        val lang = locList[0].language
        val result = ServiceLocator.getApi().queryIpInfo(lang!!, config.vpnServer.ip)
        BaseMessagePresenter.runWithPresenter(
            presenter,
            ActionDispatcher(8, result, config)
        )
    }
}
