package app.util2

/** Which app directory a storage lookup wants: the cache or the files directory. */
enum class StorageType {
    /**
     * The system may delete files in the cache directory when space runs low.
     */
    CACHE_DIR,
    FILE_DIR,
}
