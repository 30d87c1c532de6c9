package com.syretor.android.framework.uix.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view the app's web pages (lucky draw, web billing, IP checker) show in, as their layouts declare it. */
open class SyretorWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
