/*
 * Checks that the lucky-draw activity loads its page with origin, language and token parameters,
 * and that it leaves when the ACTION_LUCKY_DRAW_BACK message arrives. The URL check is a prefix
 * that stops at "token=", so the token's value is not fixed. "lan=en" follows from the English
 * default locale.
 */
package alravio.free.vpn.proxy.luckydraw

import alravio.free.vpn.proxy.base.vpn.Abc
import android.os.Looper
import com.syretor.android.framework.message.SyretorMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The draw page opens on libabc's address with the origin, the language and the token; its return closes it. */
@RunWith(RobolectricTestRunner::class)
class LuckyDrawTest {
    @Test
    fun theDrawPageOpensAndItsReturnClosesIt() {
        val controller = Robolectric.buildActivity(LuckyDrawActivity::class.java).setup()
        val activity = controller.get()
        val url = shadowOf(activity.binding.dvWebView).lastLoadedUrl
        assertTrue(url, url.startsWith(Abc.s(false) + "?origin=android&lan=en&token="))
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_LUCKY_DRAW_BACK")
        // Idling the main looper delivers the message. The activity then finishes and hands its
        // caller result code 110.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(110, shadowOf(activity).resultCode)
    }
}
