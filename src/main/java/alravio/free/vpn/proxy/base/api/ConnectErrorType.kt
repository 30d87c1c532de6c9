/*
 * Holds the string codes for failed connection attempts; network_exception, region_restriction and
 * unknown_error equal the same-named codes in ErrorType.
 */
package alravio.free.vpn.proxy.base.api

import androidx.annotation.Keep

@Keep
object ConnectErrorType {
    const val NETWORK_EXCEPTION = "network_exception"
    const val SERVER_LOAD_ERROR = "server_load_error"
    const val SERVER_CONNECT_FAIL = "server_connect_fail"
    const val TOKEN_ERROR = "token_error"
    const val VPN_TOKEN_ERROR = "vpn_token_error"
    const val REGION_RESTRICTION = "region_restriction"
    const val LOCAL_ABNORMAL = "local_abnormal"
    const val UNKNOWN_ERROR = "unknown_error"
}
