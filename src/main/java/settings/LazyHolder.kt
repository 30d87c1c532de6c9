/*
 * Four fields share one Lazy, so the default store is resolved once, whichever name is read.
 */
package settings

import prefs.PreferenceStore

/** Lazy access to the app's default key-value store. */
object LazyHolder {
    /**
     * The three fields below alias this same Lazy.
     */
    @JvmField val lazyInstance: Lazy<PreferenceStore> = lazy { PreferenceStore.getInstance() }
    @JvmField val storeLazy: Lazy<PreferenceStore> = lazyInstance
    @JvmField val lazyValue: Lazy<PreferenceStore> = lazyInstance
    @JvmField val b: Lazy<PreferenceStore> = lazyInstance

    @JvmStatic
    fun getInstance(): PreferenceStore = lazyInstance.value
}
