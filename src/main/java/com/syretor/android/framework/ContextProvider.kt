/*
 * Keeps the application context in a static field; reading mContext or calling getContext before
 * _context is set throws IllegalStateException.
 */
package com.syretor.android.framework

import android.content.Context

/** Holds the application context, set once by [SyretorApplication.onCreate]. */
class ContextProvider {
    companion object {
        @JvmField
        var _context: Context? = null

        /**
         * Gives a non-null context, so callers never handle null themselves.
         */
        @JvmStatic
        val mContext: Context
            get() = _context ?: throw IllegalStateException("ContextProvider is set in Application.onCreate")

        @JvmStatic
        fun getContext(): Context = mContext
    }
}
