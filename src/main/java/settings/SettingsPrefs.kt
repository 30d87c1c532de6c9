package settings

import prefs.PreferenceStore

/** The settings the user picks (server category, split tunnelling), kept in the app's default store. */
object SettingsPrefs {
    /**
     * The store is fetched on every read, not held here as LazyHolder holds it.
     */
    @JvmStatic
    val instance: PreferenceStore
        get() = PreferenceStore.getInstance()
}
