/*
 * Collects the string error codes, several of them with Chinese comments, and isKnownErrorType
 * tells whether a string matches one of them by reading the object's own public fields through
 * reflection, so a const added here counts as known without further changes.
 */
package alravio.free.vpn.proxy.base.api

import androidx.annotation.Keep
import java.lang.reflect.Modifier

@Keep
object ErrorType {
    const val NETWORK_EXCEPTION = "network_exception"

    const val UNKNOWN_ORIGIN = "unknown_origin"

    /**未登录*/
    const val NOT_LOGIN = "not_login"

    /**地区限制*/
    const val REGION_RESTRICTION = "region_restriction"

    const val UNKNOWN_ERROR = "unknown_error"

    /**未找到可用的服务器*/
    const val NO_AVAILABLE_SERVER = "no_available_server"

    /**请求参数有误*/
    const val BAD_REQUEST = "bad_request"

    const val BAD_TOKEN = "bad_token"

    /**帐户类型无效*/
    const val BAD_ACCOUNT_TYPE = "bad_account_type"

    /**邮箱无效*/
    const val BAD_EMAIL = "bad_email"

    /**邮箱Code码无效*/
    const val BAD_EMAIL_CODE = "bad_email_code"

    /**邮箱格式错误*/
    const val EMAIL_FORMAT_ERROR = "email_format_error"

    const val BAD_PASSWORD = "bad_password"

    /**邮箱被占用*/
    const val EMAIL_OCCUPIED = "email_occupied"

    /**连接设备数已达上限*/
    const val MAX_CONNECT = "max_connect"

    /**已达设备注册上限*/
    const val MAX_REGISTER = "max_register"

    /**账户已被锁定*/
    const val ACCOUNT_LOCKED = "account_locked"

    /**无效订单*/
    const val BAD_ORDER = "bad_order"

    /**该订单已经被邮箱绑定*/
    const val ORDER_BOUND = "order_bound"

    /**该邮箱已经绑定订单了*/
    const val EMAIL_BOUND_ORDER = "email_bound_order"

    /**订单已过期*/
    const val ORDER_EXPIRED = "order_expired"

    /**订单不存在*/
    const val ORDER_NOT_EXIST = "order_not_exist"

    /**设备连接至该国家超限*/
    const val MK_VIP_MAX_CONNECT = "mk_vip_max_connect"

    /**不在支持的服务器地区可用域名内*/
    const val NOT_DOMAIN_USED = "not_domain_used"
    /**VIP已购买过期，无法享受该服务*/
    const val MK_VIP_EXPIRED = "mk_vip_expired"

    const val MK_VIP_NOT_IN_COUNTRY = "mk_vip_not_in_country"

    /**客户端时间不在服务器容许的时间差范围内*/
    const val TIME_GAP_MAX = "time_gap_max"

    /** 错误邀请码 */
    const val INVALID_INVITATION_CODE = "invalid_invitation_code"
    /** 过时邀请码 */
    const val OVERDUE_INVITATION_CODE = "overdue_invitation_code"

    /**
     * 判断错误类型是否是已知类型
     * @param errType 错误类型
     * @return 是否是已知类型
     */
    internal fun isKnownErrorType(errType: String): Boolean {
        // Each const val is a public static field, so field.get(null) yields its string; the
        // object's INSTANCE field is also public but holds ErrorType, which never equals a String.
        // Matching is exact: "bad_token" gives true, "BAD_TOKEN" false.
        val fields = ErrorType::class.java.declaredFields
        return fields.any { field ->
            Modifier.isPublic(field.modifiers) && field.get(null) == errType
        }
    }
}
