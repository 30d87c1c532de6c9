/*
 * Logs the start of a sync-info check, asks DomainSelector for a domain result and passes that
 * result to the main presenter through a ResultHandler with code 2.
 */
package app.coroutines2

import account.ResultHandler
import app.base.BaseMessagePresenter
import logging.LogManager
import app.logger.XLogger
import app.ui.result.DomainSelector
import alravio.free.vpn.proxy.main.presenter.MainPresenter

class SyncInfoCheckTask(private val presenter: MainPresenter) {
    suspend operator fun invoke() {
        XLogger.log(LogManager.getInstance().dbRecorder, "checkSyncInfo----------->start")
        val result = DomainSelector.instance.selectDomain()
        BaseMessagePresenter.runWithPresenter(presenter, ResultHandler(result, 2))
    }
}
