/*
 * Coroutine body passing the list to AppStartTracker.saveList; the scope argument is unused.
 */
package app.coroutines2

import app.region.check.AppStartTracker

import kotlinx.coroutines.CoroutineScope

class SubmitListLambda(val list: List<*>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AppStartTracker.saveList(list)
    }
}
