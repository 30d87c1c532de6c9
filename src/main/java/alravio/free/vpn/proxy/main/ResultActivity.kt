/*
 * The result type and place are read from the starting intent, and the title and text are picked
 * from them. Close and OK share one click kind, the rate-or-feedback link has its own, and every
 * finish broadcasts that the page was left.
 */
package alravio.free.vpn.proxy.main

import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityConnectResultBinding
import alravio.free.vpn.proxy.main.presenter.ResultPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.result.ResultClickListener
import com.syretor.android.framework.message.SyretorMessageManager

/**
 * The page shown after a connect or a disconnect: [resultType] 1 is "connected" (with a rate-us link), any
 * other value "disconnected" (with a feedback link). Leaving it tells the main screen
 * (ACTION_RESULT_PAGE_BACK).
 */
class ResultActivity : BaseVBMVPActivity<ActivityConnectResultBinding, ResultPresenter>() {
    var resultType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, so the page shows the disconnected state.
        resultType = intent.getIntExtra(EXTRA_RESULT_TYPE, 0)
        // A null location becomes an empty string inside the formatted text.
        val place = intent.getStringExtra(EXTRA_LOCATION) ?: ""
        if (resultType == 1) {
            binding.resultTitle.setText(R.string.connected)
            binding.resultDesc.text = getString(R.string.connected_tip, place)
        } else {
            binding.resultTitle.setText(R.string.disconnect)
            binding.resultDesc.text = getString(R.string.notification_vpn_disconnect_contentText, place)
        }
        // The close icon and the OK button both use kind 0.
        binding.close.setOnClickListener(ResultClickListener(this, 0))
        binding.btnOk.setOnClickListener(ResultClickListener(this, 0))
        // Kind 1 is the rate-or-feedback link; resultType decides which of the two it stands for.
        binding.resultRateOrFeedback.setOnClickListener(ResultClickListener(this, 1))
    }

    /**
     * The broadcast is sent after super.finish(), on every path that finishes the page.
     */
    override fun finish() {
        super.finish()
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK")
    }

    companion object {
        const val EXTRA_RESULT_TYPE = "result_type"
        const val EXTRA_LOCATION = "location"

        fun start(context: Context, resultType: Int, location: String?) {
            // FLAG_ACTIVITY_NEW_TASK lets start() be called from a non-activity context, such as a
            // service or the application.
            context.startActivity(
                Intent(context, ResultActivity::class.java)
                    .putExtra(EXTRA_RESULT_TYPE, resultType)
                    .putExtra(EXTRA_LOCATION, location)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
