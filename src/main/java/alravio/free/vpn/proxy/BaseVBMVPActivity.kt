package alravio.free.vpn.proxy

import androidx.viewbinding.ViewBinding
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity

/** Base of the app's screens with a ViewBinding [VB] and a presenter [P], both named as type arguments. */
open class BaseVBMVPActivity<VB : ViewBinding, P : SyretorActivityBasePresenter<*>> : SyretorVBMVPAppCompatActivity<VB, P>()
