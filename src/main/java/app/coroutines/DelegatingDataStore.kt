/*
 * Wraps a preferences DataStore: reads pass straight through to the delegate's flow, while each
 * update runs the caller's transform inside the delegate's updateData via updatePreferences, which
 * freezes the returned preferences.
 */
package app.coroutines

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class DelegatingDataStore(val delegate: DataStore<Preferences>) : DataStore<Preferences> {
    override suspend fun updateData(block: suspend (Preferences) -> Preferences): Preferences {
        return delegate.updateData { currentData ->
            updatePreferences(currentData, block)
        }
    }

    override val data: Flow<Preferences> get() = delegate.data
}
