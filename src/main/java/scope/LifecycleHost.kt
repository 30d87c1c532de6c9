package scope

/** What a fragment coroutine is tied to: its lifecycle owner. */
typealias LifecycleHost = androidx.lifecycle.LifecycleOwner
