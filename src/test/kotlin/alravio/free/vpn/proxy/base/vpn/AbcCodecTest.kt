/*
 * Checks the Abc codec against BackendStandIn's own encode, decode and SHA-256. transform(0)
 * encodes a URL-encoded JSON query, which the server decodes back unchanged. digest puts the
 * encoded text's hex hash and a dot in front of it. transform(1) decodes a server reply. The URL
 * builders take their base from the abc.backend system property, which is set only for those two
 * calls.
 */
package alravio.free.vpn.proxy.base.vpn

import android.net.Uri
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** Every backend call signs its query with Abc.transform + Abc.digest and reads replies with transform(1). */
@RunWith(RobolectricTestRunner::class)
class AbcCodecTest {
    @Test
    fun signedQueryAndReplyRoundTripWithTheBackend() {
        val query = "data=" + Uri.encode(JSONObject().put("email", "ann@example.org").toString())
        val enc = Abc.transform(0, query)
        assertEquals(BackendStandIn.sha256Hex(enc) + "." + enc, Abc.digest(enc))
        assertEquals(query, BackendStandIn.decode(enc))
        // The ü checks that non-ASCII text survives the reply's decoding.
        val reply = "{\"status\":\"ok\",\"data\":{\"city\":\"Zürich\"}}"
        assertEquals(reply, Abc.transform(1, BackendStandIn.encode(reply)))
        System.setProperty("abc.backend", "http://127.0.0.1:1")
        try {
            assertEquals("http://127.0.0.1:1/api/emailLogin", Abc.f(false))
            assertEquals("http://127.0.0.1:1/api/getVPNServerList", Abc.getInstance().getAk(false))
        } finally {
            // Cleared in finally so the property never reaches later tests.
            System.clearProperty("abc.backend")
        }
    }
}
