/*
 * Gives activities a lazily created BiometricPromptManager for reading and toggling a per-uid
 * fingerprint-login flag and for starting authentication with the activity as callback. The result
 * callbacks are empty so subclasses override only what they need.
 */
package com.zennorel.business.mvp

import com.zennorel.business.biometric.BiometricPromptManager

/**
 * 是否开启指纹登录设置
 */
abstract class BaseBiometricActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> :
        BaseMvpActivity<V, T>(), BiometricPromptManager.OnBiometricIdentifyCallback {

    val mManager: BiometricPromptManager by lazy {
        BiometricPromptManager.from(this)
    }

    //是否开启指纹登录
    fun isBiometricSettingEnable(uid: String) = mManager.isBiometricSettingEnable(uid)

    //开启指纹登录
    fun openFlinger(uid: String) {
        mManager.setBiometricSettingEnable(uid, true)
    }

    //关闭指纹登录
    fun closeFlinger(uid: String) {
        mManager.setBiometricSettingEnable(uid, false)
    }

    /** 指纹登录*/
    fun flingerAuthenticate() {
        // When the prompt is not available, this returns silently and no callback fires.
        if (mManager.isBiometricPromptEnable()) {
            mManager.authenticate(this)
        }
    }

    override fun onSucceeded() {

    }

    override fun onFailed() {

    }

    override fun onError(code: Int, reason: String?) {

    }

    override fun onUsePassword() {
        //切换其它验证
    }

    override fun onCancel() {

    }
}
