package app.di

import app.location.db.AppConfig
import com.syretor.android.framework.ContextProvider

/**
 * Creates the app's lazily made singletons by kind; kind 9 is the account store AppConfig, 23 the running
 * application, 24 its context and 25 the shared WebView (on a MutableContextWrapper the screens re-base).
 */
class DependencyFactory(private val kind: Int) : () -> Any? {
    /**
     * Kinds 9 and 25 make a new object on every call. Any kind not listed throws
     * IllegalArgumentException.
     */
    override fun invoke(): Any? = when (kind) {
        9 -> AppConfig(ContextProvider.mContext, 1, "app_config")
        23 -> com.syretor.android.framework.SyretorApplication.instance
        24 -> ContextProvider.mContext
        25 -> android.webkit.WebView(android.content.MutableContextWrapper(ContextProvider.mContext))
        else -> throw IllegalArgumentException("no dependency of kind $kind")
    }
}
