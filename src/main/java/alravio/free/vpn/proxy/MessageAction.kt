/*
 * Gathers the action strings the message bus uses as event names; each value is the shared event
 * prefix, then ACTION_ and a suffix. Being const vals, they are copied into calling code at
 * compile time, so a changed value takes effect only once callers are rebuilt.
 */
package alravio.free.vpn.proxy

/**
 * Listeners match on the string value alone, so two constants with equal text would trigger each
 * other's listeners.
 */
object MessageAction {

    const val CLICK_CONNECT = "com.syretor.android.message.event.ACTION_CLICK_CONNECT"
    const val UPDATE_FAVORITES_LIST = "com.syretor.android.message.event.ACTION_UPDATE_FAVORITES_LIST"
    const val UPDATE_SERVER_FAVORITES_LIST = "com.syretor.android.message.event.ACTION_UPDATE_SERVER_FAVORITES_LIST"
    /**
     * These four VPN state actions are separate events; nothing here orders them, so listeners
     * must not assume one arrives before another.
     */
    const val VPN_IS_CONNECTED = "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED"
    const val VPN_IS_DISCONNECTED = "com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED"
    const val VPN_IS_CONNECTING = "com.syretor.android.message.event.ACTION_VPN_IS_CONNECTING"
    const val VPN_IS_DISCONNECTING = "com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTING"
    /**
     * Same text as the literal setPurchase sends when no user is logged in, so listeners
     * registered for this constant receive that event.
     */
    const val ON_BAD_TOKEN = "com.syretor.android.message.event.ACTION_ON_BAD_TOKEN"
    const val NOTIFY_USER_INFO_CHANGE = "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE"
    const val CLICK_SERVER_LIST_ITEM = "com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM"
    const val GET_MESSAGE_SUCCESS = "com.syretor.android.message.event.ACTION_GET_MESSAGE_SUCCESS"
    const val GET_SERVER_LIST_SUCCESS = "com.syretor.android.message.event.ACTION_GET_SERVER_LIST_SUCCESS"
    const val CLICK_SMART_ITEM = "com.syretor.android.message.event.ACTION_CLICK_SMART_ITEM"
    const val WEB_BILLING_PAGE_BACK = "com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz"
    const val RECONNECT_VPN = "com.syretor.android.message.event.ACTION_RECONNECT_VPN"
    const val NETWORK_SOLUTION_CHANGED = "com.syretor.android.message.event.ACTION_NETWORK_SOLUTION_CHANGED"
    const val TRANSLATION_UP_SIGNUP = "com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP"
    const val ON_BIND_SUCCESS_TO_MAIN = "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN"
    const val ON_BIND_SUCCESS = "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS"
    const val FEEDBACK_SUCCESS = "com.syretor.android.message.event.ACTION_FEEDBACK_SUCCESS"
    const val RESULT_PAGE_BACK = "com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK"
    const val NOTIFY_LOGIN_FAIL = "com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL"
    const val ON_RELOAD_VPN_LIST = "com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST"
    const val ON_CHECK_APP_UPDATE = "com.syretor.android.message.event.ACTION_ON_CHECK_APP_UPDATE"
    const val LUCKY_DRAW_BACK = "com.syretor.android.message.event.ACTION_LUCKY_DRAW_BACK"
    /**
     * The value spells RE_LOGIN with an extra underscore, unlike the constant name; code sending
     * the literal must use the value's spelling.
     */
    const val ON_RELOGIN_ACCOUNT = "com.syretor.android.message.event.ACTION_ON_RE_LOGIN_ACCOUNT"
    const val ORDER_BINDING_REQUIRES_LOGIN = "com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN"
    const val ON_SIGN_OUT_RELOAD_VPN_LIST = "com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST"
    const val UPDATE_USER_TYPE = "com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE"
}
