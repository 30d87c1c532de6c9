package app.util2

// Where StorageDirs looks for the app's directories: external storage first then internal (DEFAULT), or only one.
enum class StorageLocation {
    /**
     * Tries external storage before falling back to internal.
     */
    DEFAULT,
    INTERNAL_ONLY,
    EXTERNAL_ONLY,
}
