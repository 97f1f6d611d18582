/*
 * Clears the stored login data through UserManager whenever a logout result arrives, without
 * reading its code or payload.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.UserManager
import io.reactivex.functions.Consumer

private class ChangePasswordLogoutConsumer : Consumer<ResultBean<Any>> {
    override fun accept(it: ResultBean<Any>) {
        UserManager.instance.clearLoginData()
    }
}
