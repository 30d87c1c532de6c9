/*
 * A fragment presenter that adds nothing to its framework base.
 */
package alravio.free.vpn.proxy.account.presenter

import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class ChangeEmailPresenter : SyretorFragmentBasePresenter<app.base.EventCallback>() {
}
