package app.server

/**
 * toString leaves out extra, so it never shows in logs.
 */
data class ServerResult(val isSuccessful: Boolean, val data: Any? = null, val errorType: String = "", val errorMessage: String = "", val extra: Any? = null) {
    val isSuccess get() = isSuccessful
    val success get() = isSuccessful

    // The parsed data of a successful call (a user for the login calls), else null.
    fun getOrNull(): Any? = data

    override fun toString(): String {
        return "Result=[isSuccessful=$isSuccessful, data=$data, eType=$errorType, eMsg=$errorMessage]"
    }

    companion object {
        /**
         * Turns any result into a failure with no data, keeping its error type, message and extra.
         */
        fun withError(r: ServerResult): ServerResult {
            return ServerResult(false, null, r.errorType, r.errorMessage, r.extra)
        }
    }
}
