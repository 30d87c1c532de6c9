/*
 * Tells the presenter whether to show the speed feature: true only when user data enables speed, a
 * user exists and the speed-server fetch succeeds with non-empty data; each missing piece yields
 * false.
 */
package app.coroutines2

import kotlinx.coroutines.CoroutineScope
import api.request.AppHelper
import api.request.ServiceLocator
import app.base.runWithPresenter
import alravio.free.vpn.proxy.main.presenter.AppToolPresenter

//工具获取
suspend fun CoroutineScope.appToolCoroutine(presenter: AppToolPresenter) {
    val isShowSpeed: Boolean = AppHelper.userData?.let { userData ->
        if (userData.enableSpeed) {
            AppHelper.user?.let {
                ServiceLocator.serverApi.value.fetchSpeedServers(
                    it,
                    com.bumptech.glide.c_2.l()
                )
            }?.let { result ->
                result.isSuccessful && (result.data?.isNotEmpty() == true)
            } ?: false
        } else {
            false
        }
    } ?: false
    runWithPresenter(presenter) { it.speedResult(isShowSpeed) }
}
