/*
 * Copies the given preferences into a new mutable instance, runs the suspending block on that copy
 * and returns it, leaving the source unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class MutableMapCopyLambda(private val block: suspend (MutablePreferences) -> Unit) {
  suspend operator fun invoke(current: Preferences): MutablePreferences = MutablePreferences(current.asMap().toMutableMap(), false).also { block(it) }
}
