/*
 * Sets or removes one key in the given f0.c_2, then passes that same instance, with settings, to
 * n_2.a.
 */
package u4

final class m_2(private val value: Any?, private val pref: f0.f_2, private val settings: n_2) {
    suspend fun invoke(session: f0.c_2) {
        // A null value removes the key.
        if (value != null) {
            session.d(pref, value)
        } else {
            session.b()
            session.a.remove(pref)
        }
        n_2.a(settings, session)
    }
}
