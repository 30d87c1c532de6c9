package alravio.free.vpn.proxy.account.presenter

import alravio.free.vpn.proxy.base.vpn.Abc
import api.request.AppHelper
import api.request.JsonParamsLambda
import api.request.RequestSigner
import app.account.ui.ChangePwdFragment
import app.base.runWithPresenter
import app.callbacks.ViewActionHandler
import app.location.db.AppConfig
import app.server.AccountApiImpl
import app.server.ApiConnectHelper
import app.server.ServerResult
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Sends the change-password form of [ChangePwdFragment] to the backend. */
class ChangePwdPresenter : SyretorFragmentBasePresenter<ChangePwdFragment>() {

    /**
     * On success the stored password becomes [newPwd] and the fragment shows it (ViewActionHandler 10);
     * a wrong old password shows its message (8), any other failure the unknown-error one (9).
     */
    fun changePwd(oldPwd: String, newPwd: String) {
        // The request runs on the IO dispatcher, and the outcome reaches the fragment through
        // runWithPresenter.
        launch(Dispatchers.IO) {
            val query = RequestSigner.buildSignedQuery(params = JsonParamsLambda(1, oldPwd, newPwd))
            val result = ApiConnectHelper.request(
                Abc.getAm(AppHelper.debugEnabled), AccountApiImpl.commonParams(AppHelper.getUser()?.token), query, "changePassword"
            ) as ServerResult
            if (result.isSuccessful) {
                // The stored password changes only after the backend accepts it, and before the
                // fragment is told.
                AppConfig.instance.password = newPwd
            }
            runWithPresenter(ViewActionHandler(if (result.isSuccessful) 10 else if (result.errorType == "bad_password") 8 else 9))
        }
    }
}
