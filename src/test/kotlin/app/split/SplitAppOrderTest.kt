package app.split

import app.download2.ComparatorFactory
import appinfo.AppItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** The split-tunnelling list is sorted by name, then the chosen apps are moved to the top (the two sorts of splitLoadAppsLambda). */
class SplitAppOrderTest {
    private fun app(name: String, selected: Boolean) = AppItem().apply { appName = name; packageName = "pkg.$name"; isSelected = selected }

    @Test
    fun chosenAppsFirstThenByName() {
        val apps = arrayListOf(app("Maps", false), app("Chat", true), app("Browser", false), app("Alarm", true))
        apps.sortWith(AppComparator(ComparatorFactory(2), 0))
        apps.sortWith(AppComparator(ComparatorFactory(3), 1))
        assertEquals(listOf("Alarm", "Chat", "Browser", "Maps"), apps.map { it.appName })
    }
}
