package app.file

import okio.FileSystem
import okio.Path
import okio.buffer
import app.coroutines.ContentWriter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Writes the content into the file through a buffered sink; the file handle is
 * flushed before the sink and the handle are closed.
 */
class FileWriteTask(
   scope: FileSystem,
   file: Path,
) : ScopedFileOperation(scope, file) {

   override suspend fun writeContent(content: Any) {
      check(!(ScopeState.closed as AtomicBoolean).get()) { "This scope has already been closed." }

      // The handle is opened in "rw" mode, so a missing file is created, and it is closed after
      // the sink because the sink's use block is nested inside it.
      scope.openReadWrite(file).use { handle ->
         handle.resize(0L)
         handle.sink().buffer().use { sink ->
            ContentWriter.write(content, sink)
            // Flushing inside the sink's block happens before either the sink or the handle is
            // closed.
            handle.flush()
         }
      }
   }
}
