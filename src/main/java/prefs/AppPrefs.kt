package prefs

/** The app's default key-value store under the name the connect path and the main screen use. */
object AppPrefs {
    /**
     * This is the same default store as PreferenceStore.getInstance().
     */
    @JvmStatic
    fun get(): PreferenceStore = PreferenceStore.getInstance()

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = get().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = get().putBoolean(key, value)
}
