/*
 * Handles the promotion dialog's two buttons: kind 0 closes it, and any other kind logs a click
 * event and then acts on the promotion's promoteType. Depending on that type, a tap opens the
 * promotion url, launches the app if it is installed, falls back to ProgressHolder.startDownload
 * for the apk, or opens PurchaseActivity. The dialog is dismissed once the user is sent elsewhere.
 * It stays open when a download starts, so it can show progress.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import util.StringUtil
import com.syretor.android.framework.ContextProvider
import app.network.AnalyticsEvents
import app.packages.PackageUtils
import alravio.free.vpn.proxy.purchase.PurchaseActivity

class PromoteClickListener(
    private val dialog: ProgressHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialog
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                StringUtil.logEvent(
                    AnalyticsEvents.tracker,
                    "recommend_pop_up_click",
                    "type",
                    "recommend_pop_up_click"
                )
                val promote = dialog.appPromote
                // 0: web page, 1: installed app or apk download, 2: installed app, store page or apk download, 3: purchase page
                when(promote.promoteType) {

                    0 -> {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(promote.url)).apply {
                            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // A failure to open the url is only logged, and the dialog is dismissed
                        // either way.
                        try {
                            dialog.context.startActivity(intent)
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                        dialog.dismiss()
                    }

                    1 -> {
                        // An empty packageName skips the installed check and goes straight to the
                        // apk download.
                        if (promote.packageName.isNotEmpty() && PackageUtils.isPackageInstalled(dialog.context, promote.packageName)) {
                            PackageUtils.launchApp(promote.packageName)
                            dialog.dismiss()
                        } else {
                            ProgressHolder.startDownload(dialog, promote.apkDownLoadUrl)
                        }
                    }

                    2 -> {
                        if (promote.packageName.isNotEmpty() &&
                            PackageUtils.isPackageInstalled(dialog.context, promote.packageName)
                        ) {
                            PackageUtils.launchApp(promote.packageName)
                            dialog.dismiss()
                            // Returning here keeps the store and download branches below from
                            // running for an installed app.
                            return
                        }
                        // The store url is tried only when the com.android.vending package is
                        // installed. Without that package, or with an empty url, the apk is
                        // downloaded instead.
                        if (PackageUtils.isPackageInstalled(ContextProvider.getContext(), "com.android.vending")) {
                            if (promote.url.isNotEmpty()) {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(promote.url)).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                try {
                                    dialog.context.startActivity(intent)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    // If the url can't be opened, the apk download starts instead,
                                    // and the return keeps the dialog open to show its progress.
                                    ProgressHolder.startDownload(
                                        dialog, promote.apkDownLoadUrl
                                    )
                                    return
                                }
                                dialog.dismiss()
                            } else {
                                ProgressHolder.startDownload(dialog, promote.apkDownLoadUrl)
                            }
                        } else {
                            ProgressHolder.startDownload(dialog, promote.apkDownLoadUrl)
                        }
                    }

                    3 -> {
                        // Type 3 opens the purchase screen. A promoteType outside 0..3 matches no
                        // branch, so the tap only logs the click event.
                        dialog.context.startActivity(Intent(dialog.context, PurchaseActivity::class.java))
                        dialog.dismiss()
                    }


                }
            }
        }
    }
}
