/*
 * Serves the Binder side of Room's multi-instance invalidation service. Transaction 1 registers a
 * callback under a name and returns a new client id, transaction 2 unregisters it, and transaction
 * 3 forwards invalidated table names to the other clients sharing the sender's name. All three
 * share the service's callback list, client-name map and maxClientId. Each one synchronizes on
 * callbackList so that ids and names stay consistent. A client registers first, uses its returned
 * id for broadcasts, and unregisters at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package room

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import androidx.room.IMultiInstanceInvalidationCallback
import androidx.room.IMultiInstanceInvalidationService
import androidx.room.MultiInstanceInvalidationService

class InvalidationBinder(val service: MultiInstanceInvalidationService)  : Binder(),
    IInterface {
    init {
        // Attaching the descriptor lets queryLocalInterface return this object directly to callers
        // in the same process.
        attachInterface(this, IMultiInstanceInvalidationService.DESCRIPTOR)
    }

    override fun asBinder(): IBinder {
        return this
    }

    override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int
    ): Boolean {
        val descriptor: String = IMultiInstanceInvalidationService.DESCRIPTOR
        // Codes 1 to 3 lie in this range, so their Parcel must begin with the matching interface
        // token. If it does not, enforceInterface throws.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor)
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply!!.writeString(descriptor)
            return true
        }
        when (code) {
            // register a callback and return its client id
            1 -> {
                val b: IBinder? = data.readStrongBinder()
                val callback: IMultiInstanceInvalidationCallback? =
                    if (b == null) null else {
                        // A callback from the same process is used as is, while a remote one is
                        // wrapped in a proxy.
                        val iin: IInterface? = b.queryLocalInterface(IMultiInstanceInvalidationCallback.DESCRIPTOR)
                        if (iin != null && iin is IMultiInstanceInvalidationCallback) {
                            iin as IMultiInstanceInvalidationCallback
                        } else {
                            IMultiInstanceInvalidationCallback.Stub.asInterface(b)
                        }
                    }
                val descriptors = data.readString()
                var clientId = 0
                // A null name registers nothing and replies 0, which the caller can read as
                // failure.
                if (descriptors != null) {
                    val service = service
                    synchronized(service!!.callbackList) {
                        // Example: if maxClientId is 4, the new id is 5. If the list refuses the
                        // callback, maxClientId drops back to 4 and the reply is 0.
                        clientId = 1 + service.maxClientId
                        service.maxClientId = clientId
                        // The client id is stored as the callback's cookie, which broadcasts and
                        // onCallbackDied later read back.
                        val registered: Boolean = service.callbackList.register(callback!!, clientId)
                        if (registered) {
                            service.clientNames.put(clientId,descriptors)
                        } else {
                            service.maxClientId--
                            clientId = 0
                        }
                    }
                }
                // The reply is written as the exception header and then the id, and the caller
                // reads it in that same order.
                reply!!.writeNoException()
                reply.writeInt(clientId)
                return true
            }
            // unregister a callback
            2 -> {
                val b: IBinder? = data.readStrongBinder()
                val callback: IMultiInstanceInvalidationCallback? =
                    if (b == null) null else {
                        val iin: IInterface? = b.queryLocalInterface(IMultiInstanceInvalidationCallback.DESCRIPTOR)
                        if (iin != null && iin is IMultiInstanceInvalidationCallback) {
                            iin as IMultiInstanceInvalidationCallback
                        } else {
                            IMultiInstanceInvalidationCallback.Stub.asInterface(b)
                        }
                    }
                // The binder identifies the entry to remove from the callback list, while the id
                // removes the name entry.
                val clientId = data.readInt()
                val service = service
                synchronized(service.callbackList) {
                    service.callbackList.unregister(callback!!)
                    service.clientNames.remove(clientId)
                }
                reply!!.writeNoException()
                return true
            }
            // notify the other clients with the same name of invalidated tables
            3 -> {
                val clientId = data.readInt()
                // If the Parcel holds a null array, the double-bang throws.
                val tables: Array<String?> = data.createStringArray()!!
                val service = service
                synchronized(service.callbackList) {
                    val descriptor: String? = service.clientNames.get(clientId)
                    if (descriptor != null) {
                        // beginBroadcast must always be matched by finishBroadcast, which is why
                        // that call sits in finally.
                        val count: Int = service.callbackList.beginBroadcast()
                        try {
                            for (i in 0 until count) {
                                val targetClientId: Int = service.callbackList.getBroadcastCookie(i) as Int
                                val targetDescriptor: String? = service.clientNames.get(targetClientId)
                                // Example: clients 1 and 2 are named "a" and client 3 is named
                                // "b". A call from client 1 notifies only client 2, never the
                                // sender.
                                if (clientId != targetClientId && descriptor == targetDescriptor) {
                                    // A RemoteException from one dead client is ignored, so the
                                    // remaining clients are still notified.
                                    try {
                                        val callback: IMultiInstanceInvalidationCallback =
                                            service.callbackList.getBroadcastItem(i)
                                        callback.onInvalidation(tables)
                                    } catch (ignored: RemoteException) {
                                    }
                                }
                            }
                        } finally {
                            service.callbackList.finishBroadcast()
                        }
                    }
                }
                // Unlike codes 1 and 2, this branch writes nothing to the reply.
                return true
            }
            else -> {
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags)
            }
        }
    }
}
