/*
 * Shows the installed app version and turns the title, version, update, contributors, terms and
 * privacy rows into click targets, each handled by an ActivityActionHandler given its own integer
 * code. The title and version rows wrap their handler in a DebouncedClickListener that receives
 * the same code. On destroy, the screen dismisses its loading dialog and marks the shared
 * TaskHolder as cancelled.
 */
package alravio.free.vpn.proxy.about

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.text.HtmlCompat
import action.ActivityActionHandler
import app.dialog.LoadingDialog
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityAboutBinding
import account2.DebouncedClickListener
import app.dialog2.TaskHolder

class AboutActivity : BaseVBActivity<ActivityAboutBinding>() {

    var loadingDialog: LoadingDialog? = null
    companion object {
        const val SENTINEL = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.title.setOnClickListener(DebouncedClickListener(ActivityActionHandler(this, 4), 4))
        // API 33 and later need the PackageInfoFlags overload of getPackageInfo, while older
        // levels use the int-flags overload. Any exception thrown by the lookup becomes "unknown",
        // and the result is formatted into R.string.version.
        binding.tvAppVersion.text =
            runCatching {
                if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
                } else {
                    packageManager.getPackageInfo(packageName, 0)
                }.versionName
            }
                .getOrElse { "unknown" }
                .let { version -> getString(R.string.version, version) }
        binding.tvAppVersion.setOnClickListener(DebouncedClickListener(ActivityActionHandler(this, 5), 5))
        binding.ivBack.setBackPressOnClick()
        binding.tvCheckUpdate.setOnClickListener(ActivityActionHandler(this, 0))
        binding.tvContributors.setOnClickListener(ActivityActionHandler(this, 1))
        binding.tvTermsOfService.text = HtmlCompat.fromHtml(getString(R.string.terms_of_service), 0)
        binding.tvTermsOfService.setOnClickListener(ActivityActionHandler(this, 2))
        binding.tvPrivacyPolicy.text = HtmlCompat.fromHtml(getString(R.string.privacy_policy), 0)
        binding.tvPrivacyPolicy.setOnClickListener(ActivityActionHandler(this, 3))
    }


    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.apply {
            dismiss()
        }
        // Marks the process-wide default TaskHolder as cancelled, dismisses its dialog and drops
        // the reference, so the holder keeps no dialog once this screen is gone.
        TaskHolder.lazyDefault.value.apply {
            cancelled = true
            dialog?.dismiss()
            dialog = null
        }
    }
}
