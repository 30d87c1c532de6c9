/*
 * Checks for an app update and reports it to the presenter in two ways: a type-2 update is
 * reported with code 1 on every run, while code 2 is throttled to one per four hours (14,400,000
 * ms).
 */
package app.coroutines2

import api.request.ServiceLocator
import app.base.BaseMessagePresenter
import app.config.ConfigStore
import app.server.RemoteConfigManager
import alravio.free.vpn.proxy.main.presenter.MainPresenter

class UpdateDialogTimeCheck(private val presenter: MainPresenter) {
    suspend operator fun invoke()  {
        val interval = 14400000L
        val lastDialogTime = ConfigStore.instance.getLong("app_Update_Dialog_Time", -1L)
        val nowTime = System.currentTimeMillis()
        val updateInfo = (ServiceLocator.apiProvider() as RemoteConfigManager).getAppUpdateInfo(false)
        if (updateInfo != null && updateInfo.updateType == 2) {
            BaseMessagePresenter.runWithPresenter(presenter, MainConnectCallback(updateInfo, 1))
        }
        // Also passes when the stored time is ahead of now, as after a clock change; the -1
        // default passes on the first run.
        if (nowTime < lastDialogTime || lastDialogTime + interval < nowTime) {
            if (updateInfo != null) {
                // The time is stored before the dialog is sent, so the next run within four hours
                // is skipped.
                ConfigStore.instance.putLong(System.currentTimeMillis(), "app_Update_Dialog_Time")
                BaseMessagePresenter.runWithPresenter(presenter, MainConnectCallback(updateInfo, 2))
            }
        }
    }
}
