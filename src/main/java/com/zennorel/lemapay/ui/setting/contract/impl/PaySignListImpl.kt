/*
 * Supplies the request behind the refreshable list of SignAppModel entries loaded through
 * BaseRefreshImpl.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.PaySignListContract
import com.zennorel.lemapay.ui.setting.model.SignAppModel
import io.reactivex.Observable

/**
 * 授权代扣列表实现
 */
class PaySignListImpl: BaseRefreshImpl<SignAppModel, PaySignListContract.View>(),PaySignListContract.Presenter {

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<SignAppModel>>> {

        // The page number is not used. The action is sent as its string form, and a null action
        // becomes an empty string.
        return ApiManager.userSettingService.getSignContract(
            action?.toString()?:""
        )
    }
}
