/*
 * Debug screen for setting a Smart-connect target and forced-failure switches. The country, city
 * and server type live in the companion, so they last for the process and are not saved by this
 * code; onCreate fills the text fields and radio buttons from them. Each failure checkbox starts
 * from its own key in the debug_config SharedPrefs, defaulting to false. Each also gets a
 * CheckedChangeListener, numbered 2 to 9 in screen order.
 */
package alravio.free.vpn.proxy.test

import android.os.Bundle
import app.callbacks.ActionClickListener
import app.debug.CheckedChangeListener
import prefs.SharedPrefs
import app.vip.VipToggleListener
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.TestActivitySmartConnectBinding
import java.util.Locale

class DebugActivity : BaseVBActivity<TestActivitySmartConnectBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.btnSetOk.setOnClickListener(ActionClickListener(this, 13))
        binding.rgServerType.setOnCheckedChangeListener(VipToggleListener())


        binding.etSetCountry.setText(country)
        binding.etSetCity.setText(city)
        // Only "1" picks VIP; the default "0", or any other value, picks Free.
        if ("1" == serverType) {
            binding.rbVip.setChecked(true)
        } else {
            binding.rbFree.setChecked(true)
        }
        // The summary is written only when both country and city are non-empty; otherwise the
        // layout's own text stays.
        if (!country.isNullOrEmpty() && !city.isNullOrEmpty()) {
            binding.tvCurrSetSmart.text = "当前指定的Smart连接：国家：$country ， 城市：$city ，服务器类型：${if ("1" == serverType) "VIP" else "Free "}"
        }


        // Each key is spelled the same as its checkbox id, and a key that was never written reads
        // as false.
        binding.cbSyncFail.isChecked = debugConfig.getBoolean("cbSyncFail", false)
        binding.cbSyncFail.setOnCheckedChangeListener(CheckedChangeListener(2))
        binding.cbLoginFailAcc.isChecked = debugConfig.getBoolean("cbLoginFailAcc", false)
        binding.cbLoginFailAcc.setOnCheckedChangeListener(CheckedChangeListener(3))
        binding.cbLoginFailNoAcc.isChecked = debugConfig.getBoolean("cbLoginFailNoAcc", false)
        binding.cbLoginFailNoAcc.setOnCheckedChangeListener(CheckedChangeListener(4))
        binding.cbGetVpnListFail.isChecked = debugConfig.getBoolean("cbGetVpnListFail", false)
        binding.cbGetVpnListFail.setOnCheckedChangeListener(CheckedChangeListener(5))
        binding.cbConnectVpnTokenFail.isChecked = debugConfig.getBoolean("cbConnectVpnTokenFail", false)
        binding.cbConnectVpnTokenFail.setOnCheckedChangeListener(CheckedChangeListener(6))
        binding.cbConnectOtherFail.isChecked = debugConfig.getBoolean("cbConnectOtherFail", false)
        binding.cbConnectOtherFail.setOnCheckedChangeListener(CheckedChangeListener(7))
        binding.cbLoginOtherFail.isChecked = debugConfig.getBoolean("cbLoginOtherFail", false)
        binding.cbLoginOtherFail.setOnCheckedChangeListener(CheckedChangeListener(8))
        binding.cbRegisterOtherFail.isChecked = debugConfig.getBoolean("cbRegisterOtherFail", false)
        binding.cbRegisterOtherFail.setOnCheckedChangeListener(CheckedChangeListener(9))

        // result is not used
        "1660.555".format(Locale.GERMANY)


    }

    companion object {
        val debugConfig = SharedPrefs(null, 6, "debug_config")
        /** A forced-failure flag of the panel, read by the login and list code. */
        @JvmStatic fun getBoolean(key: String, defValue: Boolean) = debugConfig.getBoolean(key, defValue)
        var country: String? = null
        var city: String? = null
        @JvmField var serverType: String = "0"
    }
}
