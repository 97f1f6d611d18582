/*
 * Recharge confirmation presenter that adds nothing of its own; all its behaviour is inherited
 * from BasePayImpl, parameterised with RechargeFinishModel.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.member.contract.RechargeConfirmContract
import com.zennorel.lemapay.ui.member.model.RechargeFinishModel

class RechargeConfirmPresenterImpl : BasePayImpl<RechargeFinishModel, RechargeConfirmContract.View>(), RechargeConfirmContract.Presenter
