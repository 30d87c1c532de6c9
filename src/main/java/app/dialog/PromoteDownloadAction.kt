/*
 * A no-argument action whose kind decides what target and argument must be. Kind 0 takes the
 * downloaded apk File and its ProgressHolder. Any other kind takes a SignInUpFragment and its
 * FragmentSignUpInBinding, and a pair that doesn't match the kind fails the casts.
 */
package app.dialog

import android.view.View
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding
import app.auth.forms.SignInUpFragment
import app.installer.InstallerLauncher
import helper.MainHandler
import app.util2.Md5Utils
import java.io.File

class PromoteDownloadAction(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Downloaded apk: install it if the md5 matches, otherwise discard it and reset the button
            0 -> {
                val apkFile = target as File
                val md5 = Md5Utils.md5File(apkFile, false)
                val data = argument as ProgressHolder
                if (md5 != data.appPromote.apkMd5) {
                    // A mismatched file is deleted, and the button gets back its idle background,
                    // text and enabled state so the user can tap to retry.
                    apkFile.delete()
                    MainHandler.showToast(data.context, R.string.update_apk_download_failure_title)
                    if (data.progressBar != null) {
                        data.progressBar!!.visibility = View.GONE
                    }
                    data.downloadButton?.setBackgroundResource(R.drawable.sel_promote_btn)
                    data.downloadButton?.text = data.buttonText
                    data.downloadButton?.isEnabled = true
                } else {
                    data.dismiss()
                    InstallerLauncher.startInstallerActivity(
                        data.context,
                        apkFile.absolutePath,
                        null
                    )
                }
            }
            // Offsets between the sign-in / sign-up labels and their indicator views
            else -> {
                // For example, with tvSignIn.left 40, tvSignInV.left 30 and widths of 100 and 60,
                // the start offset is 10 + 40/2 = 30.
                val binding = argument as FragmentSignUpInBinding
                (target as SignInUpFragment).expandedScaleStart =
                    (binding.tvSignIn.left - binding.tvSignInV.left).toFloat() + (binding.tvSignIn.width - binding.tvSignInV.width) / 2.0f
                // Unlike the start offset, the half width difference is subtracted here. For
                // example, with tvSignUp.left 200, tvSignUpV.left 180 and widths of 80 and 120,
                // the end offset is 20 − 20 = 0.
                target.expandedScaleEnd =
                    (binding.tvSignUp.left - binding.tvSignUpV.left - (binding.tvSignUpV.width - binding.tvSignUp.width) / 2.0f)
            }
        }
    }
}
