/*
 * Chat screen for one service queue that adds order-list editing on top of BaseImFragment: tapping
 * a flight or order message stores it in currentMessage and swaps the input area for either the
 * agree button or the order-list control bar. The control bar's pay, confirm and refuse buttons,
 * the agree button and the select-all box all act on currentMessage through mPresenter. Received,
 * recalled, removed and replied messages, along with EventBus order events, decide when editing
 * ends. exitEditMode and hideSearchGifLayout together undo that state by restoring the input views
 * and clearing currentMessage, and on view creation text saved for the queue id is put back into
 * the input box.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.permission
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.messages.FlightController
import com.zennorel.lemapay.im.messages.MsgListAdapter
import com.zennorel.lemapay.im.messages.OrderListController
import com.zennorel.lemapay.ui.chat.widget.ChatToolbar
import com.zennorel.lemapay.ui.demand.event.ClearDemandEvent
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity
import com.zennorel.lemapay.ui.leservice.model.event.OrderConfirmEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderDistrustEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderPayEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import com.zennorel.lemapay.ui.leservice.model.event.QueueIdEvent
import com.zennorel.lemapay.ui.leservice.util.setEmojiText
import com.zennorel.lemapay.ui.leservice.weight.RefuseOrderDialog
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.TimeUnit

open class LeChatFragment : BaseImFragment() {
    /**
     * Built lazily from the host activity on first access, so it must not be read before the
     * fragment is attached; initView inserts it hidden at index 0 of mMeasureLinearLayout.
     */
    val mToolbar: ChatToolbar by lazy {
        ChatToolbar(requireActivity())
    }
    override fun getChatToolbar(): ChatToolbar {
        return mToolbar
    }

    /**
     * The base fragment receives 1 as this screen's queue type; subclasses may override it because
     * the class is open.
     */
    override fun queueType(): Int {
        return 1
    }


    /**
     * 标识当前正在编辑中的消息。
     * 此变量用于存储正在被编辑或最近选中的消息。
     */
    var currentMessage: MessageBean? = null

    companion object

    /**
    绑定所选的消息。

    参数:
    currentMessage MessageBean?: 消息体对象，可能为空。

    功能:
    记录当前消息，隐藏订单列表控制布局和输入区域，并显示同意按钮。
    */
    private fun bindMessage(currentMessage: MessageBean?) {
        // Any open order-list selection is closed and its controller released before the flight
        // message takes over, so only one kind of edit shows at a time.
        mLltOrderListControl.setGone()
        OrderListController.getInstance().release()
        this.currentMessage = currentMessage

        mBtnConfirmSelect.show()
        mLltInput.setGone()
        mRecordSendView.setGone()
        // Ends with onBackPressed after the views are switched, as updateSelection does.
        onBackPressed()
    }

    val mBtnConfirmSelect: View by lazy {
        // Looked up once from the fragment's root view; if the view or the id is absent on first
        // access, the cast to a non-null View throws, so these lazies may be read only once the
        // view exists.
        view?.findViewById<View>(R.id.btn_confirm) as View
    }
    val mLltOrderListControl: View by lazy {
        view?.findViewById<View>(R.id.llt_order_list_control) as View
    }

    val mCbSelectAll: CheckBox by lazy {
        view?.findViewById<View>(R.id.cb_select_all) as CheckBox
    }


    val mFlyRefuse: View by lazy {
        view?.findViewById<View>(R.id.fly_refuse) as View
    }
    val mFlyConfirm: View by lazy {
        view?.findViewById<View>(R.id.fly_confirm) as View
    }
    val mFlyPay: View by lazy {
        view?.findViewById<View>(R.id.fly_pay) as View
    }


    /**
     * When an update arrives for the edited message, selection carries over to the new copy: an
     * order stays selected if it was selected before, has the same order_id and the same can_pay,
     * and is not distrusted. For example, old order A selected with can_pay 1 and new A with
     * can_pay 1 gives a selected new A and edit mode continues; if new A has can_pay 2, nothing
     * matches and exitEditMode runs. An update for any other message also ends edit mode while one
     * is active.
     */
    override fun onMessageReceive(message: MessageBean) {
        val preMessage = currentMessage
        if (preMessage != null) {
            var isCheckMessage = false
            if (preMessage.msg_id == message.msg_id) {
                if (preMessage.isType(13)) {
                    for (preOrder in preMessage.content.order_list) {
                        for (newOrder in message.content.order_list) {
                            if (preOrder.select && (preOrder.order_info.order_id == newOrder.order_info.order_id && preOrder.order_info.can_pay == newOrder.order_info.can_pay)) {
                                isCheckMessage = true
                                // A distrusted match still counts toward keeping edit mode, but
                                // that order is left unselected.
                                if (!newOrder.isDistrusted) {
                                    newOrder.select = true
                                }
                            }
                        }
                    }
                }
                // The new object replaces the old one even when exitEditMode follows, which then
                // sets currentMessage to null.
                currentMessage = message
            }
            if (!isCheckMessage) {
                exitEditMode()
            }
        }
        // The base handling runs last, after the select flags on the incoming message have been
        // set.
        super.onMessageReceive(message)
    }

    /**
     * Puts the message at the start of the list, resets the flight controller's remembered view
     * holder, then restores the input area and clears currentMessage.
     */
    override fun updateMessageStatus(message: MessageBean) {
        mAdapter.addToStart(message, true)
        FlightController.getInstance().resetLastViewHolder()
        hideSearchGifLayout()
    }

    /**
     * Only ends edit mode when the recalled message is the edited one; the base class is not
     * called here.
     */
    override fun onMessageRecalled(message: MessageBean) {
        if (currentMessage != null && currentMessage?.msg_id == message.msg_id) {
            exitEditMode()
        }
    }

    override fun onMessageRemoved(message: MessageBean) {
        // Besides leaving edit mode, the order-list controller's last view holder is reset for the
        // refused or paid message.
        if (currentMessage != null && currentMessage?.msg_id == message.msg_id) {
            exitEditMode()
            OrderListController.getInstance().resetLastViewHolder()
        }
    }

    override fun onReplyMessage(message: MessageBean) {
        // Replying ends edit mode only when the edited message is an order-list message (type 13).
        if (currentMessage != null && currentMessage?.isType(13) == true) {
            exitEditMode()
        }
    }

    override fun selectMessage(message: MessageBean) {
        // The base selection runs first, and any order-list edit in progress is dropped
        // afterwards.
        super.selectMessage(message)
        if (currentMessage != null && currentMessage?.isType(13) == true) {
            exitEditMode()
        }
    }


    override fun changeQueue(queue_id: String) {
        // The new queue id is broadcast through QueueIdEvent only when it differs from the current
        // one.
        if (queueIdArg != queue_id) {
            ClearDemandEvent.postClearDemand(queue_id)
            QueueIdEvent.post(queue_id)
        }
        // The base switch runs after the events and also runs when the id is unchanged.
        super.changeQueue(queue_id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring saved text reads queueIdArg, so it runs only after the base has set up the
        // view.
        sendInputMessage()
    }

    /**
     *  初始化适配器。
     *
     *  该方法重写了父类的initAdapter方法，并设置一个监听器，用于处理航班和订单类消息的各种操作。
     */
    override fun initAdapter() {
        super.initAdapter()
        mAdapter.setAirTicketConfirmListener(object : MsgListAdapter.OnAirTicketConfirmListener {

            /**
             * 当产品类型的消息被点击时调用。
             *
             * 请求定位权限后，获取最近一次的网络定位，连同产品id一起交给presenter处理。
             * @param message 被点击的消息，可以为null。
             */
            override fun onProductClick(message: MessageBean?) {
                message?.run {
                    // Only type 14 messages carrying a product react; the presenter is called only
                    // after ACCESS_FINE_LOCATION is granted and a cached network fix exists, and
                    // otherwise nothing is sent.
                    if (isType(14)) {
                        content?.product?.let { product ->
                            Manifest.permission.ACCESS_FINE_LOCATION.permission(
                                requireActivity()
                            ) {
                                val locationManager =
                                    requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                val location =
                                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                                if (location != null) mPresenter.run {
                                    sendLocationMessage(
                                        product.id,
                                        location?.latitude.toString(),
                                        location?.longitude.toString()
                                    )
                                }

                            }
                        }
                    }
                }
            }

            /**
             * 取消选择航班时调用的函数
             * 恢复输入区域，清除当前消息并隐藏同意按钮
             */
            override fun onAirTicketCancelSelect() {
                hideSearchGifLayout()
            }

            /**
             * 当航班被选中时调用，绑定所选的消息
             * @param message 被选中的航班消息
             */
            override fun onAirTicketSelect(message: MessageBean?) {
                bindMessage(message)
            }


            // Requires authority 1 for demandPid; confirming the dialog passes the message to
            // mPresenter.withdrawMessage, the same path as the confirm button set up in
            // initListener.
            override fun onOrderConfirm(message: MessageBean?) {
                message?.apply {
                    if (AuthorityUtil.getInstance().hasAuthority(1, demandPid)) {
                        alertDialog {
                            setTitle(R.string.confirm_order)
                            negativeButton(R.string.register_no)
                            positiveButton(R.string.register_yes) {
                                mPresenter.withdrawMessage(this@apply)
                            }
                            show()
                        }
                    } else {
                        //没有权限的时候
                    }
                }
            }

            override fun onOrderListSelect(message: MessageBean?) {
                // notifyDataSetChanged runs only when nothing was being edited, so the whole list
                // redraws on entering order-list edit; updateSelection then stores the message and
                // sets the buttons.
                currentMessage ?: mAdapter.notifyDataSetChanged()
                updateSelection(message)
            }

            override fun onOrderListCancelSelect() {
                // exitEditMode restores the input area and clears currentMessage, and the full
                // refresh redraws the selection state of every row.
                exitEditMode()
                mAdapter.notifyDataSetChanged()
            }

            // The dialog's callback value is sent together with the message through
            // sendMessageWithExtra, and only when the dialog calls back.
            override fun onOrderRefuse(message: MessageBean?) {
                message?.apply {
                    RefuseOrderDialog(requireActivity()) {
                        mPresenter.sendMessageWithExtra(
                            this, it
                        )
                    }.show()
                }
            }

            // Confirming passes the message to mPresenter.deleteMessage; unlike confirm,
            // confirm-and-pay and pay, no authority check comes first.
            override fun onOrderVoucher(message: MessageBean?) {
                message?.apply {
                    alertDialog {
                        setTitle(R.string.watch_order_voucher_hint)
                        negativeButton(R.string.register_no)
                        positiveButton(R.string.register_yes) {
                            mPresenter.deleteMessage(this@apply)
                        }
                        show()
                    }
                }
            }

            // With authority 1 for demandPid, the message goes to downloadMessageFile without a
            // dialog.
            override fun onOrderConfirmAndPay(message: MessageBean?) {
                message?.apply {
                    if (AuthorityUtil.getInstance().hasAuthority(1, demandPid)) {
                        mPresenter.downloadMessageFile(this@apply)
                    } else {
                        //没有权限的时候
                    }
                }
            }

            // Opens the detail screen with the order's order_id and change_log_id; a null order
            // does nothing.
            override fun onOrderDetail(order: OrderBean?) {
                order?.apply {
                    LeServiceOrderDetailActivity.start(
                        requireActivity(), order_info.order_id,
                        order_info.change_log_id
                    )
                }
            }

            // Same authority check as confirm; the message goes to resendMessage, the same call
            // the pay button makes.
            override fun onOrderPay(message: MessageBean?) {
                message?.apply {
                    if (AuthorityUtil.getInstance().hasAuthority(1, demandPid)) {
                        mPresenter.resendMessage(this@apply)
                    } else {
                        //没有权限的时候
                    }
                }
            }

            // Both overloads show the cost dialog under the tag "cost" in childFragmentManager;
            // this one builds it from the whole message.
            override fun onOrderCostDetail(orderBean: MessageBean) {
                LeOrderCostDetailFragment
                    .newInstance(orderBean)
                    .show(childFragmentManager,"cost")
            }

            // This overload builds the dialog from a single order plus its message id, which may
            // be null.
            override fun onOrderCostDetail(
                orderBean: OrderBean,
                msg_id: String?
            ) {
                LeOrderCostDetailFragment
                    .newInstance(orderBean,msg_id)
                    .show(childFragmentManager,"cost")
            }

        })
    }

    override fun initData() {
        super.initData()
        // 如果当前的queueId不为"0"
        // 发送清空需求的事件
        if (queueIdArg != "0") {
            ClearDemandEvent.postClearDemand(queueIdArg)
        }
    }

    override fun initListener() {
        super.initListener()
        // 为同意按钮设置点击事件处理
        // 当按钮被点击时，为当前消息生成新的uuid，并调用presenter发送消息
        RxView.clicks(mBtnConfirmSelect).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            currentMessage?.apply {
                // Each tap assigns a fresh 32-character UUID with the dashes removed, so every
                // quote goes out with its own id; throttleFirst drops further taps within 500 ms.
                uuid = UUID.randomUUID().toString().replace("-", "")
                mPresenter.quoteMessage(this@apply)
            }
        }, {})

        // 为确认按钮设置点击事件处理
        RxView.clicks(mFlyConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            currentMessage?.apply {
                // Same dialog and withdrawMessage call as onOrderConfirm, but it acts on the
                // message held in currentMessage.
                if (AuthorityUtil.getInstance().hasAuthority(1, demandPid)) {
                    alertDialog {
                        setTitle(R.string.confirm_order)
                        negativeButton(R.string.register_no)
                        positiveButton(R.string.register_yes) {
                            mPresenter.withdrawMessage(this@apply)
                        }
                        show()
                    }
                } else {
                    //没有权限的时候
                }

            }
        }, {})

        // 为拒绝按钮设置点击事件处理
        RxView.clicks(mFlyRefuse).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            if (currentMessage != null) {

                RefuseOrderDialog(requireActivity()) {
                    // currentMessage is read again inside the callback because an event may clear
                    // it while the dialog is open, and in that case nothing is sent.
                    currentMessage?.let { message ->
                        mPresenter.sendMessageWithExtra(
                            message, it
                        )
                    }
                }.show()
            }
        }, {})

        // 为支付按钮设置点击事件处理
        RxView.clicks(mFlyPay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            // Pay resends the edited message, with the same authority check as onOrderPay.
            currentMessage?.apply {
                if (AuthorityUtil.getInstance().hasAuthority(1, demandPid)) {
                    currentMessage?.let {
                        mPresenter.resendMessage(it)
                    }
                } else {
                    //没有权限的时候
                }
            }

        }, {})


    }

    override fun initView() {
        super.initView()
        mToolbar.setGone()
        mMeasureLinearLayout.addView(mToolbar, 0)

        // Checking the box marks every order of the edited message as selected and redraws it;
        // unchecking leaves edit mode altogether. With no currentMessage, a click changes only the
        // box.
        mCbSelectAll.setOnClickListener {
            currentMessage?.let { currentMessage ->
                if (mCbSelectAll.isChecked) {
                    currentMessage.content.order_list.forEach {
                        it.select = true
                    }
                    mAdapter.updateMessage(currentMessage)
                } else {
                    exitEditMode()
                }
            }
        }
    }


    /**
    更新当前选中的订单消息。

    :param currentMessage: 当前选中的订单消息，可以为null。

    对每个选中的订单，根据其可支付状态（can_pay为1或4表示可以支付）调整界面上
    "支付"、"确认"和"拒绝"按钮的可见性；若有订单未选中，则取消全选框的勾选。
    */
    fun updateSelection(currentMessage: MessageBean?) {
        this.currentMessage = currentMessage
        var isFullSelect = true
        // Button visibility follows the last selected order in list order, because each selected
        // order overwrites the previous one's settings. For example, [A can_pay 2 selected, B
        // can_pay 4 selected] ends with only pay showing. If no order is selected, all three
        // buttons keep their previous visibility.
        currentMessage?.content?.order_list?.forEach {
            if (it.select) {
                when (it.order_info.can_pay) {
                    1, 4 -> {
                        mFlyConfirm.setGone()
                        mFlyRefuse.setGone()
                        mFlyPay.show()
                    }
                    else -> {
                        mFlyPay.setGone()
                        mFlyConfirm.show()
                        mFlyRefuse.show()
                    }
                }
            } else {
                isFullSelect = false
            }
        }
        // Any unselected order unchecks the box; an empty or null list leaves isFullSelect true,
        // so the box ends up checked.
        mCbSelectAll.isChecked = isFullSelect
        mLltOrderListControl.show()
        mLltInput.setGone()
        mRecordSendView.setGone()
        onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /***
     *   确认订单操作事件处理方法。
     *
     *     此方法是当订单确认事件发生后的响应处理方法。它将提交订单操作。
     *     如果当前消息与订单确认事件的消息ID匹配，则退出编辑模式。
     *
     *     事件处理方法的执行线程为主线程。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderConfirmEvent(event: OrderConfirmEvent) {
        // Edit mode ends only for the edited message, but the event's confirmBeans are submitted
        // in every case.
        if (currentMessage != null && currentMessage?.msg_id == event.msg_id) {
            exitEditMode()
        }
        mPresenter.submitOrderOperations(event.confirmBeans)
    }

    /**
     * 当收到订单不信任事件时的处理方法
     *
     * 此方法订阅了 `OrderDistrustEvent` 事件，并在当前消息ID与事件中的消息ID相匹配时，退出编辑模式。
     *
     * @param event 订单不信任事件，包含事件发生的消息ID和相关订单信息。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDistrustEvent(event: OrderDistrustEvent) {
        val message = currentMessage
        if (message != null && message.msg_id == event.msg_id) {
            exitEditMode()
        }
        // Unlike the confirm, pay and refuse events, distrust goes to handleOrderOperation rather
        // than submitOrderOperations.
        mPresenter.handleOrderOperation(event.confirmBeans)
    }

    /**
    当订单支付事件发生时的处理函数。

    @param event 订单支付事件，包含了支付相关的信息。
    此函数监听订单支付事件，当事件的消息ID与当前操作的消息ID匹配时，退出编辑模式。
    然后，它通过提交订单操作来处理支付事件，将确认的订单操作信息传递给进行处理。
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderPayEventEvent(event: OrderPayEvent) {
        val message = currentMessage
        if (message != null && message.msg_id == event.msg_id) {
            exitEditMode()
        }
        mPresenter.submitOrderOperations(event.confirmBeans)
    }

    /**
     * 处理订单拒绝事件。
     * 此方法是订阅了OrderRefuseEvent事件后的回调函数，用于处理订单的拒绝。
     * 当事件的消息ID与当前消息ID匹配时，退出当前的编辑模式。
     * 同时，提交相应的订单操作。
     *
     * @param event 订单拒绝事件，包含订单相关信息。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefuseEvent(event: OrderRefuseEvent) {
        val message = currentMessage
        if (message != null && message.msg_id == event.msg_id) {
            exitEditMode()
        }
        mPresenter.submitOrderOperations(event.confirmBeans)
    }

    /**
     * 当支付成功事件发生时调用。
     * 该方法订阅了 `PaySuccessEvent` 事件，并根据事件类型执行特定的操作。
     *
     * @param event 支付成功事件，包含了支付相关信息。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: PaySuccessEvent) {
        when (event.type) {
            // Only type 2 payments are forwarded, with their pay_id and msg_id; all other types
            // are ignored.
            2 -> mPresenter.orderPaySuccess(event.pay_id, event.msg_id)
            else -> {
            }
        }
    }

    /**
     * 退出编辑模式。
     *
     * 此函数负责将用户界面从编辑模式切换到非编辑模式。它隐藏“订单列表控制”布局，
     * 恢复订单列表控制器的最后视图持有者，并取消全选框的勾选。
     */
    fun exitEditMode() {
        // In this class, hideSearchGifLayout also sets currentMessage to null, so afterwards every
        // handler that checks currentMessage finds no edit in progress.
        mLltOrderListControl.setGone()
        hideSearchGifLayout()
        OrderListController.getInstance().resetLastViewHolder()
        mCbSelectAll.isChecked = false
    }

    // 恢复输入区域，清除当前消息并隐藏同意按钮
    protected open fun hideSearchGifLayout() {
        // Subclasses may override this, but exitEditMode relies on this version clearing
        // currentMessage to end edit mode.
        mRecordSendView.show()
        mLltInput.show()
        currentMessage = null
        mBtnConfirmSelect.setGone()
    }

    // 读取保存的文本填入输入框，并弹出软键盘
    open fun sendInputMessage() {
        // Text is kept in the "sp_le_service" preferences under the queue id; missing or empty
        // text leaves the input untouched, and the keyboard is raised through delayFunc rather
        // than at once.
        val sp = SPUtils.getInstance("sp_le_service")
        val get = sp.getString(queueIdArg, "")
        if (!TextUtils.isEmpty(get)) {
            mEtInput.setEmojiText(requireContext(), get)
            delayFunc {
                KeyboardUtils.showSoftInput(mEtInput)
            }
        }

    }


}
