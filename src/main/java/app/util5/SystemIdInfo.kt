package app.util5

/**
 * A data class holding the system id assigned to one generation of a work spec.
 */
data class SystemIdInfo(
    val workSpecId: String,
    val generation: Int,
    val systemId: Int
)
