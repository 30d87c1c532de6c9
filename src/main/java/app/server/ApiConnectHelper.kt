/*
 * Sends signed API calls and file transfers, optionally through a local SOCKS5 relay, and turns
 * each reply into a ServerResult. postSigned, download and upload each build a DownloadBuilder,
 * pass it to executeWithProxy, then hand the RequestResult to handleSuccess or handleFailure.
 * Those two parse the JSON body, log a message trail and, for the checkServer method, report
 * failures to ProxyRegionChecker. fetch chains two download attempts and a final signed POST.
 * Proxy settings are read from ConfigStore preferences on every request, and Socks5Server2 is
 * started or stopped as a side effect.
 */
package app.server

import android.net.Uri
import api.request.AppHelper
import app.logger.toShortString
import app.region.check.ProxyRegionChecker
import app.region.check.SslConfigHolder
import app.request.RequestResult
import app.socks5.Socks5Server2
import app.util2.StorageDirs
import app.config.ConfigStore
import alravio.free.vpn.proxy.base.api.ErrorType
import alravio.free.vpn.proxy.base.vpn.Abc
import app.builder.RequestBuilder2
import app.download2.DownloadBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.zip.GZIPInputStream
import org.json.JSONObject

object ApiConnectHelper {

    // Callers reach the helper also as ApiConnectHelper.instance / getInstance(), postSigned as execute and post as request.
    @get:JvmName("instanceValue")
    val instance get() = this

    fun getInstance() = this

    suspend fun execute(url: String, headers: java.util.HashMap<String, String>?, data: String, methodName: String,
                        serverParser: ((JSONObject) -> Any?)?) = postSigned(url, headers, data, methodName, serverParser)

    suspend fun request(url: String, headers: java.util.HashMap<String, String>?, data: String, methodName: String) =
        post(url, headers, data, methodName)

    // socks代理开启且请求域名匹配时，启动本地socks5服务并通过它转发请求；否则停止本地socks5服务。
    suspend fun executeWithProxy(
        builder: RequestBuilder2,
        url: String,
    ): RequestResult {
        // Every request follows redirects and has no retry policy, so a failed attempt returns
        // straight to the caller; fetch does its own fallback across URLs instead.
        builder.config.followRedirects = true
        builder.config.retryPolicy = null
        if (!AppHelper.debugEnabled) { // 非调试模式下使用自定义的SSLSocketFactory
            val sslFactory = SslConfigHolder.instance.sslSocketFactory
            // In debug mode, or when SslConfigHolder has no factory, the builder keeps whatever
            // SSL factory it already had.
            if (sslFactory != null) {
                builder.config.sslSocketFactory = sslFactory
            }
        }
        val prefs = ConfigStore.preferences
        val key = "socks_proxy_enabled"
        val key1 = "socks_proxy_ip"
        val key2 = "socks_proxy_port"
        val checked = prefs.getBoolean(key, false)
        var proxy: Proxy? = null
        // The relay is used only when the toggle is on, the URL host equals the fixed API host, a
        // non-empty IP and a positive port are stored, and the started server reports a positive
        // local port; in every other case proxy stays null. With the toggle on but another host,
        // Socks5Server2 is neither started nor stopped.
        if (checked) {
            val host = Uri.parse(url).host
            if (host == "api.proxyservice.example") {
                val remoteIp = prefs.getString(key1, "") ?: ""
                val port = prefs.getInt(key2, 0)
                if (remoteIp.isEmpty() || port <= 0) {
                    Socks5Server2.stop()
                } else {
                    Socks5Server2.start(remoteIp, port)
                    // A null server gives 0 here, so the request goes out directly instead of
                    // through the relay.
                    val localPort = Socks5Server2.server?.localPort ?: 0
                    if (localPort > 0) {
                        proxy =
                            Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", localPort))
                        AppHelper.logDebug("ApiConnectHelper", "set proxy: $proxy")
                    }
                }
            }
        } else {
            Socks5Server2.stop()
        }
        // Assigning null also clears any proxy left on the builder from earlier configuration.
        builder.config.proxy = proxy
        val request = builder.build()
        return request.execute()
    }

