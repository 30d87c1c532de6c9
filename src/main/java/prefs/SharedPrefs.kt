package prefs

import android.content.Context
import app.config.ConfigStore

/** A named key-value store (such as "Analytics_itop" or "debug_config"). */
class SharedPrefs(context: Context?, mode: Int, name: String) : PreferenceStore(name) {
    /**
     * context and mode are not used. prefs returns ConfigStore on every read, not the default
     * store.
     */
    companion object {
        /** The app's config store, where the socks proxy settings are written. */
        @JvmStatic
        val prefs: PreferenceStore
            get() = ConfigStore
    }
}
