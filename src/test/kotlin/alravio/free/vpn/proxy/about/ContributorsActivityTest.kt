/*
 * Opens AboutActivity, checks its version text against the formatted string resource, then taps
 * the terms and contributors labels and reads the started intents in order. The contributors
 * intent starts ContributorsActivity. Its list adapter must hold one item per name in
 * R.array.contributors. One view holder is created and bound by hand to check the first row's
 * text.
 */
package alravio.free.vpn.proxy.about

import account.Screens
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page shows the version and opens the contributors screen, which lists R.array.contributors, one row each; terms open a web page. */
@RunWith(RobolectricTestRunner::class)
class ContributorsActivityTest {
    @Test
    fun aboutOpensContributorsAndTerms() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(about.getString(alravio.free.vpn.proxy.R.string.version, "1.0"), about.binding.tvAppVersion.text.toString())
        Screens.tap(about.window.decorView, about.getString(alravio.free.vpn.proxy.R.string.terms_of_service))
        // Reading nextStartedActivity removes the terms intent, so the next read returns the
        // contributors intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).nextStartedActivity.action)
        Screens.tap(about.window.decorView, about.getString(alravio.free.vpn.proxy.R.string.contributors))
        val open = shadowOf(about).nextStartedActivity

        val activity = Robolectric.buildActivity(ContributorsActivity::class.java, open).setup().get()
        val adapter = activity.binding.contributorsList.adapter!!
        val names = activity.resources.getStringArray(alravio.free.vpn.proxy.R.array.contributors)
        assertEquals(names.size, adapter.itemCount)
        // A FrameLayout serves as the parent. View type 0 at position 0 binds the first name, and
        // the row view itself is the TextView.
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals(names[0], (holder.itemView as TextView).text.toString())
    }
}