    /**
     * Builds the failed ServerResult for a response the request layer did not mark successful. A
     * transport error yields network_exception. Otherwise the body is read as JSON with an error
     * object, and a type known to ErrorType is passed through, with time_gap_max reported as
     * bad_token. Anything else becomes unknown_error carrying the untransformed body as its
     * message. The free flag says whether the body goes through Abc.transform mode 1 first.
     */
    fun handleFailure(
        response: RequestResult,
        methodName: String,
        data: String,
        free: Boolean
    ): ServerResult {
        // The URI-decoded copy of data only feeds the log lines; if decoding throws, the raw
        // string is logged instead.
        var decode = data
        try {
            decode = Uri.decode(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val msg = mutableListOf(
            "method: $methodName-onFailure",
            "url: ${response.url}",
            "params: $decode",
        )
        // The response tag holds the body text; a null tag is treated as an empty body.
        val body = response.tag as String? ?: ""
        var decoded = body
        // Unlike handleSuccess, an empty body skips the transform. For example, with an empty body
        // and response.error null, JSONObject("") throws below and the result is unknown_error
        // with message "".
        if (body.isNotEmpty() && free) {
            try {
                decoded = Abc.transform(1, body)
            } catch (e: Exception) {
                msg.add("body: $body")
                msg.add("exception: ${e.toShortString()}")
                AppHelper.logError("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                if (methodName == "checkServer") {
                    ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
                }
                // A transform failure returns at once, with the exception rather than the response
                // as the last argument.
                return ServerResult(false, null, "unknown_error", e.toShortString(), e)
            }
        }
        msg.add("data: $decoded")
        msg.add("response: $response")
        val exception = response.error
        // A recorded transport error takes precedence over whatever body came back, so the body is
        // logged but never parsed.
        if (exception != null) {
            msg.add("exception: ${exception.toShortString()}")
            AppHelper.logWarn("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
            if (methodName == "checkServer") {
                ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
            }
            return ServerResult(
                false,
                null,
                "network_exception",
                exception.toShortString(),
                response
            )
        } else {
            try {
                val jsonObject = JSONObject(decoded)
                val errorJSON = jsonObject.getJSONObject("error")
                var type: String = errorJSON.getString("type")
                val message: String = errorJSON.getString("message")
                // Known types are returned after a warning log, and checkServer is reported here
                // too, unlike the matching branch in handleSuccess.
                if (ErrorType.isKnownErrorType(type)) {
                    AppHelper.logWarn("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                    if (methodName == "checkServer") {
                        ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
                    }
                    if ("time_gap_max" == type) {
                        // 服务端返回的时间和本地时间差距超过范围后，type为：time_gap_max
                        type = "bad_token"
                    }
                    return ServerResult(false, null, type, message, response)
                } else {
                    msg.add("error: unknown error type")
                }
            } catch (e: Exception) {
                msg.add("exception: ${e.toShortString()}")
            }
            // Reached for an unknown error type or any parsing exception, such as a missing error
            // object or a missing type field.
            AppHelper.logError("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
            if (methodName == "checkServer") {
                ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
            }
            return ServerResult(
                false,
                null,
                "unknown_error",
                body,
                response
            )
        }
    }

    /**
     * Interprets a response the request layer marked successful. The body must be JSON whose
     * status is "ok"; in that case serverParser, if given, receives the data object and its return
     * value becomes the payload. Any other status is read as an application error from the error
     * object. Exceptions from the transform, from JSON access or from serverParser itself all end
     * in unknown_error with the exception attached.
     */
    fun handleSuccess(
        response: RequestResult,
        methodName: String,
        data: String,
        free: Boolean,
        serverParser: ((JSONObject) -> Any?)?
    ): ServerResult {
        var decode = data
        try {
            decode = Uri.decode(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val msg = mutableListOf(
            "method: $methodName-onSuccess",
            "url: ${response.url}",
            "params: $decode",
        )
        var body = response.tag as String? ?: ""

        // The transform runs even on an empty body; free is false only for upload, whose reply is
        // parsed as it arrives.
        if (free) {
            try {
                body = Abc.transform(1, body)
            } catch (e: Exception) {
                msg.add("body: $body")
                msg.add("exception: ${e.toShortString()}")
                AppHelper.logError("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                if (methodName == "checkServer") {
                    ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
                }
                return ServerResult(false, null, "unknown_error", e.toShortString(), e)
            }
        }
        msg.add("data: $body")

        try {
            val jsonObject = JSONObject(body)
            val status = jsonObject.getString("status")
            if (status == "ok") {
                AppHelper.logDebug("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                // The data object is required only when a parser is supplied; without one, status
                // ok alone yields success with a null payload.
                val serverList = if (serverParser == null) {
                    null
                } else {
                    serverParser(jsonObject.getJSONObject("data"))
                }
                return ServerResult(true, serverList, "", "", null)
            } else {
                val errorJSON = jsonObject.getJSONObject("error")
                var type: String = errorJSON.getString("type")
                val message: String = errorJSON.getString("message")

                // A known type returns without notifying ProxyRegionChecker, even for checkServer;
                // only unknown types and exceptions reach it on this path.
                return if (ErrorType.isKnownErrorType(type)) {
                    if ("time_gap_max" == type) {
                        // 服务端返回的时间和本地时间差距超过范围后，type为：time_gap_max
                        type = "bad_token"
                    }
                    AppHelper.logWarn("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                    ServerResult(false, null, type, message, response)
                } else {
                    msg.add("error: unknown error type")
                    AppHelper.logError("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                    if (methodName == "checkServer") {
                        ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
                    }
                    ServerResult(
                        false,
                        null,
                        "unknown_error",
                        message,
                        response
                    )
                }
            }

        } catch (e: Exception) {
            // This catch also covers exceptions thrown by serverParser, so a parser failure
            // surfaces as unknown_error instead of propagating.
            msg.add("exception: ${e.toShortString()}")
            AppHelper.logError("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
            if (methodName == "checkServer") {
                ProxyRegionChecker.onHttpFailed(msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
            }
            return ServerResult(false, null, "unknown_error", e.toShortString(), e)
        }
    }

    suspend fun post(
        url: String,
        headers: java.util.HashMap<String, String>?,
        data: String,
        methodName: String,
    ): ServerResult = postSigned(url, headers, data, methodName, null)

    /**
     * Sends data as a signed form POST. The string goes through Abc.transform mode 0 and then
     * Abc.digest, and only that digest travels, in signed_body with sign_version 1; the raw data
     * is kept for logging. Entries of headers are added through addFormFields alongside them, and
     * the reply body is always given the mode 1 transform.
     */
    suspend fun postSigned(
        url: String,
        headers: java.util.HashMap<String, String>?,
        data: String,
        methodName: String,
        serverParser: ((JSONObject) -> Any?)?
    ): ServerResult {
        val params = HashMap<String, String>()
        val encode = Abc.transform(0, data)
        val digest = Abc.digest(encode)
        params["signed_body"] = digest
        params["sign_version"] = "1"
        val builder = DownloadBuilder(5, url, "POST")
        builder.config.formFields = params
        if (!headers.isNullOrEmpty()) {
            builder.addFormFields(headers)
        }
        // The connect timeout is in milliseconds, so 10000L allows 10 seconds.
        builder.config.connectTimeout = 10000L
        val response = executeWithProxy(builder, url)
        if (response.isSuccess) {
            return handleSuccess(response, methodName, data, true, serverParser)
        } else {
            return handleFailure(response, methodName, data, true)
        }
    }

    /**
     * Downloads a gzip-compressed payload into a temporary file, decompresses it, applies
     * Abc.transform mode 1 and parses the result. Unlike handleSuccess, the whole JSON object goes
     * to serverParser and no status field is checked. A failed transfer goes to handleFailure with
     * free set.
     */
    suspend fun download(
        url: String,
        data: String,
        methodName: String,
        serverParser: ((JSONObject) -> Any?)?,
    ): ServerResult {
        // 创建下载文件对象，用于保存下载的数据
        val destinationFile = File(StorageDirs.getAppDataDir(), "temp_file_$methodName")
        // 创建下载请求对象
        val builder = DownloadBuilder(2, url, "DOWNLOAD")
        // 设置下载文件对象
        builder.config.file = destinationFile
        // The file name depends only on methodName, so two calls with the same methodName write to
        // the same file.
        val response: RequestResult = executeWithProxy(builder, url)
        if (!response.isSuccess) {
            return handleFailure(response, methodName, data, true)
        }
        val msg =
            mutableListOf("method: $methodName-onSuccess", "url: $url", "params: $data")
        try {
            val serverListBytes: ByteArray = destinationFile.readBytes()
            // 下载内容为gzip压缩数据，先解压再解码
            val bArr: ByteArray? = if (serverListBytes.isNotEmpty()) {
                val input = serverListBytes.inputStream()
                val bArr = ByteArrayOutputStream()
                try {
                    val gzipStream = GZIPInputStream(input)
                    val buffer = ByteArray(256)
                    // Reads in 256-byte chunks until read returns -1. An IOException, including
                    // one from a body that is not gzip, ends the loop and keeps the bytes already
                    // written, so a non-gzip file yields an empty array rather than null.
                    while (true) {
                        val n: Int = gzipStream.read(buffer)
                        if (n < 0) {
                            break
                        }
                        bArr.write(buffer, 0, n)
                    }
                } catch (e: IOException) {
                }
                bArr.toByteArray()
            } else {
                // Only an empty file gives null, which leads to the "data is null" failure below.
                null
            }
            return if (bArr != null) {
                val serverListString =
                    Abc.transform(1, String(bArr, Charsets.UTF_8))
                msg.add("data: $serverListString")
                AppHelper.logDebug("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
                val serverList = if (serverParser == null) {
                    null
                } else {
                    val jsonObject = JSONObject(serverListString)
                    serverParser(jsonObject)
                }
                ServerResult(true, serverList, "", "", null)
            } else {
                msg.add("exception: data is null")
                AppHelper.logWarn("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n"))
                ServerResult(false, null, "unknown_error", "data is null", null)
            }
        } catch (exception: Exception) {
            msg.add("exception: ${exception.toShortString()}")
            AppHelper.logWarn("ApiConnectHelper", msg.joinToString(prefix = "\t\r\n", separator = "\r\n") )
            return ServerResult(false, null, "unknown_error", exception.toShortString(), exception)
        }
    }

    /**
     * Tries downloadUrl, then bakDownloadUrl, then the signed POST to urlPost. It returns the
     * first successful result or, if all fail, the POST result as it is. Only when both download
     * URLs are empty does it go straight to the POST; if either one is set, both download calls
     * run in order before the POST.
     */
    suspend fun fetch(
        downloadUrl: String,
        bakDownloadUrl: String,
        urlPost: String,
        headers: HashMap<String, String>?,
        data: String,
        methodName: String,
        serverParser: ((JSONObject) -> Any?)?,
    ): ServerResult {
        val shouldDownloadUrl = downloadUrl.isEmpty() && bakDownloadUrl.isEmpty()
        if (shouldDownloadUrl) { // 没有下载链接，直接POST请求
            val response = postSigned(urlPost, headers, data, methodName, serverParser)
            return response
        } else {
            val downloadResponse = download(downloadUrl, data, methodName, serverParser)
            if (downloadResponse.isSuccessful) return downloadResponse

            val backupResponse = download(bakDownloadUrl, data, methodName, serverParser)
            if (backupResponse.isSuccessful) return backupResponse

            val postResponse = postSigned(urlPost, headers, data, methodName, serverParser)
            return postResponse
        }
    }

    /**
     * Uploads filePath as a multipart part named file. headers are added as form fields and, when
     * body is non-empty, the same signed_body and sign_version pair that postSigned sends is added
     * too. The reply is handled with free false, so no Abc transform is applied to it, and body is
     * passed on only for logging.
     */
    suspend fun upload(
        url: String,
        headers: HashMap<String, String>?,
        body: String,
        filePath: File,
        methodName: String,
        serverParser: ((JSONObject) -> Any?)?
    ): ServerResult {
        val response = executeWithProxy(
            builder = DownloadBuilder(3, url, "UPLOAD").apply {
                val files = listOf(filePath)
                if (files.isEmpty()) {
                    throw IllegalArgumentException("upload file cannot empty")
                }
                config.fileParts = ArrayList(files.map { "file" to it })
                if (!headers.isNullOrEmpty()) {
                    addFormFields(headers)
                }
                if (body.isNotEmpty()) {
                    val params = HashMap<String, String>()
                    val encode = Abc.transform(0, body)
                    params["signed_body"] = Abc.digest(encode)
                    params["sign_version"] = "1"
                    addFormFields(params)
                }
            },
            url = url
            )
        if (response.isSuccess) {
            return handleSuccess(response, methodName, body, false, serverParser)
        } else {
            return handleFailure(response, methodName, body, false)
        }
    }
}
