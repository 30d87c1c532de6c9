/*
 * Starts a purchase check for a product: it may stop a running VPN first, then either reports a
 * missing login or runs PurchaseCheckLambda on the IO dispatcher in the presenter's own coroutine
 * scope.
 */
package alravio.free.vpn.proxy

import api.request.AppHelper
import app.config.ConfigStore

import android.content.Intent
import android.os.Bundle

import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import purchase.PurchaseCallback

import billing.product.ProductConfig
import app.logger.LogSink
import app.logger.XLogger
import purchase.PurchaseCheckLambda
import logging.Logger

open class BasePurchasePresenter<E : PurchaseCallback> : SyretorActivityBasePresenter<E>() {

    fun setPurchase(activity: BaseVBMVPActivity<*, *>, productInfo: ProductConfig) {
        // With gp_use_original_net on (default off), the saved VPN info is cleared, and a running
        // VPN is told by broadcast to disconnect, with reason custom_disconnect and an empty
        // bundle.
        if (ConfigStore.getBoolean("gp_use_original_net", false)) {
            AppHelper.vpnInfo = null
            val bundle = Bundle()
            if (VpnServiceHelper.isVpnServiceRunning()) {
                val mContext = ContextProvider.mContext
                val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
                intent.putExtra("requestCode", 0)
                intent.putExtra("bundle", bundle)
                intent.putExtra("reason", "custom_disconnect")
                mContext.sendBroadcast(intent)
            }
        }
        // This runs after the disconnect step, so the VPN stops even when no user is logged in; a
        // null user only logs an error and sends the bad-token action.
        val user = AppHelper.user
        if (user == null) {
            Logger.write(XLogger.getInstance().sink as LogSink, "[E]payment fail: not login")
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
            return
        }
        launch(Dispatchers.IO, block = PurchaseCheckLambda(user, activity, productInfo, this))
    }
}
