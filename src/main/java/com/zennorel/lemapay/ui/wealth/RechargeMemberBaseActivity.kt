/*
 * Base recharge-submission screen built on BasePayActivity with the RechargeMemberNext presenter.
 * Every view and listener callback has an empty body, and getPayObservable and getPayBtn return
 * null. Its only state is submitModel: onCreate reads it from saved state or the "submit_model"
 * intent extra, gives it a new order_id, and onSaveInstanceState writes it back. The class also
 * implements Parcelable, writing and reading only submitModel.
 */
package com.zennorel.lemapay.ui.wealth

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.PayTypeDialog
import com.zennorel.lemapay.ui.wealth.contract.RechargeMemberNextContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargeMemberNextPresenterImpl
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitResultModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.widget.ChooseEvidenceDialog
import com.zennorel.lemapay.widget.PayAnimButton
import io.reactivex.Observable

open class RechargeMemberBaseActivity(): BasePayActivity<ReChargeSubmitResultModel, RechargeMemberNextContract.View, RechargeMemberNextContract.Presenter>(), PayTypeDialog.OnPayTypeChangeListener, View.OnClickListener, ChooseEvidenceDialog.AvatarListener,
    RechargeMemberNextContract.View, Parcelable {
    /**
     * createFromParcel goes through the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<RechargeMemberBaseActivity> {
        override fun createFromParcel(parcel: Parcel): RechargeMemberBaseActivity {
            return RechargeMemberBaseActivity(parcel)
        }

        override fun newArray(size: Int): Array<RechargeMemberBaseActivity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the single parcelable that writeToParcel writes, so the two must stay in the same
     * order; !! throws if the parcel held null.
     */
    constructor(parcel: Parcel) : this() {
        submitModel = parcel.readParcelable(ReChargeSubmitModel::class.java.classLoader)!!
    }

    override var mPresenter: RechargeMemberNextContract.Presenter = RechargeMemberNextPresenterImpl()

    /**
     * Reading this before onCreate or the Parcel constructor assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var submitModel: ReChargeSubmitModel


    override fun showRechargeAmount(rechargeAmountModel: RechargeAmountModel) {

    }

    override fun getRechargeAmountFail(type: Int, msg: String) {

    }

    override fun onPayTypeChange(type: Int, isClick: Boolean?) {

    }

    override fun showRate(rateModel: RateModel, isAmountChanged: Boolean) {

    }

    override fun getCurrencySuccess(list: List<CurrencyModel>) {

    }

    override fun onClick(v: View?) {

    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<ReChargeSubmitResultModel>>? {
        return null
    }

    override fun onPhotoSelected() {
    }

    override fun onCameraSelected() {
    }

    override fun onPaySuccess(result: ResultBean<ReChargeSubmitResultModel>) {

    }

    override fun getPayBtn(): PayAnimButton? {
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("submit_model" ,submitModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // order_id is replaced on every onCreate, including recreation from saved state, with the
        // current time in milliseconds written as a decimal string.
        submitModel = savedInstanceState?.getParcelable("submit_model")?: intent.getParcelableExtra("submit_model")
        submitModel.order_id = System.currentTimeMillis().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(submitModel, flags)
    }

    /**
     * Returns 0, so the parcel is marked as holding no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
