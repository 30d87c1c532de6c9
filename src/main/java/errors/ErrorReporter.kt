package errors

import android.util.Log

/** Reports an error that the app caught but cannot handle: it goes to the log with its stack trace. */
class ErrorReporter {
    fun report(error: Throwable?) {
        // A null error is ignored.
        if (error != null) {
            Log.e("ErrorReporter", error.toString(), error)
        }
    }

    companion object {
        /**
         * One reporter for the process.
         */
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
