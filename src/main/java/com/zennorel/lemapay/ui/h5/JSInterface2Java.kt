/*
 * Bridge object that a WebView page calls into: each @JavascriptInterface method forwards the
 * page's arguments to the listener or block that the host screen registered through the matching
 * setter. The setters carry no annotation, so the page cannot call them. Each field holds at most
 * one receiver, so a second setter call replaces the first. A bridge call that arrives before its
 * receiver is set is dropped without notice by the ?. chain. The WebView runs these methods on its
 * own bridge thread rather than the main thread, so any receiver that touches views must switch
 * threads itself.
 */
package com.zennorel.lemapay.ui.h5

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils

class JSInterface2Java {

    private var loginListener: OnLoginListener? = null
    private var payListener: OnPayListener? = null
    private var cancelAuthLoginListener: OnCancelAuthLoginListener? = null
    /**
     * Stored as a plain Kotlin lambda rather than an interface; it receives the string that the
     * page passes to onOneKeyLogin.
     */
    private var oneKeyLoginBlock: ((token: String) -> Unit)? = null
    private var openAlbumsListener: OpenAlbumsListener? = null
    private var completeInfoDoneListener: OnCompleteInfoDoneListener? = null
    private var dataEncryptionListener: OnDataEncryption? = null
    private var helpListener: OnHelpListener? = null
    private var lineDetailsListener: OnLineDetailsListener? = null

    @JavascriptInterface
    fun onCancelAuthLogin() {
        cancelAuthLoginListener?.onCancel()
    }

    fun setOnCancelAuthLoginListener(listener: OnCancelAuthLoginListener) {
        this.cancelAuthLoginListener = listener
    }

    interface OnCancelAuthLoginListener {
        fun onCancel()
    }

    fun setCompleteInfoDoneListener(listener: OnCompleteInfoDoneListener) {
        this.completeInfoDoneListener = listener
    }

    @JavascriptInterface
    fun callData(json: String?) {
        // A null json is discarded here, so onData never gets null by this path even though its
        // parameter allows it.
        json?.let { dataEncryptionListener?.onData(json) }
    }

    fun setDataEncryptionListener(listener: OnDataEncryption) {
        dataEncryptionListener = listener
    }

    /**
     * 完善信息完成
     */
    @JavascriptInterface
    fun completeInfoDone(status: Int) {
        // The status integer is handed over unchanged; this bridge gives it no meaning of its own.
        completeInfoDoneListener?.onCompleteInfoDone(status)
    }

    interface OnCompleteInfoDoneListener {
        fun onCompleteInfoDone(status: Int)
    }

    interface OnDataEncryption {
        fun onData(json: String?)
    }

    /*诈骗帮助客服电话监听*/
    fun setHelpListener(listener: OnHelpListener) {
        this.helpListener = listener
    }

    // 拨打客服电话
    @JavascriptInterface
    fun callService(serverPhone: String?) {
        // Unlike openPhone, this passes a null number through, so the receiver must cope with
        // null.
        helpListener?.onCallService(serverPhone)
    }

    // 跳转到聊天页
    @JavascriptInterface
    fun gotoChat(queue_id: String) {
        helpListener?.onGotoChat(queue_id)
    }

    // 跳转到好友详情
    @JavascriptInterface
    fun gotoFriendInfo(relation_uid: String) {
        helpListener?.onGotoFriendInfo(relation_uid)
    }

    @JavascriptInterface
    fun goToMeFragment() {
        helpListener?.onGoToMeFragment()
    }

    interface OnHelpListener {
        /**
         * 跳转到聊天页
         */
        fun onGotoChat(queue_id: String)

        /**
         *  跳转好友
         */
        fun onGotoFriendInfo(relation_uid: String)

        /**
         * 拨打客服电话
         */
        fun onCallService(serverPhone: String?)

        /**
         * 跳转到个人页
         */
        fun onGoToMeFragment()
    }

    /*线路详情监听*/
    fun setLineDetailsListener(listener: OnLineDetailsListener) {
        this.lineDetailsListener = listener
    }

    @JavascriptInterface
    fun adjustAmount(uid: String, name: String, code: String) {
        // The three strings reach the listener in the same order the page sends them.
        lineDetailsListener?.onAdjustAmount(uid, name, code)
    }

    interface OnLineDetailsListener {
        fun onAdjustAmount(uid: String, name: String, code: String)
    }

    /*H5登录*/
    fun setLoginListener(listener: OnLoginListener) {
        this.loginListener = listener
    }

    @JavascriptInterface
    fun goLogin(msg: String) {
        loginListener?.onLogin(msg)
    }

    interface OnLoginListener {
        fun onLogin(msg: String)
    }

    /*H5支付*/
    fun setPayListener(listener: OnPayListener) {
        this.payListener = listener
    }

    @JavascriptInterface
    fun payOrder(json: String) {
        payListener?.onPay(json)
    }

    interface OnPayListener {
        fun onPay(json: String)
    }

    interface OnOneKeyLoginListener

    fun setOneKeyLoginBlock(block: (token: String) -> Unit) {
        this.oneKeyLoginBlock = block
    }

    @JavascriptInterface
    fun onOneKeyLogin(url: String) {
        // Logs the whole received string before it is forwarded.
        LogUtils.d("devuser", "onOneKeyLogin=$url")
        // The value named url here arrives at the block as its token parameter.
        oneKeyLoginBlock?.invoke(url)
    }

    @JavascriptInterface
    fun openAlbums(carPosition1: Int, carPosition2: Int) {
        // carPosition1 fills the listener's type parameter and carPosition2 fills position, so
        // openAlbums(2, 5) becomes onOpenAlbums(type = 2, position = 5).
        openAlbumsListener?.onOpenAlbums(carPosition1, carPosition2)
    }

    @JavascriptInterface
    fun closePage(status: Int) {
        openAlbumsListener?.onClosePage(status)
    }

    @JavascriptInterface
    fun openSystemWeb(url: String?) {
        // Null URLs are dropped, which is why onOpenSystemWeb can take a non-null String.
        url?.let { openAlbumsListener?.onOpenSystemWeb(url) }
    }

    @JavascriptInterface
    fun openPhone(phone: String?) {
        phone?.let { openAlbumsListener?.onOpenPhone(phone) }
    }

    fun setOpenAlbumsListener(listener: OpenAlbumsListener) {
        this.openAlbumsListener = listener
    }

    /**
     * One listener takes six separate page actions, fed by openAlbums, closePage, openSystemWeb,
     * openPhone, refreshToken and openSms, so registering it wires all six at once.
     */
    interface OpenAlbumsListener {
        fun onOpenAlbums(type: Int, position: Int)

        fun onClosePage(status: Int)

        fun onOpenSystemWeb(url: String)

        fun onOpenPhone(phone: String)

        fun onRefreshToken(token: String?)

        fun onSms(smsBody: String)
    }

    @JavascriptInterface
    fun refreshToken(token: String?) {
        // A null token is forwarded as it is, which matches the nullable onRefreshToken parameter.
        openAlbumsListener?.onRefreshToken(token)
    }

    @JavascriptInterface
    fun openSms(msg: String?) {
        // A null message is dropped before onSms, whose parameter is non-null.
        msg?.let { openAlbumsListener?.onSms(msg) }
    }
}
