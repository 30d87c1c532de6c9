/*
 * Activity presenter typed on app.base.EventCallback that adds nothing to its base class.
 */
package alravio.free.vpn.proxy.main.presenter

import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

class ResultPresenter : SyretorActivityBasePresenter<app.base.EventCallback>()
