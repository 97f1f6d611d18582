/*
 * Shows the current user's chat notification switches and keeps them in SharedPreferences, each
 * under a key made of a constant plus the user id. It also keeps the switches in step with the
 * server through the presenter. On create, the switches are filled from those preferences before
 * any listener is attached, and then the server config is requested. A successful fetch replaces
 * the cached model, writes it to preferences and refreshes the switches. Each switch change edits
 * one field of the cached ChatSettingModel and sends the whole model to updateConfig. A successful
 * update saves the model, and a failed one resets the switches from preferences.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.contract.ChatSettingContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatSettingImpl
import com.zennorel.lemapay.ui.chat.model.ChatSettingModel
import com.blankj.utilcode.util.SPUtils
import com.kyleduo.switchbutton.SwitchButton

@LayoutRes(layout = R.layout.activity_chat_setting)
@Presenter(className = ChatSettingImpl::class)
class ChatSettingActivity : BaseMvpActivity<ChatSettingContract.View, ChatSettingContract.Presenter>(),
    ChatSettingContract.View {

    companion object {
        /**
         * Opens the settings screen and needs no extras.
         */
        fun start(context : Context) {
            val intent = Intent(context, ChatSettingActivity::class.java)
            context.startActivity(intent)
        }

        //新消息通知
        const val CHAT_MSG = "chat_msg"
        //震动
        const val CONCUSSION =  "concussion"
        //声音
        const val VOICE = "chat_voice"
        //显示消息详情
        const val SHOW_MSG_DETAIL = "show_msg_detail"
        //声音与视频
        const val VOICE_VIDEO =  "voice_vs_video"
        /**
         * Key for the gathering switch, saved from transfer_voice_notify. Unlike the other switch
         * keys, getChatSetting reads it with a default of false.
         */
        const val GATHERING = "gathering"
        //版本号
        const val MSG_VERSION = "msg_version"
        //系统通知
        const val SYSTEM_NOTICE = "system_notice"
    }

    private val btnMsg: SwitchButton by bind(R.id.btn_msg)
    private val btnShowMsgDetail: SwitchButton by bind(R.id.btn_show_msg_detail)
    private val btnVoiceVideo: SwitchButton by bind(R.id.btn_voice_video)
    private val btnVoice: SwitchButton by bind(R.id.btn_voice)
    private val btnConcussion: SwitchButton by bind(R.id.btn_concussion)
    private val mSbSystem: SwitchButton by bind(R.id.sb_system_notice)
    private val mSbSystemGathering: SwitchButton by bind(R.id.sb_gathering_notice)
    private val mFltSystem: FrameLayout by bind(R.id.flt_system_notice)

    /**
     * Last 1/0 value worked out by a switch listener. Every listener overwrites it before copying
     * it into its own model field.
     */
    private var msgStatus = 0

    /**
     * Model sent with every update. It is null until the server config arrives or getChatSetting
     * builds it from preferences, and after that the same instance is edited in place.
     */
    private var mSettingBean : ChatSettingModel? = null


    /**
     * 获取设置数据
     */
    private fun getChatSetting() {
        // Builds from preferences only when no model exists, so a server copy set in
        // onGetConfigSuccess is kept. A missing key reads as on, except gathering (off) and
        // version ("1.0"). For example, false stored at VOICE + userId gives app_voice_notify 0.
        if (mSettingBean == null) {
            mSettingBean = ChatSettingModel(
                system_message_notify = if (SPUtils.getInstance().getBoolean(SYSTEM_NOTICE + UserManager.instance.userId, true)) 1 else 0,
                app_shock_notify = if (SPUtils.getInstance().getBoolean(CONCUSSION + UserManager.instance.userId, true)) 1 else 0,
                app_voice_notify = if (SPUtils.getInstance().getBoolean(VOICE + UserManager.instance.userId, true)) 1 else 0,
                new_message_notify = if (SPUtils.getInstance().getBoolean(CHAT_MSG + UserManager.instance.userId, true)) 1 else 0,
                show_message_detail = if (SPUtils.getInstance().getBoolean(SHOW_MSG_DETAIL + UserManager.instance.userId, true)) 1 else 0,
                voice_video_notify = if (SPUtils.getInstance().getBoolean(VOICE_VIDEO + UserManager.instance.userId, true)) 1 else 0,
                transfer_voice_notify = if (SPUtils.getInstance().getBoolean(GATHERING + UserManager.instance.userId, false)) 1 else 0,
                version = SPUtils.getInstance().getString(MSG_VERSION + UserManager.instance.userId, "1.0")
            )
        }
    }

    /**
     * 初始化事件
     */
    private fun initListener() {
        // Tapping the row around the system switch asks for confirmation before turning the switch
        // off. Turning it on needs no dialog.
        mFltSystem.setOnClickListener {
            if (mSbSystem.isChecked) {
                alertDialog {
                    setTitle(getStringResource(R.string.common_warm_prompt, this@ChatSettingActivity))
                    setMessage(getStringResource(R.string.remind_change_notification, this@ChatSettingActivity))
                    negativeButton()
                    // The dialog is only shown while the switch is checked, so confirming turns it
                    // off and cancelling leaves it on.
                    positiveButton { mSbSystem.isChecked = !mSbSystem.isChecked }
                    show()
                }
            } else {
                // Unchecked case: turns the switch on directly.
                mSbSystem.isChecked = !mSbSystem.isChecked
            }
        }

        // 系统通知
        mSbSystem.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put(SYSTEM_NOTICE,isChecked)
            // Makes sure mSettingBean is non-null so the !! below cannot throw.
            getChatSetting()
            mSettingBean!!.system_message_notify = if (isChecked) 1 else 0
            // Sends the whole model, so fields already changed by other switches are sent again
            // with it.
            mPresenter.updateConfig(mSettingBean!!)
        }
    }

    /**
     * 根据用户设置，更新视图
     */
    private fun initSwichBtnView() {
        // 系统通知
        mSbSystem.isChecked = SPUtils.getInstance().getBoolean(SYSTEM_NOTICE + UserManager.instance.userId, true)
        //新消息通知
        btnMsg.isChecked = SPUtils.getInstance().getBoolean(CHAT_MSG + UserManager.instance.userId, true)
        //显示消息详情
        btnShowMsgDetail.isChecked = SPUtils.getInstance().getBoolean(SHOW_MSG_DETAIL + UserManager.instance.userId, true)
        //声音与视频
        btnVoiceVideo.isChecked = SPUtils.getInstance().getBoolean(VOICE_VIDEO + UserManager.instance.userId, true)
        //声音
        btnVoice.isChecked = SPUtils.getInstance().getBoolean(VOICE + UserManager.instance.userId, true)
        //震动
        btnConcussion.isChecked = SPUtils.getInstance().getBoolean(CONCUSSION + UserManager.instance.userId, true)

        // The gathering switch reads UserManager rather than preferences, and saveBtnStatus
        // updates both.
        mSbSystemGathering.isChecked = UserManager.instance.isGathering
    }

    /**
     * Attaches one listener per notification switch. Each listener maps the new state to 1/0,
     * writes it to its own field of the cached model, and pushes the full model to the presenter.
     */
    private fun setSwitchBtnListener() {
        //新消息通知
        btnMsg.setOnCheckedChangeListener { _, isChecked ->
            msgStatus = getStatus(isChecked)

            // Same lazy build as in the system listener, done before the !! dereference.
            getChatSetting()
            mSettingBean!!.new_message_notify = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }
        //显示消息详情
        btnShowMsgDetail.setOnCheckedChangeListener { _, isChecked ->
            msgStatus = getStatus(isChecked)

            getChatSetting()
            mSettingBean!!.show_message_detail = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }
        //声音与视频
        btnVoiceVideo.setOnCheckedChangeListener { _, isChecked ->
            msgStatus = getStatus(isChecked)

            getChatSetting()
            mSettingBean!!.voice_video_notify = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }
        //声音
        btnVoice.setOnCheckedChangeListener { _, isChecked ->
            msgStatus = getStatus(isChecked)

            getChatSetting()
            mSettingBean!!.app_voice_notify = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }
        //震动
        btnConcussion.setOnCheckedChangeListener { _, isChecked ->
            msgStatus = getStatus(isChecked)

            getChatSetting()
            mSettingBean!!.app_shock_notify = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }

        // Gathering switch, which maps to transfer_voice_notify in the model.
        mSbSystemGathering.setOnCheckedChangeListener { buttonView, isChecked ->
            msgStatus = getStatus(isChecked)

            getChatSetting()
            mSettingBean!!.transfer_voice_notify = msgStatus
            mPresenter.updateConfig(mSettingBean!!)
        }
    }

    /**
     * Converts a switch state to the 1/0 form the model uses: true gives 1 and false gives 0.
     */
    fun getStatus(isCheck : Boolean) : Int {
        if (isCheck) {
            return 1
        } else {
            return 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Switches are filled from preferences before the listeners are attached below, so this
        // first fill sends no updates.
        initSwichBtnView()
        initListener()
        setSwitchBtnListener()

        // Fetches the server config, and the result arrives in onGetConfigSuccess.
        mPresenter.getConfig()
    }

    override fun onGetConfigSuccess(model: ChatSettingModel) {
        // The server copy replaces any model built from preferences, so later switch changes edit
        // this one.
        mSettingBean = model

        // Saves first, because initSwichBtnView reads preferences and UserManager rather than the
        // model.
        saveBtnStatus(mSettingBean!!)
        initSwichBtnView()
    }

    override fun onUpdateConfigFail() {
        // Restores the switches from preferences, which still hold the last saved state because
        // saveBtnStatus runs only on success.
        initSwichBtnView()
    }

    override fun onUpdateConfigSuccess(model: ChatSettingModel) {
        // Saves the confirmed model, and the switches already show the new state.
        saveBtnStatus(model)
    }

    /**
     * Writes each 0/1 field as a boolean under its per-user key. For example, app_shock_notify 0
     * stores false at CONCUSSION + userId, and version is stored as a string.
     */
    fun saveBtnStatus(model: ChatSettingModel) {
        SPUtils.getInstance().put(SYSTEM_NOTICE + UserManager.instance.userId,
            model.system_message_notify == 1)

        SPUtils.getInstance().put(CHAT_MSG + UserManager.instance.userId,
            model.new_message_notify == 1)

        SPUtils.getInstance().put(SHOW_MSG_DETAIL + UserManager.instance.userId,
            model.show_message_detail == 1)

        SPUtils.getInstance().put(VOICE_VIDEO + UserManager.instance.userId,
            model.voice_video_notify == 1)

        SPUtils.getInstance().put(VOICE + UserManager.instance.userId,
            model.app_voice_notify == 1)

        SPUtils.getInstance().put(CONCUSSION + UserManager.instance.userId,
            model.app_shock_notify == 1)

        SPUtils.getInstance().put(MSG_VERSION + UserManager.instance.userId,
            model.version)

        SPUtils.getInstance().put(GATHERING + UserManager.instance.userId,
            model.transfer_voice_notify == 1)
        // Also updates UserManager, which initSwichBtnView reads for the gathering switch.
        UserManager.instance.setGathering(model.transfer_voice_notify == 1)
    }

}
