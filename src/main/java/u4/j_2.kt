/*
 * Resolves a sampling rate from two settings sources and exposes a suspend refresh of the second
 * source. The constructor builds both fields. Field a is built from the app's context. Field b is
 * built from the background dispatcher, the installations API, the app info, a fetcher created on
 * the blocking dispatcher, and a DataStore delegated on the context.
 */
package u4

import android.content.Context
import android.os.Bundle
import s4.G_2
import s4.u_2
import kotlin.coroutines.CoroutineContext

class j_2(
    firebaseApp: C3.h_2,
    blockingDispatcher: CoroutineContext,
    backgroundDispatcher: CoroutineContext,
    firebaseInstallationsApi: i4.d_2
) {
    @JvmField
    val a: f3.c_2

    @JvmField
    val b: d_2

    // Local override wins, then the remote configs; values outside [0, 1] are ignored.
    fun a(): Double {
        val metadata = a.l as Bundle
        val f: Double? = if (metadata.containsKey("firebase_sessions_sampling_rate")) {
            metadata.getDouble("firebase_sessions_sampling_rate")
        } else {
            null
        }
        if (f != null) {
            if (f >= 0.0 && f <= 1.0) {
                return f
            }
        }
        val f2: Double? = b.b().b.b
        if (f2 != null) {
            if (f2 >= 0.0 && f2 <= 1.0) {
                return f2
            }
        }
        // Reached when neither value is present or in range. For example, an override of 1.5 with
        // no remote value gives 1.0.
        return 1.0
    }

    suspend fun b() {
        b.c()
    }

    companion object {
        private val Context.dataStore by I4.a_2.u(u_2.b, q4.c_2(g.c))
    }

    init {
        firebaseApp.a()
        val context: Context = firebaseApp.a
        val appInfo = G_2.a(firebaseApp)
        val localOverrideSettings = f3.c_2(context)
        val fetcher = H4.b_2(appInfo, blockingDispatcher)
        val remoteSettings =
            d_2(backgroundDispatcher, firebaseInstallationsApi, appInfo, fetcher, context.dataStore)
        this.a = localOverrideSettings
        this.b = remoteSettings
    }
}
