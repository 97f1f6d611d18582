/*
 * Shows one docking invitation notice and lets the user refuse or agree to it. On creation it
 * reads the bill id and the optional account pid from saved state or the launch intent, then asks
 * the presenter to handle the offline notice for that bill. Refuse and agree clicks open a confirm
 * dialog, and its positive button sends the chosen status with both ids to the presenter. The
 * detail model passed to relationDetailSuccess then fills the screen, and the two buttons show
 * only while the notice awaits review.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.contract.InviteDockContract
import com.zennorel.lemapay.ui.chat.contract.impl.DockNoticeDetailPresenterImpl
import com.zennorel.lemapay.ui.chat.model.DockNoticeDetailModel
import com.zennorel.lemapay.ui.chat.model.HandleNoticeInviteModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@Presenter(className = DockNoticeDetailPresenterImpl::class)
@LayoutRes(layout = R.layout.activity_invite_docking_detail)
class InviteDockingDetailActivity : BaseMvpActivity<InviteDockContract.View, InviteDockContract.Presenter>(), InviteDockContract.View {
    private val tvRefuse by lazy { this.findViewById<TextView>(R.id.tv_refuse) }
    private val tvAgree by lazy { this.findViewById<TextView>(R.id.tv_agree) }
    private val ivStatus by lazy { this.findViewById<ImageView>(R.id.iv_status) }
    private val caIvAvatar by lazy { this.findViewById<ChatAvatarImageView>(R.id.ca_iv_avatar) }
    private val tvTitle by lazy { this.findViewById<TextView>(R.id.tv_title) }
    private val tvAccountCode by lazy { this.findViewById<TextView>(R.id.tv_account_code) }
    private val tvTypeName by lazy { this.findViewById<TextView>(R.id.tv_type_name) }
    private val tvNameTxt by lazy { this.findViewById<TextView>(R.id.tv_name_txt) }
    private val tvName by lazy { this.findViewById<TextView>(R.id.tv_name) }
    private val tvNicknameTxt by lazy { this.findViewById<TextView>(R.id.tv_nickname_txt) }
    private val tvNickname by lazy { this.findViewById<TextView>(R.id.tv_nickname) }
    private val tvOptName by lazy { this.findViewById<TextView>(R.id.tv_opt_name) }
    private val tvAddTime by lazy { this.findViewById<TextView>(R.id.tv_add_time) }
    private val tvMsgView by lazy { this.findViewById<View>(R.id.ll_auto_nullify) }
    private val tvMsg by lazy { this.findViewById<TextView>(R.id.tv_msg) }
    /**
     * billId is sent to both presenter calls; pid goes only to loadRelationDetail.
     */
    var billId = ""
    var pid = ""

    /**
     * message is a string resource id used as the dialog title; status is the literal sent to the
     * presenter, "reject" or "agree" from the two click handlers. The request runs only when the
     * positive button is pressed and the network check passes, and no action is attached to the
     * negative button here.
     */
    private fun showDialog(message: Int, status: String) {
        alertDialog {
            setTitle(message)
            positiveButton {
                runIfNetworkConnected {
                    mPresenter.loadRelationDetail(billId, pid, status)
                }
            }
            negativeButton()
            show()
        }
    }

    /**
     * 离线数据，处理成功后回调
     */
    override fun handleOffLineSuccess(handleNoticeInviteModel: HandleNoticeInviteModel) {
        // Issues handleOffLine again for the billId held in the field; the model passed in is not
        // read.
        mPresenter.handleOffLine(billId)
    }

    override fun handleOffLineFail() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only billId is written here, so after recreation pid is read back from the launch intent
        // extra.
        outState.putString("billId", billId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        setStatusColor(R.color.color_ee5620)
        // Saved state is checked before the intent so a recreated activity keeps its bill; the
        // keys match those written by start and onSaveInstanceState.
        billId = savedInstanceState?.getString("billId") ?: intent.getStringExtra("billId")
        // pid ends as "" when neither source holds a value.
        pid = savedInstanceState?.getString("account_pid") ?: intent.getStringExtra("account_pid") ?: ""

        // Offline handling starts at once with the resolved billId, before any button is tapped.
        mPresenter.handleOffLine(billId)

        // throttleFirst keeps the first click and drops later ones within 500 ms, so a double tap
        // opens only one dialog.
        RxView.clicks(tvRefuse)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any> {
                    showDialog(R.string.dialog_notice_detail_refuse_title, "reject")
                })
        RxView.clicks(tvAgree)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any> {
                    showDialog(R.string.dialog_notice_detail_agree_title, "agree")
                })
    }

    override fun relationDetailSuccess(detailModel: DockNoticeDetailModel) {
        /*详情成功后*/
        tvRefuse.setGone()
        tvAgree.setGone()
        ivStatus.setGone()
        if (TextUtils.isEmpty(detailModel.msg)) {
            tvMsgView.setGone()
            tvMsg.setGone()
        } else {
            tvMsgView.show()
            tvMsg.show()
            tvMsg.text = detailModel.msg
        }
        // The avatar label prefers nickname: with nickname "" and name "Li" the label is "Li".
        caIvAvatar.setAvatar(detailModel.avatar, if (detailModel.nickname.isEmpty()) detailModel.name else detailModel.nickname, detailModel.color)
        tvTitle.text = detailModel.title
        tvAccountCode.text = detailModel.code
        tvTypeName.text = detailModel.type_text
        // Type "1" picks the unit wording for both labels, and any other type value, including an
        // empty one, gets the personal wording.
        tvNameTxt.text = getStringResource(if (detailModel.type == "1") R.string.activity_invite_notice_detail_name_unit_txt else R.string.activity_invite_notice_detail_name_txt, this)
        tvNicknameTxt.text = if (detailModel.type == "1") getStringResource(R.string.activity_invite_notice_detail_nickname_unit_txt, this) else getStringResource(R.string.activity_invite_notice_detail_nickname_txt, this)
        // An empty name hides both its label and its value, and the same rule applies to nickname
        // below.
        if (TextUtils.isEmpty(detailModel.name)) {
            tvNameTxt.setGone()
            tvName.setGone()
        } else {
            tvName.text = detailModel.name
            tvNameTxt.show()
            tvName.show()
        }
        if (TextUtils.isEmpty(detailModel.nickname)) {
            tvNicknameTxt.setGone()
            tvNickname.setGone()
        } else {
            tvNickname.text = detailModel.nickname
            tvNicknameTxt.show()
            tvNickname.show()
        }
        tvOptName.text = detailModel.invite_name
        tvAddTime.text = detailModel.add_time
        ivStatus.show()
        // Status "-2" is the only case that shows refuse and agree again; any unlisted value,
        // including "", falls through to the agreed icon.
        when (detailModel.status) {
            "-1" -> {    //已拒绝
                ivStatus.setImageResource(R.drawable.ic_msg_state_denial)
            }
            "-2" -> {      //待审核
                ivStatus.setImageResource(R.drawable.ic_msg_state_audit)
                tvRefuse.show()
                tvAgree.show()
            }
            "-3" -> {      //已自动作废
                ivStatus.setImageResource(R.drawable.ic_msg_state_auto_nullify)
            }
            else -> {
                ivStatus.setImageResource(R.drawable.ic_msg_state_agree)
            }
        }
    }

    companion object {
        /**
         * pid defaults to "", so the account_pid extra is always present in the intent.
         */
        fun start(context: Context, billId: String, pid: String = "") {
            val intent = Intent(context, InviteDockingDetailActivity::class.java)
            intent.putExtra("billId", billId)
            intent.putExtra("account_pid", pid)
            context.startActivity(intent)
        }
    }
}
