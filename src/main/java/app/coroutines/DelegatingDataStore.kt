package app.coroutines

import app.datastore.DataStore
import app.flow.DataStoreFlow

class DelegatingDataStore(val delegate: DataStore) : DataStore {
    override suspend fun updateData(block: suspend (Scope) -> ScopeRef): ScopeRef {
        // Every update is routed through updatePreferences, so each stored result gets frozen.
        return delegate.updateData { currentData ->
            updatePreferences(currentData, block)
        }
    }

    /**
     * Reads go straight to the delegate unchanged.
     */
    override fun getData(): DataStoreFlow = delegate.getData()
}
