package prefs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.syretor.android.framework.ContextProvider
import com.tencent.mmkv.MMKV

/**
 * Key-value store on an MMKV file. The app calls the setters both as (key, value) and as (value, key), so
 * both forms are here. The companion holds the app's default store.
 */
open class PreferenceStore(val name: String) {
    /**
     * The store is opened on first access. MMKV must already be initialized, or mmkvWithID throws.
     */
    val sharedPreferences: SharedPreferences by lazy { MMKV.mmkvWithID(name) }

    fun getInt(key: String, defValue: Int): Int = sharedPreferences.getInt(key, defValue)
    fun getLong(key: String, defValue: Long): Long = sharedPreferences.getLong(key, defValue)
    fun getBoolean(key: String, defValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defValue)
    fun getString(key: String, defValue: String?): String? = sharedPreferences.getString(key, defValue)
    fun getStringSet(key: String, defValue: Set<String>?): Set<String>? = sharedPreferences.getStringSet(key, defValue)

    /**
     * apply() returns nothing and reports no failure.
     */
    fun putInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()
    /**
     * Value-first form of putInt(key, value).
     */
    fun putInt(value: Int, key: String) = putInt(key, value)
    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()
    fun putLong(value: Long, key: String) = putLong(key, value)
    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
    fun putBoolean(value: Boolean, key: String) = putBoolean(key, value)
    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()
    fun putStringSet(key: String, value: Set<String>?) = sharedPreferences.edit().putStringSet(key, value).apply()
    /**
     * record and save are the value-first putInt and putLong.
     */
    fun record(value: Int, key: String) = putInt(key, value)
    fun save(value: Long, key: String) = putLong(key, value)
    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()

    /**
     * Split tunnelling mode: 0 off, 1 all apps, 2 all but the chosen apps, 3 only the chosen apps. Its own key: the
     * connect reads "split_tunneling" of this store as a time (a Long).
     */
    var mode: Int
        get() = getInt("split_tunneling_mode", 0)
        set(value) = putInt("split_tunneling_mode", value)

    /**
     * Getter and setter of mode for Java callers; the key is "split_tunneling_mode", not
     * "split_tunneling".
     */
    fun getSplitMode(): Int = mode
    fun setSplitMode(value: Int) {
        mode = value
    }

    /** The package names chosen for split tunnelling. */
    fun putStringSet(packageNames: Set<String>) = putStringSet("apps_packageNames", packageNames)

    /** The split mode under the name the main screen's start-up gives it (1: all apps, after the chosen apps are cleared). */
    fun markFlag(value: Int) = setSplitMode(value)

    /** The language the user picked in the app ("" while none), as LanguageActivity saves it. */
    fun getLanguage(): String =
        ContextProvider._context?.getSharedPreferences("app_language_config", Context.MODE_PRIVATE)
            ?.getString("language_code", "") ?: ""

    companion object {
        /**
         * Created on first use on the MMKV file "default_prefs". Every accessor below returns this
         * same instance.
         */
        private val defaultStore by lazy { PreferenceStore("default_prefs") }

        /** Width in dp of the design the layouts were drawn for; [init] scales the density to it. */
        @JvmField
        var designWidth = 0

        /**
         * All of these accessor names return the one default store.
         */
        @JvmStatic fun getInstance(): PreferenceStore = defaultStore
        @JvmStatic fun get(): PreferenceStore = defaultStore
        @JvmStatic fun getPrefs(): PreferenceStore = defaultStore
        @JvmStatic fun preferences(): PreferenceStore = defaultStore
        @JvmStatic fun prefs(): PreferenceStore = defaultStore
        @JvmStatic fun getDefault(): PreferenceStore = defaultStore
        @JvmStatic fun getPreferences(): PreferenceStore = defaultStore

        /** The subscription's free trial days, as the account tab shows them. */
        @JvmStatic fun trialDays(): Int = billing.TrialHelper.freeTrialDays()

        /** The text for this device's language ("language" or "language_country") in a server map of language to text, else the English one, else "". */
        @JvmStatic
        fun normalize(texts: Map<*, *>): String {
            // Only "language_country" or bare "language" is tried, then "en". For example, de-DE
            // looks up "de_de" and never tries "de".
            val locale = java.util.Locale.getDefault()
            // The country is lowercased but the language is not. A locale with no country uses the
            // language alone.
            val lang = if (locale.country.isEmpty()) locale.language else locale.language + "_" + locale.country.lowercase(java.util.Locale.US)
            // A missing key or a null value falls back to "en", and failing that to "".
            return (texts[lang] ?: texts["en"])?.toString() ?: ""
        }

        /** Scales the display density so the screen is [designWidth] dp wide. */
        @JvmStatic
        fun init(context: Context, resources: Resources) {
            // A designWidth of 0 (the default) or less leaves the metrics untouched, which also
            // avoids dividing by zero.
            if (designWidth <= 0) return
            val metrics = resources.displayMetrics
            // For example, 1080 px wide with designWidth 360 gives density 3.0 and densityDpi 480.
            val density = metrics.widthPixels.toFloat() / designWidth
            // The font-scale ratio must be read before density is overwritten; otherwise the
            // user's font size setting is lost.
            val fontScale = metrics.scaledDensity / metrics.density
            metrics.density = density
            metrics.scaledDensity = density * fontScale
            // The value is truncated, so 2.75 * 160 gives 440.
            metrics.densityDpi = (density * 160).toInt()
        }

        /**
         * Same as init.
         */
        @JvmStatic
        fun setup(context: Context, resources: Resources) = init(context, resources)

        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            val res = context.resources
            // This looks up the system dimen by name, and id 0 means there is none, giving 0. The
            // height is returned whether or not a bar is shown.
            val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }

        /** True when the activity's window draws a navigation bar at the bottom of the screen. */
        @JvmStatic
        fun hasNavigationBarBackground(activity: Activity): Boolean {
            // With no window or decor view yet, the answer is false.
            val decor = activity.window?.decorView ?: return false
            // A missing view counts as no bar, and so does one that is not VISIBLE.
            val bar = decor.findViewById<android.view.View>(android.R.id.navigationBarBackground)
            return bar != null && bar.visibility == android.view.View.VISIBLE
        }

        /** The free-trial length in days: the trial of the type 3 product, as the guide shows it, else 3. */
        @JvmStatic
        fun getFreeTrialDays(): Int =
            app.holder.LazyHolder.products.firstOrNull { it.product.productType == 3 }?.product?.trialDay ?: 3
    }
}
