package inject

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import billing.BillingManager
import app.billing.ProductInfo
import billing.PurchaseErrorTask
import billing.PurchaseResultTask
import billing.PurchaseSuccessTask
import billingutil.BillingResults
import callbacks.PurchaseCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import components.ComponentFactory
import container.ComponentContainer
import coroutines.CoroutineLauncher as Builders
import deferred.DeferredHandler
import deferred.ValueProvider
import dispatch.MainDispatcherHolder
import encoding.JsonEncoding
import events.EncodableEvent
import eventstore.StoreFunction
import executors.DirectExecutor
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService
import priority.PriorityMapping
import purchasetasks.PurchaseTask
import shape.AbsoluteCornerSize
import shape.ClampedCornerSize
import shape.CornerSize
import shape.CornerSizeOperator
import transition.ListenerNotification
import transition.Transition
import transition.TransitionListener
import transport.PayloadTransformer
import transportmodel.TransportContext

// One class serving several callback roles; the behaviour is chosen by type.
class ComponentHolder(@JvmField val type: Int) : StoreFunction,
    ListenerNotification,
    DeferredHandler,
    ComponentFactory,
    OnFailureListener,
    CornerSizeOperator,
    PayloadTransformer {
    override fun onFailure(exception: Exception) {
    }

    private fun noOp(provider: ValueProvider) {
    }

    /**
     * Type 10 ignores the provider; every other type reads the value and then always throws
     * ClassCastException.
     */
    override fun handle(provider: ValueProvider) {
        when (type) {
            10 -> {
                return
            }

            else -> {
                provider.get()
                // the provided value cannot be used here
                throw ClassCastException()
            }
        }
    }

    /**
     * Types 11 to 14 and 28 have their own results; every other type falls through to
     * TransportRegistrar.b.
     */
    override fun create(container: ComponentContainer?): Any {
        when (type) {
            11 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            12 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            13 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            14 -> return DirectExecutor
            28 -> return TransportRegistrar.c(container)
        }
        return TransportRegistrar.b(container);
    }

    override fun notifyListener(listener: TransitionListener, transition: Transition, reversed: Boolean) {
        // Types 5 to 8 map to start, end, cancel and pause; every other type, including 4, signals
        // resume.
        when (type) {
            5 -> {
                listener.onTransitionStart(transition)
            }

            6 -> {
                listener.onTransitionEnd(transition)
            }

            7 -> {
                listener.onTransitionCancel(transition)
            }

            8 -> {
                listener.onTransitionPause()
            }

            else -> {
                listener.onTransitionResume()
            }
        }
    }

    /**
     * Type 4 expects a SQLiteDatabase and returns a list of TransportContext; every other type
     * expects an EncodableEvent and returns UTF-8 JSON bytes.
     */
    override fun apply(input: Any?): Any {
        return when (type) {
            4 -> {
                val cursor: Cursor = (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls<String>(0)
                )
                val arrayList = ArrayList<Any?>()
                // The finally block closes the cursor even when a row fails to convert, for
                // example on bad Base64.
                try {
                    // DISTINCT plus the join with events means only contexts that still have
                    // events are returned, each once.
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                        val string = cursor.getString(3)
                        val extras: ByteArray?
                        if (string == null) {
                            extras = null
                        } else {
                            // Flag 0 is Base64.DEFAULT, so extras are stored as standard Base64
                            // text.
                            extras = Base64.decode(string, 0)
                        }
                        builder.extras = extras
                        arrayList.add(builder.build())
                    }
                    arrayList
                } finally {
                    cursor.close()
                }
            }

            else -> {
                val event = input as EncodableEvent
                JsonEncoding.encoder.encode(event).toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    override fun transform(cornerSize: CornerSize): CornerSize {
        // Only absolute sizes are wrapped to clamp them; relative and other sizes pass through
        // unchanged.
        if (cornerSize is AbsoluteCornerSize) {
            return ClampedCornerSize(cornerSize.size)
        }
        return cornerSize
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        val responseCode = billingResult.a
        val manager = BillingManager.instance
        // Response code 0 is the billing OK code; anything else goes to the error branch.
        if (responseCode == 0) {
            // message built for logging; not written anywhere
            "purchases updated: result=" + BillingResults.describe(billingResult) + ", purchaseList=" + purchaseList?.size
            // With no purchase list, a waiting request still gets its result callback and is then
            // cleared.
            if (purchaseList == null) {
                val request = BillingManager.pendingRequest
                if (request != null) {
                    BillingManager.pendingRequest = null
                    Builders.launch(manager, MainDispatcherHolder.dispatcher, null, PurchaseResultTask(request, billingResult, null), 2)
                }
            } else {
                for (purchase: Purchase in purchaseList) {
                    // The pending request is read again on each loop pass, so once a purchase
                    // matches and clears it, later purchases are not matched to it.
                    val pending = BillingManager.pendingRequest
                    if (pending != null && purchase.a()
                            .contains((pending.product as ProductInfo).getProductId())
                    ) {
                        val dispatcher = MainDispatcherHolder.dispatcher
                        val task = PurchaseSuccessTask(pending, purchase, null)
                        Builders.launch(BillingManager.instance, dispatcher, null, task, 2)
                        BillingManager.pendingRequest = null
                    } else if (!purchase.c.optBoolean("acknowledged", true)) {
                        manager.launchTask(PurchaseTask(purchase, null, 1))
                    }
                }
            }
        } else {
            val error = BillingResults.toError(BillingResults.toResponse(billingResult), 3, null)
            // message built for logging; not written anywhere
            "onPurchasesUpdated: error info: $error"
            val request = BillingManager.pendingRequest
            var callback: PurchaseCallback? = null
            if (request != null) {
                callback = request.callback as PurchaseCallback?
            }
            // The pending request is always cleared on error, so a later update is never routed to
            // it.
            BillingManager.pendingRequest = null
            if (callback != null) {
                Builders.launch(manager, MainDispatcherHolder.dispatcher, null, PurchaseErrorTask(callback, error, null), 2)
            }
        }
    }
}
