/*
 * Shows the language list: the back button closes the page, and a LanguageAdapter fills the list
 * and reports item clicks to a ClickListener bound to this activity.
 */
package alravio.free.vpn.proxy.language

import android.os.Bundle
import app.ui.ClickListener
import app.ui.adapter.LanguageAdapter
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.databinding.ActivityLanguageBinding

/**
 * Language selection page
 */
class LanguageActivity : BaseVBActivity<ActivityLanguageBinding>() {
    /**
     * Set in onCreate. It must not be used before then.
     */
    lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            ivBack.setBackPressOnClick()
            adapter = LanguageAdapter(this@LanguageActivity)
            rvLanguageList.adapter = adapter
            adapter.listener = ClickListener(
                this@LanguageActivity, 15
            )
        }
    }
}
