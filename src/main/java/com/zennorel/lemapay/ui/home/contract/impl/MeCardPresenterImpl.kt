/*
 * Fetches the user's card data from the API and passes it to the view, first updating the saved
 * account's avatar when the server returns a different, non-empty one.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.MeCardContract

class MeCardPresenterImpl:BaseMvpPresenterImplV2<MeCardContract.View>(),MeCardContract.Presenter {

    override fun getMeCard() {
        launchIO({
            val service = ApiManager.lemapPayService
            val data = service.getMeCardData()
            // The !! throws a NullPointerException when the response is null, so the account
            // update and view callback are skipped.
            val result = data!!.data
            val account = LemaPayApplication.getInstance().getAccount()
            // Keep the locally stored avatar in sync with the server one
            account?.let { acc ->
                if (acc.avatar != result.avatar && !result.avatar.isNullOrEmpty()) {
                    // Only a changed, non-empty server avatar is written and saved, so an empty
                    // server value never clears the stored one.
                    acc.avatar = result.avatar
                    acc.save()
                }
            }
            dispatchMain {
                mView.getMeCardSuccess(result)
            }
        },{e->
            mView.getMeCardFail()
            mView.showError(e.message)
        })
    }
}
