/*
 * A content provider used only for its start-up and shutdown hooks. onCreate runs LogConfig's
 * initializer with the context and then keeps that context for other code. Because the initializer
 * runs before the assignment, isSet is still false while it runs. shutdown sends message 2 to the
 * XLogger writer thread's handler, if that handler exists. Every data method returns null or 0.
 */
package com.syretor.android.xlogger

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.logger.LogConfig
import app.logger.XLogger

internal class XLoggerContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context!!
        LogConfig.initializer.initialize(context)
        appContext = context
        return true
    }

    override fun shutdown() {
        super.shutdown()
        println("XLoggerContextProvider.shutdown")
        XLogger.writerThread.handler?.sendEmptyMessage(2)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    companion object {
        lateinit var appContext: Context

        /**
         * Lets callers check before reading appContext, which throws if it is read before onCreate
         * has set it.
         */
        val isSet: Boolean get() = ::appContext.isInitialized
    }
}
