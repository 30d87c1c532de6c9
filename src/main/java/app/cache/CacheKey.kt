package app.cache

/** A cache entry's key: Glide's. */
typealias CacheKey = com.bumptech.glide.load.Key
