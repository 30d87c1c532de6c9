package app.download2

import app.request.RequestResult
import com.syretor.android.framework.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A file download (speed-test file, update APK) lands in its target file with progress; a missing file leaves none. */
@RunWith(RobolectricTestRunner::class)
class FileDownloadTaskTest {
    private fun download(url: String, target: File, progress: (Long) -> Unit = {}): RequestResult {
        val done = CountDownLatch(1)
        var result: RequestResult? = null
        DownloadBuilder(0, url, "DOWNLOAD").apply {
            config.file = target
            // Only the count of bytes read is passed on; the callback's second value is dropped.
            config.progressCallback = { read, _ -> progress(read) }
            config.responseCallback = { result = it; done.countDown() }
        }.build().start()
        // A download that never calls back fails here after 20 seconds instead of hanging the run.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun downloadsIntoTheTargetFile() {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider._context = app
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            val target = File(app.cacheDir, "speedFile")
            var last = 0L
            val ok = download(backend.base + "/speed/100000", target) { last = it }
            assertTrue(ok.isSuccess)
            // The result's tag carries the target file's absolute path.
            assertEquals(target.absolutePath, ok.tag)
            assertEquals(100000L, target.length())
            // The last progress report equals the full 100000 bytes, so progress runs all the way
            // to the end.
            assertEquals(100000L, last)

            val missing = File(app.cacheDir, "missing.apk")
            val failed = download(backend.base + "/files/none", missing)
            assertFalse(failed.isSuccess)
            assertEquals(404, failed.code)
            // A 404 must leave no file, not even a partial one, at the target.
            assertFalse(missing.exists())
        } finally {
            backend.stop()
        }
    }
}
