/*
 * Keeps account settings on top of PrefsStore, storing account, password and user type under fixed
 * keys and returning an empty string or 0 when nothing is stored. One shared instance comes from a
 * synchronized lazy value, built once by DependencyFactory(9) and cast to AppConfig on each read.
 */
package app.location.db

import android.content.Context

import app.di.DependencyFactory
import prefs.PrefsStore
import user.UserSession

class AppConfig(context: Context, version: Int, name: String) :
    PrefsStore(context, version, name) {
    companion object {
        @JvmField
        val instanceLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyFactory(9))

        /**
         * If the lazy value is not an AppConfig, this cast throws ClassCastException on every
         * access.
         */
        val instance: AppConfig get() = instanceLazy.value as AppConfig
    }

    /** Callers write `AppConfig.instance()` as well as `AppConfig.instance`. */
    operator fun invoke(): AppConfig = this

    /** The stored e-mail is the account name. */
    var email: String
        get() = account
        set(value) {
            // Email and account share the user_account key, so setting either one changes both.
            account = value
        }

    var userType: Int
        get() = getInt("user_type", 0)
        set(value) {
            putInt("user_type", value)
        }

    @Volatile
    @JvmField
    var mDoResResetFail = 0

    @JvmField
    var mVSyncHelper: String? = null

    var account: String
        get() = getString("user_account", "") ?: ""
        set(value) {
            putString("user_account", value)
        }

    var password: String
        get() = getString("user_password", "") ?: ""
        set(value) {
            putString("user_password", value)
        }

    fun isLoggedIn(): Boolean {
        // A null userInfo makes the VIP check false, so this needs both the exact value 3 and a
        // VIP user.
        return mDoResResetFail == 3
                && UserSession.userInfo?.isVip() == true
    }
}
