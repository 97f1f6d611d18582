/*
 * Base fragment for MVP screens that finds its presenter and layout through class annotations,
 * attaches itself to the presenter in onCreate and detaches in onDestroy. It also shows toasts,
 * error dialogs and a loading dialog. Rx subscriptions made through its helpers go into one shared
 * CompositeDisposable, which is disposed in onDestroy. Image picking runs in a loop: getImg offers
 * camera or gallery, takePhoto and openLocalPics ask for permissions and start the picker, and
 * onActivityResult turns the result into a list of URIs for accpetLocalPics.
 */
package com.zennorel.business.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.LoadDataLayout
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
import com.jakewharton.rxbinding2.view.RxView
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * V is the view contract and T a presenter that accepts V; onCreate casts this to V, so a subclass
 * must implement V.
 */
abstract class BaseMvpFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>>
    : Fragment()
        , BaseMvpView, LoadDataLayout.onRetryListener {
    /**
     * 判断是否可见
     */
    var isVisble: Boolean = false

    /**
     * 是否加载完成
     */
    var isLoaded = false
    /**
     * presenter 支持父类中处理
     */
    fun getPresenter(): T {
        // The @Presenter annotation is read from the class that getAnnotationClassName returns.
        // When it is present, the named class is loaded and built through its no-arg constructor,
        // so each call creates a new presenter. Without it, the current mPresenter field is
        // returned.
        val annotationpresenter = getAnnotationClassName().getAnnotation(Presenter::class.java)
        if (annotationpresenter != null) {
            return Class.forName(annotationpresenter.className.java.name).newInstance() as T
        }
        return mPresenter

    }

    lateinit var mContext: Context

    /**
     * Returns the context stored in onAttach; because mContext is lateinit, calling this before
     * attachment throws UninitializedPropertyAccessException.
     */
    override fun getContext(): Context {
        return mContext
    }

    /**
     * Set while the fragment is being constructed, so the annotation lookup in getPresenter runs
     * before onAttach and before any arguments exist; subclasses can override the property or
     * assign it through the protected setter.
     */
    open var mPresenter: T = getPresenter()
        protected set

    /**
     * 跟类绑定 fragment 基本注解通过 Presenter 注解设定，也可以直接通过重写方法实现
     */
    open fun getAnnotationClassName(): Class<*> {
        return this::class.java;
    }

    /**
     * layout 绑定 支持通过注解配置，也可以继承重写自定义
     */
    open fun getLayoutResource(): Int {
        // With no @LayoutRes this yields -1, which onCreateView treats as having no layout.
        val annotation = getAnnotationClassName().getAnnotation(LayoutRes::class.java)
        return annotation?.layout ?: -1
    }


    protected fun onVisible() {

    }

    protected fun onInvisible() {

    }

    var pagesize = Config.textSize

    /**
     * 加载对话框
     */
    val loadDialog: LoadingDialog by lazy {
        // Lazy, so an activity is needed only on first use; requireActivity throws if the fragment
        // is not attached at that moment.
        LoadingDialog(requireActivity())
    }

    open fun setupArguments(arguments: Bundle) {
    }

    protected fun isLogin(): Boolean {
        return AwesomeQlyApplication.getInstance().isLogin()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

    }

    override fun showMessage(srtResId: Int) {
        // Toasts appear only while the application reports itself in the foreground; otherwise the
        // message is dropped.
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            val message = getString(srtResId)
            message.toCharSequence()
            ToastUtils.showShort(message)
        }
    }

    override fun showMessage(message: String) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            message.toCharSequence()
            ToastUtils.showShort(message)
        }
    }


    override fun showError(stringResId: Int) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            val message = getString(stringResId)
            message.toCharSequence()
            ToastUtils.showShort(message)
        }
    }

    protected var mLoadDataLayout: LoadDataLayout? = null

    override fun showError(error: String?) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {

            // A null error becomes an empty string, so an empty toast is still shown.
            val message = error?.run {
                this.toCharSequence();this
            } ?: ""
            ToastUtils.showShort(message)

        }
    }

    /**
     * No-op hook that subclasses override to handle coded errors.
     */
    open fun showError(code: Int, error: String?) {


    }

    /**
    弹出错误对话框
    参数单 msg 为标题
     */
    override fun showErrorDialog(msg: String) {
        // The dialog cannot be cancelled, so the positive button is the only way to close it.
        alertDialog {
            setTitle(msg)
            positiveButton(R.string.common_i_see) {
                dismiss()
            }
            setCancelable(false)
            show()
        }

    }

    override fun showErrorDialog(title: String, msg: String) {
        alertDialog {
            setTitle(title)
            setMessage(msg)
            positiveButton(R.string.common_i_see) {
                dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    override fun showErrorLayout() {
        // Does nothing when the layout has no hint_layout view, because mLoadDataLayout stays
        // null.
        mLoadDataLayout?.run {
            // 错误状态
            setStatus(LoadDataLayout.ERROR)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments reach setupArguments before the presenter is attached, so fields set from them
        // are ready when attachView runs.
        arguments?.run {
            setupArguments(this)
        }
        mPresenter.attachView(this as V)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView: View? = null
        val layout = getLayoutResource()
        // Both 0 and -1 mean no layout; for example, with no annotation getLayoutResource gives -1
        // and null is returned, and Fragment then skips onViewCreated.
        if (layout != 0 && layout != -1) {
            rootView = inflater.inflate(layout, container, false)
        }
        return rootView
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finds hint_layout and registers this fragment as its retry listener; overrides must call
        // super because of @CallSuper.
        loadDataLayout(view)//加载 LoadDataLayout 布局
    }


    override fun onDestroy() {
        super.onDestroy()
        // Order: close the dialog, detach the presenter, then dispose every subscription made
        // through the helpers below.
        loadDialog.dismiss()
        mPresenter.detachView()
        disposables.let {
            // The guard makes disposal run once; once disposed, a CompositeDisposable disposes
            // anything added later straight away, so a later delayFunc or click binding never
            // fires.
            if (!it.isDisposed) {
                it.dispose()
                it.clear()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * onActivityResult uses this code to recognise results from the Matisse picker.
         */
        private val REQUEST_CODE_CHOOSE = 111
        val requestCodeChoose: Int
            get() = REQUEST_CODE_CHOOSE
    }

    /**
     * 更新界面 完成界面加载数据
     */
    open fun loadComplete() {
    }

    fun showLoading() {
        loadDialog.show()
    }

    fun hideLoading() {
        unloading()
    }

    override fun loading(hint: String) {
        // The hint is set before showing, so the dialog opens with the new text.
        loadDialog.setHint(hint)
        loadDialog.show()
    }

    override fun unloading() {
        loadDialog.dismiss()
    }

    open protected fun arguments() {

    }

    /**
     * 重试，子类可进行重写
     */
    override fun onRetryClick() {

    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps isVisble in step with the hint each time the framework or pager changes it.
        if (userVisibleHint) {
            isVisble = true
            onVisible()
        } else {
            isVisble = false
            onInvisible()
        }
    }


    protected fun replaceFragment(frgament: Fragment) {
        // Uses the fragment's own manager, so the swap happens in the host's container view;
        // commitAllowingStateLoss allows a commit after state is saved, but that transaction can
        // then be lost on restore.
        val fragmentManager = getFragmentManager()
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()?.replace(com.norraren.sdk.R.id.container, frgament)?.commitAllowingStateLoss()
        }
    }

    protected fun addFragment(frgament: Fragment) {
        val fragmentManager = getFragmentManager()
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()?.add(com.norraren.sdk.R.id.container, frgament)?.commitAllowingStateLoss()
        }
    }

    /**
     * 暂时用不到
     */
    private fun colorFilterNavigationIcon() {
        val activity = activity
        // Acts only when the host activity is a BaseMvpActivity; any other host is ignored.
        if (activity is BaseMvpActivity<*, *>) {
            activity.colorFilterNavigationIcon(R.color.common_btn_color)
        }
    }

    protected val disposables: CompositeDisposable = CompositeDisposable()

    protected fun delayFunc(delay: Long = 300, block: () -> Unit) {
        // Emits once after delay milliseconds (default 300) on the computation scheduler and runs
        // block on the main thread, so it may touch views; disposal in onDestroy cancels a pending
        // timer.
        var disposable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    block()
                }
        disposables.add(disposable)
    }

    private fun loadDataLayout(view: View) {
        mLoadDataLayout = view.findViewById(R.id.hint_layout)
        mLoadDataLayout?.setOnRetryListener(this)

    }

    /**
     * 禁止重复点击
     */
    protected fun View.setOnRxClicksListener(time: Long = 500, click: () -> Unit) {
        // RxView.clicks sets the view's click listener, and throttleFirst passes only the first
        // click in each window. For example, with the default 500 ms, clicks at 0, 200 and 600 ms
        // run click at 0 and 600.
        var disposable = RxView.clicks(this)
                .throttleFirst(time, TimeUnit.MILLISECONDS)
                .subscribe {
                    click()
                }
        disposables.add(disposable)
    }

    fun <T> Observable<T>.subscribeWithDispose(onNext: (T) -> (Unit), onError: (Throwable) -> (Unit)): Unit {
        // An explicit error consumer is given, so failures go to onError and not to the global Rx
        // error handler; the subscription lives until onDestroy.
        var disposable = this.subscribe(Consumer {
            onNext(it)
        }, Consumer {
            onError(it)
        })
        disposables.add(disposable)

    }

    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        // Meant for compose: upstream work runs on the io scheduler and results arrive on the main
        // thread.
        return ObservableTransformer { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }

    /**
     * 拍照，需要相机和存储权限
     */
    open fun takePhoto() {
        // The capture result returns to onActivityResult under
        // BaseMvpActivity.getRequestCodeTake().
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted { photoHelper.capture(BaseMvpActivity.getRequestCodeTake()) }
                .onDenied { ToastUtils.showShort(R.string.need_permission) }
                .start()

    }

    /**
     * 弹出拍照或从本地选择图片的对话框
     */
    fun getImg(maxSelectable: Int = 9) {
        // Item 0 starts the camera and item 1 starts the gallery with maxSelectable; the dialog
        // closes after either choice.
        ChooseListDialog.Builder(mContext).run {
            addItems(listOf(getStringResource(R.string.choose_img_take_pic, context), getStringResource(R.string.choose_img_from_local, context)))
            setShowCheckbox(false)
            setItemClickListener { index, text, dialog ->
                when (index) {
                // take a photo
                    0 -> {
                        takePhoto()
                    }
                // choose images from local
                    1 -> {
                        openLocalPics(maxSelectable)
                    }
                }
                dialog.dismiss()
            }
            create().show()
        }
    }

    protected open fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean): Unit {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Unit {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the picker code or the camera code, and only with RESULT_OK, reach
        // accpetLocalPics; anything else returns early.
        val obtainResult: List<Uri>
        var isOriginal = false
        when (requestCode) {
            REQUEST_CODE_CHOOSE -> {
                if (resultCode == Activity.RESULT_OK) {
                    obtainResult = Matisse.obtainResult(data)
                    // The original-image flag comes only from Matisse; camera results keep it
                    // false.
                    isOriginal = Matisse.isOriginal(data)
                } else {
                    return
                }
            }
            BaseMvpActivity.getRequestCodeTake() -> {
                if (resultCode == Activity.RESULT_OK) {
                    obtainResult = listOf(Uri.fromFile(photoHelper.getSaveFile()))

                } else {
                    return
                }
            }
            else -> return
        }
        accpetLocalPics(obtainResult, isOriginal)
    }

    /**
     * 选择本地图片，需要读存储权限
     */
    open fun openLocalPics(maxSelectable: Int = 9, countable: Boolean = true, enableCapture: Boolean = true, includeVideo: Boolean = false, originalEnabled: Boolean = false) {
        // Matisse is started from this fragment with requestCodeChoose, so its result comes back
        // to this onActivityResult. includeVideo false limits the choice to images. A denied
        // permission is ignored without a message.
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .onGranted { _ ->
                    Matisse.from(this@BaseMvpFragment)
                            .choose(if (!includeVideo)
                                MimeType.ofImage()
                            else
                                MimeType.ofAll(),
                                    false)
                            // 是否显示选择的数目
                            .countable(countable)
                            //数量
                            .maxSelectable(maxSelectable)
                            // 是否允许拍照
                            .capture(enableCapture)
                            // 图片选择是否是原图和大小
                            .originalEnable(originalEnabled)
                            //像素
                            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .forResult(requestCodeChoose)

                }
                .onDenied { }
                .start()
    }


    /**
     * One lazy helper is shared by takePhoto and onActivityResult, so getSaveFile points at the
     * file of the last capture, under external storage in Config.savedImageDir.
     */
    protected val photoHelper: CapturePhotoHelper by lazy {
        CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.savedImageDir))
    }
}
