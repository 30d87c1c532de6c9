package alravio.free.vpn.proxy.guide

import alravio.free.vpn.proxy.main.MainActivityNew
import android.view.View
import app.config.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J28: the guide shows the pages the config asks for and leaves for the main screen, marked as seen. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private fun open(pages: Int): GuideActivity {
        ConfigStore.putInt("is_show_guide_page", pages)
        return Robolectric.buildActivity(GuideActivity::class.java).setup().get()
    }

    @Test
    fun theGuideShowsItsPagesAndClosesToTheMainScreen() {
        val activity = open(3)
        assertEquals(3, activity.binding.vpViewPager.adapter!!.itemCount)
        activity.binding.ivClose.performClick()
        assertEquals(MainActivityNew::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(ConfigStore.getBoolean("first_times", true))
    }

    @Test
    fun modeOneShowsOnlyTheLastPageWithItsCloseButton() {
        val activity = open(1)
        assertEquals(1, activity.binding.vpViewPager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.binding.ivClose.visibility)
    }
}
