package app.session

import N3.Subscriber
import U5.Mutex

/**
 * Pairs a mutex with a subscriber that starts as null.
 */
data class Dependency(
    val mutex: Mutex,
    var subscriber: Subscriber? = null,
)
