package app.http

// Failure of one HTTP request: a transport error, or a response that could not be read.
class HttpException(message: String, cause: Throwable? = null) : Exception(message, cause)
