/*
 * Drives a Quick Settings tile that shows VPN state and starts a connection when tapped. Taps
 * launch StartVpnAction on the IO dispatcher through this service's own scope. VPN broadcasts
 * arrive through onReceive, which clears isConnecting on the end states and redraws the tile.
 * updateTile2 picks the label from the live connection and the isConnecting flag. The flag is also
 * reachable through the connecting and vpnStartPending aliases.
 */
package alravio.free.vpn.proxy.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.syretor.android.framework.message.SyretorMessageManager
import app.coroutines2.VpnConnectHelper
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import kotlin.coroutines.CoroutineContext
import app.vpn.coroutines.StartVpnAction

class VpnTileService : TileService(), CoroutineScope {

    /**
     * Written as a getter, so coroutineScope is read at call time and declaring it on a later line
     * causes no initialization problem.
     */
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    val coroutineScope: CoroutineScope = MainScope()

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Backing flag that is shared by the connecting and vpnStartPending properties and cleared by
     * onReceive; it only affects the tile label.
     */
    var isConnecting = false

    /** A tap's connect is under way (StartVpnAction sets it, VpnConnectHelper clears it when the attempt ends). */
    @set:JvmName("setConnectingFlag")
    var connecting: Boolean
        get() = isConnecting
        set(value) { isConnecting = value }

    /**
     * Second alias of isConnecting; writing either property changes the same flag.
     */
    var vpnStartPending: Boolean
        get() = isConnecting
        set(value) { isConnecting = value }


    val receiver = VpnConnectHelper(this, 1)

    /**
     * Same helper instance as receiver under another name.
     */
    val vpnManager: VpnConnectHelper get() = receiver

    fun updateTile() = updateTile2()

    fun onReceive(context: Context, intent: Intent) {
        // The CONNECTING action has no branch here, so it only redraws the tile; the three listed
        // actions end an attempt and clear the flag first.
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_CONNECTED",
            "com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE",
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED"
                -> {
                isConnecting = false
            }
        }

        updateTile2()
    }


    /**
     * A connected VPN always shows as active with the app name; otherwise the tile is inactive and
     * shows the connecting text only while isConnecting is true.
     */
    fun updateTile2() {
        if (VpnServiceHelper.isVpnConnected()) {
            qsTile.state = Tile.STATE_ACTIVE
            qsTile.icon = Icon.createWithResource(this@VpnTileService, R.drawable.ic_launch)
            qsTile.label = getString(R.string.app_name)
        } else {
            if (isConnecting) {
                qsTile.state = Tile.STATE_INACTIVE
                qsTile.icon =
                    Icon.createWithResource(this@VpnTileService, R.drawable.ic_launch)
                qsTile.label = getString(R.string.connecting)
            } else {
                qsTile.state = Tile.STATE_INACTIVE
                qsTile.icon =
                    Icon.createWithResource(this@VpnTileService, R.drawable.ic_launch)
                qsTile.label = getString(R.string.app_name)
            }
        }
        qsTile.updateTile()
    }


    override fun onClick() {
        super.onClick()
        // The scope is MainScope, so the Dispatchers.IO argument moves the start action off the
        // main thread.
        launch(
            Dispatchers.IO
        ) { StartVpnAction(this@VpnTileService).run() }
    }

    /**
     * These listeners are removed in onTileRemoved and in onDestroy. Removal depends on the manager
     * matching the new ::onReceive references to these by equality.
     */
    override fun onCreate() {
        super.onCreate()
        SyretorMessageManager
            .addActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTING", ::onReceive)
        SyretorMessageManager
            .addActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTED", ::onReceive)
        SyretorMessageManager
            .addActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE", ::onReceive)
        SyretorMessageManager
            .addActionListener("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED", ::onReceive)
    }

    /**
     * Redraws each time the tile becomes visible, so its state matches the VPN even if broadcasts
     * were missed.
     */
    override fun onStartListening() {
        super.onStartListening()
        updateTile2()
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTING", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTED", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED", ::onReceive)
    }

    /**
     * Listeners are removed before super.onDestroy; removal also happens in onTileRemoved, so both
     * paths can run for the same listeners.
     */
    override fun onDestroy() {
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTING", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECTED", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE", ::onReceive)
        SyretorMessageManager
            .removeActionListener("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED", ::onReceive)
        super.onDestroy()
    }


}
