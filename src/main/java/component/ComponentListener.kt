package component

import java.util.Locale

/** Told by the application when the user changes the app's language. */
interface ComponentListener {
    /**
     * Called with the locale the user just picked.
     */
    fun onLanguageChanged(newLocale: Locale)
}
