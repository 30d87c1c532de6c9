/*
 * Tests the encrypted log database built on DatabaseUtil. LogDb counts its own onCreate calls, so
 * a second open of the same file can show that the stored schema version stopped a rebuild and
 * that the rows survived. The second test uses the insertRow and deleteRows helpers. It checks
 * that a named placeholder is filled from the given pairs, and which exceptions come from a
 * missing value or an empty path.
 */
package app.logger

import app.logger.DatabaseUtil.Companion.deleteRows
import app.logger.DatabaseUtil.Companion.insertRow
import net.sqlcipher.database.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** XLogger's log database opens through the SQLCipher stand-in and DatabaseUtil's rules. */
@RunWith(RobolectricTestRunner::class)
class DatabaseUtilTest {
    /**
     * Each instance opens the file at the given path with a fixed passphrase. The creates count
     * belongs to that instance, so a new instance over a file that already exists stays at 0.
     */
    private class LogDb(path: String) : DatabaseUtil(RuntimeEnvironment.getApplication(), path, "secret") {
        var creates = 0
        override fun onCreate(db: SQLiteDatabase) {
            creates++
            db.execSQL("CREATE TABLE IF NOT EXISTS `logger`(id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, message TEXT)")
        }
    }

    @Test
    fun schemaIsCreatedOnceAndKeptAcrossReopen() {
        val path = File(RuntimeEnvironment.getApplication().filesDir, "logs/XLogger.db").absolutePath
        val first = LogDb(path)
        first.getDatabase().insertRow("logger", "tag" to "T", "message" to "kept")
        // The first helper is closed before the second one opens the same file.
        first.close()

        val second = LogDb(path)
        val db = second.getDatabase()
        // A count of 0, together with version 1, shows that the version stored by the first open
        // made the helper skip onCreate.
        assertEquals(0, second.creates)
        assertEquals(1, db.version)
        assertEquals(1, db.query("SELECT * FROM logger").use { it.count })
    }

    @Test
    fun deleteRowsFillsPlaceholdersAndRefusesMissingValues() {
        val path = File(RuntimeEnvironment.getApplication().filesDir, "logs/delete.db").absolutePath
        val db = LogDb(path).getDatabase()
        db.insertRow("logger", "tag" to "O'Neil", "message" to "a")
        db.insertRow("logger", "tag" to "other", "message" to "b")

        // The bound tag contains a single quote. One deleted row shows that {tag} was filled in a
        // way the quote cannot break, and that the other row was left alone.
        assertEquals(1, db.deleteRows("logger", " tag={tag}", "tag" to "O'Neil"))
        assertEquals(1, db.query("SELECT * FROM logger").use { it.count })
        // With no pair for {tag} the placeholder cannot be filled, so the call fails before
        // anything is deleted.
        assertThrows(IllegalStateException::class.java) { db.deleteRows("logger", " tag={tag}") }
        // An empty path is rejected while the helper is being constructed.
        assertThrows(IllegalArgumentException::class.java) { LogDb("") }
    }
}
