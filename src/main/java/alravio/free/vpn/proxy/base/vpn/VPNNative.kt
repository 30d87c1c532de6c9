package alravio.free.vpn.proxy.base.vpn

import androidx.annotation.Keep
import com.syretor.android.framework.ContextProvider
import com.getkeepsafe.relinker.ReLinker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vpncore.EventCallback
import vpncore.SocketProtectCallback
import app.vpn.VPNLogger
import vpncore.VPNSessionCallback
import app.vpn.VpnController
import kotlin.jvm.JvmStatic

/**
 * VPN Native 层 JNI 封装，加载 libvpnlib_native.so 原生库，通过 JNI 调用 C 实现的 VPN 协议栈。
 *
 * 核心职责：
 * 1. 管理 VPN 隧道句柄（handle）的创建与销毁
 * 2. 接收 native 层回调事件（错误、日志、SOCKET 保护）并转发到 Kotlin 层
 * 3. 驱动 VPN 连接生命周期（create → run → stop → close）
 *
 * SOCKET 保护回调的读写通过 synchronized 同步。
 */
@Keep
object VPNNative {
    /** SOCKET 保护回调，用于让 VPN 自身的 socket 不走 VPN 隧道 */
    private var socketProtectCallback: SocketProtectCallback? = null
    /** 各隧道独立的事件回调（按隧道句柄索引） */
    private val eventCallbacks = mutableMapOf<Long, EventCallback>()

    /**
     * The system loader is tried first. On any Throwable, ReLinker loads the library with a
     * VpnController as listener, so native calls made before that load finishes may fail.
     */
    init {
        // 加载 VPN 原生库（libvpnlib_native.so），系统加载失败时改用 ReLinker 异步加载
        try {
            System.loadLibrary("vpnlib_native")
        } catch (e: Throwable) {
            ReLinker.loadLibrary(ContextProvider.mContext, "vpnlib_native", VpnController())
        }
    }

    /* ------------------------------------------------------------------ *
     *  native 方法（Kotlin → C）
     * ------------------------------------------------------------------ */

    /**
     * 创建 VPN 隧道。
     * @param vpnServerAddr 服务器地址
     * @param vpnServerPort 服务器端口
     * @param vpnType VPN 类型
     * @param vpnFlag 协议标志
     * @param tcpCountMax TCP 连接数上限
     * @return 隧道句柄（handle）
     */
    private external fun create(vpnServerAddr: String, vpnServerPort: Int, vpnType: Int, vpnFlag: Int, tcpCountMax: Int): Long

    /** 启动隧道，绑定 VPN fd */
    external fun run(vpnHandle: Long, vpnFd: Int): Int

    /** 设置 session 令牌 */
    external fun setVPNToken(vpnHandle: Long, token: Long)

    /** 停止并清理隧道资源 */
    private external fun close(vpnHandle: Long)

    /** 添加防火墙规则：按 IP */
    external fun firewallAddIP(vpnHandle: Long, ip: String, type: Int)

    /** 添加防火墙规则：按域名（HTTP） */
    external fun firewallAddHttp(vpnHandle: Long, domain: String)

    /** 添加防火墙规则：按域名（HTTPS） */
    external fun firewallAddHttps(vpnHandle: Long, domain: String)

    /** 添加防火墙规则：按关键字封锁 BT */
    external fun firewallAddBT(vpnHandle: Long, keyword: String)

    /** 添加防火墙规则：按端口 */
    external fun firewallAddPort(vpnHandle: Long, port: Int, synCount: Int, period: Int)

    /* ------------------------------------------------------------------ *
     *  native 回调接口（C → Kotlin，@JvmStatic 暴露给 native 层直接调用）
     * ------------------------------------------------------------------ */

    /** native 层要求保护的 socket fd，交给回调保护其不走 VPN 隧道 */
    @JvmStatic
    fun onSocketProtectCallback(handle: Long, socketFd: Int) {
        // The lock prevents create or stop from swapping the callback while it is in use. When the
        // callback is null, the fd is left unprotected.
        synchronized(this) { socketProtectCallback?.protect(socketFd) }
    }

    /**
     * native 层错误回调。
     * errCode=1：在协程中交给会话处理
     * errCode=2：连接数超限，断开 VPN
     * errCode=9：忽略
     * errCode=其他：连接超时，断开 VPN
     */
    @JvmStatic
    fun onErrorCallback(handle: Long, errCode: Int) {
        (eventCallbacks[handle] as VPNSessionCallback?)?.apply {
            // Only handles present in eventCallbacks reach these branches. A callback that is not
            // a VPNSessionCallback fails the cast.
            when (errCode) {
                1 -> {
                    // Code 1 is handed to the session's own scope on IO, so this native callback
                    // thread does not run onNativeError.
                    session.launch(Dispatchers.IO) {
                        session.onNativeError(errCode)
                    }
                }
                2 -> {
                    VPNLogger.logError("VPNSession", "over max connected count, stop vpn.")
                    VpnServiceHelper.broadcastVpnDisable("too_many_connection")
                }
                9 -> {
                    VPNLogger.logError("VPNSession", "connect error ignored")
                }
                else -> {
                    VPNLogger.logError("VPNSession", "connect timeout, stop vpn.")
                    VpnServiceHelper.broadcastVpnDisable("vpn_server_abnormal")
                }
            }
        }
    }

    /** native 层日志打印回调 */
    @JvmStatic
    fun onLogCallback(handle: Long, log: String) {
        // Logs are written only for registered handles and are never saved.
        eventCallbacks[handle]?.let { VPNLogger.logDebug("VPNSession", arrayOf(log), false) }
    }

    /* ------------------------------------------------------------------ *
     *  公共 API（Kotlin → C）
     * ------------------------------------------------------------------ */

    /**
     * 创建 VPN 隧道。
     * @return handle；小于 0 或大于 10 时登记事件回调
     */
    fun create(
        vpnServerAddr: String,
        vpnServerPort: Int,
        vpnType: Int,
        onSocketProtectCallback: SocketProtectCallback,
        eventCallback: EventCallback
    ): Long {
        synchronized(this) { socketProtectCallback = onSocketProtectCallback }
        // The protocol flag 8 and the TCP limit of 250 are fixed for every tunnel.
        val handle = create(vpnServerAddr, vpnServerPort, vpnType, 8, 250)
        // Handles from 0 to 10 get no event callback, so their errors and logs are dropped by the
        // callbacks above.
        if (handle < 0 || handle > 10) {
            eventCallbacks[handle] = eventCallback
        }
        return handle
    }

    /** 停止隧道并清理资源 */
    fun stop(vpnHandle: Long, socketProtectCallback: SocketProtectCallback) {
        synchronized(this) {
            // The callback is cleared only if it is still the one this caller installed. A newer
            // tunnel's callback survives an older tunnel's stop.
            if (this.socketProtectCallback == socketProtectCallback) {
                this.socketProtectCallback = null
            }
        }
        // The handle is unregistered before close, so native callbacks that arrive during or after
        // close find no entry.
        eventCallbacks.remove(vpnHandle)
        close(vpnHandle)
    }

    /** 连接指定地址 */
    external fun connect(ip: String, port: Int, type: Int): Long

    /** 获取下行数据量 */
    external fun downLoadLen(): Int

    /** 获取上行数据量 */
    external fun upLoadLen(): Int
}
