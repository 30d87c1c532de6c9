/*
 * Decides whether preferences should be migrated. The caller's predicate runs first, and only if
 * it returns true is the preferences file checked for any key to migrate.
 */
package prefs.migration

import android.content.Context
import action.MigrationAction
import util.SharedPrefsFactory

internal class SharedPreferencesMigration(
    private val context: Context,
    private val sharedPreferencesName: String,
    keysToMigrate: Set<String>,
    private val shouldRunMigration: suspend Any?.() -> Boolean,
    private val migrate: MigrationAction,
) {
    /**
     * The file is opened only on first use, so a false predicate never touches it.
     */
    private val sharedPrefs by lazy(SharedPrefsFactory(2, context, sharedPreferencesName))
    // A null key set means every key is migrated
    private val keysToMigrate: MutableSet<String>? =
        if (keysToMigrate === MigrationKeys.ALL) null else keysToMigrate.toMutableSet()
    /**
     * Example: with keys {a, b} and only b stored, the result is true. With a null set and an
     * empty file, it is false. An empty explicit set always gives false.
     */
    suspend fun shouldMigrate(currentData: Any?): Boolean {
        return if (!currentData.shouldRunMigration()) {
            false
        } else {
            if (keysToMigrate == null) {
                sharedPrefs.all.isNotEmpty()
            } else {
                val prefs = sharedPrefs
                if (keysToMigrate.isEmpty()) {
                    false
                } else {
                    keysToMigrate.any { prefs.contains(it) }
                }
            }
        }
    }
}
