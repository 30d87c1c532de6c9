package app.coroutines2

import kotlinx.coroutines.CoroutineScope
import app.region.check.AppStartTracker

//保存列表
suspend fun CoroutineScope.saveListCoroutine(response: List<*>) {
    // Saves the list through the tracker; the cast is unchecked, so element types are not
    // verified.
    AppStartTracker.run {
        saveList(response as List<Any?>)
    }
}
