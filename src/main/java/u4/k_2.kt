package u4

import M5.A_2
import P5.T_2

final class k_2(private val settings: n_2) {
    suspend fun invoke(scope: A_2) {
        val flow = settings.a.b()
        val result = T_2.g(flow) as f0.c_2
        // Settings receive a mutable copy of the stored map, not the map itself.
        n_2.a(settings, f0.c_2(result.a().toMutableMap(), true))
    }
}
