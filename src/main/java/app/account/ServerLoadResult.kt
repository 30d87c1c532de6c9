package app.account

/**
 * serverList may be null; errorType is set even when isSuccessful is true.
 */
data class VPNServerLoadResult(
    val isSuccessful: Boolean,
    val serverList: List<VPNServer>?,
    val errorType: String
)
