/*
 * Each settings row opens its screen or runs its action from a click listener set in onCreate. The
 * version and language labels are filled once in onCreate. The delete-account row is shown or
 * hidden by the signed-in user's login type, through updateProfileInfo. One loading dialog is
 * created per screen and dismissed in onDestroy.
 */
package alravio.free.vpn.proxy.settings

import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.about.AboutActivity
import alravio.free.vpn.proxy.battery.BatteryOptimizationActivity
import alravio.free.vpn.proxy.databinding.ActivityMoreSettingsBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.language.LanguageActivity
import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.request.AppHelper
import app.callbacks.CallbackDispatcher
import app.dialog.LoadingDialog
import app.dialog.PromptDialog
import logging.Logger
import settings.HostActivity

/** More settings: app language and version, network solution, battery, about, contact, rating, sharing, and deleting the account. */
class MoreSettingsActivity : BaseVBMVPActivity<ActivityMoreSettingsBinding, MoreSettingsPresenter>(), HostActivity {

    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created once per screen instance and dismissed in onDestroy.
        loadingDialog = LoadingDialog(this)
        binding.imMoreSettingsBack.setOnClickListener { finish() }
        binding.llLanguage.setOnClickListener { startActivity(Intent(this, LanguageActivity::class.java)) }
        binding.rlNetworkSolution.setOnClickListener { startActivity(Intent(this, SolutionSelectActivity::class.java)) }
        binding.llAbout.setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        binding.rlContactUs.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }
        binding.rlBattery.setOnClickListener { startActivity(Intent(this, BatteryOptimizationActivity::class.java)) }
        // The rate row opens this app's own package in the app store.
        binding.rlRateUs.setOnClickListener { Logger.openAppStore(this, packageName) }
        // The store page's address goes to the system's share sheet.
        binding.rlShare.setOnClickListener {
            // The shared text is the store page address built from this app's package name.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent.createChooser(send, getString(R.string.share_itop_vpn)))
        }
        // Confirming the prompt shows the loading dialog and deletes the account (CallbackDispatcher 19).
        binding.rlDeleteAccount.setOnClickListener {
            // The prompt uses dialog kind 0, and its confirm callback passes its argument straight
            // on to the dispatcher.
            PromptDialog(this, R.style.default_dialog, 0).apply {
                onConfirm = { CallbackDispatcher(this@MoreSettingsActivity, 19).invoke(it) }
            }.show()
        }
        // Package info is read with flags 0, which is enough to get versionName.
        binding.tvAppVersion.text = getString(R.string.version, packageManager.getPackageInfo(packageName, 0).versionName)
        // locales[0] is the first preferred locale, and its name is shown in the current default
        // locale.
        binding.tvAppLanguage.text = resources.configuration.locales[0].displayName
        // The delete row is set for the current user at creation. Code that reaches the screen as
        // a HostActivity can call updateProfileInfo again later.
        updateProfileInfo()
    }

    /** Only an e-mail account (login type 1) can be deleted. */
    override fun updateProfileInfo() {
        // With no signed-in user, or a login type other than 1, the row is hidden.
        binding.rlDeleteAccount.visibility = if (AppHelper.getUser()?.loginType == 1) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving its screen.
        loadingDialog?.dismiss()
    }
}
