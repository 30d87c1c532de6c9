package api

/** What LogModule offers beside its log setup: a SHA-256 digest. */
interface LogModuleInterface {
    fun createDigest(): Any
}
