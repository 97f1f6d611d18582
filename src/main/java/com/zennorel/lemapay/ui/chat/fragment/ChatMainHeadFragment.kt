/*
 * Shows or hides a banner at the top of the chat screen depending on how many devices are in the
 * account's device list. refreshData asks the presenter to load the list, and the presenter
 * answers through deviceListSuccess or deviceListFail. A list with more than one entry goes on to
 * loginDeviceChange, which uses lastNum to decide whether the banner stays visible. Tapping the
 * banner or its keyword opens the device manager, and the close icon hides it.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseLazyMvpFragment
import com.zennorel.lemapay.ui.chat.contract.ChatMainHeadContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatMainHeadPresenterImpl
import com.zennorel.lemapay.ui.setting.device.DeviceManagerActivity
import com.zennorel.lemapay.ui.setting.model.DeviceManagerModel
import com.blankj.utilcode.util.SPUtils
import android.os.Bundle
import android.view.View

@LayoutRes(layout = R.layout.fragment_chat_main_head2)
@Presenter(className = ChatMainHeadPresenterImpl::class)
class ChatMainHeadFragment() : LemaPayBaseLazyMvpFragment<ChatMainHeadContract.View, ChatMainHeadContract.Presenter>(),
    ChatMainHeadContract.View {

    /**
     * The device count from the previous update; the banner is shown only while the new count is
     * at least this value, so a drop keeps it hidden.
     */
    var lastNum = 0
    /**
     * Resolved from the fragment's view on first access and then cached, so the first use must
     * happen after the view exists.
     */
    private val rllContent by lazy {
        view?.findViewById<View>(R.id.rll_content) as LinearLayout
    }
    private val ivClose by lazy {
        view?.findViewById<View>(R.id.iv_close) as ImageView
    }
    private val tvHead by lazy {
        view?.findViewById<View>(R.id.tv_head) as TextView
    }


    private fun hideThis() {
        rllContent.setGone()
    }

    private fun showThis() {
        rllContent.show()
    }

    /**
     * 请求设备列表失败 ，隐藏
     */
    override fun deviceListFail() {
        hideThis()
    }

    /**
     * 获取到了设备列表 进行判断是否显示
     */
    override fun deviceListSuccess(deviceManagerModel: DeviceManagerModel) {
        // Only lists with two or more entries reach loginDeviceChange, which may still hide the
        // banner again: with lastNum 3 and a new size of 2, it hides the banner and stores 2, and
        // a later size of 2 shows it again.
        if (deviceManagerModel.list.size > 1) {
            showThis()
            loginDeviceChange(deviceManagerModel.list.size)
        } else {
            hideThis()
        }
    }


    /**
     * 已登录 设备列表 发生改变时
     * @param loginNum 设备列表大小
     */
    fun loginDeviceChange(loginNum: Int) {
        //判断是否显示
        if (lastNum <= loginNum && loginNum >= 2) {
            //显示 并执行下列
            showThis()
            //初始化 LastNUM
            lastNum = loginNum
            //显示的内容
            val fullText = getStringResource(R.string.chat_main_head_hint_key, context)
            // Puts the count and the keyword string into the hint text; the keyword is then made
            // clickable.
            val  text = getFormattedString(R.string.chat_main_head_hint, context,loginNum.toString(),fullText)
            tvHead.text =
                highlightKeyword(text, text, getColor(R.color.c_2086f9), null)

            tvHead.setClickableText(text, fullText) {
                Log.d("tester", "点击了")
                DeviceManagerActivity.start(context)
            }
            //整体内容区域设置点击事件
            rllContent.setOnClickListener {
                DeviceManagerActivity.start(context)
            }

        } else {
            // 隐藏
            lastNum = loginNum
            hideThis()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ivClose.setOnClickListener {
            // The flag defaults to true, so the first close shows a dialog. Only the positive
            // button stores false and hides the banner; after that, closing hides it with no
            // dialog.
            if (SPUtils.getInstance().getBoolean("firstShow", true)) {
                //显示提示 并移除
                alertDialog {
                    setTitle(getString(R.string.chat_main_head_alert_hint))
                    positiveButton(R.string.i_know) {
                        //点击后永不显示
                        SPUtils.getInstance().put("firstShow", false)
                        hideThis()
                    }
                    show()
                }
            } else {
                //直接移除
                hideThis()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Starts the load whose result comes back through deviceListSuccess or deviceListFail.
     */
    fun refreshData() {
        mPresenter.loadDeviceList()
    }

}
