/*
 * Holds the preferences and an optional key set for a migration.
 */
package prefs.migration

import android.content.SharedPreferences

class MigrationParams(
    val prefs: SharedPreferences,
    val keys: Set<Any?>?,
)
