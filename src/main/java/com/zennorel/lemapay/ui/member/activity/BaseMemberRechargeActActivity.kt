/*
 * Gives each MemberRechargeActContract.View callback an empty body. Concrete activities can then
 * extend this abstract base and override only the presenter results they use. A callback that no
 * subclass overrides is dropped with no effect.
 */
package com.zennorel.lemapay.ui.member.activity

import android.graphics.Bitmap
import com.zennorel.business.base.BaseListBean
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.member.contract.MemberRechargeActContract
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CardUrlModel
import com.zennorel.lemapay.ui.member.model.NumCardModel
import com.zennorel.lemapay.ui.member.model.RechargeActDataModel
import com.zennorel.lemapay.ui.member.model.RechargeDetailsModel
import com.zennorel.lemapay.ui.member.model.RechargeEventModel

abstract class BaseMemberRechargeActActivity :
	LemaPayBaseMvpActivity<MemberRechargeActContract.View, MemberRechargeActContract.Presenter>(),
	MemberRechargeActContract.View {

	override fun addCardSuccess() {

	}

	override fun getCardSuccess(model: RechargeActDataModel) {

	}

	override fun rechargeDetailsSuccess(model: RechargeDetailsModel) {

	}

	override fun cardConfigSuccess(model: CardConfig) {

	}

	/**
	 * The default ignores both the bitmap and its model, so a subclass showing the card image must
	 * override this.
	 */
	override fun getCardUrlSuccess(bitmap: Bitmap, model: CardUrlModel) {

	}

	override fun numCardSuccess(model: NumCardModel) {

	}

	override fun cardListSuccess(model: BaseListBean<RechargeEventModel>) {

	}

	/**
	 * The failure callback is also empty, so a list request that fails shows nothing unless a
	 * subclass overrides it.
	 */
	override fun cardListFail() {

	}
}
