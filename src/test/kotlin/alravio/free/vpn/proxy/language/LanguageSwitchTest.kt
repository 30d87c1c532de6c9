/*
 * Checks both halves of a language switch. In the first test, tapping a name in the picker stores
 * its code in the app_language_config preferences and closes the picker. In the second, a
 * language-changed message makes the app apply the stored code as its locale. Before the picker is
 * built, ContextProvider and SyretorMessageManager are pointed at this test's application and a
 * LocalBroadcastManager over it, because both are process-wide holders.
 */
package alravio.free.vpn.proxy.language

import account.Screens
import android.os.Looper
import app.util.ViewUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Tapping a language stores its code where the app reads the language (app_language_config) and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class LanguageSwitchTest {
    @Test
    fun tappedLanguageIsStoredAndScreenCloses() {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider._context = app
        SyretorMessageManager.localBroadcastManager = LocalBroadcastManager.getInstance(app)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().visible().get()
        // Index 1 is used both for the tapped name and for the expected code, so languageNames and
        // languageCodes must stay aligned by position.
        Screens.tap(activity.window.decorView, activity.adapter.languageNames[1])

        // The code writes through the app context ITop holds (a process-wide lazy, so an earlier test's application here).
        val stored = ViewUtils.getAppContext().getSharedPreferences("app_language_config", 0).getString("language_code", null)
        assertEquals(activity.adapter.languageCodes[1], stored)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun announcedLanguageBecomesTheAppsLocale() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so "de" is stored before the message is sent.
        app.getSharedPreferences("app_language_config", 0).edit().putString("language_code", "de").commit()
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
        // The message is handled on the main looper; idling it runs the handler before the locale
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Locale.GERMAN.language, app.resources.configuration.locales[0].language)
    }
}
