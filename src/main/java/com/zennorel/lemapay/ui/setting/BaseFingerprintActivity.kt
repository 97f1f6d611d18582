/*
 * An abstract MVP activity base that gives subclasses biometric helpers around one
 * BiometricPromptManager held in mManager. The callback overrides are empty defaults for
 * subclasses to fill in. openFlinger, closeFlinger and isBiometricSettingEnable need mManager to
 * be set first, or the !! throws NullPointerException.
 */
package com.zennorel.lemapay.ui.setting

import com.zennorel.business.biometric.BiometricPromptManager
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

abstract class BaseFingerprintActivity<V : BaseMvpView, T : BaseMvpPresenter<V>> : BaseMvpActivity<V, T>(), BiometricPromptManager.OnBiometricIdentifyCallback {
    /**
     * Stays null until flingerAuthenticate, isHardwareDetected or hasEnrolledFingerprints creates
     * it.
     */
    var mManager: BiometricPromptManager? = null

    override fun onSucceeded() {

    }

    override fun onFailed() {

    }

    override fun onError(code: Int, reason: String?) {

    }

    override fun onCancel() {

    }

    /**
     * 开启指纹
     */
    fun openFlinger(uid: String) {
        mManager!!.run {
            setBiometricSettingEnable(uid, true)
        }
    }

    /**
     * 关闭指纹
     */
    fun closeFlinger(uid: String) {
        mManager!!.run {
            setBiometricSettingEnable(uid, false)
        }
    }

    /**
     * 指纹是否设置过
     */
    fun isBiometricSettingEnable(uid: String) = mManager!!.isBiometricSettingEnable(uid)
    fun flingerAuthenticate(type: Int) {
        // Always replaces any earlier manager, so later calls use this type.
        mManager = BiometricPromptManager.from(this, type)
        // Authentication starts only when the manager reports the prompt as enabled; otherwise
        // nothing happens.
        if (mManager!!.isBiometricPromptEnable()) mManager!!.authenticate(this)
    }

    override fun onUsePassword() {

    }

    fun isHardwareDetected(type: Int): Boolean {
        // An existing manager is kept even if it was created for a different type than this
        // argument.
        if (mManager == null) {
            mManager = BiometricPromptManager.from(this, type)
        }
        return mManager!!.isHardwareDetected()
    }

    fun hasEnrolledFingerprints(type: Int): Boolean {
        if (mManager == null) {
            mManager = BiometricPromptManager.from(this, type)
        }
        return mManager!!.hasEnrolledFingerprints()
    }
}
