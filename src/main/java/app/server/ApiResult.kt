package app.server

/** A typed backend answer: success with [data], or the error's type and message. */
data class ApiResult<T>(val isSuccess: Boolean, val data: T? = null, val errorType: String = "", val errorMessage: String = "") {
    /**
     * Another name for isSuccess, for callers that read isSuccessful.
     */
    val isSuccessful: Boolean get() = isSuccess
}
