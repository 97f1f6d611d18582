package com.zennorel.business.biometric;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

/**
 * Biometric sign-in: whether each user turned it on, and the prompt itself. This device has no
 * biometric hardware, so the prompt is never available and an authentication attempt reports an
 * error at once; the caller then falls back to the password.
 */
public class BiometricPromptManager {

    /**
     * BiometricPrompt's code for missing hardware.
     */
    private static final int ERROR_HW_UNAVAILABLE = 1;

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    private final Activity mActivity;
    private final int mType;

    private BiometricPromptManager(Activity activity, int type) {
        mActivity = activity;
        mType = type;
    }

    public static BiometricPromptManager from(Activity activity) {
        return from(activity, 0);
    }

    public static BiometricPromptManager from(Activity activity, int type) {
        return new BiometricPromptManager(activity, type);
    }

    public boolean isHardwareDetected() {
        return false;
    }

    public boolean hasEnrolledFingerprints() {
        return false;
    }

    public boolean isBiometricPromptEnable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    public boolean isBiometricSettingEnable(String uid) {
        return SPUtils.getInstance("biometric").getBoolean(uid, false);
    }

    public void setBiometricSettingEnable(String uid, boolean enable) {
        SPUtils.getInstance("biometric").put(uid, enable);
    }

    public void authenticate(OnBiometricIdentifyCallback callback) {
        callback.onError(ERROR_HW_UNAVAILABLE, "biometric hardware unavailable");
    }
}
