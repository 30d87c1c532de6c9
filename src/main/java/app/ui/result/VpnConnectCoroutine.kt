/*
 * Handles a VPN connect request from the main activity. When the presenter has a last server, the
 * code finds the saved group and the city containing that server in the cached server list. It
 * then stores a ConnectVpnInfo on the connect helper and posts a ConnectVpnCallback to the
 * presenter's view. Without a last server, a connected VPN has its region synced and receives a
 * disable broadcast that carries the request code.
 */
package app.ui.result

import android.content.Intent
import android.os.Bundle
import api.request.AppHelper
import app.account.ConnectVpnInfo
import app.base.BaseMessagePresenter
import app.coroutines2.ConnectVpnCallback
import app.coroutines2.VpnConnectHelper
import app.vpn.VpnPrefs
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter

object VpnConnectCoroutine {

	@JvmStatic
	suspend operator fun invoke(activity: MainActivityNew, requestCode: Int) {
		val p = activity.presenter as MainPresenter

		val vpnServer = p.getLastServer()
		if (vpnServer != null) {
			// A pending skip consumes this connect request once
			if (p.skipNextConnect) {
				p.skipNextConnect = false
				return
			}
			val helper = p.connectHelper
			val groups = AppHelper.vpnServerCache?.serverList
			if (groups != null) {
				// The saved group id defaults to 0. If the group or the city is not found, nothing
				// is posted.
				val group = groups.firstOrNull { it.groupId == VpnPrefs.getInt("vpn_group_id", 0) }
				val server = group?.cityList?.firstOrNull { it.serverList.contains(vpnServer) }
				if (group != null && server != null) {
					// This is read before the assignment below, so it is true only when no
					// connection info was stored before.
					val firstConnect = helper.connectVpnInfo == null
					val info = ConnectVpnInfo(group, server, vpnServer)
					helper.connectVpnInfo = info
					val reconnecting = VpnConnectHelper.isReconnecting()
					BaseMessagePresenter.runOnView(
						helper.presenter as MainPresenter,
						ConnectVpnCallback(info, reconnecting, firstConnect, 1)
					)
				}
			}
			// Whenever a last server exists, the disconnect path below never runs, even if the
			// server cache is empty.
			return
		}

		if (VpnServiceHelper.isConnected()) {
			VpnPrefs.syncRegion()
		}

		// No server to connect to: ask the running VPN service to stop
		if (VpnServiceHelper.isConnected()) {
			val context = ContextProvider.mContext
			val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
			intent.putExtra("requestCode", requestCode)
			intent.putExtra("bundle", null as Bundle?)
			intent.putExtra("reason", "custom_disconnect")
			context.sendBroadcast(intent)
		}
	}
}
