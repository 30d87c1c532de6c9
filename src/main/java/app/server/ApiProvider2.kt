/*
 * Reaches the feedback backend through ApiConnectHelper. uploadFile sends a file and yields its
 * url, and feedback posts a signed form whose file_url can carry that url. Only one instance
 * exists, created lazily.
 */
package app.server

import alravio.free.vpn.proxy.base.vpn.Abc
import api.request.AppHelper
import api.request.RequestSigner
import java.io.File

/** The feedback backend: the attachment upload (its answer is the stored file's url) and the feedback form. */
class ApiProvider2 private constructor() {

    /**
     * The generic answer's data is cast to String?, and its success flag, error type and message
     * are copied into an ApiResult.
     */
    suspend fun uploadFile(file: File): ApiResult<String> =
        ApiConnectHelper.upload(Abc.getGdrv(AppHelper.isDebug), null, "", file, "upload") { it.optString("url") }
            .let { ApiResult(it.isSuccessful, it.data as String?, it.errorType, it.errorMessage) }

    suspend fun feedback(type: String, content: String, email: String, fileUrl: String): ServerResult {
        val params = RequestSigner.buildSignedQuery("feedback") {
            it.put("type", type).put("content", content).put("email", email).put("file_url", fileUrl)
        }
        return ApiConnectHelper.postSigned(Abc.getSk(AppHelper.isDebug), ServerRepository.buildHeaders(AppHelper.user?.token), params, "feedback", null)
    }

    companion object {
        @JvmStatic
        val instance: ApiProvider2 by lazy { ApiProvider2() }
    }
}
