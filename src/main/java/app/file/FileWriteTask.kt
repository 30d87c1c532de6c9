package app.file

import X5.E_2
import X5.b_2
import X5.y_2
import X5.z_2
import app.coroutines.ContentWriter
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Writes the content into the file through a buffered sink; the file handle is
 * flushed before the sink and the handle are closed.
 */
class FileWriteTask(
   scope: z_2,
   file: E_2,
) : ScopedFileOperation(scope, file) {

   override suspend fun writeContent(content: Any) {
      check(!(ScopeState.closed as AtomicBoolean).get()) { "This scope has already been closed." }

      // The handle is opened in "rw" mode, so a missing file is created, and it is closed after
      // the sink because the sink's use block is nested inside it.
      y_2(true, RandomAccessFile(file.e(), "rw")).use { handle ->
         b_2.b(y_2.b(handle)).use { sink ->
            ContentWriter.write(content, sink)
            // Flushing inside the sink's block happens before either the sink or the handle is
            // closed.
            handle.flush()
         }
      }
   }
}
