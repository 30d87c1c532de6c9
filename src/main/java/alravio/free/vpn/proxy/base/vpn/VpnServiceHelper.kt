package alravio.free.vpn.proxy.base.vpn

import android.app.ActivityManager
import android.content.Intent
import app.vpn.SessionState
import com.syretor.android.framework.ContextProvider

/**
 * 功能：VPN Service 状态查询与广播工具类。
 *
 * 主要功能：
 * - 检查 VPN Service 是否运行中
 * - 广播 VPN 禁用通知
 */
object VpnServiceHelper {
    /**
     * 检查 VPN Service 是否正在运行
     *
     * 核心逻辑：
     * 通过 ActivityManager 遍历正在运行的服务列表，匹配：
     * 1. 包名（packageName）
     * 2. 类名（className）
     * 同时满足两个条件才认为 VPN Service 运行中。
     *
     * @return true 表示 VPN Service 正在运行，false 表示未运行
     */
    fun isVpnServiceRunning(): Boolean {
        val context = ContextProvider.mContext
        // getRunningServices is deprecated, and on recent Android it only lists the caller's own
        // services, which is enough here. A missing ActivityManager yields false.
        return context.getSystemService(ActivityManager::class.java)
            ?.getRunningServices(Integer.MAX_VALUE)?.any {
                // 匹配包名和类名
                it.service.packageName == context.packageName && it.service.className == AlraVioService::class.java.name
            } ?: false
    }

    /** The running service's session has its tunnel up. */
    fun isVpnConnected(): Boolean = AlraVioService.broadcast?.session?.state == SessionState.CONNECTED

    /**
     * 广播 VPN 禁用通知
     *
     * 当 VPN Native 层报告服务器异常或连接数超限时调用。
     *
     * 核心逻辑：
     * 1. 只有 VPN Service 正在运行时才发送广播
     * 2. 携带 reason 参数告知禁用原因
     */
    fun broadcastVpnDisable(reason: String) {
        // 只有 VPN Service 运行中才发送广播
        if (isVpnServiceRunning()) {
            // Nothing is sent when the service is not found running, so the reason is dropped in
            // that case.
            ContextProvider.mContext.sendBroadcast(Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE").apply {
                // 携带错误原因
                putExtra("reason", reason)
            })
        }
    }

    /** The VPN is up ([isVpnConnected]). */
    fun isConnected(): Boolean = isVpnConnected()

    /** Stops a running VPN as a manual disconnect (the account tab does so before opening sign-in). */
    fun stopVpnService() = broadcastVpnDisable("manual")

    /** Asks the running VPN service to disconnect (reason "manual"). */
    fun stop() = broadcastVpnDisable("manual")
}
