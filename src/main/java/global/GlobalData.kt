package global

import api.request.AppHelper
import app.data.DeviceInfo
import app.data.SyncInfo
import app.data.UserInfo
import app.data.VPNServerCache

/**
 * The connect flow's view of the process-wide state AppHelper holds (user, sync info, VPN token, server
 * lists), plus what the current connect attempt reports.
 */
object GlobalData {
    /**
     * These getters read AppHelper on every access. Each is null while AppHelper holds none.
     */
    val userInfo: UserInfo? get() = AppHelper.user
    val config: SyncInfo? get() = AppHelper.userData
    val vpnToken: DeviceInfo? get() = AppHelper.deviceInfo
    val serverList: VPNServerCache? get() = AppHelper.vpnServerCache

    /** The city of the server being connected. */
    var cityName: String = ""

    /**
     * One object reused across attempts. Its fields keep the last attempt's values until
     * overwritten.
     */
    val connectReport = ConnectReport()

    /** Where the current connect attempt goes, for its success or failure report. */
    class ConnectReport {
        var serverIp: String = ""
        var serverPort: Int = 0
        var countryName: String = ""
        var groupId: String = ""
        var cityName: String = ""
        var serverId: String = ""
    }
}
