package app.http

import app.request.RequestResult

// A built request: started with a callback (start), or run to its result from a coroutine (execute).
interface ClientHolder {
    fun start(): ClientHolder

    suspend fun startSuspend(): Any

    suspend fun execute(): RequestResult
}
