package com.zennorel.lemapay.manager

import com.zennorel.business.base.ActivityStack
import com.zennorel.core.error.ApiException
import com.zennorel.core.error.ExceptionEngine
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.ui.splash.AccountWhenFailActivity

/**
 * Maps the throwable to an ApiException and reacts to session and account codes. It then passes
 * the exception to onError, except when the conflict dialog or update dialog was shown.
 */
fun Throwable.handleHttpError(showLoginDialog: Boolean = true, onError: ((ApiException) -> Unit)?) {
    val ex = ExceptionEngine.handleException(this)
    ex.printStackTrace()
    // With showLoginDialog false, a login conflict falls through to function.
    if (showLoginDialog && ex.code == APIERROR.loginConflictCode) {
        LemaPayApplication.getInstance().showLoginDialog(ActivityStack.newInstance().currentActivity, ex.message)
        return
    } else if (ex.code == APIERROR.tokenInvalidCode) {
        val user = LemaPayApplication.getInstance().getAccount()
        if (null == user) {
            LemaPayApplication.getInstance().showLoginDialog(ActivityStack.newInstance().currentActivity, ex.message)
        } else {
            // With a stored account, its token is re-added and function still runs afterwards.
            LemaPayRetrofitClient.addToken(
                user.token, user.userId, user.tcp_uid
            )
        }
    } else if (ex.code == APIERROR.accountFailCode) {
        //  用户账号被冻结
        val currentActivity = ActivityStack.newInstance().currentActivity
        // With no current activity, or the frozen-account screen already in front, nothing opens (starting
        // another from it stacked one more and dropped the tap the person was giving it), but function still runs.
        if (currentActivity != null && currentActivity !is AccountWhenFailActivity) {
            AccountWhenFailActivity.start(currentActivity)
        }
    } else if (ex.code == APIERROR.generalErrorCode) {
        LemaPayApplication.getInstance().showUpdateDialog(ex)
        return
    }
    onError?.invoke(ex)
}

@JvmName("handleHttpErrorOf")
fun handleHttpError(e: Throwable, showLoginDialog: Boolean = true, onError: ((ApiException) -> Unit)?) {
    e.handleHttpError(showLoginDialog, onError)
}
