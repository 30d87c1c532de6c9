/*
 * Runs a download speed test against a chosen server and shows the result on an animated dial.
 * onCreate wires the click listeners and checks the network, then asks the presenter for servers
 * while a loading dialog shows. Tapping the go circle either starts a fresh download through the
 * presenter or replays stored favourites data when it is recent enough, then switches the screen
 * to the running state. The server toggle opens a full-screen list whose pick sets selectedServer
 * and resets the screen to the stopped state. When a result arrives, showSpeedResult formats it
 * and moves the view to the boost state.
 */
package alravio.free.vpn.proxy.tools

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import core.AppComponent
import app.data.SpeedServer
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import logging.Logger
import app.server.RemoteConfigManager
import app.ui.adapter.ServerListAdapter
import app.util2.NetworkUtils

import api.request.ServiceLocator

import speedtest.SpeedTestHost

import com.bumptech.glide.Glide

import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity

import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivitySpeedTestBinding
import alravio.free.vpn.proxy.databinding.DialogSpeedTestServiceListBinding
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter

import java.util.Locale

class SpeedTestActivity :
    SyretorVBMVPAppCompatActivity<ActivitySpeedTestBinding, SpeedTestPresenter>(),
    SpeedTestHost, View.OnClickListener {

    /**
     * Null until the user picks a server from the popup; while it is null, tapping go starts no
     * download and no stop call, but the view still switches to the running state.
     */
    var selectedServer: SpeedServer? = null

    /**
     * Created before the network check, so it exists even when onCreate returns early, but it is
     * shown only after fetchServer has been requested.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * Needle angle last animated to; -7 is the zero position because updateDashboard subtracts 7
     * from every computed angle.
     */
    var currentRotation = -7f

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.initActivity(this)
        loadingDialog = LoadingDialog(this)
        binding.imSpeedTestBack.setOnClickListener(this)
        binding.circleGo.setOnClickListener(this)
        binding.serviceToggle.setOnClickListener(this)
        // Without a network, the confirm button of the dialog closes the screen and fetchServer is
        // never called.
        if (!NetworkUtils.isNetworkAvailable()) {
            TipsDialog(this).apply {
                setTitleText(R.string.fail)
                setContent(getString(R.string.speed_test_network_failed))
                setConfirmButton(R.string.ok) {
                    finish()
                }
                show()
            }
            return
        }
        presenter.fetchServer()
        loadingDialog.show()
    }

    /**
     * Handed to a newly built adapter on every toggle tap.
     */
    val serviceList: ArrayList<SpeedServer> = ArrayList()
    /**
     * Assigned only when the toggle is first tapped, which is why every dismiss checks
     * isInitialized first.
     */
    lateinit var popupWindow: PopupWindow

    override fun onDestroy() {
        super.onDestroy()
        // Stops any download the presenter still has running when the screen goes away.
        presenter.cancelDownloadingService()
    }

    /**
     * STATE_GO shows the dial and clears the speed text to 0.0, and it makes the toggle
     * unclickable so the server cannot change mid-test. STATE_BOOST keeps the speed text and
     * re-enables the toggle. Any other value, including STATE_STOP, also brings back tvGoTo and
     * hides llSpeedInternet.
     */
    fun setViewState(state: Int) {
        when (state) {
            STATE_GO -> {
                binding.apply {
                    tvGoTo.visibility = View.GONE
                    llSpeedInternet.visibility = View.VISIBLE
                    circleGo.visibility = View.GONE
                    dashBoardView.visibility = View.VISIBLE
                    imIndex.visibility = View.VISIBLE
                    imDownload.visibility = View.VISIBLE
                    tvPing.visibility = View.VISIBLE

                    serviceToggle.isClickable = false
                    tvSpeedService.text = "0.0"
                    serviceToggle.setBackgroundResource(R.drawable.btn_speed_toggle_bg_off)
                    serviceToggle.setTextColor(ContextCompat.getColor(this@SpeedTestActivity, R.color.color_6F7293))
                }
            }

            STATE_BOOST -> {
                binding.apply {
                    // Animates the needle back to -7 and resets currentRotation, even though the
                    // needle is hidden right after.
                    updateDashboard(0f)
                    circleGo.visibility = View.VISIBLE
                    dashBoardView.visibility = View.GONE
                    imIndex.visibility = View.GONE
                    imDownload.visibility = View.GONE
                    tvPing.visibility = View.GONE

                    serviceToggle.isClickable = true
                    serviceToggle.setBackgroundResource(R.drawable.btn_speed_toggle_bg)
                    serviceToggle.setTextColor(ContextCompat.getColor(this@SpeedTestActivity, R.color.color_00FFB1))
                }
            }

            else -> {
                updateDashboard(0.0f)
                binding.apply {
                    tvGoTo.visibility = View.VISIBLE
                    llSpeedInternet.visibility = View.GONE
                    circleGo.visibility = View.VISIBLE
                    dashBoardView.visibility = View.GONE
                    imIndex.visibility = View.GONE
                    imDownload.visibility = View.GONE
                    // Same angle the updateDashboard(0f) animation ends on.
                    imIndex.rotation = -7f
                    tvPing.visibility = View.GONE

                    serviceToggle.isClickable = true
                    serviceToggle.setBackgroundResource(R.drawable.btn_speed_toggle_bg)
                    serviceToggle.setTextColor(ContextCompat.getColor(this@SpeedTestActivity, R.color.color_00FFB1))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showSpeedResult(downloadSpeed: Float) {
        presenter.cancelDownloadingService()
        binding.tvSpeedService.text = formatSpeed(downloadSpeed)
        setViewState(STATE_BOOST)
    }

    @SuppressLint("SetTextI18n")
    fun formatSpeed(speedKb: Float): String {
        val result = if (speedKb > 1024) {
            val mb = speedKb / 1024
            binding.tvSpeedServiceUnit.text = "MB/s"
            String.format(Locale.getDefault(), "%.2f", mb)
        } else {
            binding.tvSpeedServiceUnit.text = "KB/s"
            String.format(Locale.getDefault(), "%.2f", speedKb)
        }
        return result
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.im_speed_test_back -> {
                finish()
            }

            R.id.circle_go -> {
                if (!NetworkUtils.isNetworkAvailable()) {
                    TipsDialog(this).apply {
                        setTitleText(R.string.fail)
                        setContent(getString(R.string.speed_test_network_failed))
                        setConfirmButton(R.string.ok) {}
                        show()
                    }
                    return
                }
                // Null both when no server is selected and when the DAO holds no entry for its ip.
                val speedTestData =
                    selectedServer?.ip?.let { AppComponent.getDatabase().favoritesDao.findByIp(it) }
                if (speedTestData != null) {
                    // Each timestamp is floored to whole hours before subtracting, so a result
                    // stored at 10:59 and read at 11:01 counts as one hour old.
                    val timeInterval =
                        (System.currentTimeMillis() / (60 * 60 * 1000)) - (speedTestData.timestamp / (60 * 60 * 1000))
                    timeInterval.toString()
                    (ServiceLocator.getService() as RemoteConfigManager).getSpeedIntervalTime().toString()
                    val speedDataInfo = speedTestData.speedDataList
                    // A new download runs once the remote interval in hours is reached or the
                    // stored list is empty; otherwise downloadProgress replays the stored entry.
                    if (timeInterval >= (ServiceLocator.getService() as RemoteConfigManager).getSpeedIntervalTime() || speedDataInfo.isEmpty()) {
                        selectedServer?.let { presenter.downloadingService(it) }
                    } else {
                        presenter.downloadProgress(speedTestData)
                    }
                } else {
                    selectedServer?.let { presenter.downloadingService(it) }
                }
                // Both calls run whichever branch was taken above.
                setViewState(STATE_GO)
                selectedServer?.let { presenter.stopTest(it) }
            }

            R.id.service_toggle -> {
                // A new binding is inflated on every tap; touching its background layout closes
                // the popup.
                val dialogBinding =
                    DialogSpeedTestServiceListBinding.inflate(layoutInflater, null, false)
                dialogBinding.rlSpeedTextPopup.setOnClickListener { _ ->
                    if (::popupWindow.isInitialized) {
                        popupWindow.dismiss()
                    }
                }
                val serviceListAdapter = ServerListAdapter(this, 0).apply {
                    // On a pick, the popup closes first. The label text, ping and flag image are
                    // then reset for the new server, and the view returns to the stopped state.
                    holder = speedtest.DeferredFragmentAction(this@SpeedTestActivity) { server: SpeedServer ->
                        if (::popupWindow.isInitialized) {
                            popupWindow.dismiss()
                        }
                        run {
                            selectedServer = server
                            binding.tvSpeedService.text = "0.0"
                            binding.tvSpeedServiceUnit.text = "MB/S"
                            binding.tvSpeedServiceService.text = server.cityName + "(" + server.countryName + ")"
                            binding.tvPing.text =
                                "${presenter.ping} ${getString(R.string.server_list_dialog_ping)}"
                            Glide.with(binding.root).asBitmap().centerCrop()
                                .load(server.imgUrlHeader + server.pic).into(binding.imSpeedTestFlag)
                            setViewState(STATE_STOP)
                        }
                    }
                }
                dialogBinding.serviceList.adapter = serviceListAdapter
                serviceListAdapter.replaceItems(serviceList)
                // Each tap builds a new full-screen PopupWindow and overwrites the field, so only
                // the latest one can be dismissed through it.
                popupWindow = PopupWindow(
                    dialogBinding.root,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                ).apply {
                    setBackgroundDrawable(BitmapDrawable(null as Resources?, null as Bitmap?))
                    isFocusable = true
                    animationStyle = R.style.Popupwindow
                    showAtLocation(
                        binding.root,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                }
            }
        }
    }

    /**
     * Worked values: 512 KB/s gives 37.5; 2048 gives 75 + 30 = 105; 10240 gives 150 + 37.5 =
     * 187.5; 51200 gives 225 + 37.5 = 262.5.
     */
    fun updateDashboard(speedKb: Float) {
        // The dial is split into four 75-degree segments: <1 MB/s, <5 MB/s, <20 MB/s and up to 100 MB/s.
        val percent = when {
            speedKb < 1024 -> 75 * speedKb / 1024
            speedKb < 5 * 1024 -> 75 + 75 * speedKb / 5120
            speedKb < 20 * 1024 -> 150 + 75 * speedKb / 20480
            else -> 225 + 75 * speedKb / 102400
        }
        binding.dashBoardView.startColor = ContextCompat.getColor(this, R.color.color_6DF0FF)
        binding.dashBoardView.endColor = ContextCompat.getColor(this, R.color.color_27D16B)
        // The arc receives the angle truncated to a whole number (187.5 becomes 187), while the
        // needle uses the unrounded value.
        binding.dashBoardView.percent = percent.toInt().toFloat()
        // Rotates over one second at a constant rate from the last target to the new angle minus
        // 7.
        ObjectAnimator.ofFloat(binding.imIndex, "rotation", currentRotation, percent - 7).apply {
            repeatCount = 0
            duration = 1000
            interpolator = LinearInterpolator()
            start()
        }
        // Set as soon as the animation starts, so a later call begins from this target even if the
        // animation is still running.
        currentRotation = percent - 7
    }

    /**
     * STATE_STOP is idle, STATE_GO is a running test and STATE_BOOST shows a result; DEFAULT_MODE
     * exposes the idle value outside the class.
     */
    companion object {
        private const val STATE_STOP = 0
        private const val STATE_GO = 1
        private const val STATE_BOOST = 2
        const val DEFAULT_MODE = STATE_STOP
    }

    /** The server list popup once one has been opened, else null. */
    val serviceListPopup: PopupWindow? get() = if (::popupWindow.isInitialized) popupWindow else null
}
