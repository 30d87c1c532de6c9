package alravio.free.vpn.proxy

import androidx.viewbinding.ViewBinding
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity

/** Base of the app's screens that inflate a ViewBinding ([VB], named as the type argument). */
open class BaseVBActivity<VB : ViewBinding> : SyretorVBAppCompatActivity<VB>()
