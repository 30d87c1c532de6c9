package app.debug

import android.widget.CompoundButton
import prefs.PreferenceStore

/**
 * Saves a checkbox state. Kind 1 is the unfavourite dialog's "don't ask again" box
 * (`click_un_favorite`); kinds 2 to 9 are the debug panel's forced-failure flags in `debug_config` (DebugActivity.debugConfig).
 */
class CheckedChangeListener(private val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (kind == 1) {
            PreferenceStore.getInstance().putBoolean("click_un_favorite", isChecked)
        } else {
            // Kind k uses DEBUG_FLAGS[k - 2], so kind 2 is "cbSyncFail" and kind 9 is
            // "cbRegisterOtherFail". A kind below 1 or above 9 throws
            // ArrayIndexOutOfBoundsException.
            alravio.free.vpn.proxy.test.DebugActivity.debugConfig.putBoolean(DEBUG_FLAGS[kind - 2], isChecked)
        }
    }

    companion object {
        /**
         * Order matters here: a flag's position plus 2 is its kind.
         */
        val DEBUG_FLAGS = arrayOf(
            "cbSyncFail", "cbLoginFailAcc", "cbLoginFailNoAcc", "cbGetVpnListFail",
            "cbConnectVpnTokenFail", "cbConnectOtherFail", "cbLoginOtherFail", "cbRegisterOtherFail"
        )
    }
}
