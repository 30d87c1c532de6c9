/*
 * Wraps the Android MeasurementManager so its callback-based calls can be awaited from coroutines.
 * Each call suspends and passes Runnable::run as the executor, so the result callback runs on
 * whatever thread delivers it. The coroutine then resumes through asOutcomeReceiver with either
 * the result or the error.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementManagerWrapper(context: Context) {

    /**
     * The property is declared non-null, so construction throws if getSystemService returns null
     * on a device without this service.
     */
    val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /**
     * A null inputEvent registers an event source, and a non-null one registers a click source.
     */
    suspend fun registerSource(uri: Uri,inputEvent:InputEvent?){
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(uri,inputEvent, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    suspend fun registerTrigger(uri:Uri){
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(uri, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            kotlin.reflect.jvm.internal.a_2.d()
            throw NullPointerException()
        }
    }

    /**
     * Resumes with the status integer that the platform reports for the measurement API.
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(Runnable::run, continuation.asOutcomeReceiver())
    }

    suspend fun registerWebSources(request: WebSourcesRequest) {
        suspendCancellableCoroutine<Any> {
            kotlin.reflect.jvm.internal.a_2.l()
            throw NullPointerException()
        }
    }

    suspend fun registerWebTriggers(request: WebTriggersRequest) {
        suspendCancellableCoroutine<Any> {
            kotlin.reflect.jvm.internal.a_2.m()
            throw NullPointerException()
        }
    }

}
