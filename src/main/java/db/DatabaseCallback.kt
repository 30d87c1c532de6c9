/*
 * Declares an abstract base whose subclasses supply both database lifecycle hooks and a set of
 * layout and geometry hooks, and version is kept as a public field. onConfigure is the one hook
 * with a default, and that default does nothing. The companion's deleteDatabase removes a database
 * file given its path.
 */
package db

import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import layout.ChildParams
import androidx.room.RoomOpenHelper

abstract class DatabaseCallback(@JvmField val version: Int) {

    abstract fun getSession(db: SupportSQLiteDatabase?): RoomOpenHelper.ValidationResult?

    abstract fun getMaxSize(): Int

    abstract fun getMinSize(): Int

    abstract fun measure(params: ChildParams): Float

    abstract fun getCount(): Int

    abstract fun getIndex(): Int

    abstract fun getPadding(): Int

    abstract fun toRect(left: Float, top: Float, right: Float, bottom: Float): RectF

    abstract fun interpolate(left: RectF?, top: RectF?, right: RectF?)

    abstract fun interpolateBack(left: RectF?, top: RectF?, right: RectF?)

    abstract fun getLength(): Int

    abstract fun layoutChild(child: View, parent: Int, index: Int)

    abstract fun applyTransform(child: View, parent: Rect, orientation: Float, center: Float)

    open fun onConfigure(db: SupportSQLiteDatabase) {
    }

    abstract fun onCreate(db: SupportSQLiteDatabase?)

    abstract fun onUpgrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int)

    abstract fun onDowngradeStep(db: SupportSQLiteDatabase?)

    abstract fun onDowngrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int)

    abstract fun onOpen(db: SupportSQLiteDatabase?)

    abstract fun onCorruption(db: SupportSQLiteDatabase?)

    abstract fun onClose(db: SupportSQLiteDatabase?)

    companion object {
        @JvmStatic
        fun deleteDatabase(fileName: String) {
            // An in-memory name or a blank path has no file to delete, so the method returns
            // early. The trim lambda drops every character at or below a space, so a name like " "
            // trims to empty.
            if (fileName.contains(":memory:") || fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            try {
                val databaseFile = File(fileName)
                // Android's deleteDatabase also removes the journal, WAL and shared-memory files
                // that SQLite keeps beside the main file.
                SQLiteDatabase.deleteDatabase(databaseFile)
            } catch (e: Exception) {
                // failures while deleting are ignored
            }
        }
    }
}
