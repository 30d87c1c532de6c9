/*
 * Reads and writes typed values in one preferences DataStore through suspend calls. The store is
 * built once, on the first get or put, from the application context. Its file is named after
 * names[0], so names must hold at least one entry, and the SharedPreferences file of every name is
 * migrated into it. Each getter reads the current snapshot and falls back to its default when the
 * key is absent. Each setter runs one edit for its key.
 */
package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.syretor.android.framework.ContextProvider
import kotlinx.coroutines.flow.first

/**
 * A preferences DataStore named after the first of [names]; the SharedPreferences files of all the
 * names are migrated into it on first use.
 */
open class ConfigRepository(private val names: Array<String>) {
    /**
     * The synchronized lazy builds a single DataStore per repository even under concurrent first
     * calls, since DataStore allows only one active instance per file in a process.
     */
    private val store: DataStore<Preferences> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val context = ContextProvider.mContext
        PreferenceDataStoreFactory.create(
            migrations = names.map { SharedPreferencesMigration(context, it) },
            produceFile = { context.preferencesDataStoreFile(names[0]) }
        )
    }

    /**
     * first() takes one snapshot of the data flow instead of collecting it, so a call suspends
     * only until the current values are available.
     */
    private suspend fun <T> read(key: Preferences.Key<T>, defaultValue: T): T = store.data.first()[key] ?: defaultValue

    private suspend fun <T> write(key: Preferences.Key<T>, value: T) {
        store.edit { it[key] = value }
    }

    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean = read(booleanPreferencesKey(key), defaultValue)
    suspend fun getInt(key: String, defaultValue: Int): Int = read(intPreferencesKey(key), defaultValue)
    suspend fun getLong(key: String, defaultValue: Long): Long = read(longPreferencesKey(key), defaultValue)
    suspend fun getString(key: String, defaultValue: String): String = read(stringPreferencesKey(key), defaultValue)
    suspend fun getStringSet(key: String, defaultValue: Set<String>): Set<String> = read(stringSetPreferencesKey(key), defaultValue)
    /**
     * readValue is another name for getStringSet with the same key and default.
     */
    suspend fun readValue(key: String, defaultValue: Set<String>): Set<String> = getStringSet(key, defaultValue)

    /**
     * Each put suspends until DataStore has applied and persisted the edit; a later get in the
     * same coroutine sees the new value.
     */
    suspend fun putBoolean(key: String, value: Boolean) = write(booleanPreferencesKey(key), value)
    suspend fun putInt(key: String, value: Int) = write(intPreferencesKey(key), value)
    suspend fun putLong(key: String, value: Long) = write(longPreferencesKey(key), value)
    suspend fun putString(key: String, value: String) = write(stringPreferencesKey(key), value)
    suspend fun putStringSet(key: String, value: Set<String>) = write(stringSetPreferencesKey(key), value)
}
