package account

import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.region.check.AppStartTracker
import app.server.AccountApiImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import java.util.concurrent.TimeUnit

/**
 * What the tests share: the app's work runs on its own threads and hands results to the main looper,
 * so a test lets the main looper run while it waits, and never waits past a deadline.
 */
object Screens {
    /** Waits in rounds of 20 ms for about [seconds]; each round moves the main looper's clock by [step] ms (0: runs what is due). */
    fun waitFor(what: String, seconds: Int = 20, step: Long = 0, done: () -> Boolean) {
        // seconds * 50 rounds of 20 ms: 20 s gives 1000 rounds. Time spent in done() and the
        // looper comes on top, so the real wait can be longer.
        repeat(seconds * 50) {
            // Runs main-looper work before each check, since the app posts its results there; step
            // 0 moves no clock.
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS)
            if (done()) return
            // A real sleep lets the app's own threads go on between checks.
            Thread.sleep(20)
        }
        // Reached only when done() never held; the message names what was awaited.
        throw AssertionError("timed out waiting for $what")
    }

    /** Opens the main screen and waits for its start work (login, server list) to end: a login left running would replace a later test's user. */
    fun mainScreen(): ActivityController<MainActivityNew> = Robolectric.buildActivity(MainActivityNew::class.java).setup()
        .also { main -> waitFor("the main screen's start") { main.get().presenter.coroutineContext.job.children.none() } }

    /** Waits (at most 30 s) for the app's start work (ITop's region check, the launcher's pulls) to end, so it writes into no later step. */
    fun startWorkEnded() {
        // Joins only the children present now; work started later is not awaited. On timeout,
        // withTimeoutOrNull gives null and the test goes on without failing.
        runBlocking { withTimeoutOrNull(30_000) { AppStartTracker.coroutineContext.job.children.toList().joinAll() } }
    }

    /** Starts the backend stand-in on its data file (the app then uses it) and logs in there anonymously. */
    fun loggedInBackend(): BackendStandIn = BackendStandIn.start(0, "stubs/backend-data.json").also {
        // Fails the test at once if the anonymous login is refused.
        assertTrue(io { AccountApiImpl.anonymousLogin() }.isSuccessful)
    }

    /** Signs out and drops the synced location, which live in the app's static state and would outlast the test. */
    fun signOut() {
        // Both are static; clearing only the user would leave the synced location to the next
        // test.
        api.request.AppHelper.setUser(null)
        api.request.AppHelper.userData = null
    }

    /** Runs [block] on the IO dispatcher, as the app's presenters do, and gives its result. */
    @Suppress("OPT_IN_USAGE")
    fun <T> io(block: suspend () -> T): T {
        // Tied to no screen; waiting through waitFor keeps the main looper running meanwhile,
        // which a blocking wait would not.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor("the request") { result.isCompleted }
        // getCompleted rethrows the block's failure, so a failed request fails the test here.
        return result.getCompleted()
    }

    /** The text of the dialog now showing ([id]: its text view, a tips dialog's content unless told). */
    fun dialogText(id: Int = R.id.tv_tips_content): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(id)?.text?.toString()

    /** Clicks the view [id] of the dialog now showing. */
    fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)!!.performClick()

    /** Taps [label] where the window of [inside] shows it once the screen has settled, as a finger would (see [tap]). */
    fun tap(inside: View, label: String) {
        // Runs pending layout and posts first, so the search sees the screen as it now stands.
        shadowOf(Looper.getMainLooper()).idle()
        // Only shown text views match, so a hidden view with the same label is never tapped.
        tap(shown(inside.rootView, label) ?: throw AssertionError("no \"$label\" shows"))
    }

    /** Taps [label] in the dialog now showing. */
    fun tapInDialog(label: String) = tap(ShadowDialog.getLatestDialog().window!!.decorView, label)

    /**
     * A touch at the centre of [view] (once the screen is laid out, scrolled into sight), sent to its window's root: the view that takes it
     * there, not [view] itself, answers. Then the main looper runs the click it posts.
     */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        // A view of zero size could not take a touch at its centre.
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        // Scrolls a view that is out of sight into view, so the touch point lands on it.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        // Window coordinates, the frame the root view's dispatchTouchEvent works in.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Down and up share one time, so the pair is a tap, not a long press.
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Sent to the root, so whichever view is on top at that point takes it, as with a
            // finger.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        // The click is posted; idling runs it before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown text view under [view] that reads [label]. */
    private fun shown(view: View, label: String): View? = when {
        // isShown is false if the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        !view.isShown -> null
        view is TextView && view.text?.toString() == label -> view
        // Depth first; the first match in child order wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), label) }
        else -> null
    }
}
