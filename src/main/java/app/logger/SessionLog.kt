package app.logger

import android.util.Log
import logging.Logger

/** XLogger.init marks a start in the system log under the recorder's session. */
fun Logger.log(session: String, message: String) {
    // This goes to the Android system log at info level, with the session as the tag.
    Log.i(session, message)
}
