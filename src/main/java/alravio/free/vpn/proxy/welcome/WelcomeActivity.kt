package alravio.free.vpn.proxy.welcome

import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityWelcomeBinding
import alravio.free.vpn.proxy.guide.GuideActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.account.ui.ActionDispatcher
import app.config.ConfigStore
import app.dialog.TipsDialog
import app.server.ServerResult
import app.ui.result.DomainSelector
import kotlinx.coroutines.launch
import app.region.check.AppStartTracker
import app.vpn.startup.FetchConfigCoroutine
import app.vpn.startup.PreloadCoroutine
import kotlinx.coroutines.Dispatchers

/**
 * The launcher (and the target of the VPN notification): syncs with the backend (choosing the API domain
 * first), then opens the guide on a first start when the config asks for it, else the main screen. A
 * failed sync offers a retry, or feedback with the failure's details.
 */
class WelcomeActivity : BaseVBActivity<ActivityWelcomeBinding>() {

    /** The feedback screen, opened from the sync-fail dialog; the sync runs again when it returns. */
    val feedbackLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { sync() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every creation runs the sync, so a recreated screen starts it again.
        sync()
    }

    /**
     * Public so the feedback result can run it again. Each call starts a new domain selection in
     * the lifecycle scope, which ends when the screen is destroyed.
     */
    fun sync() {
        lifecycleScope.launch {
            val result = DomainSelector.selectDomain()
            // goOn runs in this same coroutine, so the screen finishes only after the config pull.
            if (result.isSuccessful) goOn() else showSyncFail(result)
        }
    }

    private fun showSyncFail(result: ServerResult) {
        val dialog = TipsDialog(this)
        dialog.setTitleText(R.string.tips)
        dialog.setContent(R.string.on_sysnc_service_fail)
        // The dialog is dismissed before the retry, so a second failure shows a new dialog on its
        // own.
        dialog.setConfirmButton(R.string.retry) {
            it.dismiss()
            sync()
        }
        // ActionDispatcher kind 3 gets the failure, so feedback can carry its details.
        dialog.setCancelButton(R.string.connect_failed_feedback) { ActionDispatcher(3, this, result).invoke(it) }
        dialog.show()
    }

    private suspend fun goOn() {
        // The start's config pull, then the rules, messages and smart locations, outlive this screen; the choice
        // below waits for the config pull, which stores whether a first start shows the guide.
        val configPull = AppStartTracker.launch(Dispatchers.IO) { FetchConfigCoroutine().run { invoke() } }
        // Waits for the config pull, so the preload never starts before it.
        AppStartTracker.launch(Dispatchers.IO) { configPull.join(); PreloadCoroutine().run { invoke() } }
        configPull.join()
        // A missing first_times counts as a first start. A missing is_show_guide shows no guide.
        val showGuide = ConfigStore.getBoolean("first_times", true) && ConfigStore.getBoolean("is_show_guide", false)
        startActivity(Intent(this, if (showGuide) GuideActivity::class.java else MainActivityNew::class.java))
        // Finishing keeps the launcher out of the back stack.
        finish()
    }
}
