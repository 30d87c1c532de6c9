package app.config

import prefs.PreferenceStore

/** The app's config store: values from the remote config and the app's own settings. */
object ConfigStore : PreferenceStore("config") {
    /**
     * Every accessor returns this same object; they differ only in the name callers use.
     */
    @JvmField val instance: ConfigStore = this
    @JvmStatic val prefs: ConfigStore get() = this
    @JvmStatic val preferences: ConfigStore get() = this
    @JvmStatic val remoteConfig: ConfigStore get() = this

    @JvmStatic fun getInstance(): ConfigStore = this

    /** The country code of the current network, set by the region check ("" before it ran). */
    @JvmStatic fun getCountryCode(): String = getString("current_country_code", "") ?: ""

    /**
     * Same value as getCountryCode, so it is also "" before the region check ran.
     */
    @JvmStatic fun country(): String = getCountryCode()
}
