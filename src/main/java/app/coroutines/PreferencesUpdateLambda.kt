/*
 * Runs an update transform on the current preferences and freezes its result; the transform must
 * return MutablePreferences or the cast throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun updatePreferences(currentPreferences: Preferences, block: suspend (Preferences) -> Preferences): Preferences {
    val result = block(currentPreferences)
    (result as MutablePreferences).freeze()
    return result
}
