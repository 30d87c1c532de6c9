/*
 * Turns a RequestConfig into one OkHttp Call and turns the finished Response into a RequestResult.
 * createCall picks a shared client from a synchronized registry by matching client settings,
 * builds headers and a body for the chosen method, then stores the Call in `call`. It throws if a
 * call is already stored, so detachCall must clear it before another one is built. execute resets
 * `canceled` before running, and buildResult copies status, headers and the cancel flag into the
 * result and closes the response. restoreHeaders can overwrite the shared headers map with the
 * headers of a redirected request.
 */
package app.request

import app.download.executeCall
import app.http.ClientHolder
import com.syretor.android.framework.utils.DeviceUtils
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseRequest(val config: RequestConfig) : ClientHolder {

    /**
     * Insertion-ordered, so headers are added in the order they were put; it outlives a single
     * call, so extra headers and the User-Agent are merged into whatever it already holds.
     */
    val headers: MutableMap<String, String> = LinkedHashMap()
    /**
     * Volatile so a cancel flag set on another thread is seen by buildResult on the IO thread;
     * execute sets it back to false at the start of each run.
     */
    @Volatile var canceled = false
    var tag: String? = null
    /**
     * Set only by createCall and cleared only by detachCall; while it is non-null, createCall
     * refuses to build another call.
     */
    var call: Call? = null

    abstract fun parseResponse(response: Response): RequestResult

    fun createCall(): Call {
        if (call != null) throw IllegalStateException("The call has already been executed.")
        // 复用配置相同的客户端，没有则新建并缓存
        val clients = ClientWrapper.registry
        // Search and insert run under one lock on the registry, so callers that lock it cannot
        // both miss and add a client for the same settings; two configs that differ only in url
        // match and share the first client found.
        val wrapper = synchronized(clients) {
            clients.firstOrNull { (it as ClientWrapper).config.isSameAs(config) } as ClientWrapper?
                ?: ClientFactory.create(config).also { clients.add(it) }
        }
        val client = wrapper.client
        val req = config

        val builder = Request.Builder()
        val url = req.url
        // An empty URL fails with IllegalArgumentException before any header or body work is done.
        require(url.isNotEmpty()) { "URL cannot be empty" }
        builder.url(url)

        // 合并额外 Header 到 headers map
        req.extraHeaders?.let { headers.putAll(it) }

        // 补加 UserAgent（如果外面没加）
        if (!headers.keys.map { it.lowercase() }.contains("user-agent")) {
            // The key check ignores case, so a caller's "user-agent" stops a second spelling from
            // being added; an empty device string adds nothing.
            DeviceUtils.getUserAgent().takeIf { it.isNotEmpty() }?.let { headers["User-Agent"] = it }
        }

        // headers(...) replaces everything on the builder in one step, while addHeader appends
        // each entry to what the builder already has.
        if (req.useBulkHeaders) {
            builder.headers(headers.toHeaders())
        } else {
            headers.forEach { (k, v) -> builder.addHeader(k, v) }
        }

        // Form fields, when non-empty, win over `body` for every method that takes one; an empty
        // map counts as absent.
        when (req.method) {
            "DOWNLOAD" -> {
                // GET or POST (自定义)
                val fields = req.formFields
                // DOWNLOAD is sent as POST when it has form fields or a body, and as GET
                // otherwise.
                if (fields != null && fields.isNotEmpty()) {
                    val form = FormBody.Builder()
                    fields.forEach { (k, v) -> form.add(k, v) }
                    builder.post(form.build())
                } else {
                    val body = req.body
                    if (body != null) builder.post(body) else builder.get()
                }
            }
            "GET" -> builder.get()
            "POST" -> {
                val fields = req.formFields
                if (fields != null && fields.isNotEmpty()) {
                    val form = FormBody.Builder()
                    fields.forEach { (k, v) -> form.add(k, v) }
                    builder.post(form.build())
                } else {
                    // 如果既没有 body 也没有 formFields，则回退为空 RequestBody
                    val body = req.body
                    // OkHttp's builder rejects POST, PUT and PATCH without a body, so
                    // EMPTY_REQUEST is sent when neither fields nor body are set.
                    builder.post(body ?: EMPTY_REQUEST)
                }
            }
            "PUT" -> {
                val fields = req.formFields
                if (fields != null && fields.isNotEmpty()) {
                    val form = FormBody.Builder()
                    fields.forEach { (k, v) -> form.add(k, v) }
                    builder.put(form.build())
                } else {
                    val body = req.body
                    builder.put(body ?: EMPTY_REQUEST)
                }
            }
            "PATCH" -> {
                val fields = req.formFields
                if (fields != null && fields.isNotEmpty()) {
                    val form = FormBody.Builder()
                    fields.forEach { (k, v) -> form.add(k, v) }
                    builder.patch(form.build())
                } else {
                    val body = req.body
                    builder.patch(body ?: EMPTY_REQUEST)
                }
            }
            "DELETE" -> {
                // OkHttp DELETE 允许 body = null
                val fields = req.formFields
                if (fields != null && fields.isNotEmpty()) {
                    val form = FormBody.Builder()
                    fields.forEach { (k, v) -> form.add(k, v) }
                    builder.delete(form.build())
                } else {
                    // okhttp will accept null body for DELETE
                    builder.delete(req.body)
                }
            }
            "UPLOAD" -> {
                // Form fields become text parts, then each file becomes a part named by its key,
                // with the file's own name as filename and typed application/octet-stream.
                val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
                req.formFields?.forEach { (k, v) -> multipart.addFormDataPart(k, v) }
                // 把 fileParts 列表中的每个文件作为一个表单部分加入
                val media = "application/octet-stream".toMediaType()
                // fileParts must be non-null for UPLOAD; a null list throws NullPointerException
                // here, after the headers were already merged.
                req.fileParts!!.forEach { (key, file) ->
                    val requestBody = if (req.progressCallback == null) file.asRequestBody(media) else {
                        ProgressRequestBody(file.asRequestBody(media)) { delta -> onProgress(delta) }
                    }
                    multipart.addFormDataPart(key, file.name, requestBody)
                }
                builder.post(multipart.build())
            }
            else -> throw IllegalStateException("unsupported request method: ${req.method}")
        }

        // A tag is taken from the shared pool when one is queued, otherwise a random UUID is made;
        // it is kept in `tag` and also attached to the OkHttp request.
        tag = tagPool.poll() ?: UUID.randomUUID().toString()
        builder.tag(tag)
        val c = client.newCall(builder.build())
        // Storing the call before returning is what makes a second createCall throw.
        call = c
        return c
    }

    /**
     * Does nothing by default; receives upload byte counts per chunk from ProgressRequestBody, so
     * a subclass that wants totals must add them up.
     */
    open fun onProgress(progress: Long) {}

    // Runs the call on the IO dispatcher and reads the response into a result; a failure becomes the result's error.
    override suspend fun execute(): RequestResult = withContext(Dispatchers.IO) {
        // Reset first so a cancel from an earlier run does not mark this run's result as canceled.
        canceled = false
        executeCall()(this)
    }

    /**
     * Hands back the stored call and clears the field so createCall may build a new one; returns
     * null when nothing was built.
     */
    open fun detachCall(): Call? {
        val call = call
        this.call = null
        return call
    }

    fun restoreHeaders(response: Response) {
        // Only a response that came from neither the network nor the cache is examined, and only
        // its priorResponse supplies the headers.
        val priorResponse = response.takeIf { it.networkResponse == null && it.cacheResponse == null }
            ?.priorResponse

        if (priorResponse != null) {
            val headers = priorResponse.request.headers
            // Cleared first, so the map ends up holding only the prior request's headers; a name
            // sent twice keeps only its last value.
            this.headers.clear()
            headers.forEach {
                this.headers[it.first] = it.second
            }
        }
    }

    companion object {

        /**
         * Shared by every request; createCall takes tags from it when any are queued.
         */
        val tagPool = ConcurrentLinkedQueue<String>()

        /**
         * A result is built even without a response, and then only url, method, error and tag are
         * set, while successful and canceled stay false.
         */
        fun buildResult(
            request: BaseRequest,
            response: Response?,
            error: Throwable? = null,
            tag: String? = null,
        ) = RequestResult(
            request.config.url,
            request.config.method,
            request,
            error,
            tag = tag,
        ).also { result ->
            val canceled = request.canceled
            response?.also {
                result.successful = it.isSuccessful
                // A canceled run drops its error, so the result reads as canceled rather than
                // failed, and isSuccess is still false through the flag.
                result.canceled = canceled
                if (canceled) {
                    result.error = null
                }

                result.headers.clear()
                try {
                    // Values are grouped by name so repeated headers survive: two Set-Cookie lines
                    // "a" and "b" give ["a", "b"] under one key.
                    it.headers.forEach { pair ->
                        result.headers.getOrPut(pair.first) {
                            arrayListOf()
                        }.add(pair.second)
                    }
                } catch (error: Exception) {
                    // If copying throws, the error is printed and the result keeps whatever
                    // headers were copied before it.
                    error.printStackTrace()
                }

                result.code = it.code
                result.message = it.message
                result.protocol = it.protocol.toString()
                // url and method come from the response's own request, so after followed redirects
                // they describe the last hop rather than the config.
                result.url = it.request.url.toString()
                result.method = it.request.method
            }

            // The response is closed whatever happened above, and a failure while closing is
            // swallowed.
            runCatching {
                response?.close()
            }
        }

    }
}
