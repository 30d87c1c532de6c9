package i18n

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The language the user picked in the app (SharedPreferences "app_language_config", key "language_code",
 * a language tag such as "en" or "zh-TW"), applied to contexts and resources.
 */
object LocaleUtils {
    /** The saved locale, or null while the user has picked none. */
    @JvmStatic
    fun getSavedLocale(context: Context): Locale? {
        val code = context.getSharedPreferences("app_language_config", Context.MODE_PRIVATE)
            .getString("language_code", null)
        // A null or empty code means none is picked. "zh-TW" gives language zh and country TW.
        return if (code.isNullOrEmpty()) null else Locale.forLanguageTag(code)
    }

    @JvmStatic fun readLocale(context: Context): Locale? = getSavedLocale(context)
    @JvmStatic fun getLocale(context: Context): Locale? = getSavedLocale(context)

    /** Makes [locale] the process default and saves it as the picked language. */
    @JvmStatic
    fun persistLocale(context: Context, locale: Locale) {
        // This changes the default only for this process. Existing contexts keep their resources.
        Locale.setDefault(locale)
        // toLanguageTag round-trips with forLanguageTag, e.g. zh_TW is saved as "zh-TW".
        context.getSharedPreferences("app_language_config", Context.MODE_PRIVATE).edit()
            .putString("language_code", locale.toLanguageTag()).apply()
    }

    /** A context whose resources use [locale]. */
    @JvmStatic
    fun wrapContext(context: Context, locale: Locale): Context {
        // Copies the configuration, so the given context's own one is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    @JvmStatic fun createLocaleContext(context: Context, locale: Locale): Context = wrapContext(context, locale)

    /** Switches the resources of [context] to [locale]. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context, locale: Locale) {
        val resources = context.resources
        val config = resources.configuration
        // Skips the update when locale is already the primary one.
        if (config.locales.size() > 0 && config.locales[0] == locale) return
        // Changes the live configuration object in place before pushing it back.
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    @JvmStatic fun updateLocale(context: Context, locale: Locale) = applyLocale(context, locale)
    @JvmStatic fun setLocale(context: Context, locale: Locale) = applyLocale(context, locale)

    /** One entry of the config's smart_list / smart_vip_list (VIP is set by the caller). */
    @JvmStatic
    fun parseSmartLocation(json: org.json.JSONObject): app.data.SmartLocation {
        // A missing array gives an empty list. Items are kept as raw JSON values.
        fun list(key: String): ArrayList<Any> = json.optJSONArray(key).let { a -> ArrayList((0 until (a?.length() ?: 0)).map { a!!.get(it) }) }
        // VIP is always false here.
        return app.data.SmartLocation(false, list("country_code"), json.optBoolean("is_support"), list("apps"), list("group_list"), json.optLong("id"))
    }
}
