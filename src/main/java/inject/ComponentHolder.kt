/*
 * One int-keyed class answers callback interfaces for Firebase components, the data transport
 * library, Material shapes, transitions and Play Billing, and each method switches on type to pick
 * its behaviour. In create, types 11 to 14 build executors and every other type builds a transport
 * factory. notifyListener maps 5 to 8 and a default onto transition events. apply with type 4
 * reads transport contexts, and with any other type encodes session events. onPurchasesUpdated
 * routes billing results through BillingConnector's single pending purchase, which is the only
 * state shared between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package inject

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.content.Context
import android.util.Base64
import app.billing.AcknowledgePurchase
import app.billing.BillingConnector
import app.billing.DelegateInvoker
import app.billing.OperationResult
import app.billing.PurchaseResultHandler
import app.billing.acknowledgePurchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.launch
import support.BillingHelper
import androidx.transition.Transition

// One class serving several callback roles; the behaviour is chosen by type.
// The package-private SQLiteEventStore.Function and Transition.TransitionNotification it also served are
// left out of its supertypes: a class outside their packages cannot load with them.
class ComponentHolder(@JvmField val type: Int) : Transformer<Any?, Any>,
    Deferred.DeferredHandler<Any?>,
    ComponentFactory<Any>,
    OnFailureListener,
    ShapeAppearanceModel.CornerSizeUnaryOperator {
    override fun onFailure(exception: Exception) {
    }

    private fun noOp(provider: Provider<Any?>) {
    }

    /**
     * Type 10 returns without reading the provider.
     */
    override fun handle(provider: Provider<Any?>) {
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
     * Types 11 to 13 return Firebase's shared scheduled executors, read from ExecutorsRegistrar,
     * and 14 returns its UI executor. Any other type needs a non-null container that holds a
     * Context for the transport factory below.
     */
    override fun create(container: ComponentContainer?): Any {
        when (type) {
            11 -> return executor("BG_EXECUTOR").get() as ScheduledExecutorService
            12 -> return executor("BLOCKING_EXECUTOR").get() as ScheduledExecutorService
            13 -> return executor("LITE_EXECUTOR").get() as ScheduledExecutorService
            14 -> return UiExecutor.INSTANCE
        }
        // TransportRegistrar's factories: the transport runtime for the app's context, with the CCT
        // destination (type 28) or its legacy one.
        TransportRuntime.initialize(container!!.get(Context::class.java))
        // initialize runs before getInstance, so the runtime exists by the time a factory is
        // requested.
        return TransportRuntime.getInstance().newFactory(if (type == 28) CCTDestination.INSTANCE else CCTDestination.LEGACY_INSTANCE);
    }

    /** ExecutorsRegistrar's package-private executor [name], which only its own package may read directly. */
    private fun executor(name: String) = ExecutorsRegistrar::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(null) as com.google.firebase.components.Lazy<*>

    /**
     * Type 5 reports start, 6 end, 7 cancel, 8 pause, and every other type resume.
     */
    fun notifyListener(listener: Transition.TransitionListener, transition: Transition, reversed: Boolean) {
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
                listener.onTransitionPause(transition)
            }

            else -> {
                listener.onTransitionResume(transition)
            }
        }
    }

    /**
     * Type 4 expects an open SQLiteDatabase and returns a list of TransportContext. Any other type
     * expects a SessionEvent and returns its encoding as UTF-8 bytes.
     */
    override fun apply(input: Any?): Any {
        return when (type) {
            4 -> {
                // The join keeps a context only where some event references its _id, and distinct
                // makes each such context appear once.
                val cursor: Cursor = (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls<String>(0)
                )
                val arrayList = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        // The stored integer priority is mapped back to its Priority value through
                        // PriorityMapping.
                        builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                        val string = cursor.getString(3)
                        val extras: ByteArray?
                        if (string == null) {
                            extras = null
                        } else {
                            // Extras are stored as Base64 text and decoded here with default
                            // flags. A NULL column leaves extras null.
                            extras = Base64.decode(string, 0)
                        }
                        builder.setExtras(extras)
                        arrayList.add(builder.build())
                    }
                    // The finally block closes the cursor both after the list is returned and when
                    // reading a row throws.
                    arrayList
                } finally {
                    cursor.close()
                }
            }

            else -> {
                val event = input as SessionEvent
                SessionEvents.SESSION_EVENT_ENCODER.encode(event).toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    /**
     * An absolute corner size is rewrapped as a ClampedCornerSize built from the same pixel value.
     * Relative and other corner sizes pass through unchanged.
     */
    override fun apply(cornerSize: CornerSize): CornerSize {
        if (cornerSize is AbsoluteCornerSize) {
            return ClampedCornerSize(cornerSize.cornerSize)
        }
        return cornerSize
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        val manager = BillingConnector
        // Response code 0 is BillingClient's OK. On success, a null list means no purchase
        // arrived, so any pending request is cleared and answered through PurchaseResultHandler on
        // the main dispatcher.
        if (responseCode == 0) {
            // message built for logging; not written anywhere
            "purchases updated: result=" + billingResult + ", purchaseList=" + purchaseList?.size
            if (purchaseList == null) {
                val request = BillingConnector.pendingPurchase
                if (request != null) {
                    BillingConnector.pendingPurchase = null
                    CoroutineLauncher.launch(manager, DispatcherHolder.mainDispatcher, null, PurchaseResultHandler(request, billingResult), 2)
                }
            } else {
                // A purchase whose products include the pending product id is acknowledged through
                // AcknowledgePurchase together with that request. The request is then cleared, so
                // later purchases in the same list cannot match it. Other purchases that are not
                // yet acknowledged are acknowledged directly with BillingConnector's client, and
                // purchases already acknowledged are skipped.
                for (purchase: Purchase in purchaseList) {
                    val pending = BillingConnector.pendingPurchase
                    if (pending != null && purchase.products
                            .contains(pending.product.getProductId2())
                    ) {
                        val dispatcher = DispatcherHolder.mainDispatcher
                        val task = AcknowledgePurchase(pending, purchase)
                        CoroutineLauncher.launch(BillingConnector, dispatcher, null, task, 2)
                        BillingConnector.pendingPurchase = null
                    } else if (!purchase.isAcknowledged) {
                        manager.launch { acknowledgePurchase(BillingConnector.billingClient, purchase)(this) }
                    }
                }
            }
        } else {
            // On any non-zero code the billing result is normalized and turned into an error
            // result, which is handed to the pending request's callback if there is one.
            val error = BillingHelper.errorResult(BillingHelper.normalizeBillingResult(billingResult), 3, null)
            // message built for logging; not written anywhere
            "onPurchasesUpdated: error info: $error"
            val request = BillingConnector.pendingPurchase
            var callback: (suspend (OperationResult, BillingClient?) -> Unit)? = null
            if (request != null) {
                callback = request.callback
            }
            // The pending request is cleared even when it has no callback, so a failed purchase
            // never stays pending.
            BillingConnector.pendingPurchase = null
            if (callback != null) {
                CoroutineLauncher.launch(manager, DispatcherHolder.mainDispatcher, null, DelegateInvoker(callback, error), 2)
            }
        }
    }
}
