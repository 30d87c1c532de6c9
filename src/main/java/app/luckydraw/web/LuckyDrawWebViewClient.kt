/*
 * Serves chosen third-party web resources from the app's bundled assets, passes main-frame load
 * errors to a simpler callback, and turns mailto links into an email intent.
 * shouldInterceptRequest checks each request's host against ALLOWED_HOSTS and the extension of its
 * last path segment against MIME_TYPES. When both match, it opens "web/" plus the joined path from
 * the activity's assets, and it falls back to default WebView handling if that fails. Requests to
 * one return URL also send a lucky-draw back action. Subclasses supply the four-argument
 * onReceivedError, which only main-frame failures reach.
 */
package app.luckydraw.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.syretor.android.framework.message.SyretorMessageManager

import alravio.free.vpn.proxy.luckydraw.LuckyDrawActivity

/**
 * Subclasses implement only the string-based onReceivedError; the request-based error and
 * URL-override variants are final and route into the string-based ones.
 */
abstract class LuckyDrawWebViewClient(val activity: LuckyDrawActivity) : WebViewClient() {

    /**
     * While true, logEvent prints to standard output and unhandled asset-like requests are logged.
     */
    val debugEnabled = true
    /**
     * Read from the activity when the client is constructed; every local copy is opened through
     * it.
     */
    val assets = activity.assets
    val loadedUrls: MutableSet<String>? = null

    companion object {

        // Resources requested from these hosts are served from the bundled "web/" assets.
        @JvmField
        val ALLOWED_HOSTS = mutableListOf("www.google-analytics.com", "www.google.com", "js.stripe.com",
            "www.gstatic.com", "s7.addthis.com", "z.moatads.com")

        /**
         * Keys are extensions without the dot; an extension missing here is never served locally,
         * even from an allowed host.
         */
        @JvmField
        val MIME_TYPES = mutableMapOf("js" to "application/x-javascript", "css" to "text/css",
            "png" to "image/png", "gif" to "image/gif", "svg" to "image/svg+xml", "woff" to "application/x-font-ttf",
            "woff2" to "application/x-font-ttf")

        @JvmStatic
        fun getExtension(fileName: String): String = if (fileName.contains(".")) {
            // Takes the text after the last dot, so "lib.min.js" gives "js"; a name without a dot
            // or ending in a dot yields nothing found in MIME_TYPES.
            fileName.substring(fileName.lastIndexOf(".") + 1)
        } else {
            ""
        }
    }

    fun logEvent(message: String, extra: String) {
        // Message and extra are joined with ": ".
        if (debugEnabled) println(message + ": " + extra)
    }

    abstract override fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String)

    final override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Failures of subresources such as images or scripts are dropped here and never reach the
        // subclass.
        if (request.isForMainFrame) {
            onReceivedError(view, error.errorCode, error.description.toString(), request.url.toString())
        }
    }

    final override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        logEvent("web_timer", "load resource -> $url")
        // This check runs on every request before the host check, and the request then continues
        // through normal handling.
        if (url?.toString()?.startsWith("https://www.provider.example/lucky-draw/returnapp") == true) {
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_LUCKY_DRAW_BACK")
        }

        return if (ALLOWED_HOSTS.contains(url.host)) {
            // An allowed host with an unknown extension, or with no path segments, goes straight
            // to default handling.
            val mime = MIME_TYPES[getExtension(url.pathSegments.lastOrNull() ?: "")]
                ?: return super.shouldInterceptRequest(view, request)

            // The host is not part of the asset path, so the same path on two allowed hosts maps
            // to one asset.
            val path = url.pathSegments.joinToString("/")
            // Any failure to open the asset, such as a missing file, yields null so the request
            // falls back to default handling.
            val response = try {
                WebResourceResponse(mime, "UTF-8", assets.open("web/" + path))
            } catch (e: Exception) {
                null
            }
            loadedUrls?.add(url.toString())

            if (response == null) logEvent("web_resource", "unDownload -> $url") else logEvent(
                "web_resource", "loadFromLocale -> /${path}($url)"
            )
            response ?: super.shouldInterceptRequest(view, request)
        } else {
            // Only requests that look like static resources but come from hosts outside
            // ALLOWED_HOSTS are logged.
            if (debugEnabled && url.pathSegments.lastOrNull()
                    ?.let { MIME_TYPES.containsKey(getExtension(it)) } == true
            ) {
                logEvent("web_resource", "unHandle -> $url")
            }
            super.shouldInterceptRequest(view, request)
        }
    }

    @Suppress("DEPRECATION")
    final override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logEvent("web_timer", "override load -> $url")

        if (url.startsWith("mailto:")) {
            val mailto = Intent(Intent.ACTION_SENDTO)
            mailto.data = Uri.parse("mailto:")

            // Everything after "mailto:", trimmed, becomes the single recipient, including any
            // query part of the URL.
            mailto.putExtra(Intent.EXTRA_EMAIL, arrayOf(url.substring(7).trim()))
            mailto.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The intent is started only if some app can handle it.
            if (mailto.resolveActivity(activity.packageManager) != null) {
                try {
                    activity.startActivity(mailto)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Returns true even when no email app was found, so the WebView never loads a mailto
            // URL itself.
            return true
        }

        // Every other URL is left for the WebView to load.
        return false
    }
}
