/*
 * Base bottom dialog fragment that binds a presenter to itself as the view and answers that view's
 * feedback calls with alert dialogs, toasts and a loading dialog. The presenter attaches in
 * onCreate and detaches in onDestroy, which also dismisses the loading dialog and disposes every
 * Rx subscription gathered by delayFunc and subscribeWithDispose. onCreateView strips the title,
 * applies the bottom layout with dialogHeight and inflates the subclass layout. onActivityCreated
 * then makes the window background and title divider transparent. Toasts appear only while the
 * application reports itself in the foreground.
 */
package com.zennorel.business.mvp

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zennorel.business.view.LoadingDialog
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.toCharSequence
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseMvpBottomDialogFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : DialogFragment(), BaseMvpView {

    protected abstract val mPresenter: T

    @LayoutRes
    protected abstract fun getLayoutResource(): Int


    /**
     * Returns the context stored in onAttach, so calling it before attach throws, because mContext
     * is lateinit.
     */
    override fun getContext(): Context {
        return mContext
    }

    init {
        Config.textSize
    }


    lateinit var mContext: Context

    /**
     * The loading dialog is built on first access from requireActivity, so that first access needs
     * an attached activity.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(requireActivity()) }

    /**
     * Collects subscriptions from delayFunc and subscribeWithDispose so that onDestroy can cancel
     * any still pending.
     */
    private val disposables = CompositeDisposable()

    protected val mLoadingDialog: LoadingDialog
        get() {
            return loadingDialogLazy.value
        }

    override fun showErrorDialog(msg: String) {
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
        showMessage(getString(srtResId))
    }

    override fun showMessage(message: String) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            ToastUtils.showLong(message)
        }
    }

    override fun showError(stringResId: Int) {
        showError(getString(stringResId))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this as V)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
            // The divider id is looked up by name at runtime, and the surrounding try catches
            // failures in this lookup and in the styling.
            val id = context!!.resources.getIdentifier("android:id/titleDivider", null, null)
            val divider = dialog?.findViewById<View>(id)
            divider?.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showFragment(fragmentManager: FragmentManager) {
        try {
            // Uses the simple class name as the tag, and swallows exceptions from show, such as
            // committing after state has been saved.
            show(fragmentManager, this.javaClass.simpleName)
        } catch (e: Exception) {
            // 忽略显示失败
        }
    }

    fun dismissSafely() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            // 忽略关闭失败
        }

    }

    /**
     * Final, so subclasses shape the dialog only through getLayoutResource and dialogHeight.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    open val dialogHeight: Int
        get() = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //去掉标题栏
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The height comes from dialogHeight, which is WRAP_CONTENT unless a subclass overrides
        // it.
        dialog?.applyBottomDialogLayout(dialogHeight)
        // A layout resource of 0 gives no view.
        return if (getLayoutResource() != 0) {
            inflater.inflate(getLayoutResource(), container, false)
        } else null
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog.dismiss()
        mPresenter.detachView()
        // After the first pass the composite reports itself disposed, so this block runs at most
        // once.
        if(!disposables.isDisposed){
            disposables.dispose()
            disposables.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示错误布局
     */
    override fun showErrorLayout() {

    }

    override fun showError(error: String?) {
        if (AwesomeQlyApplication.getInstance().isForeground()) {
            var error = error
            // A null error becomes an empty string, and a non-null one goes through toCharSequence
            // and back to String.
            error = error?.toCharSequence()?.toString() ?: ""
            ToastUtils.showLong(error)
        }
    }

    /**
     * 加载中显示
     */
    override fun loading(hint: String) {
        mLoadingDialog.apply {
            setHint(hint)
            show()
        }
    }

    /**
     * 隐藏加载中显示
     */
    override fun unloading() {
        mLoadingDialog.dismiss()
    }

    /**
     * Unlike BaseLazyMvpFragment, this has no first-enter guard, so lazyLoad runs on every true
     * hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {//可见
            onVisible()
        } else {//不可见
            onInvisible()
        }
    }

    /**
     * Fragment 可见
     */
    protected fun onVisible() {
        lazyLoad()
    }

    /**
     * 懒加载
     */
    protected open fun lazyLoad() {}

    /**
     * Fragment不可见
     */
    protected fun onInvisible() {}

    /**
     * 延迟执行
     */
    protected fun delayFunc(delay: Long = 300L, block: () -> Unit) {
        // The timer emits once after delay milliseconds, and block runs on the main thread. For
        // example, delayFunc { x() } calls x about 300 ms later unless onDestroy disposes it
        // first.
        val disposable = Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    block()
                })
        disposables.add(disposable)
    }

    /**
     * 开启监听同时添加dispose
     */
    fun <T> Observable<T>.subscribeWithDispose(onNext: T.() -> Unit, onError: Throwable.() -> Unit) {
        // Both lambdas receive their value as the receiver, so callers write this inside them, and
        // onDestroy disposes the subscription.
        disposables.add(
                subscribe({
                    onNext(it)
                },{
                    onError(it)
                })
        )
    }

    companion object
}
