package store

/**
 * The config entries that app.util4's getActiveConfigValue and getPrimaryConfigValue read: each entry's
 * info has a status (1 = active), a type and a value. Only those two readers use it; nothing in the
 * first commit adds entries, so they answer "3" (no entries).
 */
class ConfigStore {
    class Info(val status: Int, val type: Int, val value: Any?)

    class Entry(val info: Info)

    companion object {
        /**
         * This is typed Any, so callers cast it to ConfigStore.
         */
        @JvmField val lazyInstance: Lazy<Any> = lazy { ConfigStore() }

        /**
         * This is one ArrayList shared across instances; readers find it empty until entries are
         * added.
         */
        @JvmField val entries: MutableList<Entry> = ArrayList()
    }
}
