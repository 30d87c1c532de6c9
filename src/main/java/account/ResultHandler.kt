/*
 * Applies a ServerResult to one of several screens, with type picking the receiving class and the
 * reaction: a password-change error, the speed-test server list, a failed service sync on the main
 * screen, a forgot-password error, or, for any other type, a sign-up error dialog. invoke casts
 * the target to the class its type expects, so the caller must pair target and type correctly.
 */
package account

import app.server.ServerResult
import app.account.ui.ActionDispatcher
import app.account.ui.ChangePwdFragment
import com.bumptech.glide.Glide
import app.dialog.TipsDialog
import com.bumptech.glide.request.RequestOptions
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import app.data.SpeedServer
import app.logger.LogSink
import app.logger.XLogger
import logging.Logger
import app.auth.forms.ForgotPwdView
import app.auth.forms.SignInUpFragment
import app.ui.result.MainDialogAction
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ResultHandler(@JvmField val result: ServerResult, @JvmField val type: Int) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (type) {
            0 -> {
                (target as ChangePwdFragment).showError(result.errorType)
            }
            1 -> {
                // For type 1, result.data is read as the server list, which may be null. It is
                // sorted by sort, and its first entry becomes the selected server whose icon, name
                // and badge are shown.
                val activity = target as SpeedTestActivity
                val pingServer = result.data as MutableList<SpeedServer>?
                Logger.write(
                    XLogger.getInstance().sink as LogSink,
                    "speedTest: List==" + com.bumptech.glide.d_2.E(pingServer, 0, 7)
                )
                activity.loadingDialog.dismiss()
                // The list is cleared first so the activity holds only this result. It stays empty
                // when the data is null or empty.
                activity.serviceList.clear()
                // Sorting is skipped for null or single-element lists. With sort values 3, 1, 2
                // the order becomes 1, 2, 3, and the server with sort 1 is selected.
                if (pingServer != null && pingServer.size > 1) {
                    pingServer.sortWith(compareBy { it.sort })
                }
                // The selected server is null when the list is null or empty, and the free badge
                // is then shown.
                activity.selectedServer = pingServer?.firstOrNull()
                val iconServer = activity.selectedServer
                Glide.get(activity)
                    .requestManagerRetriever
                    .get(activity)
                    .load("${iconServer?.imgUrlHeader}${iconServer?.pic}")
                    .apply(RequestOptions().transform(CenterCrop()))
                    .into(activity.binding.serviceIcon)
                val nameServer = activity.selectedServer
                activity.binding.serviceName.text =
                    "${nameServer?.cityName}(${nameServer?.countryName})"
                val typeServer = activity.selectedServer
                // The VIP badge is shown only for a selected server whose isVip is true.
                if (typeServer != null && typeServer.isVip) {
                    activity.binding.imFreeAndVip
                        .setImageResource(R.drawable.ic_icon_list_vip)
                } else {
                    activity.binding.imFreeAndVip
                        .setImageResource(R.drawable.ic_icon_list_free)
                }
                if (pingServer != null && pingServer.isNotEmpty()) {
                    activity.serviceList.addAll(pingServer)
                }
            }
            2 -> {
                val activity = target as MainActivityNew
                activity.loadingDialog.dismiss()
                // On success the only effect is the dismissed loading dialog. On failure a
                // "network_exception" error gets its own message, and every other error gets the
                // generic sync-failure message.
                if (!result.isSuccessful) {
                    val message: String
                    if (result.errorType == "network_exception") {
                        message = activity.getString(R.string.network_exception_tip)
                    } else {
                        message = activity.getString(R.string.on_sysnc_service_fail)
                    }
                    val dialog = TipsDialog(activity)
                    dialog.setTitleText(R.string.failed)
                    dialog.setContent(message)
                    dialog.setConfirmButton(R.string.retry, MainDialogAction(activity, 27))
                    dialog.backPressed = MainDialogAction(activity, 28)
                    // Touching outside does not close the dialog. The retry button and the back
                    // press each get their own MainDialogAction.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
            3 -> {
                val controller = target as ForgotPwdView
                val errorType = result.errorType
                val dialog = controller.loadingDialog
                dialog?.dismiss()
                // The loading dialog, which may be null, is dismissed first. The error type then
                // travels through an ActionDispatcher built with code 10 and runs via
                // runWithContext.
                controller.runWithContext(ActionDispatcher(10, errorType, controller))
            }
            else -> {
                (target as SignInUpFragment).showErrorDialog("signUp", result.errorType)
            }
        }
    }
}
