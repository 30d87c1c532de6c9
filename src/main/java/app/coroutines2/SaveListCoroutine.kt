package app.coroutines2

import M5.A_2
import app.region.check.AppStartTracker

//保存列表
suspend fun A_2.saveListCoroutine(response: List<*>) {
    // Saves the list through the tracker; the cast is unchecked, so element types are not
    // verified.
    AppStartTracker.run {
        saveList(response as List<Any?>)
    }
}
