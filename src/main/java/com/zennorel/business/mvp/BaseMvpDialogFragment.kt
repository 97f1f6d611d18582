/*
 * Provides a base dialog fragment for MVP screens. It attaches its presenter in onCreate and
 * detaches it in onDestroy. It turns presenter calls into toasts, alert dialogs and a loading
 * dialog, which is also created in onCreate. For image picking, getImg offers camera or gallery,
 * each behind a runtime permission request, and onActivityResult hands either result to
 * accpetLocalPics as a URI list. RxJava subscriptions made through subscribeWithDispose and
 * delayFunc go into one CompositeDisposable that is disposed in onDestroy.
 */
package com.zennorel.business.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toCharSequence
import com.zennorel.core.glide.engine.GlideEngine
import com.zennorel.core.util.CapturePhotoHelper
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

abstract class BaseMvpDialogFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : DialogFragment(),
    BaseMvpView {

    /**
     * Supplied by the subclass and attached in onCreate with an unchecked cast of this to V, so
     * the subclass must itself implement V.
     */
    protected abstract var mPresenter: T

    /**
     * Set in onAttach, and getContext returns it, so any getContext call before attachment throws
     * because the lateinit field is still unset.
     */
    lateinit var mContext: Context

    override fun getContext(): Context = mContext

    var isLoaded = false

    /**
     * Kept in step with setUserVisibleHint: true when the hint turns visible, false otherwise.
     */
    var isVisble = false

    /**
     * 默认分页大小
     */
    var pagesize: Int = Config.textSize


    /**
     * Created in onCreate, so loading or unloading before onCreate throws on the unset lateinit
     * field.
     */
    protected lateinit var mLoadingDialog: LoadingDialog

    companion object {

        /**
         * 相册选择REQUESTCODE
         */
        val REQUEST_CODE_CHOOSE = 111


    }



    open fun firstLoad() {
    }

    protected fun isLogin(): Boolean = AwesomeQlyApplication.getInstance().isLogin()


    protected open fun arguments() {

    }


    /**
     * Shows a toast only while the application reports itself in the foreground; a null error
     * becomes an empty string.
     */
    override fun showError(error: String?) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            error?.toCharSequence()
            ToastUtils.showLong(error ?: "")
        }
    }

    /**
     * Unlike the String overload, this one shows the toast without the foreground check.
     */
    override fun showError(stringResId: Int) {
        val string = getString(stringResId)
        string.toCharSequence()
        ToastUtils.showLong(string)
    }

    open fun showError(code: Int, error: String?) {

    }


    override fun loading(hint: String) {
        mLoadingDialog.setHint(hint)
        mLoadingDialog.show()
    }

    override fun unloading() {
        mLoadingDialog.dismiss()
    }

    override fun showErrorLayout() {

    }

    override fun showErrorDialog(msg: String) {

        // The dialog cannot be cancelled, so the user must press the single acknowledge button,
        // which dismisses it.
        alertDialog {
            setTitle(msg)
            positiveButton(R.string.common_i_see) { dismiss() }
            setCancelable(false)
            show()
        }


    }

    override fun showErrorDialog(title: String, msg: String) {
        alertDialog {
            setTitle(title)
            setMessage(msg)
            positiveButton(R.string.common_i_see) { dismiss() }
            setCancelable(false)
            show()
        }
    }

    override fun showMessage(srtResId: Int) {
        val string = getString(srtResId)
        string.toCharSequence()
        ToastUtils.showLong(string)
    }

    /**
     * Same foreground check as showError(String); the resource-id overload above has none.
     */
    override fun showMessage(message: String) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            message.toCharSequence()
            ToastUtils.showLong(message)
        }
    }



    protected fun replaceFragment(frgament: Fragment) {

        // If fragmentManager is null the whole chain is skipped. commitAllowingStateLoss lets the
        // commit go through after state is saved, at the cost of the change possibly not being
        // restored.
        fragmentManager?.beginTransaction()?.replace(com.norraren.sdk.R.id.container, frgament)?.commitAllowingStateLoss()

    }

    protected fun addFragment(frgament: Fragment) {
        fragmentManager?.beginTransaction()?.add(com.norraren.sdk.R.id.container, frgament)?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only two results are handled, and both need RESULT_OK: a gallery pick gives the selected
     * URIs and the original flag, while a camera capture gives one file URI with isOriginal left
     * false. Anything else returns before accpetLocalPics is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val ret: List<Uri>
        var isOriginal = false

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            ret = Matisse.obtainResult(data)
            isOriginal = Matisse.isOriginal(data)

        } else if (requestCode == BaseMvpActivity.getRequestCodeTake() && resultCode == Activity.RESULT_OK) {
            // Reads the file from the same lazily created photoHelper that started the capture, so
            // the URI points at the photo just taken.
            ret = listOf(Uri.fromFile(photoHelper.getSaveFile()))
        } else {
            return
        }

        accpetLocalPics(ret, isOriginal)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching here, before any view exists, lets the presenter call back into this view as
        // soon as the fragment is created.
        mPresenter.attachView(this as V)
        mLoadingDialog = LoadingDialog(requireActivity())
    }

    /**
     * Hook for subclasses, receiving the gallery or camera URIs; it does nothing by default.
     */
    protected open fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {

    }


    /**
     * Dismisses the loading dialog and detaches the presenter. It then disposes every tracked
     * subscription so that no callback reaches this fragment after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog.dismiss()
        mPresenter.detachView()
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
    }


    protected open fun lazyLoad() {


    }

    protected fun onVisible() {
        lazyLoad()

    }

    protected fun onInvisible() {

    }


    /**
     * userVisibleHint is read after super has stored the new value, so a true argument leads to
     * onVisible and therefore lazyLoad.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisble = true
            onVisible()
        } else {
            isVisble = false
            onInvisible()
        }
    }

    open fun loadComplete() {

    }

    /**
     * Built on first access, writing into Config.savedImageDir under the external storage root.
     * One instance serves both the capture and the result lookup.
     */
    protected val photoHelper: CapturePhotoHelper by lazy {
        CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.savedImageDir))
    }


    /**
     * Asks for camera and storage-write permission. Once both are granted it launches the capture
     * with BaseMvpActivity's request code, and a denial shows a short toast instead.
     */
    fun takePhoto() {
        AndPermission.with(this)
            .runtime().permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { permissions ->
                photoHelper.capture(BaseMvpActivity.getRequestCodeTake())
            }
            .onDenied { permissions ->
                Toast.makeText(requireActivity(), R.string.need_permission, Toast.LENGTH_SHORT)
                    .show()

            }
            .start()


    }

    private val disposables = CompositeDisposable()

    /**
     * Defined as a member extension so subclasses can call it on any Observable; the subscription
     * is tracked and disposed in onDestroy.
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = subscribe({ onNext(it) }, { onError(it) })
        disposables.add(disposable)
    }

    /**
     * The timer runs on the computation scheduler and the block runs on the main thread. With the
     * default, delayFunc { … } fires about 300 ms later unless the fragment is destroyed first.
     */
    protected fun delayFunc(delay: Long = 300, block: () -> Unit) {
        val disposable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                block()
            }
        disposables.add(disposable)
    }

    /**
     * Meant for compose(): upstream work subscribes on the io scheduler and results are delivered
     * on the main thread.
     */
    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream: Observable<T> ->
            upstream.subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
        }
    }



    //打开本地相册
    fun openLocalPics(maxCount: Int = 9, countable: Boolean = true, enableOriginal: Boolean = true, enableCapture: Boolean = false) {


        // Opens Matisse for images only, with up to maxCount selections loaded through Glide. The
        // result comes back under REQUEST_CODE_CHOOSE, and a denied permission does nothing.
        AndPermission.with(this)
            .runtime()
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .onGranted { permissions ->

                Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(countable)
                    .maxSelectable(maxCount)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .originalEnable(enableOriginal)
                    .capture(enableCapture)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE)
            }.onDenied { permissions ->

            }.start()
    }

    /**
     * Position 0 starts the camera and position 1 the gallery; maxCount only limits the gallery,
     * since a capture yields one URI.
     */
    fun getImg(maxCount: Int = 9) {


        ChooseListDialog.Builder(mContext).apply {
            addItems(
                listOf(
                    R.string.choose_img_take_pic.getStringResource(context),
                    R.string.choose_img_from_local.getStringResource(context)
                )
            )
            setShowCheckbox(false)
            setItemClickListener { position, item, dialog ->
                when (position) {
                    0 -> {


                        takePhoto()
                    }
                    1 -> {

                        openLocalPics(maxCount)
                    }
                }

                // Dismisses the chooser after any item click, whichever action it started.
                dialog.dismiss()

            }
        }.create().show()


    }
}
