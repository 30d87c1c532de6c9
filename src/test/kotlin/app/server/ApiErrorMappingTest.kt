/*
 * Checks how ApiConnectHelper turns a RequestResult into an outcome. handleSuccess parses "ok"
 * bodies through a lambda and maps error types. handleFailure reports transport errors as
 * network_exception but keeps an error type carried in a body.
 */
package app.server

import alravio.free.vpn.proxy.base.vpn.Abc
import app.download2.DownloadBuilder
import app.request.BaseRequest
import app.request.RequestResult
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiErrorMappingTest {

    /**
     * successful is true only when there is no error. A body is passed through Abc.transform(0,
     * ...) before it is stored, and a null body stays null.
     */
    private fun response(body: String?, error: Throwable? = null) =
        RequestResult("http://127.0.0.1/api", "POST", DownloadBuilder(5, "http://127.0.0.1/api", "POST").build() as BaseRequest,
            error, body?.let { Abc.transform(0, it) }).apply { successful = error == null }

    @Test
    fun okResponsesAreParsedAndErrorsMapped() {
        // The lambda receives the data object, so ok.data becomes its "url" value.
        val ok = ApiConnectHelper.handleSuccess(response("""{"status":"ok","data":{"url":"u"}}"""), "m", "", true) { it.getString("url") }
        assertTrue(ok.isSuccessful)
        assertEquals("u", ok.data)

        fun error(type: String) = ApiConnectHelper.handleSuccess(
            response("""{"status":"fail","error":{"type":"$type","message":"msg"}}"""), "m", "", true, null)
        assertEquals("bad_token", error("bad_token").errorType)
        // a clock too far from the server's is handled as a bad token
        assertEquals("bad_token", error("time_gap_max").errorType)
        val unknown = error("no_such_type")
        assertFalse(unknown.isSuccessful)
        // Error types the mapping does not know, and bodies that are not JSON, both end as
        // unknown_error.
        assertEquals("unknown_error", unknown.errorType)
        assertEquals("unknown_error", ApiConnectHelper.handleSuccess(response("not json"), "m", "", true, null).errorType)
    }

    @Test
    fun transportFailuresAreNetworkExceptions() {
        val failed = ApiConnectHelper.handleFailure(response(null, IOException("refused")), "m", "", true)
        assertEquals("network_exception", failed.errorType)
        val refused = ApiConnectHelper.handleFailure(
            response("""{"error":{"type":"bad_password","message":"x"}}""").apply { successful = false }, "m", "", true)
        assertEquals("bad_password", refused.errorType)
    }
}
