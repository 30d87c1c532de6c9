/*
 * Pairs a coroutine Mutex with a SessionSubscriber that may be assigned later.
 */
package app.session

import com.google.firebase.sessions.api.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(
    val mutex: Mutex,
    var subscriber: SessionSubscriber? = null,
)
