package app.util2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The in-app update checks a downloaded APK by its md5. */
@RunWith(RobolectricTestRunner::class)
class Md5UtilsTest {
    @Test
    fun md5OfADownloadedFileInFullAndShortForm() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "update.apk").apply { writeText("hello") }
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Utils.md5File(file, false))
        assertEquals("bc4b2a76b9719d91", Md5Utils.md5File(file, true))
        assertEquals("", Md5Utils.md5File(File(context.cacheDir, "missing.apk"), false))
    }
}
