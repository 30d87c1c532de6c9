package app.dialog2

/** The listeners told when an update check finds no update; one shared registry. */
class UpdateListenerRegistry {
    val listeners = ArrayList<Any>()

    companion object {
        // Created once on first access, under a lock, and shared by all callers.
        val lazyDefault = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpdateListenerRegistry() }
    }
}
