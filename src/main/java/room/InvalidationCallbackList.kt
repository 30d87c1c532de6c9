package room

import android.os.RemoteCallbackList
import androidx.room.MultiInstanceInvalidationService

class InvalidationCallbackList(val service: MultiInstanceInvalidationService) :
    RemoteCallbackList<InvalidationCallback>() {
    override fun onCallbackDied(callback: InvalidationCallback, cookie: Any?) {
        // The cookie is the client id given at registration. Removing it keeps a dead client from
        // being matched later.
        service.l.remove(cookie as Int)
    }
}
