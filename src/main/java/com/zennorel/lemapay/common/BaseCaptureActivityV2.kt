/*
 * Serves as the base for scanning screens. It binds a camera preview, sends every decoded result
 * to the subclass through handleSuccess, and exposes the preview's camera manager. Subclasses
 * start scanning with startScanUnKnowPermission, which asks for camera permission before it opens
 * the preview, and end it with stopScan.
 */
package com.zennorel.lemapay.common

import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.zbar.camera.CameraManager
import com.yanzhenjie.zbar.camera.CameraPreview
import com.yanzhenjie.zbar.camera.ScanCallback

/**
 * 扫码页面基类
 */
abstract class BaseCaptureActivityV2<V : BaseMvpView, T : BaseMvpPresenter<V>> : BaseMvpActivity<V, T>() {

    /** 显示扫描界面的View  */
    private val mPreviewView: CameraPreview by bind(R.id.capture_preview)
    /**
     * 摄像头管理类实例
     */
    protected lateinit var mCameraManager: CameraManager

    /**
     * Passes the raw result on unchanged, so handleSuccess must accept null.
     */
    private val resultCallback = object : ScanCallback {
        override fun onScanResult(result: String?) {
            handleSuccess(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is attached before any scan can start, so no early result is lost.
        mPreviewView.setScanCallback(resultCallback)
        // mCameraManager is lateinit, so reading it before onCreate has run throws.
        mCameraManager = mPreviewView.cameraManager

    }
    /**
     * Do with the results.
     */
    abstract fun handleSuccess(result: String?)

    private fun startScanWithPermission() {
        // A camera that does not open, whether start() returns false or throws, is told to the
        // user, so a failed preview is not left blank without notice.
        try {
            if (!mPreviewView.start()) ToastUtils.showLong(R.string.camera_open_fail)
        } catch (e: Exception) {
            ToastUtils.showLong(R.string.camera_open_fail)
        }

    }

    /**
     * Call this after onCreate, since it uses the bound preview; if permission is denied only a
     * toast appears and the preview stays closed.
     */
    fun startScanUnKnowPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted {
                    startScanWithPermission()
                }
                .onDenied {
                    ToastUtils.showLong(R.string.need_permission)
                }
                .start()
    }

    /**
     * Stops the preview that startScanWithPermission opened.
     */
    protected fun stopScan() {
        mPreviewView.stop()
    }
}
