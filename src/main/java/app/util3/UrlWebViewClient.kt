package app.util3

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The payment page's client: web addresses load in the page's WebView; any other scheme (a payment app, mail,
 * the store) goes to the app that handles it, started from [activity].
 */
class UrlWebViewClient(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") webView: WebView,
    @Suppress("UNUSED_PARAMETER") pageUrl: String,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        // false lets the WebView load http and https pages itself.
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app takes it: the page stays.
        }
        // true for every other scheme, even when no app took it, so the WebView never loads it.
        return true
    }
}
