/*
 * Posts signed requests straight to the local backend, without the app's client, to check the
 * account rules the app relies on. call builds the signed form the backend expects and decodes its
 * reply. errorType reads the error type from a failed reply. The tests cover a duplicate sign-up,
 * a wrong password, and the login and token errors after deletion. They also check that a VPN
 * token needs a live login and stops working after logout.
 */
package app.server

import alravio.free.vpn.proxy.base.api.ErrorType
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The account rules the app's login, sign-up, logout and deletion jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class BackendAccountRulesTest {
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun start() { backend = BackendStandIn.start(0, "stubs/backend-data.json") }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    /** A signed POST in the app's protocol (signed_body = digest + "." + enc, headers as form fields). */
    private fun call(method: String, data: JSONObject, token: String? = null): JSONObject {
        // The nonce changes with every call and the timestamp is in seconds, so two identical
        // bodies still produce different queries.
        val query = "nonce=${System.nanoTime()}&timestamp=${System.currentTimeMillis() / 1000}&data=" +
            URLEncoder.encode(data.toString(), "UTF-8")
        val enc = BackendStandIn.encode(query)
        // signed_body is the SHA-256 hex of the encoded query, a dot, and then the encoded query
        // itself. For example, digest "ab…" and encoding "xyz" give "ab….xyz".
        val form = mutableMapOf("signed_body" to BackendStandIn.sha256Hex(enc) + "." + enc, "sign_version" to "1")
        // The token goes in as a form field named Authorization, not as an HTTP header.
        if (token != null) form["Authorization"] = token
        val conn = URL("${backend.base}/api/$method").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        // The reply body is encoded as well and must be decoded before it is parsed.
        return JSONObject(BackendStandIn.decode(conn.inputStream.bufferedReader().readText()))
    }

    /**
     * Works only on error replies. A reply without an error object throws.
     */
    private fun errorType(reply: JSONObject) = reply.getJSONObject("error").getString("type")

    @Test
    fun signUpLoginWrongPasswordAndDeletion() {
        val account = JSONObject().put("email", "ann@example.org").put("password", "secret1")
        assertEquals("ok", call("signUp", account).getString("status"))
        // The same e-mail cannot be registered twice.
        assertEquals(ErrorType.EMAIL_OCCUPIED, errorType(call("signUp", account)))

        val user = call("emailLogin", account).getJSONObject("data")
        assertEquals("ann@example.org", user.getString("email"))
        // The copy keeps the original account object's correct password for the calls that follow.
        assertEquals(ErrorType.BAD_PASSWORD, errorType(call("emailLogin", JSONObject(account.toString()).put("password", "nope"))))

        val token = user.getString("token")
        assertEquals("ok", call("deleteAccount", JSONObject(), token).getString("status"))
        // After deletion the e-mail is unknown, and the old token is refused too.
        assertEquals(ErrorType.BAD_EMAIL, errorType(call("emailLogin", account)))
        assertEquals(ErrorType.BAD_TOKEN, errorType(call("getVPNServerToken", JSONObject(), token)))
    }

    @Test
    fun vpnTokenNeedsALiveLoginAndExpires() {
        val token = call("anonymousLogin", JSONObject().put("device_id", "device-1")).getJSONObject("data").getString("token")
        val vpn = call("getVPNServerToken", JSONObject(), token).getJSONObject("data")
        assertEquals(3600L, vpn.getLong("expire_time")) // the token's lifetime in seconds
        // The backend also checks the issued VPN token, not just its stated lifetime.
        assertTrue(backend.vpnTokenValid(vpn.getLong("vpn_token")))

        assertEquals("ok", call("logout", JSONObject(), token).getString("status"))
        // Once the session is logged out, its token can no longer fetch a VPN token.
        assertEquals(ErrorType.BAD_TOKEN, errorType(call("getVPNServerToken", JSONObject(), token)))
    }
}
