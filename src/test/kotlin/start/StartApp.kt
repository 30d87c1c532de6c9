package start

import account.Screens
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.ConfigStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import prefs.PreferenceStore
import stubs.backend.BackendStandIn
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, starts the app in
 * Robolectric from the manifest's launcher, and follows the screens it opens, printing each screen's texts
 * and saving a picture of it to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        val app = RuntimeEnvironment.getApplication()
        // -Dstart.daysSinceFirstStart=N: the app was first started N days ago, its guide seen then (the start-up's popup
        // promotion waits a day)
        System.getProperty("start.daysSinceFirstStart")?.let { days ->
            val prefs = PreferenceStore.getInstance()
            Screens.waitFor("the first start") { prefs.getLong("first_start_time", 0L) > 0L }
            prefs.putLong("first_start_time", System.currentTimeMillis() - days.toLong() * 86_400_000L)
            ConfigStore.putBoolean("first_times", false)
        }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens < 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName((intent.component ?: break).className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            repeat(50) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
            show(activity, ++screens)
            intent = shadowOf(activity).nextStartedActivity
            if (intent?.component == null && intent != null) println("   opens outside the app: ${intent.action} ${intent.data ?: ""}")
        }
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        println("== screen $n: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("   dialog ${dialog.javaClass.simpleName}:")
            texts(dialog.window!!.decorView).forEach { println("      $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: $file")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
