/*
 * Runs the app's install hook twice, checking the stored utm_source after each run. In the first
 * run no service answers the referrer bind, so nothing is stored. Before the second run the shadow
 * package manager is given a package, a service and an intent filter, and a binder is registered
 * for that component. The binder answers the referrer request with a query string, from which only
 * utm_source is kept.
 */
package app.network

import alravio.free.vpn.proxy.ITop
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import app.config.ConfigStore
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On install the app reads the Play install referrer and keeps its utm_source. Robolectric has no Play
 * Store, so there is no referrer until this test gives the device one.
 */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest {
    @Test
    fun installKeepsTheReferrersUtmSource() {
        val app = RuntimeEnvironment.getApplication() as ITop
        app.onAppInstall()
        // The install job posts its work to the main looper, so the looper is drained before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, ConfigStore.prefs.getString("utm_source", null))

        val play = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = play.packageName; longVersionCode = 90_000_000L })
        pm.addServiceIfNotPresent(play)
        // Without this action filter the bind intent resolves to no service, and the binder
        // registered below is never reached.
        pm.addIntentFilterForService(play, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(play,
            object : IGetInstallReferrerService.Stub() {
                // The referrer holds several parameters. The assertion below expects only the
                // utm_source value to be stored.
                override fun c(request: Bundle?) = Bundle().apply { putString("install_referrer", "utm_medium=cpc&utm_source=partner&x=1") }
            })
        // The same hook runs again, now that a service resolves, so the earlier empty result does
        // not stop the second read.
        app.onAppInstall()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("partner", ConfigStore.prefs.getString("utm_source", null))
    }
}
