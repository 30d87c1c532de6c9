/*
 * Ties a ForgotPwdView to the fragment presenter base and adds no behaviour of its own.
 */
package alravio.free.vpn.proxy.menu.presenter

import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

import app.auth.forms.ForgotPwdView

class ForgotPwdPresenter : SyretorFragmentBasePresenter<ForgotPwdView>() {


}
