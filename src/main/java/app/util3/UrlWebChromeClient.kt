package app.util3

import android.webkit.WebChromeClient

/** The payment page's chrome client: the WebView's own dialogs, titles and progress. */
class UrlWebChromeClient : WebChromeClient()
