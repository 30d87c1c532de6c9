/*
 * Runs the database's flush while holding the database object's own monitor, so it excludes other
 * blocks locked on the same instance.
 */
package app.logger

suspend fun LogDatabase.flushSynchronized() {
    synchronized(this) {
        flush()
    }
}
