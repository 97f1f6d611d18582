/*
 * Base activity for MVP screens that reads @LayoutRes and @Presenter from the class returned by
 * getAnnotationClassName to pick the layout and build the presenter. The presenter is attached in
 * onCreate and detached in onDestroy. After each inflate, setContentView wires the toolbar and
 * LoadDataLayout. Image picking runs from getImg to takePhoto or openLocalPics, each behind a
 * runtime permission, and the results reach subclasses through onActivityResult and
 * accpetLocalPics. Subscriptions made by delayFunc, setOnRxClicksListener and subscribeWithDispose
 * are gathered in disposables and disposed in onDestroy, while getResources applies the stored
 * font scale and app locale on every call.
 */
package com.zennorel.business.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.SwipeBackActivity
import com.zennorel.business.view.ChooseListDialog
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toCharSequence
import com.zennorel.core.glide.engine.GlideEngine
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.core.util.CapturePhotoHelper
import com.zennorel.core.util.StatusBarUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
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
 * onCreate casts this to V for attachView, so each concrete activity must itself implement the
 * view type its presenter accepts.
 */
abstract class BaseMvpActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : SwipeBackActivity(), BaseMvpView, LoadDataLayout.onRetryListener {
    /**
     * When true, dispatchTouchEvent hides the soft keyboard on every ACTION_DOWN anywhere in the
     * window; it defaults to false.
     */
    protected var autoHideKeyBoard = false
    /**
     * Looked up by R.id.mLoadDataLayout on each setContentView; it stays null for layouts without
     * that view, and then showErrorLayout does nothing.
     */
    protected var mLoadDataLayout: LoadDataLayout? = null
    protected var toolbar: Toolbar? = null
    protected var toolbar_title: TextView? = null
    protected open var dealStatusBar = true //判断是否处理statusbar

    /**
     * Lazy, but onDestroy calls dismiss on it, so the dialog is created at destroy time even if
     * loading was never called.
     */
    val loadDialog: LoadingDialog by lazy { LoadingDialog(this) }
    public open var mPresenter: T = getPresenter()
        protected set

    /**
     * One shared instance, so the file written by capture in takePhoto is the same one that
     * getSaveFile returns in onActivityResult.
     */
    protected val photoHelper: CapturePhotoHelper by lazy {
        CapturePhotoHelper(this, File(Environment.getExternalStorageDirectory(), Config.savedImageDir))
    }

    fun photoHelper(): CapturePhotoHelper {
        return photoHelper
    }

