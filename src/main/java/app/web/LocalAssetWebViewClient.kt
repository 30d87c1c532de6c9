/*
 * Serves selected web resources from app assets instead of the network and routes mailto links to
 * an email app. For a request to a host in TRUSTED_HOSTS whose last path segment has an extension
 * in MIME_TYPES, shouldInterceptRequest opens assets/web/<path> and returns it as the response;
 * any other request, or a missing asset, falls through to default WebView loading. The newer error
 * and navigation callbacks are final and funnel into the older string-based overloads, which
 * subclasses implement or override.
 */
package app.web

import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import alravio.free.vpn.proxy.tools.IpCheckerActivity
import java.io.InputStream

abstract class LocalAssetWebViewClient(val mActivity: IpCheckerActivity) : WebViewClient() {
    val mAssets: AssetManager = this.mActivity.assets
    val loggingEnabled: Boolean = true
    val loadedUrls: MutableSet<String>? = null

    fun logMessage(message: String) {
        var message = message
        if (this.loggingEnabled) {
            message = "web_resource: " + message
            println(message)
        }
    }

    /**
     * Only main-frame failures reach the abstract handler; subresource errors are dropped.
     */
    final override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
        }
    }

    abstract override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)

    final override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url

        if (!TRUSTED_HOSTS.contains(url.host)) {
            // Logs only typed files on other hosts, which are then loaded normally.
            if (this.loggingEnabled && MIME_TYPES.containsKey(fileExtension(url.pathSegments.lastOrNull() ?: ""))) {
                this.logMessage("unHandle -> $url")
            }
            return super.shouldInterceptRequest(view, request)
        }

        val pathSegments = url.pathSegments
        var path = pathSegments.lastOrNull()?.toString() ?: ""
        var mimeType = fileExtension(path)

        val mime = MIME_TYPES[mimeType] ?: return super.shouldInterceptRequest(view, request)

        path = pathSegments.joinToString("/")

        val stream: InputStream? = try {
            // A missing asset throws here and becomes null, so the request goes to the network.
            mAssets.open("web/$path")
        } catch (e: Exception) {
            null
        }
        this.loadedUrls?.add(url.toString())


        if (stream == null) logMessage("unDownload -> $url")
        else logMessage("loadFromLocale -> /$path($url)")

        return if (stream != null) WebResourceResponse(mime, "UTF-8", stream) else super.shouldInterceptRequest(view, request)
    }

    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return shouldOverrideUrlLoading(view, request.url.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("mailto:")) {
            val i = Intent("android.intent.action.SENDTO")
            i.setData(Uri.parse("mailto:"))
            // The address is the text after "mailto:" (7 characters), trimmed, with any query part
            // kept as it is.
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(url.substring(7).trim()))
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (i.resolveActivity(mActivity.getPackageManager()) != null) {
                try {
                    mActivity.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // mailto links are consumed even when no app can take them, so the WebView never
            // navigates to them.
            return true
        }
        return false
    }

    companion object {

        val TRUSTED_HOSTS = mutableListOf(
            "www.google-analytics.com",
            "www.google.com",
            "js.stripe.com",
            "www.gstatic.com",
            "s7.addthis.com",
            "z.moatads.com"
        )

        val MIME_TYPES = mutableMapOf(
            "js" to "application/x-javascript",
            "css" to "text/css",
            "png" to "image/png",
            "gif" to "image/gif",
            "svg" to "image/svg+xml",
            "woff" to "application/x-font-ttf",
            "woff2" to "application/x-font-ttf"
        )


        fun fileExtension(path: String): String {
            // Takes the text after the last dot, e.g. "app.min.js" gives "js"; a name with no dot
            // gives "", which matches no MIME_TYPES key.
            return if (path.contains(".")) path.substring(path.lastIndexOf(".") + 1) else ""
        }
    }
}
