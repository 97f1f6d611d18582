/*
 * Gives fragments the same fingerprint helpers as BaseBiometricActivity, with the fragment as
 * callback. The manager is built from the host activity the first time mManager is read, so that
 * first read should happen while the fragment is attached.
 */
package com.zennorel.business.mvp

import com.zennorel.business.biometric.BiometricPromptManager

abstract class BaseBiometricFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> :
        BaseMvpFragment<V, T>(), BiometricPromptManager.OnBiometricIdentifyCallback{

    val mManager: BiometricPromptManager by lazy {
        BiometricPromptManager.from(activity)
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
        if (mManager.isBiometricPromptEnable()) {
            // Authentication starts only when the manager reports the prompt is available;
            // otherwise nothing happens.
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

    /**
     * Only calls through to super.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