    /**
     * The gallery opens only after READ_EXTERNAL_STORAGE is granted, and a denial is dropped
     * silently; onActivityResult in this class handles only the default request code, so a caller
     * passing another actionCode must handle the result itself.
     */
    open fun openLocalPics(
            maxSelectable: Int = 9, countable: Boolean = true, capture: Boolean = true, allMedia: Boolean = false,
            hasOriginal: Boolean = false, actionCode: Int = REQUEST_CODE_CHOOSE
    ) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .onGranted { _ ->
                    Matisse.from(this)
                            .choose(if (allMedia) MimeType.ofAll() else MimeType.ofImage(), false)
                            .countable(countable)
                            .maxSelectable(maxSelectable)
                            .capture(capture)
                            .originalEnable(hasOriginal)
                            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .forResult(actionCode)
                }
                .onDenied({})
                .start()
    }

    /**
     * 获取图片(拍照和相册)
     * 拍照->基类方法内部判断权限:takePhoto
     * 相册->基类方法内部判断权限:openLocalPics
     * @param maxSelectable 相册最大选取数量
     */
    fun getImg(maxSelectable: Int = 9) {
        // Item order decides the action: index 0 starts the camera, index 1 opens the gallery with
        // maxSelectable, and the dialog is dismissed after either choice.
        val dialog = ChooseListDialog.Builder(this@BaseMvpActivity).apply {
            addItems(listOf(
                    getStringResource(R.string.choose_img_take_pic, this@BaseMvpActivity),
                    getStringResource(R.string.choose_img_from_local, this@BaseMvpActivity)
            ))
            setShowCheckbox(false)
            setItemClickListener { index, _, dialog ->
                when (index) {
                    0 -> takePhoto()
                    1 -> {
                        openLocalPics(maxSelectable)
                    }
                }
                dialog.dismiss()
            }
        }.create()
        dialog.show()
    }

    var pagesize: Int = Config.textSize//pagesize普通

    override fun getContext(): Context {
        return this
    }

    /**
     * Use it with compose so the upstream subscribes on the io scheduler and emits on the main
     * thread, for example a network call whose result then updates views.
     */
    fun <T> applyNetWorkSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Both getLayoutResource and getPresenter read annotations from this class, so overriding it
     * moves both lookups to another class.
     */
    open fun getAnnotationClassName(): Class<*> {
        return this.javaClass
    }

    open fun setupIntent(savedInstanceState: Bundle?) {
    }

    /**
     * Returns 0 when the annotation is absent, and onCreate then skips setContentView and the
     * status bar setup, leaving both to the subclass.
     */
    open fun getLayoutResource(): Int {
        val annotation = getAnnotationClassName().getAnnotation(LayoutRes::class.java)
        return annotation?.layout ?: 0
    }

    /**
     * Reflective newInstance needs the presenter class to have an accessible no-argument
     * constructor, and the cast to T is unchecked.
     */
    fun getPresenter(): T {
        val annotation = getAnnotationClassName().getAnnotation(Presenter::class.java)
        if (annotation != null)
            return Class.forName(annotation.className.java.name).newInstance() as T
        return mPresenter
    }

    /**
     * setupIntent runs first so subclasses can read the intent or saved state before the title is
     * localized, the presenter is attached and the layout is inflated; attachView therefore runs
     * before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupIntent(savedInstanceState)
        titleLanguage()
        mPresenter.attachView(this as V)
        val layoutResource = getLayoutResource()
        if (layoutResource != 0) {
            setContentView(layoutResource)
            if (dealStatusBar) {
                setWhiteStatus()
            }
        }
    }

    /**
     * On Lollipop and later, content is laid out behind a transparent status bar with stable
     * insets; on KitKat only the translucent flag is set, and older versions are left unchanged.
     */
    fun fullScreen() {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            val decorView = window
                    .decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Every fragment helper targets R.id.container, which the layout must contain; commit is
     * asynchronous and throws IllegalStateException if called after the state has been saved.
     */
    protected fun addFragment(fragment: Fragment, tag: String = "") {
        supportFragmentManager.beginTransaction().add(R.id.container, fragment, tag).commit()
    }

    protected fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    protected fun hideFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().hide(fragment).commit()
    }

    protected fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().show(fragment).commit()
    }

    /**
     * Linear scan of the fragments currently attached that returns the first tag match; fragments
     * without a tag never match because the null-safe equals returns false.
     */
    protected fun getFragment(tag: String): Fragment? {
        supportFragmentManager.fragments.forEach {
            if (it.tag.equals(tag)) {
                return it
            }
        }
        return null
    }

    protected fun hasFragment(tag: String): Boolean {
        supportFragmentManager.fragments.forEach {
            if (it.tag.equals(tag)) {
                return true
            }
        }
        return false
    }


    /**
     * Wrapping the base context here applies the app language before any resource is resolved for
     * this activity.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(AppLanguageUtils.wrapContext(newBase))
    }


    /**
     * 只需要在baseActivity里面加上  autoHideKeyBoard 属性值即可识别是否需要自动收起键盘,默认情况下 不收起
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The keyboard is hidden before normal dispatch, and the event is still delivered to the
        // views either way.
        if (autoHideKeyBoard) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hook for subclasses: it gets the gallery Uris with the original-image flag, or a single file
     * Uri from the camera with isOriginal false.
     */
    protected open fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {

    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored for both request
     * codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //相册方法
        when (requestCode) {
            REQUEST_CODE_CHOOSE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val obtainResult = Matisse.obtainResult(data)
                    val st = Matisse.isOriginal(data)
                    accpetLocalPics(obtainResult, st)
                }
            }

            //拍照完成
            REQUEST_CODE_TAKE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no Uri in data, so it is rebuilt from the file the
                    // shared photoHelper wrote.
                    val obtainResult = listOf(Uri.fromFile(photoHelper.getSaveFile()))
                    accpetLocalPics(obtainResult, false)
                }
            }
        }


    }


    fun setTransparentBar(dark: Boolean = true) {
        StatusBarUtil.setTransparent(this)
        if (dark) {
            setStatusBarDarkFont(true)
        }
    }


    /**
     * get size of status bar height
     */
    fun getStatusHeight(context: Context): Int {
        val resources = context.resources
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    /**
     * 延时执行
     */
    fun delayFunc(delay: Long = 300, block: () -> Unit) {
        // The block runs on the main thread after the delay, 300 ms by default; because the
        // disposable is added to disposables, destroying the activity cancels a block that has not
        // yet run.
        val disposable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    block()
                }
        disposables.add(disposable)
    }


    /**
     * Pushes the title again once the toolbar and toolbar_title exist, because title changes made
     * before setContentView found them were not copied.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isChild()) {
            onTitleChanged(title, titleColor)
        }
    }

    /**
     * After dispose in onDestroy, a CompositeDisposable disposes anything added later right away,
     * so subscriptions made after destroy never deliver.
     */
    protected val disposables = CompositeDisposable()

    override fun loading(hint: String) {
        loadDialog.setHint(hint)
        loadDialog.show()
    }

    open fun loadComplete() {

    }

    override fun unloading() {
        loadDialog.dismiss()
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; the capture uses the shared take
     * code so onActivityResult routes it to accpetLocalPics, and a denial shows a toast.
     */
    open fun takePhoto() {
        AndPermission.with(this).runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted { _ ->
                    photoHelper.capture(getRequestCodeTake())
                }
                .onDenied { _ ->
                    ToastUtils.showLong(R.string.need_permission)
                }
                .start()
    }

    /**
     * retry
     */
    override fun onRetryClick() {

    }

    /**
     * The presenter is detached and every tracked subscription is disposed, so pending delayFunc
     * blocks and throttled click listeners stop.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadDialog.dismiss()

        mPresenter.detachView()
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar()
        loadDataLayout()

    }

    private fun loadDataLayout() {
        mLoadDataLayout = findViewById<LoadDataLayout>(R.id.mLoadDataLayout)
        mLoadDataLayout?.setOnRetryListener(this)
    }

    /**
     * Reloads the manifest label through getResources, which applies the app locale, so the title
     * follows the chosen language; it skips empty titles and activities without a label, and
     * lookup failures are only printed.
     */
    private fun titleLanguage() {
        if (TextUtils.isEmpty(title)) return
        try {
            val labelRes = packageManager.getActivityInfo(componentName, 0).labelRes
            if (labelRes != 0) {
                val string = resources.getString(labelRes)
                if (title != string) {
                    setTitle(string)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The default action bar title is turned off so the toolbar_title TextView shows the title
     * instead, and navigation clicks reach onBackPressed only when onNavigationClick returns
     * false.
     */
    private fun toolbar() {
        val tb = findViewById<View>(R.id.toolbar) as Toolbar?
        tb?.let {
            toolbar = it
            setSupportActionBar(it)
            if (it.findViewById<View>(R.id.toolbar_title) != null) {
                toolbar_title = it.findViewById<View>(R.id.toolbar_title) as TextView
            }
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
            if (supportActionBar != null) {
                supportActionBar!!.setHomeButtonEnabled(true)
            }
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
            toolbar?.setNavigationOnClickListener {
                if (!onNavigationClick()) {
                    onBackPressed()
                }
            }
            toolbar?.setOnClickListener { onToolbarClick() }
        }

    }

    /**
     * 设置导航返回点击事件返回true则该view点击事件不会自动回调onBackPressed方法
     */
    protected open fun onNavigationClick(): Boolean {
        return false
    }

    open fun onToolbarClick() {

    }

    /**
     * Reflection makes icons visible in the overflow menu, but only when the menu is exactly
     * MenuBuilder; any failure is swallowed and the menu is prepared as usual.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null && menu.javaClass === MenuBuilder::class.java) {
            try {
                val m = menu.javaClass.getDeclaredMethod(
                        "setOptionalIconsVisible", java.lang.Boolean.TYPE)
                m.isAccessible = true
                m.invoke(menu, true)
            } catch (e: Exception) {
            }

        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Empty titles are not copied, and nothing is copied while there is no support action bar or
     * toolbar_title.
     */
    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        if (!TextUtils.isEmpty(title) && supportActionBar != null && toolbar_title != null) {
            toolbar_title?.text = title
        }
    }


    /**
     * Nothing is shown while the application is in the background, and a null error gives an empty
     * toast.
     */
    override fun showError(error: String?) {
        if(AwesomeQlyApplication.getInstance().isForeground().not())return
        error?.toCharSequence()
        ToastUtils.showShort(error ?: "")
    }

    override fun showError(stringResId: Int) {
        if(AwesomeQlyApplication.getInstance().isForeground().not())return
        val errMsg = getString(stringResId)
        errMsg.toCharSequence()
        ToastUtils.showShort(errMsg)
    }

    /**
     * Hook for presenters that report an error code; it does nothing unless overridden.
     */
    open fun showError(code: Int, error: String?) {

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the positive button
     * closes it.
     */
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

    /**
     * The single message is shown as the dialog title.
     */
    override fun showErrorDialog(msg: String) {
        alertDialog {
            setTitle(msg)
            positiveButton(R.string.common_i_see) {
                dismiss()
            }
            setCancelable(false)
            show()
        }
    }

    override fun showErrorLayout() {
        mLoadDataLayout?.setStatus(LoadDataLayout.ERROR)
    }

    /**
     * Uses the same foreground check as showError, so messages raised while the app is in the
     * background are dropped.
     */
    override fun showMessage(srtResId: Int) {
        if(AwesomeQlyApplication.getInstance().isForeground().not())return

        val errMsg = getString(srtResId)
        errMsg.toCharSequence()
        ToastUtils.showShort(errMsg)
    }

    override fun showMessage(message: String) {
        if(AwesomeQlyApplication.getInstance().isForeground().not())return
           message.toCharSequence()
       ToastUtils.showShort(message)
    }

    /**
     * 为view设置点击监听，并响应click回调
     */
    protected fun View.setOnRxClicksListener(time: Long = 500, click: () -> Unit) {
        // throttleFirst keeps the first tap in each window; with time 500, taps at 0, 200 and 600
        // ms give clicks at 0 and 600.
        val disposable = RxView.clicks(this).throttleFirst(time, TimeUnit.MILLISECONDS)
                .subscribe { click() }
        disposables.add(disposable)

    }

    /**
     * 订阅并将返回的Disposable加入disposables统一管理
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        // The disposable is tracked, so onNext and onError stop being delivered once the activity
        // is destroyed.
        val d = subscribe(Consumer { onNext(it) }, Consumer { onError(it) })
        disposables.add(d)
    }


    /**
     * These request codes live in the companion, so they are the same for every subclass.
     */
    companion object {
        //相册操作
        private var REQUEST_CODE_CHOOSE = 111
        private var REQUEST_CODE_CROP = 112
        private var REQUEST_CODE_TAKE = 113
        fun getRequestCodeTake(): Int {
            return REQUEST_CODE_TAKE
        }
    }

    /**
     * Runs on every resource access. SPUtils.getFloat gives -1 when font_size was never stored,
     * and then the system font scale is kept; a stored 1.15 makes scaled text 15% larger. The app
     * locale is then written into the configuration and pushed with updateConfiguration.
     */
    override fun getResources(): Resources {
        var fontScale = SPUtils.getInstance().getFloat("font_size")
        val resources = super.getResources()
        if (fontScale != -1f) {
            resources.getConfiguration().fontScale = fontScale
        }
        val locale = AppLanguageUtils.getLocale(AwesomeQlyApplication.getInstance().getLanguage())
        val sdkInt = Build.VERSION.SDK_INT
        val r = resources
        val configuration = r.getConfiguration()
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        r.updateConfiguration(r.getConfiguration(), r.getDisplayMetrics())
        return resources
    }


    /**
     * mutate gives the drawable its own state, so the tint does not change other users of the same
     * icon; a null colorRes leaves the icon untinted.
     */
    fun colorFilterNavigationIcon(@ColorRes colorRes: Int? = R.color.white) {

        val vectorDrawableCompat = getDrawableWithBounds(R.drawable.ic_nav_back_white)
        colorRes?.let {
            vectorDrawableCompat?.mutate()?.setColorFilter(ContextCompat.getColor(this, it), PorterDuff.Mode.SRC_IN)
        }
        toolbar?.navigationIcon = vectorDrawableCompat
    }

    fun updateNavigationIcon(icon: Drawable) {
        toolbar?.navigationIcon = icon
    }

    /**
     * Home and up are disabled even when hideTitle is false; only the title clearing depends on
     * the flag.
     */
    fun hideTitle(hideTitle: Boolean = true) {
        if (hideTitle)
            title = ""
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    protected fun isLogin(): Boolean {
        return AwesomeQlyApplication.getInstance().isLogin()
    }

    fun setStatusBarDarkFont(dark: Boolean) {
        StatusBarUtil.setDarkFont(this, dark)
    }

    fun setStatusColor(@ColorRes color: Int) {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, color))
    }

    /**
     * Switches the status bar, toolbar background, back icon and title color to the primary theme.
     */
    fun setStatusThemeColor() {
        setStatusColor(R.color.colorPrimary)
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.colorPrimary))
        toolbar?.setNavigationIcon(getDrawableWithBounds(R.drawable.ic_nav_back_white))
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
    }


    /**
     * The white status bar needs dark icons for its content to stay visible.
     */
    fun setWhiteStatus() {
        setStatusColor(R.color.white)
        setStatusBarDarkFont(true)
    }

    protected fun share(content: String) {
        val intent = IntentUtils.getShareTextIntent(content)
        this.startActivity(Intent.createChooser(intent, getString(R.string.lb_user_share)))
    }

    /**
     * onFinishRelease is called only for a pause on the way to finishing, never for an ordinary
     * pause.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) onFinishRelease()
    }

    /**
     * Runs when the activity pauses on its way to finishing, to release what onCreate registered.
     */
    protected open fun onFinishRelease() {}
}
