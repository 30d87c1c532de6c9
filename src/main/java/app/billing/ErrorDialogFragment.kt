/*
 * Shows the Google Play services error dialog for an error code passed in the fragment's
 * arguments. It then tells a callback whether Play services ended up available. onStart builds the
 * dialog, and its dismissal comes back through onActivityResult with request code 9000. That path
 * checks availability again, invokes the callback and removes the fragment. When no dialog can be
 * shown, onStart reports false and removes the fragment directly.
 */
package app.billing

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.vpn.startup.DialogActionHandler
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class ErrorDialogFragment : Fragment() {

    companion object {
        const val NO_ERROR = 0
    }

    val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
    var callback: DialogActionHandler? = null
    /**
     * Lets the dismissal path run only once, since a repeated dismiss or result event would
     * otherwise call the callback again.
     */
    var resultHandled = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (9000 == requestCode) {
            if (!resultHandled) {
                resultHandled = true

                val gis = try {
                    availability.isGooglePlayServicesAvailable(requireActivity().applicationContext)
                } catch (thr: Throwable) {
                    thr.printStackTrace()
                    // A failing availability check counts as unavailable; any value other than
                    // SUCCESS makes the callback receive false.
                    14
                }

                val callback = this.callback
                callback?.invoke(gis == ConnectionResult.SUCCESS)

                val fm = fragmentManager
                if (fm != null) {
                    val transaction = fm.beginTransaction()
                    transaction.remove(this@ErrorDialogFragment)
                    // Allowing state loss lets the removal go through even after the activity has
                    // saved its state.
                    transaction.commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val activity = requireActivity()
        val args = arguments!!
        // Missing arguments throw here; a missing key falls back to NO_ERROR.
        val errorCode = args.getInt("key_error_code", NO_ERROR)

        // No error dialog is shown on Motorola devices; 9000 is the dialog's request code.
        val dialog = if ("MOTO".equals(Build.BRAND, ignoreCase = true))
            null
        else
            availability.getErrorDialog(activity, errorCode, 9000)

        if (dialog == null) {
            callback?.invoke(false)
            val fm = fragmentManager
            if (fm != null) {
                val transaction = fm.beginTransaction()
                transaction.remove(this@ErrorDialogFragment)
                transaction.commitAllowingStateLoss()
            }
        } else {
            dialog.setOnDismissListener(ErrorDialogDismissListener(this))
            dialog.show()
        }
    }
}
