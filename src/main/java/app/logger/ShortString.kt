package app.logger

// A one-line description of a failure for the request logs and error messages: its class and message.
fun Throwable.toShortString(): String = "${javaClass.simpleName}: $message"
