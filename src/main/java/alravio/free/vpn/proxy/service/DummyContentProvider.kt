/*
 * A base ContentProvider that exposes no data. onCreate reports success, and every data operation
 * is final and returns null or zero. Subclasses can therefore only hook onCreate, which lets a
 * provider run startup work.
 */
package alravio.free.vpn.proxy.service

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/* 空实现 */
abstract class DummyContentProvider : ContentProvider() {
	// 初始化
	override fun onCreate() = true

	// 以下逻辑请子类不要覆盖
	final override fun getType(uri: Uri): String? = null

	final override fun insert(uri: Uri, values: ContentValues?): Uri? = null

	final override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
	/**
	 * Returning 0 reports that no rows were affected.
	 */
	final override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
	final override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
