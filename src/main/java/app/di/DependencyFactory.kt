package app.di

import app.location.db.AppConfig
import com.syretor.android.framework.ContextProvider

/** Creates the app's lazily made singletons by kind; kind 9 is the account store AppConfig. */
class DependencyFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        9 -> AppConfig(ContextProvider.mContext, 1, "app_config")
        else -> throw IllegalArgumentException("no dependency of kind $kind")
    }
}
