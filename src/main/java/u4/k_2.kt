/*
 * Copies the map of the first value emitted by settings.a.b() into a new f0.c_2 and passes it to
 * n_2.a.
 */
package u4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

final class k_2(private val settings: n_2) {
    suspend fun invoke(scope: CoroutineScope) {
        val flow = settings.a.b()
        val result = flow.first() as f0.c_2
        n_2.a(settings, f0.c_2(result.a().toMutableMap(), true))
    }
}
