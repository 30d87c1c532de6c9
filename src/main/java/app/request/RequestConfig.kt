/*
 * Holds one request's target, client settings, body sources and callbacks. isSameAs compares only
 * the client settings, so configs with different URLs, methods, headers or bodies still count as
 * equal for client reuse.
 */
package app.request

import java.io.File
import java.net.Proxy
import javax.net.ssl.SSLSocketFactory
import okhttp3.Response
import okhttp3.RequestBody

class RequestConfig(val url: String, val method: String) {
    // 以下为构建 OkHttp 所需的配置
    var proxy: Proxy? = Proxy.NO_PROXY
    var connectTimeout: Long = 20_000L
    var readTimeout: Long = 20_000L
    var writeTimeout: Long = 20_000L
    var followRedirects: Boolean = false
    /**
     * Compared by value in isSameAs, so two configs each holding 5 to 5L match, while null matches
     * only null.
     */
    var retryPolicy: Pair<Int, Long>? = 5 to 5L
    var sslSocketFactory: SSLSocketFactory? = null

    // 以下为请求相关内容
    var extraHeaders: HashMap<String, String>? = null
    var useBulkHeaders: Boolean = false  // 是否用 Headers.of(...) 方式
    var formFields: HashMap<String, String>? = null
    var body: RequestBody? = null
    var fileParts: ArrayList<Pair<String, File>>? = null
    var file: File? = null

    // 回调、进度回调
    var responseCallback: ((RequestResult) -> Unit)? = null
    var errorCallback: ((Throwable) -> Unit)? = null
    var progressCallback: ((Long, Long) -> Unit)? = null

    // 用于缓存复用判断的“配置签名”方法
    fun isSameAs(other: RequestConfig): Boolean {
        // The default proxy is NO_PROXY, which does not equal null, so a config that sets proxy to
        // null gets a different client than one left at the default.
        return this.proxy == other.proxy &&
                this.connectTimeout == other.connectTimeout &&
                this.readTimeout == other.readTimeout &&
                this.writeTimeout == other.writeTimeout &&
                this.followRedirects == other.followRedirects &&
                this.retryPolicy == other.retryPolicy &&
                this.sslSocketFactory == other.sslSocketFactory
    }
}
